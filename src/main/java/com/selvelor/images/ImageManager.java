package com.selvelor.images;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every bitmap the waterfall has loaded, oldest first, so they can be recycled.
 */
public class ImageManager {
	public static List<Bitmap> imageManager = Collections.synchronizedList(new ArrayList<Bitmap>());
}
