/*
 * 替身：友盟统计 SDK 的 com.umeng.analytics.MobclickAgent（页面与事件统计）。
 * 本替身什么也不记录、什么也不发送。
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * 友盟统计（替身）：每个方法都什么也不做。
 */
public class MobclickAgent {

	/** 页面开始（不记录） */
	public static void onResume(Context context) {
	}

	/** 页面结束（不记录） */
	public static void onPause(Context context) {
	}

	/** 自定义事件（不记录） */
	public static void onEvent(Context context, String eventId) {
	}

	/** 带属性的自定义事件（不记录） */
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}
