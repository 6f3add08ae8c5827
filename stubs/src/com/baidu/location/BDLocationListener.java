/*
 * 替身：百度定位 SDK 的 com.baidu.location.BDLocationListener（定位结果监听）。
 */
package com.baidu.location;

/**
 * 定位结果监听。
 */
public interface BDLocationListener {

	/** 收到定位结果 */
	void onReceiveLocation(BDLocation location);

	/** 收到 POI 结果（替身从不调用） */
	void onReceivePoi(BDLocation poiLocation);
}
