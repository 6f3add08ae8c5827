/*
 * 替身：微信 SDK 的 com.tencent.mm.sdk.modelpay.PayResp（支付结果）。
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果，类型 5。
 */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
