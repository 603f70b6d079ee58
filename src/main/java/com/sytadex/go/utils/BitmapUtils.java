/*
 * Writes a Bitmap to a file path. An existing file is deleted first; otherwise the parent
 * directories are created. A new file then receives the compressed image, and every failure is
 * logged and returns false.
 */
package com.sytadex.go.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap操作辅助类
 */
public class BitmapUtils {

	/**
	 * 将Bitmap对象保存到文件系统
	 * 
	 * @param bmp
	 *            图片对象
	 * @param bmpName
	 *            图片名称
	 * @return 是否保存成功
	 */
	public final static boolean saveBitmap(Bitmap bmp, String bmpName) {
		return saveBitmap(bmp, bmpName, Bitmap.CompressFormat.PNG);
	}

	/**
	 * 将Bitmap对象保存到文件系统
	 * 
	 * @param bmp
	 *            图片对象
	 * @param bmpName
	 *            图片名称
	 * @param format
	 *            图片格式
	 * @return 是否保存成功
	 */
	public final static boolean saveBitmap(Bitmap bmp, String bmpName,
			Bitmap.CompressFormat format) {
		boolean result = false;
		if (bmp == null) {
			Log.i("BitmapUtility", "save bitmap to file bmp is null");
			return result;
		}
		FileOutputStream out = null;
		try {
			File bmpFile = new File(bmpName);
			if (bmpFile.exists()) {
				if (!bmpFile.delete()) {
					Log.i("BitmapUtility", "delete src file fail");
					return result;
				}
			} else {
				File parentFile = bmpFile.getParentFile();
				// A bare name such as "a.png" has no parent in File, so it fails here, while
				// "dir/a.png" gets dir created.
				if (parentFile == null) {
					Log.i("BitmapUtility", "get bmpName parent file fail");
					return result;
				}
				if (!parentFile.exists()) {
					if (!parentFile.mkdirs()) {
						Log.i("BitmapUtility", "make dir fail");
						return result;
					}
				}
			}
			if (!bmpFile.createNewFile()) {
				Log.i("BitmapUtility", "create file fail");
				return result;
			}
			out = new FileOutputStream(bmpFile);
			// Quality 100 is passed for every format, and the result of compress is what the
			// method returns.
			result = bmp.compress(format, 100, out);
			if (!result) {
				Log.i("BitmapUtility", "bitmap compress file fail");
				return result;
			}
		} catch (Exception e) {
			Log.i("BitmapUtility", e.toString());
		} finally {
			// Closing runs on every path, including the early returns after the stream is open.
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				Log.i("BitmapUtility", "close stream " + e.toString());
			}
		}
		return result;
	}
}
