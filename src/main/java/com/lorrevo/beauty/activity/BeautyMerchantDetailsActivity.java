/*
 * Shows a merchant's details and its related gifts. The business id and a precomputed distance in
 * metres arrive as extras; the distance is formatted at once, and the rest comes from one
 * merchant-details request answered with what 1. A valid response is parsed into info, which
 * setData renders and which the phone click handler later reads to dial. Each related gift becomes
 * a clickable row that opens the gift detail screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.BeautyMerchantDetailsInfo;
import com.lorrevo.beauty.net.api.BeautyAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CustomMerchantPrivilegeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容商家详情
 */
@SuppressLint("HandlerLeak")
public class BeautyMerchantDetailsActivity extends BaseActivity implements View.OnClickListener {

	private String businessId;
	/**
	 * Supplied by the caller; 0 or a missing extra leaves the distance label at its layout text.
	 */
	private int distance;// 距离(米)
	private BeautyAPI mBeautyAPI;
	private BitmapUtils mBitmapUtils;
	/**
	 * Null until a valid response is parsed, so onClick's check makes a tap before loading do
	 * nothing.
	 */
	private BeautyMerchantDetailsInfo info;

	private ImageView ivImage;
	private TextView tvTitle, tvDistance, tvAddress, tvPhone, tvNote;
	private LinearLayout llPrivilege;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_merchant_details);
		businessId = getIntent().getStringExtra("businessId");
		distance = getIntent().getIntExtra("distance", 0);
		initView();
	}

	private void initView() {
		showTitle("商家详情");
		showBackBtn(true);
		showLoadView(true);
		ivImage = (ImageView) findViewById(R.id.iv_merchant_details_image);
		tvTitle = (TextView) findViewById(R.id.tv_merchant_details_title);
		tvDistance = (TextView) findViewById(R.id.tv_merchant_details_distance);
		tvAddress = (TextView) findViewById(R.id.tv_merchant_details_address);
		tvPhone = (TextView) findViewById(R.id.tv_merchant_details_phone);
		tvNote = (TextView) findViewById(R.id.tv_merchant_details_note);
		llPrivilege = (LinearLayout) findViewById(R.id.ll_merchant_details_privilege);
		tvPhone.setOnClickListener(this);

		// 距离：1000米以下显示米，否则显示公里
		if (distance > 0) {
			// Integer division truncates: 999 shows "999m", 1000 and 1999 both show "1km", and
			// 2500 shows "2km".
			tvDistance.setText(distance < 1000 ? distance + "m" : (distance / 1000) + "km");
		}
		mBitmapUtils = new BitmapUtils(this);
		mBeautyAPI = new BeautyAPI(this);
		// An absent id is sent as an empty string rather than null.
		mBeautyAPI.requestMerchantDetails(businessId != null ? businessId : "", 1, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// parse 需要 business 和 about 两个对象
						if (jsonObject.optInt("status", 0) == 1 && jsonObject.optJSONObject("business") != null
								&& jsonObject.optJSONObject("about") != null) {
							info = BeautyMerchantDetailsInfo.parse(jsonObject);
							setData(info);
						} else {
							ToastUtils.showShort(BeautyMerchantDetailsActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BeautyMerchantDetailsActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(BeautyMerchantDetailsActivity.this, R.string.request_failed_hint);
				}
				// Hidden on every path of this case, including parse failures, so the loading
				// overlay ends however the request went.
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};

	/** 填充商家信息与相关礼品 */
	private void setData(BeautyMerchantDetailsInfo info) {
		if (info == null) {
			return;
		}
		if (info.getBusinessImg() != null && !"".equals(info.getBusinessImg())) {
			mBitmapUtils.display(ivImage, info.getBusinessImg());
		}
		tvTitle.setText(info.getBusinessTitle() != null ? info.getBusinessTitle() : "");
		tvAddress.setText(info.getBusinessAddress() != null ? info.getBusinessAddress() : "");
		tvPhone.setText(info.getBusinessPhone() != null ? info.getBusinessPhone() : "");
		tvNote.setText(info.getBusinessNote() != null ? info.getBusinessNote() : "");

		// Clearing first means a second call rebuilds the gift rows instead of adding duplicates.
		llPrivilege.removeAllViews();
		List<BeautyMerchantDetailsInfo> aboutList = info.getAboutList();
		if (aboutList != null) {
			// about is final so each row's click listener captures its own gift id.
			for (final BeautyMerchantDetailsInfo about : aboutList) {
				if (about == null) {
					continue;
				}
				CustomMerchantPrivilegeView view = new CustomMerchantPrivilegeView(this, about);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 礼品详情
						Intent intent = new Intent(BeautyMerchantDetailsActivity.this, BeautyPrivilegeDetailsActivity.class);
						intent.putExtra("activitiesId", about.getAboutId() != null ? about.getAboutId() : "");
						startActivity(intent);
					}
				});
				llPrivilege.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_merchant_details_phone:// 拨打商家电话
			// Dials only when a non-empty number was loaded; ACTION_DIAL opens the dialer with the
			// number filled in and does not place the call by itself.
			if (info != null && info.getBusinessPhone() != null && !"".equals(info.getBusinessPhone())) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getBusinessPhone())));
			}
			break;
		default:
			break;
		}
	}
}
