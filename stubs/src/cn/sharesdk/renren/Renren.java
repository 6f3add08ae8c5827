/*
 * 替身：ShareSDK 的 cn.sharesdk.renren.Renren（人人网平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 人人网（替身）。
 */
public class Renren extends Platform {

	/** 平台名 */
	public static final String NAME = "Renren";

	/**
	 * The context is ignored and nothing is kept, unlike the SDK class, which needs it to reach
	 * the platform.
	 */
	public Renren(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
