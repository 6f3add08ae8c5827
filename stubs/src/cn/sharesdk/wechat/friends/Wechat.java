/*
 * 替身：ShareSDK 的 cn.sharesdk.wechat.friends.Wechat（微信好友平台）。行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 微信好友（替身）。
 */
public class Wechat extends Platform {

	/** 平台名 */
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
