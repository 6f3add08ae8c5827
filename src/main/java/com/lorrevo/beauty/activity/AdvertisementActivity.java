/*
 * Splash advertisement screen that loads the URL from an AdvertisementBean, passed in as the
 * "bean" extra, into a WebView. The bean also decides whether a skip button shows and whether a
 * countdown runs. Both the skip click and the countdown's end start IndexTabActivity and finish
 * this screen. The timer mc is shared by the skip click, onDestroy and the countdown, and the
 * first two cancel it so that a later onFinish cannot navigate again.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.AdvertisementBean;

@SuppressLint("SetJavaScriptEnabled")
//启动页广告展示页
public class AdvertisementActivity extends BaseActivity{
	
	WebView mWebView;
	private TextView mTextView;
    private AdvertisementBean mAdvertisementBean;
    private LinearLayout llSkip;//跳过按钮
    
    /**
     * Stays null when the bean's skip time is not positive, so every use checks it first.
     */
    private MyCount mc;//计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		// Null when the extra is missing; initData then does nothing, so no page loads and no
		// timer is started.
		mAdvertisementBean = (AdvertisementBean) getIntent().getSerializableExtra("bean");

		initView();
	}

	@Override
	protected void onDestroy() {
		if (mc != null) {
			// Cancelling here keeps onFinish from starting IndexTabActivity after this screen is
			// gone.
			mc.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.wv_advertisement);
		llSkip = (LinearLayout) findViewById(R.id.ll_advertisement);
		mTextView = (TextView) findViewById(R.id.tv_advertisement);
		// Settings are applied before initData calls loadUrl, so the first page load already uses
		// them.
		setWebView();
		initData(mAdvertisementBean);
	}

	private void initData(AdvertisementBean info) {
		if(info!=null){
			// Only the value 1 shows the button; any other value leaves the layout's own
			// visibility.
			if(info.getSkip()==1){//是否显示跳过按钮
				llSkip.setVisibility(View.VISIBLE);
				llSkip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳过时停止计时，避免再次跳转
						if (mc != null) {
							mc.cancel();
						}
						startActivity(new Intent(AdvertisementActivity.this, IndexTabActivity.class));
						finish();
					}
				});
			}
			if(info.getSkiptime()>0){//是否自动跳转
				// The skip time is passed as millisInFuture, so it is in milliseconds, and ticks
				// come once per second.
				mc = new MyCount(info.getSkiptime(), 1000);
				mc.start();
			}
			// A null URL is replaced with an empty string rather than passed to loadUrl.
			mWebView.loadUrl(info.getUrl()!=null?info.getUrl():"");
		}
	}

	private void setWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// GBK is the fallback encoding for pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("GBK");
	}
	
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			startActivity(new Intent(AdvertisementActivity.this, IndexTabActivity.class));
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 2999 ms left shows "2".
			mTextView.setText(""+millisUntilFinished / 1000);
		}
	}

	/**
	 * Confirms JavaScript alerts without showing a dialog; returning true tells the WebView the
	 * alert is handled. Progress at 80 or above hides the loading view, and anything lower shows
	 * it.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if ( newProgress >= 80) {
				AdvertisementActivity.this.showLoadView(false);
			} else {
				AdvertisementActivity.this.showLoadView(true);
			}
		}
	}
	

	
	
}
