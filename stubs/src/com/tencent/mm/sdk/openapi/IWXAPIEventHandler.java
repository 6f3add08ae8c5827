/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.openapi.IWXAPIEventHandler（接收微信请求与结果）。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信回调。
 */
public interface IWXAPIEventHandler {

	/** 微信发来的请求 */
	void onReq(BaseReq req);

	/** 微信返回的结果 */
	void onResp(BaseResp resp);
}
