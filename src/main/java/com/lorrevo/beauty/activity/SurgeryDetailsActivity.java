/*
 * Shows one surgery record and offers an action that depends on the record's status. The record id
 * arrives in the intent extra "surgeryId". The details request replies with code 1 to the handler,
 * which parses the JSON, keeps the parsed record and fills the views through initData. initData
 * also sets the status field that onClick reads, so the title button acts only after a successful
 * details reply. Status "1" sends a review reminder, which replies with code 35, and status "3"
 * opens the edit screen with the stored record.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.SurgeryDetailsInfo;
import com.lorrevo.beauty.net.api.GiftTaskAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手术详细介绍页
 */
@SuppressLint("HandlerLeak")
public class SurgeryDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tvOrder;
	TextView tvTime;
	TextView tvDoctor;
	TextView tvObject;
	TextView tvName;
	TextView tvPrice;
	TextView tvReceipt;
	TextView tvImage;

	/**
	 * Last parsed record. It is passed whole to the edit screen.
	 */
	SurgeryDetailsInfo info;

	String surgeryId;

	GiftTaskAPI mGiftTaskAPI;

	BitmapUtils mBitmapUtils;

	/**
	 * Record status from the last successful details reply. It is null until then, so clicks
	 * before that reply do nothing.
	 */
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surgery_details);
		surgeryId = getIntent().getStringExtra("surgeryId");
		initView();

	}

	private void initView() {
		showTitle("手术记录");
		showBackBtn(true);
		showRightCustom("");
		// The loading view stays visible until the handler processes a reply.
		showLoadView(true);

		tvOrder = (TextView) findViewById(R.id.tv_surgery_details_order);
		tvTime = (TextView) findViewById(R.id.tv_surgery_details_time);
		tvDoctor = (TextView) findViewById(R.id.tv_surgery_details_doctor);
		tvObject = (TextView) findViewById(R.id.tv_surgery_details_object);
		tvName = (TextView) findViewById(R.id.tv_surgery_details_name);
		tvPrice = (TextView) findViewById(R.id.tv_surgery_details_price);
		tvReceipt = (TextView) findViewById(R.id.tv_surgery_details_receipt);
		tvImage = (TextView) findViewById(R.id.tv_surgery_details_image);

		mGiftTaskAPI = new GiftTaskAPI(this);
		mBitmapUtils = new BitmapUtils(this);

		btnCustomBg.setOnClickListener(this);

		requestDetailsData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_title_custom_bg:
			if ("1".equals(status)) {
				requestRemindCheck();
			} else if ("3".equals(status)) {
				Intent intent = new Intent(SurgeryDetailsActivity.this,
						SurgeryWriteActivity.class);
				intent.putExtra("bean", info);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void requestDetailsData() {
		if (mGiftTaskAPI != null) {
			mGiftTaskAPI.requestSurgeryDetailsData(user.id, surgeryId, 1,
					handler);
		}
	}

	private void requestRemindCheck() {
		// Shows the progress dialog only when it is not already showing, so a second click does
		// not call show again. The handler dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("提醒中...");
			dialog.show();
		}
		if (mGiftTaskAPI != null) {
			mGiftTaskAPI.requestSurgeryRemindCheck(user.id, surgeryId, "4",
					35, handler);
		}
	}

	private void initData(SurgeryDetailsInfo info) {
		if (info != null) {
			status = info.getStatus() != null ? info.getStatus() : "";

			// The reminder button is shown only for status "1" with flag "1". Status "3" shows the
			// edit button instead.
			if ("1".equals(status)) {
				String flag = info.getFlag() != null ? info.getFlag() : "";
				if ("1".equals(flag)) {
					btnCustomBg.setText("提醒审核");
					btnCustomBg.setVisibility(View.VISIBLE);
				}
			} else if ("3".equals(status)) {
				btnCustomBg.setText("修改记录");
				btnCustomBg.setVisibility(View.VISIBLE);
			}

			tvOrder.setText(info.getHostitle() != null ? info.getHostitle() : "");
			tvTime.setText(info.getOpttime() != null ? info.getOpttime() : "");
			tvDoctor.setText(info.getOptdoctor() != null ? info.getOptdoctor() : "");
			tvObject.setText(info.getOptcat() != null ? info.getOptcat() : "");
			tvName.setText(info.getOpttitle() != null ? info.getOpttitle() : "");
			// The price gets a yuan sign, so "3000" becomes "￥3000".
			tvPrice.setText(info.getOptprice() != null ? "￥"+info.getOptprice(): "");
			String receipt = "";
			if(info.getNote()!=null){
				receipt = info.getNote();
			}
			// A null note and an empty note both show the gray placeholder text.
			if(!"".equals(receipt)){
				tvReceipt.setText(""+receipt);
			}else{
				tvReceipt.setText("暂时没有机构回执");
				tvReceipt.setTextColor(getResources().getColor(R.color.text_gray));
			}
			
			String imgUrl = "";
			if(info.getOptimg()!=null){
				imgUrl = info.getOptimg();
			}
			// Without an image URL, the view shows placeholder text instead of loading a bitmap.
			if(!"".equals(imgUrl)){
				mBitmapUtils.display(tvImage, imgUrl);
			}else{
				tvImage.setText("收据图片");
			}
			
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String response = (String) msg.obj;
				if (response != null && !"".equals(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// This local status shadows the activity field, so the field changes only
						// through initData.
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							SurgeryDetailsInfo parse = SurgeryDetailsInfo
									.parse(jsonObject);
							if (parse != null) {
								SurgeryDetailsActivity.this.info = parse;
								initData(parse);
							}
						} else {
							ToastUtils.showShort(SurgeryDetailsActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(SurgeryDetailsActivity.this,
								R.string.request_failed_hint);
					}

				} else {
					ToastUtils.showShort(SurgeryDetailsActivity.this,
							R.string.request_failed_hint);
				}
				break;

			case 35:// 提醒检查
				String remind = (String) msg.obj;
				if (remind != null && !"".equals(remind)) {
					try {
						JSONObject jsonObject = new JSONObject(remind);

						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							ToastUtils.showShort(SurgeryDetailsActivity.this,
									"已发送提醒,请耐心等待");
						} else {
							ToastUtils.showShort(SurgeryDetailsActivity.this,
									R.string.request_failed_hint);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(SurgeryDetailsActivity.this,
								R.string.request_failed_hint);
					}

				} else {
					ToastUtils.showShort(SurgeryDetailsActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}
			// Runs after every message, whether it succeeded or failed, and clears both the
			// loading view and the reminder dialog.
			showLoadView(false);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};
}
