/*
 * Manages image files under a "meiyitian" folder on external storage. It builds the gift and talk
 * image folders, checks for high- and low-resolution gift images, decodes them to Bitmaps with
 * optional downsampling, deletes folders recursively and writes a text file. Every lookup builds
 * its path from getImagePath(), which returns a message string instead of a path when storage is
 * not mounted, so lookups then find no file. Decoding errors are swallowed and give null.
 */
package com.selvelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地数据存取
 */
public class SDCardTools {

	public static String IMAGE_PATH = "";

	/**
	 * 礼品图的目录
	 * 
	 * @return
	 */
	public static String getImagePath() {
		// This fallback text is not a path, so names appended to it point at no existing file.
		String temp = "SDcard不可用";
		// 首先判断SD卡是否存在
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 获得文件根目录
			File file = new File(Environment.getExternalStorageDirectory()
					+ "///meiyitian", "///higert");
			// File collapses repeated slashes, so the folder is <storage root>/meiyitian/higert.
			// mkdirs creates the parent folders too.
			if (!file.exists()) {
				file.mkdirs();
			}
			temp = file.getPath();
		}
		return temp;
	}

	/**
	 * 说说图的目录
	 * 
	 * @return
	 */
	public static String getTalkImagePath() {
		String temp = "SDcard不可用";
		// 首先判断SD卡是否存在
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 获得文件根目录
			File file = new File(Environment.getExternalStorageDirectory()
					+ "///meiyitian", "///talkfiles");
			if (!file.exists()) {
				file.mkdirs();
			}
			temp = file.getPath();
		}
		return temp;
	}

	/**
	 * 礼品高清图是不是存在
	 * 
	 * @param imageName
	 * @return
	 */
	public static boolean isImageExits(String imageName) {
		boolean exit = false;
		// Looks in the "higert" subfolder of the gift folder, i.e.
		// .../meiyitian/higert/higert/<name>, the same path the decode methods build.
		File imageFile = new File(getImagePath() + "///higert", imageName);
		if (imageFile.exists()) {
			exit = true;
		}
		return exit;
	}

	/**
	 * 得到高清图片
	 * 
	 * @return bitmap
	 */
	public static Bitmap getImageFromSDcard(String imageName) {
		Bitmap bitmap = null;
		if (isImageExits(imageName)) {
			try {
				File f = new File(getImagePath() + File.separator
						+ "///higert", imageName);

				BitmapFactory.Options o2 = new BitmapFactory.Options();

				o2.inPurgeable = true;
				o2.inPreferredConfig = Bitmap.Config.ALPHA_8;
				o2.inSampleSize = 1;
				o2.inInputShareable = true;

				InputStream ins = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(ins);
				ins.close();
			} catch (Exception e) {
				// Any exception leaves bitmap null, and a garbage collection is requested.
				System.gc();
			}

		}
		return bitmap;
	}
	/**
	 * 加载显示图片  压缩
	 * @param imageName
	 * @param proWidth
	 * @return
	 */
	public static Bitmap getImageFromSDcardWithWidth(String imageName,int proWidth) {
		// Decodes twice: once reading only the bounds to get the real size, then again with a
		// sample size chosen so the width fits proWidth. proWidth 0 decodes at full size.
		Bitmap bitmap = null;

		try {
			if (isImageExits(imageName)) {
				File f = new File(getImagePath() + File.separator
						+ "///higert", imageName);

				//option 代表此图片的形状
				BitmapFactory.Options option = new BitmapFactory.Options();
				//只解析图片边沿，获取宽高
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getPath(),option);

				//图片实际宽度
				int width_tmp = option.outWidth;
				//图片实际高度
				int height_tmp = option.outHeight;
				Log.i("SearchList", "width_tmp == "+width_tmp);
				//图片宽度
				int newWidth = 0;
				//图片高度
				int newHeight = 0;
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				//添加配置信息
				if (proWidth != 0) {
					newWidth= proWidth;
					//高度按着宽度的比例计算
					newHeight = height_tmp * proWidth / width_tmp;
					// Continuing the example, 1200/3 = 400 and 900/3 = 300 both fit, so the sample
					// size is 3.
					o2.inSampleSize = calculateInSampleSize(option, newWidth, newHeight);
					Log.i("Height", "height_tmp = "+height_tmp);
					Log.i("Height", "width_tmp = "+width_tmp);
					Log.i("Height", "newWidth = "+newWidth);
					Log.i("Height", "newHeight = "+newHeight);
					Log.i("Height", "o2.inSampleSize = "+o2.inSampleSize);
				} else {
					o2.inSampleSize = 1;
				}
				Log.i("O2", "o2.inSampleSize == "+o2.inSampleSize);
				bitmap = BitmapFactory.decodeFile(f.getPath(),o2);

			}
		} catch (Exception e) {
		}
		return bitmap;
	}
	/**
	 * Raises the sample size by one until the width fits, then keeps raising it until the height
	 * fits. For example, width 1000 with reqWidth 300 gives 4, because 1000/3 = 333 is too wide.
	 * The decoder rounds values that are not powers of two down to a power of two.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
												int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// 根据屏显的宽高度，算出所要压缩的比例
		while ((width / inSampleSize) > reqWidth) {
			inSampleSize += 1;
		}
		while ((height / inSampleSize) > reqHeight) {
			inSampleSize += 1;
		}
		return inSampleSize;
	}

	/**
	 * 得到640分辨率下的图片
	 * @param imageName 图片名
	 * @return bitmap
	 */
	public static Bitmap getImageFromSDcard640(String imageName) {
		// Decodes at full resolution (sample size 1) in RGB_565, which uses two bytes per pixel;
		// no scaling to 640 is done here.
		Bitmap bptTemp = null;

		if (isImageExits(imageName)) {
			try {
				File f = new File(getImagePath() + File.separator
						+ "///higert", imageName);
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = 1;
				o2.inPreferredConfig = Bitmap.Config.RGB_565;
				bptTemp = BitmapFactory.decodeFile(f.getPath(), o2);
			} catch (Exception e) {
			}
		}
		return bptTemp;
	}

	/**
	 * 礼品低清图是不是存在
	 * 
	 * @param imageName
	 * @return
	 */
	public static boolean isNoHighImageExits(String imageName) {
		boolean exit = false;
		// Low-resolution images are read from .../meiyitian/higert/low.
		File imageFile = new File(getImagePath() + "///low", imageName);
		if (imageFile.exists()) {
			exit = true;
		}
		return exit;
	}

	/**
	 * 得到礼品低清图
	 * 
	 * @return bitmap
	 */
	public static Bitmap getNoHighImageFromSDcard(String imageName) {
		Bitmap bitmap = null;
		if (isNoHighImageExits(imageName)) {
			try {
				File f = new File(getImagePath() + File.separator + "///low",
						imageName);
				bitmap = BitmapFactory.decodeFile(f.getPath());
			} catch (Exception e) {
			}

		}
		return bitmap;
	}

	/**
	 * 删除该文件夹
	 * 
	 * @param file
	 * @param handler
	 */
	public static void deleSDFolder(final File file, final Handler handler) {
		// Works on a new thread. It removes a single file or a whole tree, then posts empty
		// message 1 if a handler was given, even when the path did not exist.
		new Thread() {
			@Override
			public void run() {
				if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							// deleteFile is an instance method, so a throwaway instance is created
							// to recurse into each child.
							new SDCardTools().deleteFile(files[i]);
						}
					}
					// The folder is deleted only after it has been emptied, because File.delete
					// fails on a non-empty directory.
					file.delete();
				}
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * 递归删除文件夹
	 */
	public void deleteFile(File file) {
		// Depth-first: files and subfolders are removed before the folder itself.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 保存一个String到a.txt
	 * @param toSaveString
	 */
	public static void saveFile(String toSaveString) {

		// Always writes to a.txt at the root of external storage, replacing whatever an earlier
		// call wrote.
		File saveFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + "a.txt");
		if (!saveFile.exists()) {
			File dir = new File(saveFile.getParent());
			dir.mkdirs();
		}
		try {
			saveFile.createNewFile();
			FileOutputStream outStream = new FileOutputStream(saveFile);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			outStream.write(toSaveString.getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
