/*
 * Shows an HTML fragment passed in the launching Intent inside a WebView, under a title that also
 * comes from the Intent or falls back to a fixed one. Setup blocks network images, and the
 * page-finished callback unblocks them, so the text renders before images are fetched. The
 * progress callback hides the loading animation and enables the title-bar refresh button once
 * progress reaches 80. Both refresh controls reload the same HTML string, but only when a network
 * connection is reported. onDestroy detaches the WebView from its parent and destroys it.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠详情页面
 */
public class PrivilegeRemarkDetailsActivity extends Activity implements View.OnClickListener, CommonConstants {

	// 打开新的页面携带的数据
	private String title;
	/**
	 * Holds HTML markup, not a URL; when it is null or empty nothing is ever loaded and the
	 * WebView stays blank, including after refresh.
	 */
	private String mRemarkDetails;

	private RelativeLayout relative_remark_details;
	private ImageView title_bar_refresh;
	private ImageView iv_loading;
	private View view_load_failed;
	private WebView web_remark_details;
	private Button btn_refresh;
	private WebSettings mWebSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_action_remark_details);

		ImageButton title_bar_left = (ImageButton) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		title_bar_refresh = (ImageView) findViewById(R.id.title_bar_refresh);
		relative_remark_details = (RelativeLayout) findViewById(R.id.relative_remark_details);
		web_remark_details = (WebView) findViewById(R.id.web_remark_details);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// The layout must give iv_loading an animation-list background, or this cast throws;
		// posting the start defers it until the view is attached, since starting it directly in
		// onCreate may not animate.
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		iv_loading.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		view_load_failed = findViewById(R.id.view_load_failed);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		Intent dataIntent = getIntent();
		// 传入的字符串为html内容
		mRemarkDetails = dataIntent.getStringExtra("action_remark_details");
		title = dataIntent.getStringExtra("title");
		// A null or empty "title" extra falls back to the fixed heading.
		tv_title_name.setText((null != title && !"".equals(title)) ? title : "活动详情");

		title_bar_refresh.setVisibility(View.VISIBLE);

		// 初始化WebView，并设置一系列参数
		initWebViewConfig();
		if (!TextUtils.isEmpty(mRemarkDetails)) {
			// With a null base URL, relative links or image paths in the markup have no page
			// address to resolve against, so the content needs absolute URLs.
			web_remark_details.loadDataWithBaseURL(null, mRemarkDetails, "text/html", "UTF-8", null);
		}

		title_bar_left.setOnClickListener(this);
		title_bar_refresh.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化WebView，并设置一系列参数
	 */
	private void initWebViewConfig() {
		// Kept as a field because MyWebViewClient.onPageFinished changes these settings later.
		mWebSettings = web_remark_details.getSettings();
		mWebSettings.setPluginsEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setSupportZoom(true);
		// Images stay blocked until onPageFinished clears this flag, so text lays out first.
		mWebSettings.setBlockNetworkImage(true);
		mWebSettings.setAppCacheEnabled(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setDomStorageEnabled(true);
		web_remark_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web_remark_details.setVerticalScrollBarEnabled(true);
		web_remark_details.setHorizontalScrollBarEnabled(false);

		web_remark_details.setWebViewClient(new MyWebViewClient());
		web_remark_details.setWebChromeClient(new MyWebChromeClient());
	}// end initWebViewConfig()

	/**
	 * 重写WebViewClient
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * @param view
		 *            显示url的WebView
		 * @param url
		 *            要加载的url
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this same WebView and returning true keeps the system from
			// handing it to another app; navigating replaces the shown HTML, and refresh brings
			// the original string back.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// After the first finished load this flag stays false, so later reloads fetch images
			// immediately.
			mWebSettings.setBlockNetworkImage(false);
		}
	}// end MyWebViewClient

	/**
	 * 重写WebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * 显示网页加载进度
		 * 
		 * @param view
		 *            响应进度改变的WebView
		 * @param newProgress
		 *            当前加载进度
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Progress 75 keeps the animation visible and refresh disabled; 80 or more hides it
			// and enables refresh, which stops repeated reloads mid-load.
			if (newProgress >= 80) {
				iv_loading.setVisibility(View.GONE);
				title_bar_refresh.setEnabled(true);
			} else {
				iv_loading.setVisibility(View.VISIBLE);
				title_bar_refresh.setEnabled(false);
			}
		}// end onProgressChanged()
	}// end MyWebChromeClient

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			this.finish();
			break;
		case R.id.title_bar_refresh:
		// Both refresh controls share this path; it shows the loading animation and reloads the
		// same string from the Intent rather than fetching anything new.
		case R.id.btn_refresh:
			// 检查手机当前是否有网络连接，如果有，才进行网络请求
			if (CommonUtils.isNetworkAvailable(PrivilegeRemarkDetailsActivity.this)) {
				view_load_failed.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mRemarkDetails)) {
					web_remark_details.loadDataWithBaseURL(null, mRemarkDetails, "text/html", "UTF-8", null);
				}
			} else {
				ToastUtils.showShort(PrivilegeRemarkDetailsActivity.this, R.string.network_connect_failed_hint);
			}
			break;
		default:
			break;
		}// end switch
	}// end onClick()

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is removed from its parent before destroy() so no layout still holds it; after
		// destroy() the WebView must not be used again.
		if (null != relative_remark_details && null != web_remark_details) {
			relative_remark_details.removeView(web_remark_details);
			web_remark_details.removeAllViews();

			web_remark_details.destroy();
		}
	}
}
