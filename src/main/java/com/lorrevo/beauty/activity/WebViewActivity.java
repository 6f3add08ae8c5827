/*
 * Displays the page given by the url extra in a WebView and bridges it to native features. Page
 * script calls clickOnAndroid through jsAlias, which calls showWindow. The picked picture arrives
 * in showPicture and is uploaded, and the resulting path goes back to the page through its
 * getimgurl function along with the stored flag. MyWebViewClient routes links: marker URLs retitle
 * the screen or open externally, same-host links stay in the WebView, and others go to other apps.
 * Progress, load errors, the back key and the share button are handled around that flow.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseAlbumActivity;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.util.UploadImageUtils;
import com.lorrevo.beauty.view.ShareWindow;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseAlbumActivity implements View.OnClickListener,
		CommonConstants {
	public static final String TAG = "WebViewActivity";

	WebView mWebView;
	ImageView ivRefresh;

	String url;// 访问链接
	String title;// 标题
	/**
	 * The flag last sent by the page through clickOnAndroid; it is echoed back as the second
	 * getimgurl argument.
	 */
	String btnFlag = "";
	Share mShare;// 分享内容
	UploadImageUtils mUploadImageUtils;//上传图片工具
	ShareWindow mShareWindow;
	

	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_web_view);

		// url, title and share come from the starting intent; a missing url loads an empty
		// address.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		mShare = (Share) getIntent().getSerializableExtra("share");
	}

	@Override
	protected void initView() {
		showTitle(title != null ? title : "");
		showBackBtn(true);
		showShareBtn(mShare != null);
		showLoadView(true);
		ivRefresh = (ImageView) findViewById(R.id.iv_web_view_refresh);
		
		mWebView = (WebView) findViewById(R.id.wv_web_view_content);
		setWebView();
		mWebView.loadUrl(url != null ? url : "");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Exposes MyJavaScriptinterface to page script under the name jsAlias.
		mWebView.addJavascriptInterface(new MyJavaScriptinterface(), "jsAlias");

		ibtnBack.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
		ivShare.setOnClickListener(this);

		initData();
	}
	
	/**
	 * 加载网络设置
	 */
	private void setWebView(){
		WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);  
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        //编码设置
        webSettings.setDefaultTextEncodingName("GBK");
	}

	/**
	 * The share window exists only when a Share extra was given, which matches the share button
	 * shown in initView.
	 */
	private void initData() {
		if(mShare!=null){
			mShareWindow = new ShareWindow(this, mShare);
		}
	}
	
	@Override
	protected void showPicture(Bitmap bitmap) {
		// Uploads the path reported by getImagePath, not the bitmap passed in; an empty path does
		// nothing.
		String tempPath = getImagePath();
		if(tempPath!=null && !"".equals(tempPath)){
			List<String> mPathList = new ArrayList<String>();
			mPathList.add(tempPath);
			mUploadImageUtils = new UploadImageUtils(this, mPathList);
			mUploadImageUtils.setOnUploadingFinishAllListener(new MyOnUploadingFinishAllListener());
			mUploadImageUtils.startUploading();
		}
	}
	
	// 接口开放
		class MyJavaScriptinterface {
			@JavascriptInterface
			public void clickOnAndroid(String flag) {
				btnFlag = flag;
				// The call arrives on a WebView bridge thread rather than the UI thread, so
				// showWindow is posted through a Handler instead of being called directly.
				new Handler().post(new Runnable() {
					public void run() {
						WebViewActivity.this.showWindow();
					}
				});
			}
		}
		
		class MyOnUploadingFinishAllListener implements UploadImageUtils.OnUploadingFinishAllListener{

			@Override
			public void onUploadingFinishAll(String imagePath) {
				if(imagePath!=null && !"".equals(imagePath)){
					// Builds getimgurl("path", flag): the path is always a quoted string, while
					// the flag goes through toScriptLiteral.
					mWebView.loadUrl("javascript:getimgurl(" + quoteScriptString(imagePath) + "," + toScriptLiteral(btnFlag) + ")");
				}
				
			} 
			
		}

	/**
	 * Turns the page's flag into JavaScript source: numbers, true/false and null pass unchanged, a
	 * value written in quotes is re-quoted with double quotes, and anything else becomes a quoted
	 * string. For example, 3 gives 3, 'a' gives "a", abc gives "abc", and 1 2 gives "1 2".
	 */
	private String toScriptLiteral(String value) {
		if (value == null || value.length() == 0) {
			// A null flag becomes the literal null; an empty one becomes empty text.
			return value == null ? "null" : "";
		}
		try {
			JSONTokener tokener = new JSONTokener(value);
			Object parsed = tokener.nextValue();
			// nextClean returns 0 only at the end of input, so any trailing text sends the whole
			// value down the quoting path.
			if (tokener.nextClean() == 0) {
				if (parsed instanceof Number || parsed instanceof Boolean || parsed == JSONObject.NULL) {
					return String.valueOf(parsed);
				}
				char first = value.trim().charAt(0);
				if (parsed instanceof String && (first == '\'' || first == '"')) {
					return quoteScriptString((String) parsed);
				}
			}
		} catch (JSONException e) {
			// 非字面量按字符串传递
		}
		return quoteScriptString(value);
	}

	/**
	 * Compares hosts ignoring case; if either side has no host, as when there is no url extra, the
	 * result is false and the link goes to another app.
	 */
	private boolean isSameHost(String target) {
		String host = Uri.parse(url != null ? url : "").getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	private String quoteScriptString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_web_view_refresh:// 点击重新刷新页面
			// Undoes what onReceivedError did before reloading.
			mWebView.setVisibility(View.VISIBLE);
			ivRefresh.setVisibility(View.GONE);
			mWebView.reload();
			break;
		case R.id.title_bar_left:// 标题栏左边按钮
			// The title bar back button walks the WebView history before closing the screen.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.title_bar_share:// 分享
			if (mShareWindow != null) {
				mShareWindow.showWindow(v);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only a back press with history is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A zttitle: marker sets the title from the URL-decoded text after it and goes
			// nowhere; for example, zttitle:My%20Page sets the title to My Page.
			if (url.contains("zttitle:")) {
				String[] split = url.split("zttitle:");
				if(split!=null && split.length>1){
					try {
						String decode = URLDecoder.decode(split[1]!=null?split[1]:"", "UTF-8");
						showTitle(""+decode);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (url.startsWith("webad:")) {
				String uriString = "http:" + url.substring("webad:".length());
				Intent viewIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(uriString));
				startActivity(viewIntent);
			} else if (isSameHost(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Returning true stops the WebView from navigating on its own; each branch above
			// decides where the link goes.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps the page for the refresh icon, and clicking that icon restores
			// the page.
			ivRefresh.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts are confirmed at once without a dialog, so page script continues.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The loading view is hidden from 80 percent progress onward.
			if (newProgress >= 80) {
				showLoadView(false);
			} else {
				showLoadView(true);
			}
		}
	}
	
}
