/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.modelbase.BaseResp（微信返回的结果）。
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 结果基类：errCode 0 成功，-1 失败，-2 用户取消。
 */
public abstract class BaseResp {

	/** 错误码 */
	public int errCode;

	/** 结果类型，如支付为 5 */
	public abstract int getType();
}
