/*
 * Manages temporary JPEG files in a fixed beauty/temp folder under the external storage root.
 * saveBitmap creates the folder if needed and writes there, and deleteTemp removes files whose
 * names end with a given suffix. Paths are rebuilt from the storage root on each call, and none of
 * the other methods calls isSdCardExists.
 */
package com.lorrevo.beauty.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 临时图片文件工具类，临时文件放在SD卡的beauty/temp目录下
 */
public class TempFile {

	/**
	 * SD卡是否存在
	 */
	public static boolean isSdCardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取SD卡根目录
	 */
	public static String getSdCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取临时文件目录
	 */
	public static String getDirectory() {
		return getSdCardDir() + "/beauty/temp";
	}

	/**
	 * 创建目录
	 */
	public static void createDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 把图片以JPEG格式保存到临时文件目录
	 * @param bitmap 图片
	 * @param name 文件名
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		createDirectory(getDirectory());
		try {
			FileOutputStream out = new FileOutputStream(new File(getDirectory(), name));
			// Quality 100 is the highest JPEG setting, and an existing file with the same name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtils.getLog().e("saveBitmap IOException:" + e.getMessage());
		}
	}

	/**
	 * 删除临时文件目录中以suffix结尾的文件
	 */
	public static void deleteTemp(String suffix) {
		File[] files = new File(getDirectory()).listFiles();
		// listFiles returns null when the folder does not exist, and in that case nothing is
		// deleted.
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(suffix)) {
					file.delete();
				}
			}
		}
	}

}
