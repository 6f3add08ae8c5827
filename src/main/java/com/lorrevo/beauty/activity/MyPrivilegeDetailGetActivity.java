/*
 * Shows a cash-back application form for one applyId and either lets the user fill in and submit
 * it or shows an earlier application read-only. onCreate reads applyId and stepStatus from the
 * Intent. initView then binds the views and builds the platform dropdown, and initStatus picks the
 * mode: step "1" enables editing, while steps "2" and "3" lock the fields, show a status badge and
 * request the saved details. The detail request (what 1) and the submit request (what 35) both
 * answer through the shared handler, which fills the form via setData or opens the success window.
 * platformType is shared state that only the dropdown listener sets and that the submit reads.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.ListViewNewBean;
import com.lorrevo.beauty.models.MyPrivilegeDetailGetBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.ApplyCashWindow;
import com.lorrevo.beauty.view.ListViewNewWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 申请[金额返现]页面
 */
@SuppressLint("HandlerLeak") 
public class MyPrivilegeDetailGetActivity extends BaseActivity implements View.OnClickListener, ApplyCashWindow.OnApplyCashConfirmListener ,ApplyCashWindow.OnApplyCashCancelListener{
	
	//applyId:申请Id; stepStatus:1-填写申请信息,2-审核通过,3-审核中; platformType:返现平台
	String applyId,stepStatus,platformType;
	ImageView ivStatus;		
	EditText etName,etPhone,etAccount,etRemark;
	TextView tvTerrace;
	
	/**
	 * Dropdown of the two platforms built in initData; its selection and dismiss callbacks update
	 * platformType and the arrow icon.
	 */
	ListViewNewWindow platformWindow;
	
