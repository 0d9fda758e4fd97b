/*
 * Backs the look list, where each row shows a NetworkImageView and a name. getView binds the image
 * through setImageUrl and also requests the same URL through loader.get with an ImageSizeListener.
 * That listener resizes the view to the list's width while keeping the bitmap's aspect ratio. The
 * list belongs to the caller: getLookList returns the same object, and LookActivity appends to it
 * and then calls notifyDataSetChanged. SDownImageThread and zoomBitmap are separate helpers; the
 * first loads a bitmap from the SD card or HTTP off the UI thread and posts it to a view, and the
 * second scales a bitmap to a given width.
 */
package com.selvelor.view.look;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.telretra.mytmz.R;
import com.selvelor.beans.LookItem;
import com.selvelor.ctrl.Cache;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.view.specialsurface.SpecialSurfaceNew;

import java.util.List;

/**
 * Shows each LookItem as an image and a name; images are fetched through Volley using the
 * Cache.imageCache cache.
 */
public class LookListAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * The list is kept by reference and must not be null, since its size is logged here; xi is the
	 * screen width from LookActivity.
	 */
	public LookListAdapter(Context mContext, List<LookItem> list, int xi,ListView listView)
	{
		Log.i("LookActivity", "list.size == " + list.size());
		this.lookList = list;
		this.context = mContext;
		this.x = xi;
		inflater = LayoutInflater.from(this.context);
		// Each adapter gets its own Volley request queue, while its ImageLoader shares the
		// Cache.imageCache memory cache.
		queue = Volley.newRequestQueue(mContext);
		loader = new ImageLoader(queue,Cache.imageCache);
		this.listView = listView;
	}

	private LayoutInflater inflater;
	private List<LookItem> lookList;
	int x = 0;
	RequestQueue queue;
	ImageLoader loader;
	/**
	 * Resizes one row's image once its bitmap arrives, using the width of the whole ListView.
	 */
	class ImageSizeListener implements ImageLoader.ImageListener
	{
		ListView parentListView;
		NetworkImageView sonImageView;
		
		public ImageSizeListener(ListView listView, NetworkImageView imageView) 
		{
			 parentListView = listView;
			 sonImageView = imageView;
		}
		
		/**
		 * A failed load leaves the row's size unchanged.
		 */
		@Override
		public void onErrorResponse(VolleyError error)
		{
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
		{
			Bitmap bitmap = response.getBitmap();
			// Volley may answer at once with a null bitmap while the image is still loading; that
			// case is skipped, as is an answer for a URL the reused row no longer shows (its tag).
			if(bitmap != null && response.getRequestUrl().equals(sonImageView.getTag()))
			{
				// For a 1080-wide list and a 600x400 bitmap, ratio is 0.667 and the view becomes
				// 1080x720.
				int imageViewLayoutWidth = parentListView.getWidth();
				float ratio = bitmap.getHeight()/(float)bitmap.getWidth();
				int imageViewHeight = (int) (imageViewLayoutWidth*ratio);
				// Replaces the view's layout params with fixed pixel dimensions each time a bitmap
				// arrives.
				sonImageView.setLayoutParams(new RelativeLayout.LayoutParams(imageViewLayoutWidth, imageViewHeight));
				sonImageView.setImageBitmap(response.getBitmap());
			}
		}
		
	}
	ListView listView;
	@Override
	public int getCount()
	{
		Log.i("LookActivity", "getCount == " + lookList.size());
		return lookList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lookList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// A row's id is simply its position.
		return position;
	}

	/**
	 * Returns the live list, not a copy, so the caller's changes show up after
	 * notifyDataSetChanged.
	 */
	public List<LookItem> getLookList()
	{
		return lookList;
	}

	public void setLookList(List<LookItem> lookList)
	{
		this.lookList = lookList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			// Recycled rows are reused as they are; only a missing view is inflated, with no
			// parent attached.
			view = inflater.inflate(R.layout.special_surface_gridview_item, null);
		}
		NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.bigImage);
		
		ImageSizeListener imageListener = new ImageSizeListener(listView, imageView);
		TextView text=(TextView) view.findViewById(R.id.text);
		// setImageUrl lets the view manage its own request; the extra loader.get with the same URL
		// feeds ImageSizeListener so the view can be sized.
		imageView.setImageUrl(lookList.get(position).imageUrl, loader);
		// The tag records which URL this possibly recycled row now shows, and ImageSizeListener
		// compares against it.
		imageView.setTag(lookList.get(position).imageUrl);
		loader.get(lookList.get(position).imageUrl, imageListener);
		text.setText(lookList.get(position).name);
		return view;
	}
	
	
	class Holder
	{
		ImageView imageView;
	}
	
	/**
	 * Loads one image off the UI thread, first from the SD card by file name and otherwise over
	 * HTTP, then shows it with a fade-in.
	 */
	public class SDownImageThread implements Runnable {
		private Bitmap bm;
		private ImageView im;
		private String url;
		int x;
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f); 
		SpecialSurfaceNew.MyHandler handler;
		
		public SDownImageThread(ImageView im, String url, int i) {
			this.im = im;
			this.url = url;
			this.x = i;
			animation.setDuration(700);
		}

		@Override
		public void run() {
			// A null or empty URL does nothing and leaves the view untouched.
			if (url == null || "".equals(url)) {
				return;
			}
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
				// The view changes are posted so they run on the UI thread.
				im.post(new Runnable() {
					@Override
					public void run() {
						im.setImageBitmap(bitmaap);
						// Integer math: with x = 1080 the view is 1078 wide and 1080*221/675 = 353
						// high.
						im.setLayoutParams(new RelativeLayout.LayoutParams(x - 2, x * 221 / 675));
						im.setScaleType(ImageView.ScaleType.FIT_XY);
						im.setPadding(15, 10, 15, 15);
						im.startAnimation(animation);
					}
				});
			}
		}
	}
	
	/**
	 * Scales to width w with the height taken from the aspect ratio: 400x300 with w = 200 gives
	 * height 150 and a scale of 0.5 on both axes. A null bitmap is returned as null; h is ignored.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int width1 = w;
			int height1 = (w) * height / width;
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) width1 / width);
			float scaleHeight = ((float) height1 / height);
			matrix.postScale(scaleWidht, scaleHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
		} else {
			return bitmap;
		}
	}
}
