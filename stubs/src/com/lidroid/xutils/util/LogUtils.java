/*
 * 替身：xUtils 的 com.lidroid.xutils.util.LogUtils（日志）。
 * 通过 android.util.Log 输出。
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * 日志工具。
 */
public class LogUtils {

	private static final String TAG = "xUtils";

	/** info 级日志 */
	public static void i(String content) {
		Log.i(TAG, content);
	}
}
