/*
 * 替身：ShareSDK 的 cn.sharesdk.sina.weibo.SinaWeibo（新浪微博平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 新浪微博（替身）。
 */
public class SinaWeibo extends Platform {

	/** 平台名 */
	public static final String NAME = "SinaWeibo";

	/**
	 * The context is ignored and nothing is kept, unlike the SDK class, which needs it to reach
	 * the platform.
	 */
	public SinaWeibo(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
