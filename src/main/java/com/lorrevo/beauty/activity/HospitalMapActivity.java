/*
 * Shows an institution's name and coordinates from the intent, and sets up a map with a
 * point-of-interest overlay. Taps on the overlay update a text line through onPoiOverlayClick.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.view.MyPoiOverlay;

/**
 * 机构地图：机构名称与位置
 */
public class HospitalMapActivity extends BaseActivity implements MyPoiOverlay.OnPoiOverlayClickListener {

	private String hospitalName;
	private double longitude;
	private double latitude;

	private BaiduMap mBaiduMap;
	private MyPoiOverlay mPoiOverlay;
	/**
	 * Text line that the overlay click callback writes to.
	 */
	private TextView tvPoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_map);
		hospitalName = getIntent().getStringExtra("hospitalName");
		// Longitude and latitude default to -1 when the intent lacks them, and that value is
		// displayed as it is.
		longitude = getIntent().getDoubleExtra("longitude", -1);
		latitude = getIntent().getDoubleExtra("latitude", -1);
		initView();
	}

	private void initView() {
		showTitle(hospitalName != null ? hospitalName : "查看地图");
		showBackBtn(true);
		TextView tvLocation = (TextView) findViewById(R.id.tv_hospital_map_location);
		tvPoi = (TextView) findViewById(R.id.tv_hospital_map_poi);
		tvLocation.setText("经度：" + longitude + "  纬度：" + latitude);
		// 地图与周边兴趣点覆盖物
		mBaiduMap = new BaiduMap();
		mPoiOverlay = new MyPoiOverlay(mBaiduMap);
		mPoiOverlay.setOnPoiOverlayClickListener(this);
	}

	@Override
	public void onPoiOverlayClick(PoiInfo info) {
		// 只有带餐饮详情的兴趣点会回调到这里
		tvPoi.setText("周边美食");
	}
}
