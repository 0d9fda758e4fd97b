package com.selvelor.view.specialsurface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and picture results as files.
 */
public class CameraUtil {
	/** File name of the last photo asked of the camera by takePhoto. */
	private static String photoName;

	/** Opens the camera, which writes the photo to dir + fileName. */
	public static void takePhoto(Activity activity, String dir, String fileName, int requestCode) {
		photoName = fileName;
		new File(dir).mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/** Path of the photo taken by takePhoto; data is null when the camera wrote the file itself. */
	public static String getResultPhotoPath(Context context, Intent data, String dir) {
		String path = saveResult(context, data, dir, photoName);
		return path != null ? path : new File(dir, photoName).getPath();
	}

	/** Saves a picture result (a "data" bitmap or a uri) as a new file in dir; null when there is none. */
	public static String getResultImagePath(Activity activity, Intent data, String dir) {
		return saveResult(activity, data, dir, System.currentTimeMillis() + ".jpg");
	}

	private static String saveResult(Context context, Intent data, String dir, String name) {
		if (data == null) {
			return null;
		}
		Bundle extras = data.getExtras();
		Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
		Uri uri = data.getData();
		if (bitmap == null && uri == null) {
			return null;
		}
		if (bitmap == null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		new File(dir).mkdirs();
		File file = new File(dir, name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} else {
					InputStream in = context.getContentResolver().openInputStream(uri);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
