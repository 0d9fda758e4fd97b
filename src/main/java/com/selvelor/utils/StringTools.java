/*
 * Strips the folder path and extension from a path string to get a bare file name.
 */
package com.selvelor.utils;

import android.util.Log;

public class StringTools {

	/**
	 * 去除pathstr的前缀路径和扩展名,用于得到文件名
	 *
	 * @param pathstr
	 * @return
	 */
	public static String getFileName(String pathstr) {
		Log.i("infosadfasdfeee", "文件名=" + pathstr);
		if (pathstr != null && !"".equals(pathstr)) {
			try {
				// For example, "/a/b/photo.v2.jpg" becomes "photo.v2.jpg" here and "photo" on the
				// next line; only the text before the first dot is kept. Null or empty input is
				// returned unchanged.
				pathstr = pathstr.substring(pathstr.lastIndexOf("/") + 1,
						pathstr.length());
				pathstr = pathstr.split("\\.")[0];
			} catch (Exception e) {
				Log.i("infosadfasdfeee", "文件名=" + e);
			}
		}
		return pathstr;
	}

}
