/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.openapi.WXAPIFactory（创建微信接口，计费）。
 * 支付请求默认未支付：结果的 errCode 是 -2（用户取消）。
 * 只有测试自己调用 setTestPayResult(0) 才能让之后的支付成功。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 微信接口工厂（替身）。
 */
public class WXAPIFactory {

	/** 支付结果的错误码，默认 -2（用户取消） */
	static volatile int payResult = -2;

	/** 创建微信接口 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiImpl(context);
	}

	/**
	 * 仅供测试：设置此后支付请求返回的错误码（0 成功，-1 失败，-2 用户取消，默认 -2）。
	 * 测试结束时应设回 -2。
	 */
	public static void setTestPayResult(int errCode) {
		payResult = errCode;
	}
}
