/*
 * 替身：ShareSDK 的 cn.sharesdk.tencent.qq.QQ（QQ平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * QQ（替身）。
 */
public class QQ extends Platform {

	/** 平台名 */
	public static final String NAME = "QQ";

	/**
	 * The context is ignored and nothing is kept, unlike the SDK class, which needs it to reach
	 * the platform.
	 */
	public QQ(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
