package com.selvelor.ctrl;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory bitmap cache shared by the Volley image loaders, sized in KB to an eighth of the heap.
 */
public class Cache {
	public static ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
		private final LruCache<String, Bitmap> lru = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};

		@Override
		public Bitmap getBitmap(String url) {
			return lru.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			lru.put(url, bitmap);
		}
	};
}
