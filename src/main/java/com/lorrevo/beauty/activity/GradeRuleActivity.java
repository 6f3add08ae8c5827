/*
 * Shows the grade rules page in a WebView. It loads a fixed server address with push or device
 * ids, the user id, the app version and the channel appended as query parameters. A loading
 * animation covers the page, and the refresh button stays disabled, until the chrome client
 * reports at least 80 percent progress. Followed links load in the same WebView, and the back key
 * steps back through its history before closing the activity. Analytics sessions start and stop in
 * onResume and onPause.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 等级规则
 * 
 */
public class GradeRuleActivity extends Activity implements View.OnClickListener, CommonConstants {

	/**
	 * Assigned first in onCreate, because appendParams uses it as a Context. appendParams must
	 * therefore run after this assignment.
	 */
	public GradeRuleActivity mActivity;
	private WebView webview_content;
	private ImageView iv_title_bar_refresh;
	private ImageView iv_web_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_grade_rule);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title_bar_refresh = (ImageView) findViewById(R.id.iv_title_bar_refresh);

		webview_content = (WebView) findViewById(R.id.webview_content);
		iv_web_loading = (ImageView) findViewById(R.id.iv_web_loading);
		// The loading image's background must be an AnimationDrawable, or this cast throws. The
		// animation is started in a posted Runnable, as the existing comment requires.
		final AnimationDrawable loadingDrawable = (AnimationDrawable) iv_web_loading.getBackground();
		// 一定要在ImageView显示之后才能调用动画
		iv_web_loading.post(new Runnable() {

			@Override
			public void run() {
				loadingDrawable.start();
			}
		});

		tv_title.setText(R.string.grade_rule);

		iv_title_bar_refresh.setVisibility(View.VISIBLE);

		webview_content.setWebViewClient(new MyWebViewClient());
		webview_content.setWebChromeClient(new MyWebChromeClient());

		// The base address already has a query string, so appendParams only adds pairs that begin
		// with "&".
		String urlStr = appendParams("http://api.example/index.php?app=gmuappaca&mod=Index&act=noCredit&sjbb=1");
		webview_content.loadUrl(urlStr);

		iv_back.setOnClickListener(this);
		iv_title_bar_refresh.setOnClickListener(this);

		BaseApplication.getInstance().addActivity(this);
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
	 * 加url动态参数
	 * @param originalUrl
	 * @return
	 */
	private String appendParams(String originalUrl) {
		// Push token ids are used when both are present. If either is null, both are replaced: the
		// channel takes the IMEI code, and the user takes the IMSI code, or the IMEI code when the
		// IMSI is null.
		PushToken token = PushTokenKeeper.readPushToken(mActivity);
		String channelID = token.getChannelId();
		String userID = token.getUserId();

		if (channelID == null || userID == null) {
			channelID = CommonUtils.getIMEICode(mActivity);
			userID = CommonUtils.getIMSICode(mActivity);

			if (userID == null) {
				userID = CommonUtils.getIMEICode(mActivity);
			}
		}

		User userInfo = UserInfoKeeper.readUserInfo(this);
		// StringBuffer writes a null value as the text "null", so a missing user id is sent as
		// ysuid=null.
		String ysuid = userInfo.id;
		// 版本号
		String appVersion = CommonUtils.getAppVersion(this);
		if (!TextUtils.isEmpty(appVersion)) {
			// Dots become underscores, so "2.3.1" is sent as "2_3_1". A null or empty version is
			// left unchanged.
			appVersion = appVersion.replace(".", "_");
		}
		// umeng渠道
		String umChannel = CommonUtils.getMetaValue(this, "UMENG_CHANNEL");

		StringBuffer stringBuffer = new StringBuffer(originalUrl);
		stringBuffer.append("&cannel_id=").append(channelID).append("&user_id=").append(userID).append("&ysuid=").append(ysuid)
				.append("&version=" + appVersion).append("&umeng_channel=").append(umChannel);
		return stringBuffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.iv_title_bar_refresh:
			// Reload refreshes whatever page is showing, which may be a followed link rather than
			// the first address.
			webview_content.reload();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only while the WebView has history. Otherwise the activity handles
		// the key as usual and closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (webview_content.canGoBack())) {
			webview_content.goBack();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The threshold is 80: at 79 the spinner stays and refresh is disabled, while at 80 or
			// more the spinner hides and refresh can be tapped.
			if (newProgress >= 80) {
				iv_title_bar_refresh.setEnabled(true);
				iv_web_loading.setVisibility(View.GONE);
			} else {
				iv_title_bar_refresh.setEnabled(false);
				iv_web_loading.setVisibility(View.VISIBLE);
			}
		}

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the address here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

	}

}
