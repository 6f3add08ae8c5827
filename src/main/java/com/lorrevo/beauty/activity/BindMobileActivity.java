/*
 * Binds a phone number to the current user in two round trips on one handler: a code request
 * answered with what 25 and the bind request answered with what 1. onCountDownCodeClick remembers
 * the number in mobile and the response stores the returned code in messageCode; commit checks the
 * typed number and code against those two fields before sending. On success the new number is set
 * on user and passed to UserInfoKeeper.writeUserInfo. getLayoutId and getActionName are protected
 * so a subclass can reuse the flow with its own layout and wording.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.LoginAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CountDownCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
@SuppressLint("HandlerLeak")
public class BindMobileActivity extends BaseActivity implements View.OnClickListener, CountDownCodeButton.OnCountDownCodeClickListener {

	private EditText etPhone, etCode;
	private CountDownCodeButton btnCode;
	private LoginAPI mLoginAPI;
	private UserAPI mUserAPI;
	/**
	 * Empty until a code response succeeds, so a commit before then fails the code match.
	 */
	private String messageCode = "";// 服务器返回的验证码
	/**
	 * The number the code was sent to; commit requires the typed number to equal it.
	 */
	private String mobile = "";

	/** 绑定与修改手机号同一流程：布局和操作名称不同 */
	protected int getLayoutId() {
		return R.layout.activity_bind_mobile;
	}

	protected String getActionName() {
		return "绑定";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView();
	}

	private void initView() {
		showTitle(getActionName() + "手机号");
		showBackBtn(true);
		etPhone = (EditText) findViewById(R.id.et_bind_mobile_phone);
		etCode = (EditText) findViewById(R.id.et_bind_mobile_code);
		btnCode = (CountDownCodeButton) findViewById(R.id.btn_bind_mobile_code);
		Button btnCommit = (Button) findViewById(R.id.btn_bind_mobile_commit);
		btnCode.setOnCountDownCodeClickListener(this);
		btnCommit.setOnClickListener(this);
		mLoginAPI = new LoginAPI(this);
		mUserAPI = new UserAPI(this);
	}

	@Override
	public void onCountDownCodeClick(View v) {
		mobile = etPhone.getText().toString().trim();
		if (CommonUtils.isMobileNumber(mobile)) {
			// The countdown starts only for a well-formed number; otherwise the button stays
			// usable for another try.
			btnCode.setIsCountDown(true);
			mLoginAPI.requestSendMessageCode(mobile, null, 25, handler);
			ToastUtils.showShort(this, "验证码已发至" + mobile);
		} else {
			btnCode.setIsCountDown(false);
			ToastUtils.showShort(this, "您输入的手机号码有误!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_mobile_commit:
			String phone = etPhone.getText().toString().trim();
			String code = etCode.getText().toString().trim();
			if (!CommonUtils.isMobileNumber(phone)) {
				ToastUtils.showShort(this, "您输入的手机号码有误!");
			} else if ("".equals(code)) {
				ToastUtils.showShort(this, "请输入验证码!");
			} else if (!code.equals(messageCode) || !phone.equals(mobile)) {
				ToastUtils.showShort(this, "您输入的验证码有误!");
			} else {
				dialog.setDialogTitle("正在提交...");
				dialog.show();
				mUserAPI.modifyMobile(user.id, phone, 1, handler);
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 25:// 验证码
				// Reset before parsing so a failed or malformed response leaves no stale code from
				// an earlier request.
				messageCode = "";
				if (result != null && !"".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if ("1".equals(json.optString("status", "0"))) {
							messageCode = json.optString("code", "");
						} else {
							ToastUtils.showShort(BindMobileActivity.this, R.string.get_code_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(BindMobileActivity.this, R.string.get_code_failed);
				}
				break;
			case 1:// 绑定
				dialog.dismiss();
				if (result != null && !"".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if ("1".equals(json.optString("status", "0"))) {
							// 保存新手机号
							user.mobile = mobile;
							UserInfoKeeper.writeUserInfo(BindMobileActivity.this, user);
							ToastUtils.showShort(BindMobileActivity.this, getActionName() + "成功");
							finish();
						} else {
							ToastUtils.showShort(BindMobileActivity.this, getActionName() + "失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BindMobileActivity.this, getActionName() + "失败");
					}
				} else {
					ToastUtils.showShort(BindMobileActivity.this, R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
		};
	};
}
