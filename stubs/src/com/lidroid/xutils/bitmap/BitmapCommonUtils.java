/*
 * 替身：xUtils 的 com.lidroid.xutils.bitmap.BitmapCommonUtils（图片工具方法）。
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * 图片工具方法。
 */
public class BitmapCommonUtils {

	/** 屏幕尺寸（像素） */
	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
	}
}
