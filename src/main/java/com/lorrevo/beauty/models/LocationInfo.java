/*
 * Holds a position as longitude and latitude strings plus a province name; nothing here parses or
 * checks the values.
 */
package com.lorrevo.beauty.models;

/**
 * 定位信息:经纬度和省份
 */
public class LocationInfo {
	String longitude; // 经度
	String latitude; // 纬度
	String province; // 省份

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
