/*
 * Shows the service terms by loading CommonConstants.SERVICE_TERMS_URL into the layout's WebView
 * under a title and back button, with no other WebView settings.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;

/**
 * 服务条款：网页显示用户协议。
 */
public class ServiceTermsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_protocal);
		showTitle("服务条款");
		showBackBtn(true);
		WebView webView = (WebView) findViewById(R.id.wv_service_protocal);
		webView.loadUrl(CommonConstants.SERVICE_TERMS_URL);
	}
}
