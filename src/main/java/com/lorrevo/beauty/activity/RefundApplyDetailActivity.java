/*
 * Requests the refund detail for the payOrderId extra while a progress dialog shows, and fills
 * five labels when the handler gets the reply. An empty body, a status other than "1", or
 * unparsable JSON all fall through to the same failure toast.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.PayAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情：按支付订单号显示退款申请的进度。
 */
@SuppressLint("HandlerLeak")
public class RefundApplyDetailActivity extends BaseActivity {

	TextView tvOrderId, tvMoney, tvStatus, tvReason, tvTime;
	PayAPI mPayAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_apply_detail);
		showTitle("退款详情");
		showBackBtn(true);
		tvOrderId = (TextView) findViewById(R.id.tv_refund_apply_detail_order_id);
		tvMoney = (TextView) findViewById(R.id.tv_refund_apply_detail_money);
		tvStatus = (TextView) findViewById(R.id.tv_refund_apply_detail_status);
		tvReason = (TextView) findViewById(R.id.tv_refund_apply_detail_reason);
		tvTime = (TextView) findViewById(R.id.tv_refund_apply_detail_time);

		String payOrderId = getIntent().getStringExtra("payOrderId");
		mPayAPI = new PayAPI(this);
		dialog.show();
		// The 1 is passed as the message code. The handler never checks msg.what, so it treats any
		// message as this reply.
		mPayAPI.requestRefundDetail(payOrderId, 1, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog closes on both success and failure.
			dialog.dismiss();
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					// A missing status defaults to "0", which counts as failure.
					if ("1".equals(json.optString("status", "0"))) {
						JSONObject data = json.optJSONObject("data");
						// Fields may sit under "data" or at the top level; falling back to the
						// root object reads either shape.
						if (data == null) {
							data = json;
						}
						tvOrderId.setText("订单号：" + data.optString("pay_orderid", ""));
						tvMoney.setText("退款金额：" + data.optString("price", "") + "元");
						tvStatus.setText("退款状态：" + data.optString("refundstatus", ""));
						tvReason.setText("退款原因：" + data.optString("refundmsg", ""));
						tvTime.setText("申请时间：" + data.optString("refundtime", ""));
						// Returning here skips the failure toast that the other paths share.
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ToastUtils.showShort(RefundApplyDetailActivity.this, R.string.request_failed_hint);
		}
	};
}
