/*
 * Shows an institution's introduction page in a WebView, loading the URL passed as
 * "hospital_intro_url"; with no URL the view stays blank.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrevo.beauty.framework.BaseActivity;

/**
 * 机构简介(网页)
 */
public class HospitalIntroActivity extends BaseActivity {

	private WebView webIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_intro);
		showTitle("机构简介");
		showBackBtn(true);
		String url = getIntent().getStringExtra("hospital_intro_url");
		webIntro = (WebView) findViewById(R.id.wv_hospital_intro);
		webIntro.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link navigation inside this WebView instead of handing it to an
		// external browser.
		webIntro.setWebViewClient(new WebViewClient());
		if (url != null && !"".equals(url)) {
			webIntro.loadUrl(url);
		}
	}
}
