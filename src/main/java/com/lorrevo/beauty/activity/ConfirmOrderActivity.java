/*
 * Confirms an order for the offer passed in as the "favoraction" extra: it shows refund notices,
 * the deposit, the contact phone and an optional cash-back coupon, then submits the order and
 * opens the payment screen. onCreate copies the offer's fields, and initView and initData then
 * fill the views. Each time the screen comes back, onResume re-reads the stored phone and redraws
 * the coupon row. The coupon picker reports its choice through onActivityResult into couponId and
 * couponValue, which onResume displays and requestSubmit sends. The submit result arrives in
 * handler, which starts PayOrderActivity on success.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.MyCouponBean;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.net.api.PayAPI;
import com.lorrevo.beauty.util.ActionUtil;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
@SuppressLint("HandlerLeak")
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Must be present in the intent, because onCreate reads its fields right away.
	 */
	private PrivilegeDetailBean mFavorAction;
	// 电话
	private String mobile;
	// 保证金
	private String deposit;
	private String balance;
	private List<String> paynoticeList;
	/**
	 * Label for the submit button, taken from the offer.
	 */
	private String submit;

	private PayAPI mPayAPI;

	private RelativeLayout rlChangeMobile;
	// 优惠券控件
	private RelativeLayout rlCoupon;
	// 文本控件
	private TextView tvCoupon, tvRefundWay01, tvRefundWay02, tvRefundWay03, tvRefundWay04, tvPhone, tvPay, tvImprest;
	// 下单按钮
	private Button btnSubmitOrder;
	// 保障金说明窗口
	RemindWindow prepayWindow;

	/**
	 * Empty when the offer carries no coupon; onResume treats an empty or null value as no coupon
	 * available.
	 */
	private String couponValue = "";
	/**
	 * Sent with the order even when empty, and passed to the picker when a choice exists.
	 */
	private String couponId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);

		mFavorAction = (PrivilegeDetailBean) getIntent().getSerializableExtra("favoraction");
		deposit = mFavorAction.getDeposit();
		balance = mFavorAction.getBalance();
		paynoticeList = mFavorAction.getButtonarrPaynoticeList();
		submit = mFavorAction.getButtonarrSubmit();
		// The coupon attached to the offer is the selection until the picker returns another one.
		MyCouponBean myCouponBean = mFavorAction.getMyCouponBean();
		if (myCouponBean != null) {
			couponId = myCouponBean.getCouponId();
			couponValue = myCouponBean.getValue();
		}
		initView();
	}

	private void initView() {
		showTitle("确认订单");
		showBackBtn(true);
		tvRefundWay01 = (TextView) findViewById(R.id.tv_refund_way01);
		tvRefundWay02 = (TextView) findViewById(R.id.tv_refund_way02);
		tvRefundWay03 = (TextView) findViewById(R.id.tv_refund_way03);
		tvRefundWay04 = (TextView) findViewById(R.id.tv_refund_way04);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		rlChangeMobile = (RelativeLayout) findViewById(R.id.rl_change_mobile);
		tvPay = (TextView) findViewById(R.id.tv_imprest_and_pay);
		tvImprest = (TextView) findViewById(R.id.tv_confirm_order_imprest);
		btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
		rlCoupon = (RelativeLayout) findViewById(R.id.rl_confirm_order_coupon);
		tvCoupon = (TextView) findViewById(R.id.tv_confirm_order_coupon);
		mPayAPI = new PayAPI(this);

		prepayWindow = new RemindWindow(this);
		String title = "什么是保障金？";
		String content = "求美者报名任何消费项目，交付保障金将获得：全程监督、呵护、维权、赔偿声援的消费保障。到院消费后24小时内自动退还；未到院消费或过期未消费也可申请退还。";
		prepayWindow.setTextShowName(title, content, "确定", "");
		prepayWindow.setPositiveButtonGone(true);

		rlChangeMobile.setOnClickListener(this);
		btnSubmitOrder.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);
		tvImprest.setOnClickListener(this);
		rlCoupon.setOnClickListener(this);
		initData();
	}

	/** 初始化页面数据 */
	private void initData() {

		// Shows as many refund lines as there are notices, from one to four. A null or empty list,
		// or one with more than four entries, matches no case and leaves the four views as the
		// layout declares them.
		if (paynoticeList != null && paynoticeList.size() > 0) {
			switch (paynoticeList.size()) {
			case 1:
				tvRefundWay01.setVisibility(View.VISIBLE);
				tvRefundWay02.setVisibility(View.GONE);
				tvRefundWay03.setVisibility(View.GONE);
				tvRefundWay04.setVisibility(View.GONE);
				tvRefundWay01.setText(paynoticeList.get(0));
				break;
			case 2:
				tvRefundWay01.setText(paynoticeList.get(0));
				tvRefundWay02.setText(paynoticeList.get(1));
				tvRefundWay01.setVisibility(View.VISIBLE);
				tvRefundWay02.setVisibility(View.VISIBLE);
				tvRefundWay03.setVisibility(View.GONE);
				tvRefundWay04.setVisibility(View.GONE);
				break;
			case 3:
				tvRefundWay01.setText(paynoticeList.get(0));
				tvRefundWay02.setText(paynoticeList.get(1));
				tvRefundWay03.setText(paynoticeList.get(2));
				tvRefundWay01.setVisibility(View.VISIBLE);
				tvRefundWay02.setVisibility(View.VISIBLE);
				tvRefundWay03.setVisibility(View.VISIBLE);
				tvRefundWay04.setVisibility(View.GONE);
				break;
			case 4:
				tvRefundWay01.setText(paynoticeList.get(0));
				tvRefundWay02.setText(paynoticeList.get(1));
				tvRefundWay03.setText(paynoticeList.get(2));
				tvRefundWay04.setText(paynoticeList.get(3));
				tvRefundWay01.setVisibility(View.VISIBLE);
				tvRefundWay02.setVisibility(View.VISIBLE);
				tvRefundWay03.setVisibility(View.VISIBLE);
				tvRefundWay04.setVisibility(View.VISIBLE);
				break;
			}
		}
		// The first phone shown comes from the logged-in user; onResume may replace it with the
		// stored mobile.
		mobile = user.mobile + "";
		tvPhone.setText(mobile);
		tvPay.setText("到院消费后自动退还");
		tvImprest.setText("保障金：" + deposit + "元");
		btnSubmitOrder.setText(submit);
		ActionUtil actionUtil = new ActionUtil(this);
		actionUtil.setActionViewById(DataUtils.getIndexPrivilegeInfo(mFavorAction), ActionUtil.BOTTOM_STYLE_GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on each return from another screen, and overrides the displayed
		// phone only when the stored value is not empty.
		mobile = sp.getUserMobile();
		if (mobile != null && !"".equals(mobile)) {
			tvPhone.setText(mobile);
		}
		// onActivityResult runs before onResume, so a coupon picked in the list shows up here on
		// return. Without a coupon the row is made unclickable, so the picker cannot be opened.
		if (couponValue != null && !"".equals(couponValue)) {
			tvCoupon.setText("消费后立即返现" + couponValue + "元");
			rlCoupon.setClickable(true);
			TextUtil.setTextCompoundDrawables(this, tvCoupon, 0, 0, 0, R.drawable.ic_arrow_right);
		} else {
			tvCoupon.setText("无可用返现券");
			rlCoupon.setClickable(false);
			TextUtil.setTextCompoundDrawables(this, tvCoupon, 0, 0, 0, 0);// 去掉右边的图片
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_confirm_order_coupon:
			// 返现券按钮（选择返现券）
			CommonUtils.addClickStatistics(this, "confirm_vouchers");
			Intent intentCoupon = new Intent(this, ConfirmOrderMyCouponListActivity.class);
			intentCoupon.putExtra("hdid", mFavorAction.getId());
			// 传递之前选择的返现券的Id
			if (couponId != null && !"".equals(couponId)) {
				intentCoupon.putExtra("couponId", couponId);
			}
			// Request code 0 is never checked; onActivityResult accepts any returned data.
			startActivityForResult(intentCoupon, 0);
			break;
		case R.id.rl_change_mobile:
			// 更换手机号的按钮
			CommonUtils.addClickStatistics(this, "change_phone");
			Intent intent = new Intent(this, ConfirmOrderChangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_confirm_order_imprest:
			// 保证金提示
			prepayWindow.showWindow();
			break;
		case R.id.btn_submit_order:
			// 提交订单的按钮
			CommonUtils.addClickStatistics(this, "confirm_submit");
			// The phone is read back from the view, so whatever onCreate or onResume last
			// displayed is what gets submitted.
			mobile = tvPhone.getText().toString().trim();
			if ((mobile != null) && ("".equals(mobile) == false)) {
				requestSubmit();
			} else {
				ToastUtils.showShort(this, "请填写手机号码");
			}
			break;
		case R.id.title_bar_left:
			// 结束本身返回上一层
			CommonUtils.addClickStatistics(this, "confirm_return");
			finish();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the stored intent is replaced; mFavorAction and the other fields read in onCreate
		// keep their old values.
		setIntent(intent);
	}

	/**
	 * 提交订单
	 */
	private void requestSubmit() {

		if (mPayAPI != null && mFavorAction != null) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
			String latitude = "" + BaseApplication.locationInfo.getLatitude();
			String longitude = "" + BaseApplication.locationInfo.getLongitude();

			// Coordinates come from the application-wide location, with longitude first: longitude
			// 116.4 and latitude 39.9 give "116.4,39.9".
			String xy = "" + longitude + "," + latitude;
			// The trailing 1 is the message code that routes the response to case 1 of handler;
			// each argument is turned into a string by concatenation.
			mPayAPI.requestConfirmOrderSubmit("" + mFavorAction.getId(), "" + mobile, "" + couponId, xy, 1, handler);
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
						// optString turns both a JSON string "1" and a number 1 into "1", so
						// either form passes the check below.
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							String orderId = jsonObject.optString("orderid", "");
							String payOrderId = jsonObject.optString("pay_orderid", "");
							// The flag "1" is stored before the payment screen opens; that screen
							// gets both order ids and the offer.
							sp.savePayOrderIntentFlag("1");
							Intent payIntent = new Intent(ConfirmOrderActivity.this, PayOrderActivity.class);
							payIntent.putExtra("orderId", orderId);
							payIntent.putExtra("payOrderId", payOrderId);
							payIntent.putExtra("favoraction", mFavorAction);
							startActivity(payIntent);
						} else {
							ToastUtils.showShort(ConfirmOrderActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(ConfirmOrderActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(ConfirmOrderActivity.this, R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
			// Dismisses the dialog shown by requestSubmit for every message, whether it succeeded
			// or failed.
			dialog.dismiss();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择返现券返回的数据
		if (data != null) {
			// Any non-null result overwrites both values, whatever the request or result code. A
			// missing extra comes back as null, which onResume shows as no coupon.
			couponId = data.getStringExtra("couponId");
			couponValue = data.getStringExtra("value");
		}
	};
}
