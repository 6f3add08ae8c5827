/*
 * 替身：信鸽推送 SDK 的 com.tencent.android.tpush.XGPushManager（推送注册）。
 * 本替身不注册任何东西，也不会收到推送。
 */
package com.tencent.android.tpush;

import android.content.Context;

/**
 * 信鸽推送管理（替身）。
 */
public class XGPushManager {

	/** 注册推送（不注册任何东西） */
	public static void registerPush(Context context) {
	}
}
