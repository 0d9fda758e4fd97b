/*
 * Crops a bitmap to a circle. It draws an anti-aliased disc, then draws the centred square of the
 * source over it with SRC_IN, so source pixels remain only inside the disc.
 */
package com.selvelor.bitmaptools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapTools {
	/**
	 * Returns a new bitmap: the largest centred circle of the given one, transparent outside.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int d = Math.min(w, h);
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source rect is the centred d×d square. For a 200×100 bitmap, d is 100 and the rect
		// is (50,0)-(150,100), copied 1:1 into the output.
		canvas.drawBitmap(bitmap, new Rect((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2), new Rect(0, 0, d, d), paint);
		return out;
	}
}