	ActionAPI mActionAPI;
	/**
	 * Success window shown when a submit returns status 1; its confirm and cancel buttons both
	 * finish this screen.
	 */
	ApplyCashWindow mApplyCashWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_privilege_detail_get);
		
		Intent intent = getIntent();
		// Either extra may be absent; a null stepStatus matches none of the branches in
		// initStatus, so no mode is applied and no detail request is sent.
		applyId = intent.getStringExtra("applyId");
		stepStatus = intent.getStringExtra("stepStatus");
		initView();
	}
	
	/***
	 * 初始化布局
	 */
	private void initView() {
		showTitle("申请金额返现");
		showBackBtn(true);
		showRightCustom("提交", R.drawable.public_button_pink_two_bg);
		
		etName = (EditText) findViewById(R.id.et_my_privilege_detail_get_name);
		etPhone = (EditText) findViewById(R.id.et_my_privilege_detail_get_phone);
		tvTerrace = (TextView) findViewById(R.id.tv_my_privilege_detail_get_terrace);
		etAccount = (EditText) findViewById(R.id.et_my_privilege_detail_get_account);
		etRemark = (EditText) findViewById(R.id.et_my_privilege_detail_get_remark);
		ivStatus = (ImageView) findViewById(R.id.iv_my_privilege_detail_get_status);
		
		// Created before initStatus runs, because requestData, reached from initStatus for steps 2
		// and 3, sends nothing while mActionAPI is null.
		mActionAPI = new ActionAPI(this);
		mApplyCashWindow = new ApplyCashWindow(this);
		
		btnCustomBg.setOnClickListener(this);
		tvTerrace.setOnClickListener(this);
		mApplyCashWindow.setOnApplyCashCancelListener(this);
		mApplyCashWindow.setOnApplyCashConfirmListener(this);
		
		// The dropdown is built before the mode is chosen; in read-only modes tvTerrace is
		// disabled, so the window cannot be opened.
		initData();
		initStatus();
	}
	
	/***
	 * 初始化数据状态
	 */
	private void initStatus() {
		// Only the exact strings "1", "2" and "3" are matched; steps 2 and 3 differ only in the
		// badge image.
		if ("1".equals(stepStatus)) {			//正在填写申请信息
			changeEditStatus(true);
			
		}else if ("2".equals(stepStatus)) {		//申请信息综合审核通过
			ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_get_status_succeed);
			ivStatus.setVisibility(View.VISIBLE);
			changeEditStatus(false);
			// The loaded details fill the locked fields once the handler receives message what 1.
			requestData();
			
		}else if ("3".equals(stepStatus)) {		//申请信息审核中
			ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_get_status_audit);
			ivStatus.setVisibility(View.VISIBLE);
			changeEditStatus(false);
			requestData();
		}
	}

	/***
	 * 初始化平台数据
	 */
	private void initData() {
		List<ListViewNewBean> mList = new ArrayList<ListViewNewBean>();
		// The ids "1" and "2" become platformType on selection and are sent as the paytype at
		// submit; the labels match the ones setData writes back.
		mList.add(new ListViewNewBean("1", "支付宝", null, false, null));
		mList.add(new ListViewNewBean("2", "微信", null, false, null));
		
		platformWindow = new ListViewNewWindow(this, tvTerrace, mList, false);
		platformWindow.setOnListViewNewListener(new MyOnListViewNewListener());
		platformWindow.setOnListViewNewDismissListener(new MyOnDismissListener());
	}
	
	/***
	 * 请求申请金码返现接口的详细数据
	 */
	private void requestData() {
		if (mActionAPI != null) {
			showLoadView(true);
			// Message what 1 routes the reply to the detail branch of the handler, which hides the
			// load view on every path.
			mActionAPI.requestMyPrivilegeDetailGetContent(user.id,applyId,1, handler);
		}
	}
	
	/***
	 * 改变EditText界面不可编辑状态
	 * @param isEdit:true---可编辑状态,false---不可编辑状态
	 */
	private void changeEditStatus(boolean isEdit) {
		if (isEdit) {
			btnCustomBg.setVisibility(View.VISIBLE);
			// The down arrow marks tvTerrace as a dropdown; the read-only branch removes all
			// compound drawables.
			TextUtil.setTextCompoundDrawables(this, tvTerrace, 0, 0, 0, R.drawable.ic_arrow_down);
		}else {
			btnCustomBg.setVisibility(View.GONE);
			TextUtil.setTextCompoundDrawables(this, tvTerrace, 0, 0, 0, 0);
		}
		
		etName.setEnabled(isEdit);
		etPhone.setEnabled(isEdit);
		tvTerrace.setEnabled(isEdit);
		etAccount.setEnabled(isEdit);
		etRemark.setEnabled(isEdit);
	}
	
	/***
	 * 配置请求到的数据
	 * @param info
	 */
	private void setData(MyPrivilegeDetailGetBean info) {
		if (info != null) {
			etName.setText(info.getName() != null ? info.getName() : "");
			etPhone.setText(info.getMobile() != null ? info.getMobile() : "");
			
			// A missing paytype becomes an empty string, so only "1" shows 支付宝 and every other
			// value, including null or "2", shows 微信. Only the label changes; platformType changes
			// only through the dropdown listener.
			String paytype = "";
			if (info.getPaytype()!= null) {
				paytype = info.getPaytype();
			}
			if ("1".equals(paytype)) {
				tvTerrace.setText("支付宝");
			}else {
				tvTerrace.setText("微信");
			}
			
			etAccount.setText(info.getAccount() != null ? info.getAccount() : "");
			etRemark.setText(info.getRemarks() != null ? info.getRemarks() : "");
		}
	}

	/***
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// Runs for every click, including ids the switch ignores.
		CommonUtils.hideInputKeyboard(this);
		switch (v.getId()) {
		case R.id.btn_title_custom_bg:
			String name = etName.getText().toString().trim();
			String mobile = etPhone.getText().toString().trim();
			String account = etAccount.getText().toString().trim();
			String remarks = etRemark.getText().toString().trim();
			
			// platformType stays null until the user picks a dropdown entry, so a submit without a
			// pick stops at the platform check.
			if (isMeetCondition(name,mobile,platformType,account)) {
				requestCommitInterface(name,mobile,account,remarks);
			}
			break;
			
		case R.id.tv_my_privilege_detail_get_terrace:
			// The arrow flips up while the window is open; MyOnDismissListener restores the down
			// arrow when it closes.
			TextUtil.setTextCompoundDrawables(this, tvTerrace, 0, 0, 0, R.drawable.ic_arrow_up);
			platformWindow.showWindow(v);
			break;
			
		default:
			break;
		}

	}
	
	/***
	 * Listener[提交按钮请求服务器]
	 * @param name:会员姓名(真实姓名)
	 * @param mobile:会员电话(本人手机号)
	 * @param account:平台账号(会员平台注册账号)
	 * @param remarks:备注
	 */
	private void requestCommitInterface(String name, String mobile, String account, String remarks) {
		// The dialog is shown only when it is not already visible, so a second tap does not call
		// show again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}
		if (mActionAPI != null) {
			// Message what 35 selects the submit branch of the handler; remarks may be empty
			// because isMeetCondition does not check them.
			mActionAPI.requestMyPrivilegeDetailGetCommit(user.id, applyId, name, mobile, platformType, account, remarks, 35, handler);
		}
	}
	
	/***
	 * 此页面提交事件有几个必须填写的字段,判断是否满足要求
	 * @param name:会员姓名(真实姓名)
	 * @param mobile:会员电话(本人手机号)
	 * @param paytype:返现平台(返现平台为:1支付宝,2微信)
	 * @param account:平台账号(会员平台注册账号)
	 * @return true:满足条件提交,false:不满足条件不提交
	 */
	private boolean isMeetCondition(String name, String mobile, String paytype, String account) {
	
		// Fields are checked in the order name, mobile, platform, account, and only the first
		// empty one is reported; for example, with name and account both empty the user sees only
		// the name prompt. Inputs arrive already trimmed, so whitespace-only text counts as empty.
		if (name == null || "".equals(name)) {
			ToastUtils.showShort(this, "请填写您的真实姓名");
			
		}else if (mobile == null || "".equals(mobile)) {
			ToastUtils.showShort(this, "请填写您本人的手机号码");
			
		}else if (paytype == null || "".equals(paytype)) {
			ToastUtils.showShort(this, "请选择您的返现平台");
			
		}else if (account == null || "".equals(account)) {
			ToastUtils.showShort(this, "请填写您的平台账号");
		
		}else {
			return true;
		}
		
		return false;
	}

	/***
	 * Window[金额返现提交成功]确认按钮监听事件
	 */	
	@Override
	public void onApplyCashConfirm(View v) {
		// Either button closes this screen; confirm also opens MyCouponActivity.
		finish();
		startActivity(new Intent(this, MyCouponActivity.class));
	}

	/***
	 * Window[金额返现提交成功]取消按钮监听事件
	 */
	@Override
	public void onApplyCashCancel(View v) {
		finish();
	}
	
	/***
	 * 平台选择下拉框监听事件
	 */
	class MyOnListViewNewListener implements ListViewNewWindow.OnListViewNewListener {

		@Override
		public void onListViewNew(ListViewNewBean info) {
			if (info != null) {
				// Stores the chosen id ("1" or "2") for the submit; a null info keeps the previous
				// choice.
				platformType = info.getId();
			}
		}
	}
	
	/***
	 * 平台选择下拉框消失监听事件
	 */
	class MyOnDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			TextUtil.setTextCompoundDrawables(MyPrivilegeDetailGetActivity.this, tvTerrace, 0, 0, 0, R.drawable.ic_arrow_down);
		}
	}
	
	/***
	 * Handler数据处理类
	 */
	Handler handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			String result = null;
			JSONObject jsonObject = null;
			int status = 0;
			
			switch (msg.what) {
			case 1:
				result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						jsonObject = new JSONObject(result);
						// status defaults to 0 when the field is missing, so any reply without
						// status 1 counts as a failure.
						status = jsonObject.optInt("status", 0);
						
						if (status == 1) {
							MyPrivilegeDetailGetBean info = MyPrivilegeDetailGetBean.parse(jsonObject);
							// A parse that returns null leaves the form unchanged and shows no
							// message.
							if (info != null) setData(info);
							
						}else {
							ToastUtils.showShort(MyPrivilegeDetailGetActivity.this, R.string.request_failed_hint);
						}
						
					} catch (JSONException e) {
						// A malformed detail reply is only logged, with no toast, unlike the
						// submit branch.
						e.printStackTrace();
					}
				}else {
					ToastUtils.showShort(MyPrivilegeDetailGetActivity.this, R.string.request_failed_hint);
				}
				break;

			case 35:
				result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						jsonObject = new JSONObject(result);
						status = jsonObject.optInt("status", 0);
						
						if (status == 1) {
							// On success the result window appears; the screen stays open until
							// one of its buttons finishes it.
							if (mApplyCashWindow != null) mApplyCashWindow.showWindow();
							
						}else {
							ToastUtils.showShort(MyPrivilegeDetailGetActivity.this, R.string.submit_failed);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(MyPrivilegeDetailGetActivity.this, R.string.submit_failed);
					}
				}else {
					ToastUtils.showShort(MyPrivilegeDetailGetActivity.this, R.string.submit_failed);
				}
				break;
			}
			
			// Runs after every message, including unknown what codes, so the load view from
			// requestData and the dialog from requestCommitInterface are both cleared, whichever
			// request answered.
			showLoadView(false);
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		}
	};
}
