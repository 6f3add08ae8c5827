/*
 * Lets the user report a privilege, either as a lower price found elsewhere (price plus source) or
 * as hidden consumption (free text), each section toggled by a checkbox. The "report" extra sets
 * which section is shown first, and "privilegeId" identifies the record. The title-bar right
 * button validates the checked sections, shows the inherited dialog and passes the form to
 * ActionAPI with message code 1 and this class's handler. The handler reads the reply's status,
 * finishing the screen on "1" and showing a failure toast otherwise, then dismisses the dialog.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠举报
 */
@SuppressLint("HandlerLeak")
public class PrivilegeReportActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	CheckBox cbPrice;// 更低价格checkbox
	LinearLayout llPrice;// 更低价格内容
	EditText etPrice;// 价格
	EditText etFind;// 发现
	CheckBox cbConsume;// 隐形开销checkbox
	LinearLayout llConsumeContent;// 隐形开销内容
	EditText etConsume;// 隐形开销内容

	/**
	 * "1" locks the price section on; any other non-null value only reveals the consumption
	 * checkbox; null leaves the layout's defaults.
	 */
	String report;// 判断是价格优惠还是隐形消费
	String privilegeId;// 优惠数据id
	ActionAPI mActionAPI;

	/**
	 * Built as a field while the activity is created on the main thread, so the handler runs there
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 优惠举报
				String commitResult = (String) msg.obj;
				if ((null != commitResult) && !"".equals(commitResult)) {
					JSONObject mJSONObject;
					try {
						mJSONObject = new JSONObject(commitResult);
						// A missing status defaults to "0", so only an explicit "1" counts as
						// success; a reply that is not JSON shows the same failure toast.
						String status = mJSONObject.optString("status", "0");
						if ("1".equals(status)) {
							ToastUtils.showShort(PrivilegeReportActivity.this, "感谢您的举报,核实成功您将获得30优美币");
							finish();
						} else {
							ToastUtils.showShort(PrivilegeReportActivity.this, R.string.submit_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(PrivilegeReportActivity.this, R.string.submit_failed);
					}
				} else {
					ToastUtils.showShort(PrivilegeReportActivity.this, R.string.submit_failed);
				}
				break;

			default:
				break;
			}

			// Runs after every message, including unknown codes, so the submit dialog never stays
			// on screen once a reply arrives.
			if (null != dialog && dialog.isShowing()) dialog.dismiss();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege_report);

		report = getIntent().getStringExtra("report");
		privilegeId = getIntent().getStringExtra("privilegeId");
		initView();
	}

	private void initView() {
		showTitle("举报");
		showBackBtn(true);
		showRightBtn("提交");
		cbPrice = (CheckBox) findViewById(R.id.cb_privilege_report_price);
		llPrice = (LinearLayout) findViewById(R.id.ll_privilege_report_price);
		etPrice = (EditText) findViewById(R.id.et_privilege_report_price);
		etFind = (EditText) findViewById(R.id.et_privilege_report_find);
		cbConsume = (CheckBox) findViewById(R.id.cb_privilege_report_consume);
		llConsumeContent = (LinearLayout) findViewById(R.id.ll_privilege_report_consume_content);
		etConsume = (EditText) findViewById(R.id.et_privilege_report_consume);

		// Created once here; requestDataCommit skips the request if it is null.
		mActionAPI = new ActionAPI(this);

		btnRight.setOnClickListener(this);
		cbPrice.setOnCheckedChangeListener(this);
		cbConsume.setOnCheckedChangeListener(this);

		initData();
	}

	private void initData() {
		if (null != report) {
			if ("1".equals(report)) {
				cbPrice.setChecked(true);
				// Disabled so the user cannot untick the price section when the screen was opened
				// for a price report.
				cbPrice.setEnabled(false);
				llPrice.setVisibility(View.VISIBLE);
			} else {
				cbConsume.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			CommonUtils.hideInputKeyboard(PrivilegeReportActivity.this);
			// All three fields are read and sent whatever the checkboxes say, so text left in a
			// hidden section still goes to the server; trimming makes whitespace-only input count
			// as empty.
			String price = "" + etPrice.getText().toString().trim();
			String find = "" + etFind.getText().toString().trim();
			String consume = "" + etConsume.getText().toString().trim();
			if (!isMeetCondition(price, find, consume)) return;
			requestDataCommit(price, find, consume);
			break;

		default:
			break;
		}
	}

	private void requestDataCommit(String price, String find, String consume) {
		// The dialog is only shown if it exists and is not already up; with no dialog the request
		// is still sent.
		if (null != dialog && !dialog.isShowing()) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}
		if (null != mActionAPI) {
			// Code 1 must match case 1 in the handler, which parses the reply.
			mActionAPI.requestPrivilegeReportCommit(privilegeId, price, find, consume, 1, handler);
		}
	}

	/**
	 * 判断是否符合条件
	 */
	private boolean isMeetCondition(String price, String find, String consume) {
		// Checks run in order price, source, consumption and stop at the first gap with its own
		// toast; with neither box ticked the method returns true and an empty report is sent.
		if (cbPrice.isChecked()) {
			if (null == price || "".equals(price)) {
				ToastUtils.showShort(PrivilegeReportActivity.this, "请填写更低的价格是多少");
				return false;
			} else if (null == find || "".equals(find)) {
				ToastUtils.showShort(PrivilegeReportActivity.this, "请填写更低价格的来源");
				return false;
			}
		}
		if (cbConsume.isChecked()) {
			if (null == consume || "".equals(consume)) {
				ToastUtils.showShort(PrivilegeReportActivity.this, "请具体描述有哪些隐形消费");
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking hides a section without clearing its text, which is still submitted.
		switch (buttonView.getId()) {
		case R.id.cb_privilege_report_price:// 更低价格
			if (isChecked) {
				llPrice.setVisibility(View.VISIBLE);
			} else {
				llPrice.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_privilege_report_consume:// 隐形消费
			if (isChecked) {
				llConsumeContent.setVisibility(View.VISIBLE);
			} else {
				llConsumeContent.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
