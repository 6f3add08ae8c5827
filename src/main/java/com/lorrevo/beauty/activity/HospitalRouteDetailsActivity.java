/*
 * Shows a driving-route page in a WebView and lets the user reload it or open a map of the
 * hospital. onCreate reads the route URL, hospital name and coordinates from the Intent, starts
 * the loading animation and loads the page. While the page loads, MyWebChromeClient hides the
 * animation and enables the refresh icon once progress reaches 90. onClick then reloads the
 * current page or passes the stored name and coordinates on to HospitalMapActivity.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

/** 
 * @description 显示路径详细信息的界面
 */
public class HospitalRouteDetailsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set to this in onCreate; onClick uses it as the Context of the map Intent.
	 */
	public HospitalRouteDetailsActivity mActivity;
	private WebView web_route_details;
	private ImageView iv_loading;
	private ImageView iv_title_bar_refresh;
	
	private String mHospitalName;
	/**
	 * Both coordinates default to -1 when the extra is missing and are passed on unchanged to the
	 * map screen.
	 */
	private double mLongitude;
	private double mLatitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		
		setContentView(R.layout.activity_hospital_route_details);
		
		// 获取控件
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title_bar_refresh = (ImageView) findViewById(R.id.iv_title_bar_refresh);
		web_route_details = (WebView) findViewById(R.id.web_route_details);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// The cast requires the iv_loading background in the layout to be an AnimationDrawable;
		// any other drawable throws ClassCastException here.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		
		// 启动加载动画
		iv_loading.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted to the view instead of started directly in onCreate, so start() runs only
				// once the view is attached and the posted message is processed.
				animationDrawable.start();
			}
		});
		
		Button btn_look_map = (Button) findViewById(R.id.btn_look_map);
		
		// 获取要显示的URL
		Intent dataIntent = getIntent();
		String routeUrl = dataIntent.getStringExtra("routeUrl");
		mHospitalName = dataIntent.getStringExtra("hospitalName");
		// 经纬度
		mLongitude = dataIntent.getDoubleExtra("longitude", -1);
		mLatitude = dataIntent.getDoubleExtra("latitude", -1);
		
		tv_title.setText(R.string.drive_route);
		iv_title_bar_refresh.setVisibility(View.VISIBLE);
		
		web_route_details.loadUrl(routeUrl);
		// 添加监听事件
		iv_back.setOnClickListener(this);
		iv_title_bar_refresh.setOnClickListener(this);
		btn_look_map.setOnClickListener(this);
		
		// 设置不用系统浏览器打开
		web_route_details.setWebViewClient(new MyWebViewClient());
		web_route_details.setWebChromeClient(new MyWebChromeClient());
	}
	
	// 根据加载进度切换加载动画和刷新按钮
	class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);

			// Example: progress 45 keeps the animation visible and refresh disabled; 90 or 100
			// hides it and enables refresh, so no reload can be started below 90.
			if (newProgress >= 90)
			{
				iv_title_bar_refresh.setEnabled(true);
				iv_loading.setVisibility(View.GONE);
			}
			else
			{
				iv_title_bar_refresh.setEnabled(false);
				iv_loading.setVisibility(View.VISIBLE);
			}
		}

	}
	
	// 设置不用系统浏览器打开的Client
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loads each followed link in this same WebView and returns true to report the load as
			// handled, so no external browser is opened.
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 标题栏的返回
			case R.id.iv_back:
				finish();
				break;
				
			// 刷新
			case R.id.iv_title_bar_refresh:
				// Reloads whatever the WebView shows now, which can be a followed link rather than
				// the original routeUrl.
				String currentUrl = web_route_details.getUrl();
				web_route_details.loadUrl(currentUrl);
				break;
				
			// 查看地图
			case R.id.btn_look_map:
				// Without a hospitalName extra the map button does nothing.
				if (mHospitalName != null)
				{
					// 点击率统计－查看路线中查看地图
					CommonUtils.addClickStatistics(this, "route_map");
					
					Intent mapIntent = new Intent(mActivity, HospitalMapActivity.class);
					mapIntent.putExtra("hospitalName", mHospitalName);
					mapIntent.putExtra("longitude", mLongitude);
					mapIntent.putExtra("latitude", mLatitude);
					
					startActivity(mapIntent);
				}

				break;

			default:
				break;
		}
	}
}
