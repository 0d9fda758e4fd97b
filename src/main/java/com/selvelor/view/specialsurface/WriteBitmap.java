package com.selvelor.view.specialsurface;

import android.graphics.Bitmap;

/**
 * A picture chosen for a new post.
 */
public class WriteBitmap {
	Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
}
