/*
 * 替身：信鸽推送 SDK 的 com.tencent.android.tpush.XGPushConfig（推送配置）。
 * 本替身什么也不配置。
 */
package com.tencent.android.tpush;

import android.content.Context;

/**
 * 信鸽推送配置（替身）。
 */
public class XGPushConfig {

	/** 调试开关（不做任何事） */
	public static void enableDebug(Context context, boolean debug) {
	}
}
