package com.selvelor.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo files on the SD card.
 */
public class ImageTools {

	/** 保存图片, named photoName in dirPath */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String dirPath, String photoName) {
		if (photoBitmap == null) {
			return;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, photoName));
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除图片: every file of a folder, or the one file; a "file://" uri is taken as its path */
	public static void deleteAllPhoto(String path) {
		File file = new File(Uri.parse(path).getPath());
		File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}

	public static void deletePhotoAtPathAndName(String path, String fileName) {
		File file = new File(path, fileName);
		if (file.isFile()) {
			file.delete();
		}
	}
}
