/*
 * 替身：ShareSDK 的 cn.sharesdk.wechat.moments.WechatMoments（微信朋友圈平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 微信朋友圈（替身）。
 */
public class WechatMoments extends Platform {

	/** 平台名 */
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
