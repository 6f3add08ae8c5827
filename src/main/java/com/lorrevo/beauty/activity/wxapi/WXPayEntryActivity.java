/*
 * Receives the payment results that the WeChat SDK delivers to this activity, records them and
 * closes. onCreate and onNewIntent both hand the current intent to handleIntent, which calls back
 * onResp. onResp stores the outcome through savePayResult and always calls finish(), so the blank
 * TextView screen is shown only briefly.
 */
package com.lorrevo.beauty.activity.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付 结果页面
 */
@SuppressLint("HandlerLeak")
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	IWXAPI mIWXAPI;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(new TextView(this));
		initView();
	}
	
	private void initView(){
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mIWXAPI.registerApp("YOUR_WX_APP_ID");
		mIWXAPI.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before that delivery is
		// handled.
		setIntent(intent);
		mIWXAPI.handleIntent(intent, this);
	}
	
	/**
	 * 消息返回
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type store nothing but still reach finish() below.
		if(resp.getType() == 5){// 支付结果
			String resultCode = String.valueOf(resp.errCode);
			if ("0".equals(resultCode)) {
				sp.savePayResult("1","1");
			} else if("-2".equals(resultCode)){
				sp.savePayResult("1","2");
				ToastUtils.showShort(getApplicationContext(), "已取消订单支付");
			} else{
				sp.savePayResult("1","2");
				ToastUtils.showShort(getApplicationContext(), "订单支付失败");
			}
		}
		finish();
	}
}
