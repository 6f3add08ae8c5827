/*
 * 替身：百度定位 SDK 的 com.baidu.location.BDLocation（一次定位结果）。
 * 只保存数据：测试用 setter 填好后交给 LocationClient.injectLocation。
 */
package com.baidu.location;

/**
 * 定位结果（经纬度与省份）。
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String province;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
