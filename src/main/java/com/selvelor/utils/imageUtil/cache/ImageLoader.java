package com.selvelor.utils.imageUtil.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;

/**
 * Loads pictures for list rows: from memory at once, shown on the view and returned; else on a
 * thread from the SD card cache or the network, handing the result (null on failure) to an
 * ImageCallback on the UI thread. The view is tagged with its URL so the callback can find it again.
 */
public class ImageLoader {
	/** Loaded pictures by URL and width, shared by all loaders; sized in KB to an eighth of the heap. */
	static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};
	private Handler handler;

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	public ImageLoader(Context context) {
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The boolean is false at every call; it is not read.
	 */
	public Bitmap DisplayImage(String url, ImageView imageView, boolean flag, ImageCallback callback) {
		return DisplayImageForWidth(url, imageView, 0, flag, callback);
	}

	/**
	 * width 0 keeps the picture's own size; otherwise it is scaled to that width.
	 */
	public Bitmap DisplayImageForWidth(final String url, ImageView imageView, final int width, boolean flag, final ImageCallback callback) {
		imageView.setTag(url);
		Bitmap bitmap = cached(url, width);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return bitmap;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap loaded = load(url, width);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, url);
					}
				});
			}
		}.start();
		return null;
	}

	static Bitmap cached(String url, int width) {
		Bitmap bitmap = memory.get(url + "#" + width);
		return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
	}

	/**
	 * Reads the SD card copy when there is one, else downloads it (HttpTools keeps a copy); null
	 * when neither works.
	 */
	static Bitmap load(String url, int width) {
		Bitmap bitmap = null;
		try {
			String name = StringTools.getFileName(url);
			if (SDCardTools.isImageExits(name)) {
				bitmap = width == 0 ? SDCardTools.getImageFromSDcard(name) : SDCardTools.getImageFromSDcardWithWidth(name, width);
			}
			if (bitmap == null) {
				bitmap = width == 0 ? HttpTools.getBitmapByHttp(url) : HttpTools.getBitmapByHttpWithWidth(url, width);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			memory.put(url + "#" + width, bitmap);
		}
		return bitmap;
	}
}
