/*
 * 替身：百度移动统计 SDK 的 com.baidu.mobstat.StatService（页面统计）。
 * 本替身什么也不记录、什么也不发送。
 */
package com.baidu.mobstat;

import android.content.Context;

/**
 * 百度统计（替身）：每个方法都什么也不做。
 */
public class StatService {

	/** 页面开始（不记录） */
	public static void onResume(Context context) {
	}

	/** 页面结束（不记录） */
	public static void onPause(Context context) {
	}
}
