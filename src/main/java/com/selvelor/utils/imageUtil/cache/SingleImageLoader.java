package com.selvelor.utils.imageUtil.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selvelor.bitmaptools.BitmapTools;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a picture straight into its view, as ImageLoader finds it, cut to a circle unless the
 * view's tag is "dontRound". A view asked for another URL meanwhile keeps the newer one.
 */
public class SingleImageLoader {
	private Handler handler;
	private Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public SingleImageLoader(Context context) {
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The boolean is false at every call; it is not read.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean flag) {
		DisplayImageForWidth(url, imageView, 0, flag);
	}

	public void DisplayImageForWidth(final String url, final ImageView imageView, final int width, boolean flag) {
		requested.put(imageView, url);
		Bitmap bitmap = ImageLoader.cached(url, width);
		if (bitmap != null) {
			show(imageView, bitmap);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap loaded = ImageLoader.load(url, width);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null && url.equals(requested.get(imageView))) {
							show(imageView, loaded);
						}
					}
				});
			}
		}.start();
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap("dontRound".equals(imageView.getTag()) ? bitmap : BitmapTools.toRoundBitmap(bitmap));
	}
}
