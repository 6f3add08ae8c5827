/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.modelbase.BaseReq（发给微信的请求）。
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 请求基类。
 */
public abstract class BaseReq {

	/** 请求类型，如支付为 5 */
	public abstract int getType();
}
