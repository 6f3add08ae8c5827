/*
 * Collects a name, hospital, phone and optional email for an institution sign-up and, once the
 * first three are non-blank, submits them through HospitalAPI with this activity's handler as the
 * callback. While the request runs, the inherited dialog shows a progress title. The handler
 * parses the reply as JSON, opens the confirmation window when status is "1" and otherwise shows a
 * failure toast, then dismisses the dialog. Pressing the window's only button finishes the
 * activity, and tapping the underlined phone text opens the dialer with the fixed service number.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构入驻activity
 * 
 * @ClassName EnterActivity
 */
@SuppressLint("HandlerLeak")
public class EnterActivity extends BaseActivity implements View.OnClickListener,
		RemindWindow.OnPositiveClickListener {

	EditText etName, etHospital, etTel, etEmail;
	Button btnSubmit;
	TextView tvTel;
	// 客服电话
	final String telNumber = "4001234567";
	/**
	 * Built once in initView with its negative button hidden, so onPositiveClick is the only way
	 * out of it.
	 */
	RemindWindow mRemindWindow;
	HospitalAPI mHospitalAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		initView();
	}

	private void initView() {
		showTitle("真优美 机构专家入驻");
		showBackBtn(true);
		etName = (EditText) findViewById(R.id.et_enter_name);
		etHospital = (EditText) findViewById(R.id.et_enter_hospital);
		etTel = (EditText) findViewById(R.id.et_enter_tel);
		etEmail = (EditText) findViewById(R.id.et_enter_email);
		btnSubmit = (Button) findViewById(R.id.btn_enter_submit);
		tvTel = (TextView) findViewById(R.id.tv_enter_bottom_tel);
		// The API object and window are created before the click listeners are attached, because
		// both the submit path and the handler use them.
		mHospitalAPI = new HospitalAPI(this);
		mRemindWindow = new RemindWindow(this);
		mRemindWindow.setTextShowName("提交成功", "工作人员会在3个工作日内与您联系,请您耐心等候.", "",
				"知道了");
		mRemindWindow.setNegativeButtonGone(true);
		mRemindWindow.setOnPositiveClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvTel.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// setFlags replaces the paint's flags with the underline flag alone rather than adding to
		// them.
		tvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter_submit:
			// 添加点击统计
			CommonUtils.addClickStatistics(this, "join_submit");
			// Trimming makes input of only spaces count as empty in isMeetCondition; the email is
			// never checked and may be sent empty.
			String name = etName.getText().toString().trim();
			String hospital = etHospital.getText().toString().trim();
			String tel = etTel.getText().toString().trim();
			String email = etEmail.getText().toString().trim();
			if (isMeetCondition(name, hospital, tel)) {
				requestSubmitInteface(name, hospital, tel, email);
			}

			break;
		case R.id.tv_enter_bottom_tel:
			// 添加点击统计
			CommonUtils.addClickStatistics(this, "call_cellphone");
			// ACTION_DIAL only fills in the dialer, and the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + telNumber));
			startActivity(intent);
			break;
		}
	}

	/**
	 * 请求提交接口
	 * 
	 * @param name
	 * @param hospital
	 * @param tel
	 * @param email
	 */
	private void requestSubmitInteface(String name, String hospital,
			String tel, String email) {
		// dialog and user are inherited from BaseActivity; the dialog is shown only if not already
		// showing, but every tap that passes validation still sends a request.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}
		if (mHospitalAPI != null) {
			mHospitalAPI
					.requestEnterSubmit(user.id, name, hospital, tel, email,
							1, handler);
		}
	}

	/**
	 * 判断是否满足提交条件
	 * 
	 * @param name
	 * @param hospital
	 * @param tel
	 * @return 满足提交条件返回true,不满足返回false
	 */
	private boolean isMeetCondition(String name, String hospital, String tel) {
		// Checks stop at the first empty field, so only one prompt appears; for example, an empty
		// name and empty hospital show only the name prompt.
		boolean meet = false;
		if (name == null || "".equals(name)) {
			ToastUtils.showShort(this, "请输入您的姓名");
		} else if (hospital == null || "".equals(hospital)) {
			ToastUtils.showShort(this, "请输入您的所在医院");
		} else if (tel == null || "".equals(tel)) {
			ToastUtils.showShort(this, "请输入您的联系电话");
		} else {
			meet = true;
		}
		return meet;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// A missing status defaults to "", which takes the failure-toast branch.
						String status = json.optString("status", "");
						if ("1".equals(status)) {
							mRemindWindow.showWindow();
						} else {
							ToastUtils.showShort(EnterActivity.this,
									R.string.submit_failed);
						}
					} catch (JSONException e) {
						// Malformed JSON shows the failure toast. The dialog is still dismissed below.
						e.printStackTrace();
						ToastUtils.showShort(EnterActivity.this,
								R.string.submit_failed);
					}
				} else {
					ToastUtils.showShort(EnterActivity.this,
							R.string.submit_failed);
				}
				break;
			}

			// Runs after the switch for every message, so the dialog closes on success, on failure
			// and for message codes other than 1.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onPositiveClick(View v, int flag) {
		// The view and flag are ignored; any positive click closes the screen.
		finish();
	}

}
