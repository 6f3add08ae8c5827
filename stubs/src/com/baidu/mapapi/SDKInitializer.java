/*
 * 替身：百度地图 SDK 的 com.baidu.mapapi.SDKInitializer（地图 SDK 初始化）。
 * 本替身什么也不初始化：替身地图只保存数据，不绘制。
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图 SDK 初始化（替身）。
 */
public class SDKInitializer {

	/** 初始化（不做任何事） */
	public static void initialize(Context context) {
	}
}
