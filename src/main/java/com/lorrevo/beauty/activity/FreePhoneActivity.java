/*
 * Shows an institution phone number passed in as the "tel" extra and opens the dialer with it when
 * the call button is pressed.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.ToastUtils;

/**
 * 免费电话：显示机构电话，点击拨打
 */
public class FreePhoneActivity extends BaseActivity implements View.OnClickListener {

	private String hospitalId;// 机构ID(调用方传入，本页只拨号)
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_phone);
		hospitalId = getIntent().getStringExtra("hospitalId");
		// Read once in onCreate; the call button uses this value, not the label's text.
		tel = getIntent().getStringExtra("tel");
		initView();
	}

	private void initView() {
		showTitle("免费电话");
		showBackBtn(true);
		TextView tvTel = (TextView) findViewById(R.id.tv_free_phone_tel);
		Button btnCall = (Button) findViewById(R.id.btn_free_phone_call);
		// 号码中的逗号为分机号前的停顿
		tvTel.setText(tel != null ? tel : "");
		btnCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_free_phone_call:
			// A missing or empty number shows a toast instead; ACTION_DIAL only fills in the
			// dialer, so the user still confirms the call.
			if (tel != null && !"".equals(tel)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
			} else {
				ToastUtils.showShort(this, "暂无电话");
			}
			break;
		default:
			break;
		}
	}
}
