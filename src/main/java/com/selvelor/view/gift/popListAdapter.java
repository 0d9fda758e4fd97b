/*
 * Adapter for list rows that each show one picture, whose address is the "url" entry of the row's
 * map. On each bind the picture is read from the SD-card cache if present; otherwise an
 * SDownImageThread fetches it on a background thread and posts it back to the UI thread. Row views
 * are recycled through a Holder kept as the row's tag, while the ImageView's own tag holds the URL
 * it should show now. Pictures are laid out at width x with height in proportion, and a tap on any
 * picture sends a message with what 2 to the handler passed in.
 */
package com.selvelor.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telretra.mytmz.R;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;

import java.util.List;
import java.util.Map;

public class popListAdapter extends ArrayAdapter {
	private List<Map<String, String>> haspMapList;
	private Context mContext;
	DetailActivity.MyHandler handler;
	/**
	 * x is the display width in pixels for every picture; it also caps the ImageView's maximum
	 * width.
	 */
	int x = 0;
	int y = 0;

	public popListAdapter(Context mContext,
			List<Map<String, String>> objects, int x, int y,
			DetailActivity.MyHandler handler) {
		super(mContext, 0, objects);
		this.haspMapList = objects;
		this.mContext = mContext;
		this.x = x;
		this.y = y;
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Map<String, String> item = haspMapList.get(position);
		// The Holder and click listener are created only for a freshly inflated view; recycled
		// views reuse them through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.pouwindow_activity_list_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.popwindow_gift_image);
			holder.imageView.setMaxWidth(x);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Log.i("url", "主题了== " + item.get("url"));
		String imageUrl = item.get("url"); // 获取 图片的地址
		// The view remembers the picture it shows now, so a late download for an earlier row is
		// dropped.
		holder.imageView.setTag(imageUrl);

		String filename = StringTools.getFileName(imageUrl);
		if (SDCardTools.isImageExits(filename)) {
			Bitmap btp = SDCardTools.getImageFromSDcard(filename);
			setImageBitmap(holder.imageView, btp);
			if (btp != null) {
				// Keeps the picture's aspect ratio at width x, e.g. x=300 and a 600x400 bitmap
				// give 300 by 300*400/600 = 200; multiplying before the integer division keeps
				// precision.
				holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(x, x
						* btp.getHeight() / btp.getWidth()));
			}
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			try {
				// Each bind that misses the cache starts its own thread, so fast scrolling can
				// start several downloads for one view.
				new Thread(new SDownImageThread(holder.imageView, imageUrl, x))
						.start();
			} catch (OutOfMemoryError e) {
			}
			System.gc();
		}
		return convertView;
	}

	/**
	 * Scales a bitmap up to width w with its aspect ratio kept, e.g. 200x100 with w=400 gives
	 * newHeight 200 and scale 2.0 both ways, so 400x200. If w is smaller than the width the
	 * original is returned unscaled, and null input returns null.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		Bitmap newbmp = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			if (w < width) {
				newbmp = bitmap;
			} else {
				int height = bitmap.getHeight();
				int newHeight = w * height / width;
				Matrix matrix = new Matrix();
				float scaleWidht = ((float) w / width);
				float scaleHeight = ((float) newHeight / height);
				matrix.postScale(scaleWidht, scaleHeight);
				Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				try {
					newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
							matrix, true);
				} catch (OutOfMemoryError e) {
				}
				// The source bitmap is recycled after scaling, so the caller must not draw it
				// again; if createBitmap ran out of memory the method returns null.
				bitmap.recycle();
			}
		}
		return newbmp;
	}

	/**
	 * this method is change image's opacity we used TransitionDrawable
	 * drawable to complete the change opacity
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		// Fades the new bitmap in from transparent over 200 ms.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(Color.TRANSPARENT),
				new BitmapDrawable(mContext.getResources(), bitmap) });
		// The picture shown before goes to the background, so it stays visible beneath while the
		// new one fades in.
		imageView.setBackgroundDrawable(imageView.getDrawable());
		imageView.setImageDrawable(td);
		td.startTransition(200);
	}

	class Holder {
		ImageView imageView;
	}

	/**
	 * down image thread class
	 */
	public class SDownImageThread implements Runnable {
		private Bitmap bm;
		DetailActivity.MyHandler handler;
		private String url;
		private ImageView im;
		/**
		 * Fades the posted picture from 10% to full opacity; the 700 ms duration is set in the
		 * constructor.
		 */
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		int x;

		public SDownImageThread(ImageView im, String url, int x) {
			this.im = im;
			this.url = url;
			this.x = x;
			animation.setDuration(700);
		}

		@Override
		public void run() {
			// A null or empty URL does nothing, so the view keeps whatever it showed before.
			if (url != null && !"".equals(url)) {
				try {
					String filename = StringTools.getFileName(url);
					if (SDCardTools.isImageExits(filename)) {
						bm = SDCardTools.getImageFromSDcard(filename);
					} else {
						bm = HttpTools.getBitmapByHttp(url);
					}
				} catch (Exception e) {
					bm = null;
				}
				final Bitmap bitmaap = bm;
				if (bitmaap != null) {
					// Views may only be changed on the UI thread, so the update is posted to it;
					// it is skipped when the view has moved on to another picture meanwhile.
					im.post(new Runnable() {

						@Override
						public void run() {
							if (!url.equals(im.getTag())) {
								return;
							}
							im.setImageBitmap(bitmaap);
							// Same proportional sizing as the cached path in getView, so a picture
							// looks alike whichever way it arrived.
							im.setLayoutParams(new RelativeLayout.LayoutParams(x, x
									* bitmaap.getHeight() / bitmaap.getWidth()));
							im.setScaleType(ImageView.ScaleType.FIT_XY);
							im.startAnimation(animation);
						}
					});
				}
			}
		}
	}

}
