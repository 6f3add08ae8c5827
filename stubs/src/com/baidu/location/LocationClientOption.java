/*
 * 替身：百度定位 SDK 的 com.baidu.location.LocationClientOption（定位参数）。
 * 只保存参数，替身的定位客户端不使用它们。
 */
package com.baidu.location;

/**
 * 定位参数。
 */
public class LocationClientOption {

	boolean openGps;
	String addrType;
	String coorType;
	int scanSpan;

	/** 是否打开 GPS */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 地址类型，如 "all" */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** 坐标类型，如 "bd09ll" */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 定位间隔（毫秒） */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
