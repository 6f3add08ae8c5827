/*
 * 替身：微信 SDK 中 IWXAPI 的实现（计费）。
 * sendReq(支付请求) 不联系微信：直接启动本应用的 <包名>.wxapi.WXPayEntryActivity，
 * Intent 中带着支付结果（errCode 见 WXAPIFactory.setTestPayResult，默认 -2 用户取消）；
 * handleIntent 把这个结果作为 PayResp 交给 IWXAPIEventHandler.onResp。
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信接口的替身实现。
 */
class WXApiImpl implements IWXAPI {

	static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	/** 替身的"微信"总在，它只会把支付答成未支付（除非测试另行设置） */
	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	/** 支付请求：启动 WXPayEntryActivity 并带回结果；其他请求不处理 */
	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || req.getType() != 5) {
			return false;
		}
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
		intent.putExtra(EXTRA_COMMAND_TYPE, 5);
		intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.payResult);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/** 取出 sendReq 放进 Intent 的支付结果，同步交给 handler.onResp */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != 5) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
		handler.onResp(resp);
		return true;
	}
}
