/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.openapi.IWXAPI（微信接口，计费）。
 * 实现见 WXApiImpl：支付请求默认以未支付（用户取消，errCode -2）返回。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口。
 */
public interface IWXAPI {

	/** 向微信注册应用 */
	boolean registerApp(String appId);

	/** 微信是否已安装 */
	boolean isWXAppInstalled();

	/** 发送请求给微信 */
	boolean sendReq(BaseReq req);

	/** 解析微信带回的 Intent，把结果交给 handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
