/*
 * Builds a clickable merchant row for the beauty details screen that shows the merchant name and,
 * when the merchant has coordinates, its distance from the start point passed in. setData runs
 * once during construction and computes distance into a field. onClick later sends that field,
 * with businessId, to BeautyMerchantDetailsActivity. A row built from XML has no info, so it shows
 * nothing and ignores taps.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.BeautyMerchantDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BeautyPrivilegeDetailsInfo;
import com.lorrevo.beauty.util.CommonUtils;

/*******************************************************************************
 ** 文件名：             CustomBeautyMerchant
 **
 ** 描述：                美容院详情中的美容院
 *******************************************************************************/
public class CustomBeautyMerchant extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private BeautyPrivilegeDetailsInfo info;
	private TextView tvTitle;// 项目名称
	private TextView tvDistance;
	private String startLongitude; // 开始经度
	private String startLatitude; // 开始纬度
	/**
	 * Holds the whole-number distance from setData. It stays 0 when info is null or the merchant
	 * coordinates are missing.
	 */
	private int distance; // 距离
	
	
	public CustomBeautyMerchant(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 初始化View
	 */
	public CustomBeautyMerchant(Context context, BeautyPrivilegeDetailsInfo info,
			String startLongitude, String startLatitude) {
		super(context);
		this.info = info;
		this.mContext = context;
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		initView();
	}

	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_beauty_details_check_image));
		// 布局转化
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_beauty_merchant, null);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_beauty_merchant_name);
		tvDistance = (TextView) itemView.findViewById(R.id.tv_beauty_merchant_distance);
		
		setData();
		addView(itemView);
		setOnClickListener(this);
	}

	/**
	 * 为界面填充数据
	 */
	private void setData() {
		
		if (null != info) {
			// 项目名称
			tvTitle.setText((null != info.getBusinessTitle()) ? info.getBusinessTitle() : "");
			//计算距离
			String endLongitude = (null !=info.getBusinessLongitude()) ? info.getBusinessLongitude() : "";
			String endLatitude = (null !=info.getBusinessLatitude()) ? info.getBusinessLatitude() : "";
			// Coordinates that are empty or exactly "0" hide the distance text instead of
			// computing it.
			if (!"".equals(endLongitude) && !"0".equals(endLongitude) && !"".equals(endLatitude) && !"0".equals(endLatitude)) {
				tvDistance.setVisibility(View.VISIBLE);
				// The value from CommonUtils is cast to int, which drops any fraction.
				// startLongitude and startLatitude are passed as given.
				distance = (int) CommonUtils.getDistance(startLongitude, startLatitude, endLongitude, endLatitude);
				if (distance < 1000) {
					tvDistance.setText("距离" + distance + "m");
				} else {
					// Integer division rounds down: 850 shows 距离850m, 2600 shows 距离2km, and 999 is
					// the largest value shown in metres.
					int kilometres = distance / 1000;
					tvDistance.setText("距离" + kilometres + "km");
				}
			} else {
				tvDistance.setVisibility(View.GONE);
			}
		}
	}
	
	
	/*********** 详情--美容院数据处理  ************/	
	
	@Override
	public void onClick(View v) {

		if (null != info) {
			// The details screen opens for any distance except -1, including 0 when no distance
			// was computed.
			if (-1 != distance) {
				Intent intent = new Intent(mContext, BeautyMerchantDetailsActivity.class);
				intent.putExtra("businessId", (null != info.getBusinessId()) ? info.getBusinessId() : "");
				intent.putExtra("distance", distance);
				mContext.startActivity(intent);
			}
		}
	}
	
}
