/*
 * Shows the title and deposit of the item passed in the intent, then pays for the order through
 * the WeChat client. Tapping confirm asks PayAPI for payment parameters, which come back to the
 * handler as message 1 and are sent to WeChat as a PayReq. A pay-result flag is saved first, so
 * when the activity resumes onResume asks the server for the order's status (message 52). That
 * reply opens PaySuccessActivity with the score and blogtxt it returns, or OrderDetailActivity for
 * the same orderId. Both back paths show a confirmation window, and only its positive button
 * closes the screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.models.WechatPayBean;
import com.lorrevo.beauty.net.api.PayAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

	TextView tvPrivilege;
	TextView tvMoney;
	Button btnConfirm;

	String orderId; // 订单id
	PrivilegeDetailBean mFavorAction; // 内购项目信息
	PayAPI mPayAPI; // 内购支付接口
	/**
	 * Read only in onCreate and used only by the status check, which does nothing when it is null
	 * or empty.
	 */
	String payOrderId; // 订单支付id
	IWXAPI mIWXAPI; // 微信api

	RemindWindow backWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		orderId = getIntent().getStringExtra("orderId");
		payOrderId = getIntent().getStringExtra("payOrderId");
		mFavorAction = (PrivilegeDetailBean) getIntent().getSerializableExtra(
				"favoraction");
		initView();
	}

	private void initView() {
		showTitle("支付订单");
		showBackBtn(true);
		tvPrivilege = (TextView) findViewById(R.id.tv_pay_order_privilege);
		tvMoney = (TextView) findViewById(R.id.tv_pay_order_money);
		btnConfirm = (Button) findViewById(R.id.btn_pay_order_confirm);
		mPayAPI = new PayAPI(this);

		backWindow = new RemindWindow(this);
		backWindow.setTextShowName("温馨提示", "支付送水光面膜，确定放弃支付吗？", "取消", "确定");

		// The same IWXAPI instance later checks that WeChat is installed and sends the PayReq.
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");

		ibtnBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		backWindow.setOnPositiveClickListener(new BackOnPositiveClickListener());

		initData(mFavorAction);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs again each time the activity returns to the foreground, for example after the
		// WeChat client closes. A status check is made only when the first saved value is "1" and
		// the second is not "2".
		String[] strPayResult = sp.getPayResult();
		if ("1".equals(strPayResult[0]) && !("2".equals(strPayResult[1]))) {
			requestCheckPayResult();
		}
		// The saved result is cleared on every resume, so one saved "1" starts at most one status
		// check.
		sp.savePayResult("", "");
	}

	private void requestCheckPayResult() {
		if (mPayAPI == null
				|| payOrderId == null
				|| "".equals(payOrderId)) {
			return;
		}
		dialog.setDialogTitle("请稍等...");
		dialog.show();
		// The 52 passed here matches case 52 in handler, where the status reply is parsed.
		mPayAPI.requestPayOrderCheckPayResult(payOrderId, "1",
				52, handler);
	}

	private void initData(PrivilegeDetailBean info) {
		if (info != null) {
			// With a deposit of "99", the amount reads "¥99" and the button reads "确认支付（99元）". A
			// null title becomes the text "null".
			tvPrivilege.setText("" + info.getTitle());
			tvMoney.setText("¥" + info.getDeposit());
			btnConfirm.setText("确认支付（" + info.getDeposit() + "元）");
		}
	}

	/**
	 * Opens the detail page for the same orderId and finishes, so a failed payment leaves this
	 * screen.
	 */
	private void payFailureIntent() {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		finish();
	}

	/**
	 * Every branch, including unknown message codes, ends at dialog.dismiss(). This closes the
	 * dialog shown by either request method.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = null;
			switch (msg.what) {
			case 1:
				result = (String) msg.obj;
				if (result != null && !("".equals(result))) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							// The flag is saved before the WeChat client takes the foreground, so
							// onResume sees it when the user comes back.
							sp.savePayResult("1", "");
							WechatPayBean wechatPayInfo = WechatPayBean
									.parse(result);
							sendWechatPay(wechatPayInfo);
						} else {
							ToastUtils.showShort(PayOrderActivity.this, "订单支付失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(PayOrderActivity.this, "订单支付失败");
					}
				} else {
					ToastUtils.showShort(PayOrderActivity.this, "订单支付失败");
				}
				break;
			// A payment succeeds only when both status and pay_status are "1". For example,
			// {"status":"1","pay_status":"0"} shows a toast and opens the order detail.
			case 52:
				result = (String) msg.obj;
				if (result != null && !("".equals(result))) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							String pay_status = jsonObject.optString(
									"pay_status", "");
							if ("1".equals(pay_status)) {
								// 支付成功
								String score = jsonObject.optString("score",
										"");
								String blogtxt = jsonObject.optString(
										"blogtxt", "");
								Intent intent = new Intent(PayOrderActivity.this,
										PaySuccessActivity.class);
								intent.putExtra("score", "" + score);
								intent.putExtra("blogtxt", "" + blogtxt);
								startActivity(intent);
								finish();
							} else {
								ToastUtils.showShort(getApplicationContext(),
										"订单支付失败");
								payFailureIntent();
							}
						} else {
							ToastUtils.showShort(getApplicationContext(),
									"订单支付失败");
							payFailureIntent();
						}
					} catch (JSONException e) {
						// A parse error toasts, but the user stays on this screen.
						e.printStackTrace();
						ToastUtils.showShort(getApplicationContext(), "订单支付失败");
					}
				} else {
					ToastUtils.showShort(getApplicationContext(), "订单支付失败");
					payFailureIntent();
				}
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_order_confirm: // 确认支付
			CommonUtils.addClickStatistics(PayOrderActivity.this, "pay_confirm");
			// Without the WeChat client installed, no order request is sent to the server.
			if (mIWXAPI.isWXAppInstalled()) { // 检测微信是否安装
				requestPayOrder();
			} else {
				ToastUtils.showShort(PayOrderActivity.this, "未安装微信客户端");
			}
			break;
		case R.id.title_bar_left:
			CommonUtils.addClickStatistics(PayOrderActivity.this, "pay_return");
			// The title-bar button goes through the same confirmation window as the hardware back
			// key.
			backWindow.showWindow();
			break;
		default:
			break;
		}
	}

	private void requestPayOrder() {
		// Returns silently, so no loading dialog appears for a missing orderId.
		if (mPayAPI == null || orderId == null || "".equals(orderId)) {
			return;
		}
		dialog.setDialogTitle("请稍等...");
		dialog.show();
		// 1 微信支付
		mPayAPI.requestPayOrderGetOrder("" + orderId, "1",
				1, handler);
	}

	// 微信支付
	private void sendWechatPay(WechatPayBean info) {
		if (mIWXAPI == null || info == null) {
			return;
		}
		// Every field is copied from the WechatPayBean parsed from the same server reply. The
		// signature comes from that reply and is not computed here.
		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.packageValue = info.getPackageName();
		req.sign = info.getSign();
		mIWXAPI.sendReq(req);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// orderId, payOrderId and mFavorAction are read only in onCreate, so a new intent leaves
		// them unchanged.
		setIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Returning true consumes the back key, so the screen is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backWindow != null) {
				backWindow.showWindow();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	class BackOnPositiveClickListener implements
			RemindWindow.OnPositiveClickListener {

		@Override
		public void onPositiveClick(View v, int flag) {
			// Only this activity is finished, and flag is not used.
			finish();
		}
	}
}
