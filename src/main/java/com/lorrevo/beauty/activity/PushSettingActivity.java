/*
 * Edits four push-notification flags held in a string array that is read from stored preferences.
 * Index 0 is reply, 1 order, 2 head and 3 privilege; "1" means the switch is off and "0" means it
 * is on. Each toggle writes its flag into the array, and the right title button sends the whole
 * array to the server. The array is saved locally and the page closed only when the server answers
 * with status "1".
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.SettingAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送设置页面
 */
@SuppressLint("HandlerLeak")
public class PushSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	SwitchButton sbtnReply, sbtnOrder, sbtnHead, sbtnPrivilege;

	SettingAPI mSettingAPI;

	/**
	 * Shared by initData, onCheckedChanged, the save request and the handler.
	 */
	String[] pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push_setting);

		initView();
	}

	private void initView() {
		showTitle("设置");
		showBackBtn(true);
		showRightBtn("保存");

		sbtnReply = (SwitchButton) findViewById(R.id.sbtn_push_setting_reply);
		sbtnOrder = (SwitchButton) findViewById(R.id.sbtn_push_setting_order);
		sbtnHead = (SwitchButton) findViewById(R.id.sbtn_push_setting_head);
		sbtnPrivilege = (SwitchButton) findViewById(R.id.sbtn_push_setting_privilege);

		btnRight.setOnClickListener(this);
		sbtnReply.setOnCheckedChangeListener(this);
		sbtnOrder.setOnCheckedChangeListener(this);
		sbtnHead.setOnCheckedChangeListener(this);
		sbtnPrivilege.setOnCheckedChangeListener(this);

		mSettingAPI = new SettingAPI(this);
		pushData = sp.getPushSetting();

		initData(pushData);
	}

	private void initData(String[] data) {
		// A non-empty array must hold at least four entries; a stored "1" shows the switch
		// unchecked, and any other value shows it checked.
		if (data != null && data.length > 0) {
			if ("1".equals(data[0])) {
				sbtnReply.setChecked(false);
			}
			else {
				sbtnReply.setChecked(true);
			}
			if ("1".equals(data[1])) {
				sbtnOrder.setChecked(false);
			}
			else {
				sbtnOrder.setChecked(true);
			}
			if ("1".equals(data[2])) {
				sbtnHead.setChecked(false);
			}
			else {
				sbtnHead.setChecked(true);
			}
			if ("1".equals(data[3])) {
				sbtnPrivilege.setChecked(false);
			}
			else {
				sbtnPrivilege.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right:
				requestChangePushData();
				break;
		}
	}

	private void requestChangePushData() {
		// Shows the progress dialog only if it exists and is not already visible; request code 1
		// matches the handler's only case.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("正在保存...");
			dialog.show();
		}
		if (mSettingAPI != null) {
			mSettingAPI.requestChangePush(user.id, pushData, 1, handler);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.sbtn_push_setting_reply:
				if (!isChecked) {
					pushData[0] = "1";
				}
				else {
					pushData[0] = "0";
				}
				break;
			case R.id.sbtn_push_setting_order:
				if (!isChecked) {
					pushData[1] = "1";
				}
				else {
					pushData[1] = "0";
				}
				break;
			case R.id.sbtn_push_setting_head:
				if (!isChecked) {
					pushData[2] = "1";
				}
				else {
					pushData[2] = "0";
				}
				break;
			case R.id.sbtn_push_setting_privilege:
				if (!isChecked) {
					pushData[3] = "1";
				}
				else {
					pushData[3] = "0";
				}
				break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					if (result != null && !"".equals(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.optString("status", "");
							if ("1".equals(status)) {
								// Stored only after the server confirms; every failure path,
								// including an empty reply or bad JSON, shows a toast and keeps
								// the page open.
								sp.savePushSetting(pushData);
								ToastUtils.showLong(PushSettingActivity.this, "保存成功");
								finish();
							}
							else {
								ToastUtils.showLong(PushSettingActivity.this, "保存失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showLong(PushSettingActivity.this, "保存失败");
						}
					}
					else {
						ToastUtils.showLong(PushSettingActivity.this, "保存失败");
					}
					break;
			}
			// Runs for every message, so the dialog never stays up after a reply.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
}
