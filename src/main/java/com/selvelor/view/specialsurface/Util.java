package com.selvelor.view.specialsurface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture helpers.
 */
public class Util {

	/**
	 * The picture at path scaled to height x width: with crop it fills that size and the middle is
	 * cut out, without crop it fits inside keeping its shape. Null when the file is no picture.
	 */
	public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		double scaleX = options.outWidth / (double) width;
		double scaleY = options.outHeight / (double) height;
		double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
		int newWidth = Math.max(1, (int) Math.round(options.outWidth / scale));
		int newHeight = Math.max(1, (int) Math.round(options.outHeight / scale));
		if (crop) {
			newWidth = Math.max(newWidth, width);
			newHeight = Math.max(newHeight, height);
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, (int) scale);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		if (crop) {
			scaled = Bitmap.createBitmap(scaled, (newWidth - width) / 2, (newHeight - height) / 2, width, height);
		}
		return scaled;
	}
}
