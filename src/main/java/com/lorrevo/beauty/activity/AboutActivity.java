/*
 * Shows the app version and two contact lines, and turns taps on the two images beside them into
 * dialer screens. onCreate inflates the layout, then initView binds the views and click listeners,
 * and finally hands off to initData to fill in the text.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.CommonUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

	TextView tvVersion;
	TextView tvHospital;
	TextView tvElse;
	ImageView ivHospital;
	ImageView ivElse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initView must come after setContentView, because findViewById only finds views in the
		// inflated layout.
		initView();
	}

	private void initView() {
		showTitle("关于真优美");
		showBackBtn(true);
		tvVersion=(TextView) findViewById(R.id.tv_about_version);
		tvHospital=(TextView) findViewById(R.id.tv_about_hospital);
		tvElse=(TextView) findViewById(R.id.tv_about_else);
		
		ivHospital=(ImageView) findViewById(R.id.iv_about_hospital);
		ivElse=(ImageView) findViewById(R.id.iv_about_else);
		ivHospital.setOnClickListener(this);
		ivElse.setOnClickListener(this);
		// Runs last because it writes into the TextViews looked up above.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_about_hospital:
			String hospitalTel="tel:4001234567,8088";
			// ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
			// placing the call; the comma is a dial pause before the extension digits are sent.
			Intent hospitalIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(hospitalTel));
			startActivity(hospitalIntent);
			break;
		case R.id.iv_about_else:
			String elseTel="tel:4001234567,10888";
			Intent elseIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(elseTel));
			startActivity(elseIntent);
			break;
		default:
			break;
		}
	}

	private void initData() {
		String appVersion=CommonUtils.getAppVersion(this);
		// For a version string of 2.1 the label reads "(Version:2.1)".
		tvVersion.setText("(Version:"+appVersion+")");
		
		String hospitalTel="<html><font color='#ff85a4'>投资采访："+"400-123-4567"+"</font> 转 "
				+"<font color='#ff85a4'>"+"8088"+"</font></html>";
		// Html.fromHtml turns the font tags into colour spans, so the number and the extension are
		// coloured while the joining text keeps the default colour.
		tvHospital.setText(Html.fromHtml(hospitalTel));
		
		String elseTel="<html><font color='#ff85a4'>商务合作："+"400-123-4567"+"</font> 转 "
				+"<font color='#ff85a4'>"+"10888"+"</font></html>";
		tvElse.setText(Html.fromHtml(elseTel));
	}
	
	
}
