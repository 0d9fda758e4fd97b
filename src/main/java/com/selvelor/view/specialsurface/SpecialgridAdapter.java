/*
 * Adapter that shows one image per list entry, taken from the url key of each map, as a banner x -
 * 2 pixels wide and x * 221 / 675 tall. A copy already on the SD card, found by the file name
 * taken from the URL, is shown at once. Otherwise SDownImageThread loads the image on a new
 * thread, from the SD card or over HTTP, and posts it to the UI thread with a fade-in. The URL
 * stored in each ImageView's tag ties a finished load to the row that started it.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telretra.mytmz.R;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;

import java.util.List;
import java.util.Map;

public class SpecialgridAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, String>> SpecialListNew = null;

	private LayoutInflater inflater;

	int x = 0;

	public SpecialgridAdapter(Context context, List<Map<String, String>> list,int x) {
		SpecialListNew = list;
		this.context = context;
		this.x = x;
		inflater = LayoutInflater.from(context);
		mImageLoader = new SingleImageLoader(context);
	}

	@Override
	public int getCount() {
		return SpecialListNew.size();
	}

	@Override
	public Object getItem(int position) {
		return SpecialListNew.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.gc();
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.special_surface_gridview_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.popwindow_gift_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The image is cleared on every bind, and the view tagged with its URL, so a recycled
		// view shows neither its earlier image nor a late download for its earlier URL.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setTag(SpecialListNew.get(position).get("url"));
		String filename = StringTools.getFileName(SpecialListNew.get(position)
				.get("url"));
		 	Log.i("infosadfasdfeee", "类别图片== " + SpecialListNew.get(position).get("url")+position);	
				 	
		if (SDCardTools.isImageExits(filename)) {
				holder.imageView.setImageBitmap(SDCardTools
								.getImageFromSDcard640(filename));
							holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
							x-2,x * 221 / 675));
					holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.imageView.setPadding(15, 10, 15, 15);
		} else {
			// A new thread starts on every bind of a row whose file is not on the SD card, so
			// showing such a row again before its file is saved starts another load.
			new Thread(new SDownImageThread(holder.imageView,
					SpecialListNew.get(position).get("url"),x)).start();
		}
		return convertView;
	}
	
	/**
	 * Scales the bitmap to width w and derives the new height from its aspect ratio. For example,
	 * a 400 by 300 bitmap with w of 200 gives newHeight 150 and a scale of 0.5 on both axes. A
	 * null bitmap is returned as it is.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
	    if(bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int newHeight=(w*height/width);
		
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) w / width);
			float scaleHeight = ((float) newHeight / height);
			matrix.postScale(scaleWidht, scaleHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    }
	    return bitmap;
	}
	
	
	/**
	 * Cross-fades from transparent to the new bitmap over 200 ms; the old drawable is first moved
	 * to the background, so it stays visible beneath the fade.
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        // 使用TransitionDrawable 实现淡入效果
        final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(context.getResources(), bitmap)
        });
        imageView.setBackgroundDrawable(imageView.getDrawable());
        imageView.setImageDrawable(td);
        td.startTransition(200);
    }

	private SingleImageLoader mImageLoader;

	public class SDownImageThread implements Runnable {
		
		/**
		 * Fades the image in from 10% to full opacity; the 700 ms duration is set in the
		 * constructor.
		 */
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		SpecialSurfaceNew.MyHandler handler;
		private ImageView im;
		private Bitmap bm;
		private String url;
		int x=0;

		public SDownImageThread(ImageView im, String url,int x) {
			this.im = im;
			this.url = url;
			this.x = x;
			animation.setDuration(700);
		}

		public void run() {
			// 先查本地，没有再从网络下载
			if (url != null && !"".equals(url)) {
				try {
					String filename = StringTools.getFileName(url);
					// The SD card is checked again on this thread, so a file that appeared after
					// getView looked is read locally instead of being downloaded; this path reads
					// it with getImageFromSDcard rather than the 640 variant.
					if (SDCardTools.isImageExits(filename)) {
						bm = SDCardTools.getImageFromSDcard(filename);
					} else {
						bm = HttpTools.getBitmapByHttp(url);
					}
				} catch (Exception e) {
					// Any failure leaves bm null, and then nothing is posted, so the view keeps
					// the empty image that getView set.
					bm = null;
				}
				final Bitmap bitmaap = bm;
				if (bitmaap != null) {
					// 利用View的post在UI线程中更新
					im.post(new Runnable() {
						public void run() {
							// A tag that no longer equals this URL means the view was rebound to
							// another row, so this bitmap is dropped.
							if (!url.equals(im.getTag())) {
								return;
							}
							im.setImageBitmap(bitmaap);
							// This is the same banner size and padding as the local-copy path in
							// getView, so both paths lay the row out alike.
							im.setLayoutParams(new LinearLayout.LayoutParams(x-2,
									x * 221 / 675));
							im.setScaleType(ImageView.ScaleType.FIT_XY);
							im.setPadding(15, 10, 15, 15);
							im.startAnimation(animation);
						}
					});
				}
			}
		}

	}

	class Holder {

		ImageView imageView;
	}

}
