/*
 * Shows the details of one of the user's privilege applications, which is identified by the
 * "applyId" intent extra. Each onResume calls requestData, which asks ActionAPI for the details
 * with message code 1. The handler parses the reply into a MyPrivilegeDetailBean, stores it in
 * info and passes it to initData, which fills the summary, the step progress (setStepStatus) and
 * the claim controls (setGetButtonStatus). The styling helpers also set buttonStyle, and
 * setButtonResponse later reads it to decide what a tap on the hospital or consumption step does.
 * Hospital or consumption reminders (code 4) and claims (code 35) come back through the same
 * handler, and a successful reminder triggers a fresh detail load.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.MyPrivilegeDetailBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyPrivilegeDetailWindow;
import com.lorrevo.beauty.view.RemindWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 我的—优惠券详细信息界面
 */
@SuppressLint("HandlerLeak")
public class MyPrivilegeDetailActivity extends BaseActivity implements
		View.OnClickListener, RemindWindow.OnPositiveClickListener,
		RemindWindow.OnNegativeClickListener {

	/**
	 * 我的报名id
	 */
	String applyId;

	/**
	 * 视图对象
	 */
	LinearLayout llPrivilege;
	TextView tvPrivilegeName;
	TextView tvPrivilegeNow;
	TextView tvPrivilegeOriginal;
	TextView tvPrivilegePull;
	ImageView ivGift;
	TextView tvGift;
	TextView tvStep;
	ImageView ivStatus;
	TextView tvApply;
	TextView tvHospital;
	TextView tvConsumption;
	Button btnGet;
	TextView tvCheckDetail;
	ImageView ivCheckStatus;
	// 优优的聊天
	LinearLayout llBottomYY;
	/**
	 * 优优日记
	 */
	private TextView tv_my_privilege_detail_riji;

	private LinearLayout ll_my_privilege_detail_riji;

	private LinearLayout ll_my_privilege_detail_lipin;

	/**
	 * 接口api对象
	 */
	ActionAPI mActionAPI;

	/**
	 * 优惠券详细信息窗口对象
	 */
	MyPrivilegeDetailWindow mMyPrivilegeDetailWindow;

	/**
	 * 领取成功弹出框
	 */
	RemindWindow getRemindWindow;

	/**
	 * 操作异常提醒弹出框
	 */
	RemindWindow forkRemindWindow;

	/**
	 * Stays null until the first detail reply with status 1 parses, so every click path that reads
	 * it checks for null first and does nothing before data has arrived.
	 */
	MyPrivilegeDetailBean info;
	/**
	 * Replaced by every detail reply, even one whose status is not 1, and only shown on the diary
	 * entry when initData runs.
	 */
	String blogtxt="";
	/**
	 * 到院/消费按钮的响应方式
	 */
	int buttonStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_privilege_detail);
		// May be null if the launching intent has no "applyId" extra, and it is then passed to
		// every API call as is.
		applyId = getIntent().getStringExtra("applyId");
		initView();
	}

	private void initView() {

		showTitle("我的报名信息");
		showBackBtn(true);
		// The right title button is handled by the btn_right case in onClick and opens the guide
		// URL from the loaded bean.
		showRightBtn("领取规则");

		llPrivilege = (LinearLayout) findViewById(R.id.ll_my_privilege_detail);
		tvPrivilegeName = (TextView) findViewById(R.id.tv_my_privilege_detail_name);
		tvPrivilegeNow = (TextView) findViewById(R.id.tv_my_privilege_detail_now);
		tvPrivilegeOriginal = (TextView) findViewById(R.id.tv_my_privilege_detail_original);
		tvPrivilegePull = (TextView) findViewById(R.id.tv_my_privilege_detail_pull);
		ivGift = (ImageView) findViewById(R.id.iv_my_privilege_detail_hint);
		tvGift = (TextView) findViewById(R.id.tv_my_privilege_detail_hint);
		tvStep = (TextView) findViewById(R.id.tv_my_privilege_detail_step_hint);
		ivStatus = (ImageView) findViewById(R.id.iv_my_privilege_detail_status);
		tvApply = (TextView) findViewById(R.id.tv_my_privilege_detail_status_apply);
		tvHospital = (TextView) findViewById(R.id.tv_my_privilege_detail_status_hospital);
		tvConsumption = (TextView) findViewById(R.id.tv_my_privilege_detail_status_consumption);
		btnGet = (Button) findViewById(R.id.btn_my_privilege_detail_get);
		tvCheckDetail = (TextView) findViewById(R.id.tv_my_privilege_detail_check_detail);
		ivCheckStatus = (ImageView) findViewById(R.id.iv_my_privilege_detail_check_status);
		llBottomYY = (LinearLayout) findViewById(R.id.ll_privilege_detail_bottom_yy);
		//优优日记
		ll_my_privilege_detail_riji = (LinearLayout) findViewById(R.id.ll_my_privilege_detail_riji);
		//文章礼品
		ll_my_privilege_detail_lipin = (LinearLayout) findViewById(R.id.ll_my_privilege_detail_lipin);
		tv_my_privilege_detail_riji = (TextView) findViewById(R.id.tv_my_privilege_detail_riji);
		ll_my_privilege_detail_riji.setOnClickListener(this);
		ll_my_privilege_detail_lipin.setOnClickListener(this);
		// Created before onResume can run, so the null checks in requestData and requestRemind
		// pass on every normal lifecycle.
		mActionAPI = new ActionAPI(this);
		mMyPrivilegeDetailWindow = new MyPrivilegeDetailWindow(this);

		// Shown only when buttonStyle is 3, that is, after a step was drawn as a fork. No click
		// listeners are attached to it here.
		forkRemindWindow = new RemindWindow(this);
		forkRemindWindow.setTextShowName("提醒", "由于您该步骤操作异常，如有问题点击下方按钮联系优优！",
				"", "知道了");
		forkRemindWindow.setNegativeButtonGone(true);

		// Its positive and negative buttons are wired to this activity below: positive opens the
		// coupon list, negative reloads the details.
		getRemindWindow = new RemindWindow(this);
		getRemindWindow.setTextShowName("领取成功", "现金券和优美币已放入您的账户，赶快去看看吧。",
				"否", "是");

		// 设置监听
		llPrivilege.setOnClickListener(this);
		tvPrivilegePull.setOnClickListener(this);
		// This view is not kept in a field because only its click is needed.
		findViewById(R.id.tv_my_privilege_detail_apply_info).setOnClickListener(this);
		llBottomYY.setOnClickListener(this);
		tvHospital.setOnClickListener(this);
		tvConsumption.setOnClickListener(this);
		btnGet.setOnClickListener(this);
		tvCheckDetail.setOnClickListener(this);
		getRemindWindow.setOnPositiveClickListener(this);
		getRemindWindow.setOnNegativeClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 请求我的报名信息接口
		requestData();
	}

	private void requestData() {
		if (mActionAPI != null) {
			showLoadView(true);
			// Message code 1 selects the detail-parsing branch in handler.
			mActionAPI.requestMyPrivilegeDetail(applyId, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 优惠券简要信息区域
		case R.id.ll_my_privilege_detail:
			// 统计
			CommonUtils.addClickStatistics(this, "discounts_details");
			if (info != null) {
				// 获取优惠券简要信息
				IndexPrivilegeInfo privilegeInfo = info.getPrivilegeInfo();
				if (privilegeInfo != null) {
					// 跳转到优惠券详情
					Intent intent = new Intent(this,
							PrivilegeDetailActivity.class);
					// The numeric id becomes a string by concatenation. This screen uses the key
					// "action_id", while the apply-info screen below uses "actionId".
					intent.putExtra("action_id", "" + privilegeInfo.getId());
					startActivity(intent);
				}
			}
			break;
		// 下拉框
		case R.id.tv_my_privilege_detail_pull:
			// The window content comes from initData's setData call, so before the first load it
			// holds whatever it was built with.
			mMyPrivilegeDetailWindow.showWindow(llPrivilege);
			break;
		// 查看报名信息
		case R.id.tv_my_privilege_detail_apply_info:
			if (info != null && info.getPrivilegeInfo() != null) {
				Intent applyIntent = new Intent(this, PrivilegeCheckApplyActivity.class);
				applyIntent.putExtra("actionId", "" + info.getPrivilegeInfo().getId());
				startActivity(applyIntent);
			}
			break;
		// 我已到院和我已消费
		case R.id.tv_my_privilege_detail_status_hospital:
		case R.id.tv_my_privilege_detail_status_consumption:
			// Both steps share one action, chosen by buttonStyle rather than by which view was
			// tapped.
			setButtonResponse();
			break;
		// 检查详情和立即领取按钮
		case R.id.tv_my_privilege_detail_check_detail:
		case R.id.btn_my_privilege_detail_get:
			// Passing true makes setGetButtonStatus also navigate or call the claim API, on top of
			// restyling the controls.
			setGetButtonStatus(info, true);
			break;
		// 优优日记
		case R.id.ll_my_privilege_detail_riji:
			// 统计
			CommonUtils.addClickStatistics(this, "discounts_diary");
			Intent riji = new Intent(this, DiaryCreateActivity.class);
			startActivity(riji);
			break;
		// 精选文章
		case R.id.ll_my_privilege_detail_lipin:
			// 统计
			CommonUtils.addClickStatistics(this, "discounts_gift");
			Intent lipin = new Intent(this, BeautyMainActivity.class);
			startActivity(lipin);
			break;
		// 左下优优的聊天
		case R.id.ll_privilege_detail_bottom_yy:
			// 统计
			CommonUtils.addClickStatistics(this, "discounts_artificial");
			Intent spitslotIntent = new Intent(this,
					PrivateLetterDetailsActivity.class);
			// "0" is passed as relationId to open the chat with the support account.
			spitslotIntent.putExtra("relationId", "0");
			startActivity(spitslotIntent);
			break;
		// 领取规则
		case R.id.btn_right:
			// 统计
			CommonUtils.addClickStatistics(this, "get_rule");
			if (info != null) {
				Intent intent1 = new Intent(this, WebViewActivity.class);
				intent1.putExtra("title", "领取规则");
				// A null guide becomes an empty URL instead of skipping the launch.
				intent1.putExtra("url", info.getGuide() != null ? info
						.getGuide() : "");
				startActivity(intent1);
			}
			break;
		}
	}

	/**
	 * 颜色变色提示条的相应事件
	 */
	private void setButtonResponse() {
		// buttonStyle starts at 0, so taps do nothing until a style is set. It is 1 after
		// setGreenOrYellowStyle flag 1, 2 after flag 3, and 3 after setHookOrForkStyle(false). For
		// example, status 1 with actionstatus "3" sets 2, so a tap only shows the "not yet time"
		// toast.
		switch (buttonStyle) {
		case 1:
			if (info != null) {
				String status = info.getStatus();
				String actionstatus = info.getActionstatus();
				// 请求到院或着消费接口
				requestRemind(status, actionstatus);
			}
			break;
		case 2:
			ToastUtils.showShort(this, "到面诊时间后才能点击哦");
			break;
		case 3:
			forkRemindWindow.showWindow();
			break;
		}

	}

	// 请求到院或消费提醒接口
	private void requestRemind(String status, String actionstatus) {
		// 显示dialog
		if (dialog != null && !dialog.isShowing()) {
			// The dialog is only shown if it is not already showing. handleMessage dismisses it,
			// except after a successful reminder.
			dialog.show();
		}
		if (mActionAPI != null) {
			// Message code 4 routes the reply to the reminder branch in handler.
			mActionAPI.requestMyPrivilegeDetailUserRemind(applyId, status,
					actionstatus, 4, handler);
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData(MyPrivilegeDetailBean info) {
		// Only called from handler's code 1 branch with the freshly parsed bean, which has already
		// been stored in info.
		if (info != null) {
			// 获取优惠券简要信息
			IndexPrivilegeInfo privilegeInfo = info.getPrivilegeInfo();
			if (privilegeInfo != null) {
				// 设置名称
				tvPrivilegeName.setText(privilegeInfo.getTitle() != null ? privilegeInfo
						.getTitle() : "");
				// 设置现价
				tvPrivilegeNow.setText(privilegeInfo.getNprice() != null ? "￥"
						+ privilegeInfo.getNprice() : "");
				// 设置原价
				tvPrivilegeOriginal
						.setText(privilegeInfo.getPrice() != null ? "￥"
								+ privilegeInfo.getPrice() : "");
				// 设置原价的中线（无论特价还是原价新增中线）
				tvPrivilegeOriginal.getPaint().setFlags(
						tvPrivilegeOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// 设置详细信息窗口数据
			mMyPrivilegeDetailWindow.setData(info);
			// 是否是礼包
			String couponstatus = info.getCouponstatus() != null ? info
					.getCouponstatus() : "";
			// A couponstatus of "1" marks the gift-pack variant. setGetButtonStatus checks it
			// again to decide between opening the claim page and calling the claim API.
			if ("1".equals(couponstatus)) {
				ivGift.setImageResource(R.drawable.ic_my_privilege_detail_back);
			} else {
				ivGift.setImageResource(R.drawable.ic_my_privilege_detail_gift);
			}

			// 设置礼包名称
			tvGift.setText(info.getCouponname() != null ? info.getCouponname()
					: "");
			// 设置步骤说明
			String moneytxtStr = (info.getMoneytxt() != null ? info
					.getMoneytxt() : "");
			// moneytxtStr is never null here, so the SpannableString constructor in
			// changeStepHintColor always gets text.
			tvStep.setText(changeStepHintColor(moneytxtStr));
			// 设置步骤状态
			setStepStatus(info);
			// 查看详情设置为下划线
			tvCheckDetail.getPaint().setFlags(
					tvCheckDetail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// 设置领取按钮的状态
			setGetButtonStatus(info, false);
			//优优日记字体
			tv_my_privilege_detail_riji.setText(blogtxt);
		}
	}

	/**
	 * 设置提醒改变颜色
	 */
	private SpannableString changeStepHintColor(String string) {
		// Every substring [i, j) is tested, but only one-character substrings can equal "1", "2"
		// or "3", so in effect each of those digit characters gets its own colour span. For
		// example, "step 12" colours '1' over [5,6) and '2' over [6,7) separately. An empty string
		// returns an unstyled span.
		SpannableString spannableString = new SpannableString(string);
		if (string != null && !"".equals(string)) {
			for (int i = 0; i < string.length(); i++) {
				for (int j = i + 1; j < string.length() + 1; j++) {
					// This is a resource id, resolved to the actual colour through
					// getResources().getColor when each span is created.
					int color = R.color.pink_light;
					String substring = string.subSequence(i, j).toString();
					if ("1".equals(substring) || "2".equals(substring)
							|| "3".equals(substring)) {
						ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
								getResources().getColor(color));
						spannableString.setSpan(foregroundColorSpan, i, j,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return spannableString;
	}

	/**
	 * 设置进度条的状态等信息
	 */
	private void setStepStatus(MyPrivilegeDetailBean info) {
		if (info != null) {
			// 获取阶段状态
			int status = 0;
			try {
				// A missing status becomes "0", and non-numeric text leaves status at 0 through
				// the catch. Status 0 and any value without a case below change no views, so
				// styling from an earlier load stays.
				status = Integer.parseInt(info.getStatus() != null ? info
						.getStatus() : "0");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// 获取actionstatus
			String actionstatus = info.getActionstatus() != null ? info
					.getActionstatus() : "";
			switch (status) {
			// Applied, with the hospital visit pending: actionstatus 1, 2 or 3 picks a clickable,
			// waiting-for-confirmation or grey hospital step. Any other value leaves that step as
			// it was.
			case 1:
				ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_status_two);
				setHookOrForkStyle(tvApply, true);
				if ("1".equals(actionstatus)) {
					tvHospital.setText("我已到院");
					setGreenOrYellowStyle(tvHospital, 1);
				} else if ("2".equals(actionstatus)) {
					tvHospital.setText("等待确认");
					setGreenOrYellowStyle(tvHospital, 2);
				} else if ("3".equals(actionstatus)) {
					tvHospital.setText("我已到院");
					setGreenOrYellowStyle(tvHospital, 3);
				}
				break;
			// Hospital visit done, consumption pending, and actionstatus styles the consumption
			// step the same way as in case 1.
			case 2:
				ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_status_three);
				setHookOrForkStyle(tvApply, true);
				setHookOrForkStyle(tvHospital, true);
				if ("1".equals(actionstatus)) {
					tvConsumption.setText("我已消费");
					setGreenOrYellowStyle(tvConsumption, 1);
				} else if ("2".equals(actionstatus)) {
					tvConsumption.setText("等待确认");
					setGreenOrYellowStyle(tvConsumption, 2);
				} else if ("3".equals(actionstatus)) {
					tvConsumption.setText("我已消费");
					setGreenOrYellowStyle(tvConsumption, 3);
				}
				break;
			// Hospital step drawn as a fork, which sets buttonStyle to 3, so later taps show
			// forkRemindWindow.
			case 3:
				ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_status_two);
				setHookOrForkStyle(tvApply, true);
				setHookOrForkStyle(tvHospital, false);
				break;
			// Only the apply step changes, to a fork, and the progress image is left as it was.
			case 4:
				setHookOrForkStyle(tvApply, false);
				break;
			// Every step is complete, so the claim button is made visible. setGetButtonStatus may
			// hide it again according to getstatus.
			case 5:
				ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_status_four);
				setHookOrForkStyle(tvApply, true);
				setHookOrForkStyle(tvHospital, true);
				setHookOrForkStyle(tvConsumption, true);
				btnGet.setVisibility(View.VISIBLE);
				break;
			// Consumption step drawn as a fork, which also sets buttonStyle to 3.
			case 7:
				ivStatus.setImageResource(R.drawable.ic_my_privilege_detail_status_three);
				setHookOrForkStyle(tvApply, true);
				setHookOrForkStyle(tvHospital, true);
				setHookOrForkStyle(tvConsumption, false);
				break;
			}
		}
	}

	/**
	 * 设置领取状态
	 */
	private void setGetButtonStatus(MyPrivilegeDetailBean info,
			boolean isGetInterface) {
		// A null or empty getstatus parses as 0, which falls to the default branch or matches no
		// case, so the claim controls are left untouched.
		if (info != null) {
			// 是否是礼包
			String couponstatus = info.getCouponstatus() != null ? info
					.getCouponstatus() : "";
			// 总的状态
			int getstatus = Integer.parseInt(info.getGetstatus() != null
					&& !"".equals(info.getGetstatus()) ? info.getGetstatus()
					: "0");
			// 获取阶段状态
			String status = info.getStatus() != null ? info.getStatus() : "";
			// 是
			if ("1".equals(couponstatus)) {
				// 返回提交页面的状态
				String stepStatus = "";
				// getstatus 1 is claimable, 2 shows the succeeded image and 3 the audit image. In
				// cases 2 and 3 the detail link stays visible for the gift pack.
				switch (getstatus) {
				case 1:
					stepStatus = "1";
					btnGet.setText("立即领取");
					ivCheckStatus.setVisibility(View.GONE);
					tvCheckDetail.setVisibility(View.GONE);
					// The button is only made visible when status is "5", so a claimable getstatus
					// at an earlier step does not expose it.
					if ("5".equals(status)) {
						btnGet.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					stepStatus = "2";
					ivCheckStatus
							.setImageResource(R.drawable.ic_my_privilege_detail_get_status_succeed);
					ivCheckStatus.setVisibility(View.VISIBLE);
					btnGet.setVisibility(View.GONE);
					tvCheckDetail.setVisibility(View.VISIBLE);
					break;
				case 3:
					stepStatus = "3";
					ivCheckStatus
							.setImageResource(R.drawable.ic_my_privilege_detail_get_status_audit);
					ivCheckStatus.setVisibility(View.VISIBLE);
					btnGet.setVisibility(View.GONE);
					tvCheckDetail.setVisibility(View.VISIBLE);
					break;
				default:
					break;

				}
				// 如果传递了true，则跳转
				if (isGetInterface) {
					// For a gift pack the claim page opens whenever isGetInterface is true,
					// whatever getstatus is. stepStatus stays "" if getstatus is outside 1 to 3.
					Intent intent = new Intent(this,
							MyPrivilegeDetailGetActivity.class);
					intent.putExtra("stepStatus", stepStatus);
					intent.putExtra("applyId", applyId);
					startActivity(intent);
				}

			} else {
				// 否
				switch (getstatus) {
				case 1:
					btnGet.setText("立即领取");
					ivCheckStatus.setVisibility(View.GONE);
					tvCheckDetail.setVisibility(View.GONE);
					if ("5".equals(status)) {
						btnGet.setVisibility(View.VISIBLE);
					}
					// 如果传递了true，则请求领取接口
					if (isGetInterface) {
						// For a non-gift coupon the claim request is only sent while getstatus is
						// 1, so taps in other states only restyle the controls.
						requestGetInterface();
					}
					break;
				case 2:
					ivCheckStatus
							.setImageResource(R.drawable.ic_my_privilege_detail_get_status_succeed);
					ivCheckStatus.setVisibility(View.VISIBLE);
					btnGet.setVisibility(View.GONE);
					// Unlike the gift-pack branch, a succeeded non-gift claim hides the detail
					// link.
					tvCheckDetail.setVisibility(View.GONE);
					break;

				}
			}
		}

	}

	/**
	 * 请求领取接口
	 */
	private void requestGetInterface() {
		// 显示dialog
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("领取中...");
			dialog.show();
		}
		if (mActionAPI != null) {
			// user comes from BaseActivity. Message code 35 routes the reply to the claim branch
			// in handler.
			mActionAPI.requestMyPrivilegeDetailGetInterface(user.id, applyId,
					35, handler);
		}
	}

	/**
	 * Created with the thread that builds the activity, so replies are handled on the UI thread
	 * where views may be touched. Each case falls through to the dialog and load-view cleanup at
	 * the end, except a successful reminder.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			switch (msg.what) {
			// 获取用户数据接口数据
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jObject = new JSONObject(result);
						int status = jObject.optInt("status", 0);
						// Read before the status check, so a failed reply still replaces the diary
						// text, though it is only shown on the next successful initData.
						blogtxt=jObject.optString("blogtxt", "");
						if (status == 1) {
							MyPrivilegeDetailBean object = MyPrivilegeDetailBean
									.parse(jObject);
							if (object != null) {
								// 返回的数据
								info = object;
								// 初始化数据
								initData(object);
							}
						} else {
							ToastUtils.showShort(MyPrivilegeDetailActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(MyPrivilegeDetailActivity.this,
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(MyPrivilegeDetailActivity.this,
							R.string.request_failed_hint);
				}
				break;

			case 4:
				String result4 = (String) msg.obj;
				if (result4 != null && !"".equals(result4)) {
					try {
						jsonObject = new JSONObject(result4);
						// 获取状态
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							// The early return skips the cleanup below, so the dialog and load
							// view stay up until the reload's code 1 reply dismisses them.
							showLoadView(true);
							// 请求我的报名信息接口
							requestData();
							return;
						} else {
							ToastUtils.showShort(MyPrivilegeDetailActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						// A malformed reminder reply shows no toast and only falls through to the
						// cleanup.
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(MyPrivilegeDetailActivity.this,
							R.string.request_failed_hint);
				}
				break;

			// 领取解析
			case 35:
				String result35 = (String) msg.obj;
				if (result35 != null && !"".equals(result35)) {
					try {
						JSONObject object = new JSONObject(result35);
						int status = object.optInt("status", 0);
						if (status == 1) {
							if (getRemindWindow != null) {
								// The button is disabled only after a successful claim. The next
								// reload restyles it through setGetButtonStatus but does not
								// re-enable it.
								getRemindWindow.showWindow();
								// 设置按钮不可用
								btnGet.setEnabled(false);
							}
						} else {
							ToastUtils.showShort(MyPrivilegeDetailActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(MyPrivilegeDetailActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}

			// 关闭dialog
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// 关闭等待页面
			showLoadView(false);
		};
	};

	/**
	 * Only getRemindWindow registers this listener, so declining to view the coupons reloads the
	 * details to show the claimed state. which is ignored.
	 */
	@Override
	public void onNegativeClick(View v, int which) {
		// 请求我的报名信息接口
		requestData();
	}

	/**
	 * Shared with no other window, so this always means the user wants to see the claimed coupon.
	 */
	@Override
	public void onPositiveClick(View v, int which) {
		// 跳转到我的优惠券界面
		Intent intent = new Intent(this, MyCouponActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置步骤的勾或分叉样式
	 * @param tv
	 * @param isHook true为点亮（勾），false为分叉
	 */
	private void setHookOrForkStyle(TextView tv, boolean isHook) {
		// The step text is cleared because the drawable alone shows a tick or a fork. A ticked
		// step is disabled, so tapping it no longer triggers onClick.
		tv.setText("");
		if (isHook) {
			// 点亮
			tv.setEnabled(false);
			tv.setBackgroundResource(R.drawable.ic_my_privilege_detail_status_yes);
		} else {
			// 分叉
			buttonStyle = 3;
			// Because buttonStyle is one shared field, any fork drawn during setStepStatus makes
			// the later hospital or consumption tap show forkRemindWindow.
			tv.setBackgroundResource(R.drawable.ic_my_privilege_detail_status_no);
			tv.setEnabled(true);
		}
	}

	/**
	 * 设置我已到院或我已消费的样式
	 * @param tv
	 * @param flag 1可点击样式，2等待确认（黄色文字无padding），3灰色样式
	 */
	private void setGreenOrYellowStyle(TextView tv, int flag) {
		// 5dip
		int verticalPadding = CommonUtils.dip2px(this, 5.0F);
		// 10dip
		int horizontalPadding = CommonUtils.dip2px(this, 10.0F);
		// Flag 1 sets buttonStyle to 1 and flag 3 sets it to 2. Flag 2 leaves buttonStyle alone
		// but disables the view, so waiting-for-confirmation steps ignore taps.
		switch (flag) {
		case 1:
			buttonStyle = 1;
			tv.setBackgroundResource(R.drawable.bg_my_privilege_detail_status_shape);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setEnabled(true);
			break;
		case 2:
			// Passing null removes any earlier background so the yellow text shows on the bare
			// step area.
			tv.setBackgroundDrawable(null);
			tv.setPadding(0, 0, 0, 0);
			tv.setTextColor(getResources().getColor(
					R.color.my_privilege_detail_yellow));
			tv.setEnabled(false);
			break;
		case 3:
			buttonStyle = 2;
			tv.setBackgroundResource(R.drawable.bg_my_privilege_detail_status_gray_shape);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setEnabled(true);
			break;
		}
	}

}
