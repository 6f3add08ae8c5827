/*
 * 替身：ShareSDK 的 cn.sharesdk.tencent.weibo.TencentWeibo（腾讯微博平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 腾讯微博（替身）。
 */
public class TencentWeibo extends Platform {

	/** 平台名 */
	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
