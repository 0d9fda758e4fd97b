package com.selvelor.utils.imageUtil.util;

import android.os.Environment;

/**
 * Storage checks for FileManager.
 */
public class CommonUtil {
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The SD card's root, or the data directory without a card; always ends in "/".
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
