/*
 * 替身：百度定位 SDK 的 com.baidu.location.LocationClient（定位客户端，设备）。
 * 本替身自己从不定位：只有测试调用 injectLocation(BDLocation) 时，
 * 才把这个位置交给所有已 start 且未 stop 的客户端的监听器。
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端（替身）。
 */
public class LocationClient {

	/** 已 start、未 stop 的客户端 */
	private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** 注册定位监听 */
	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** 设置定位参数 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** 开始定位：此后 injectLocation 的位置会交给本客户端的监听器 */
	public void start() {
		synchronized (startedClients) {
			if (!startedClients.contains(this)) {
				startedClients.add(this);
			}
		}
	}

	/** 停止定位 */
	public void stop() {
		synchronized (startedClients) {
			startedClients.remove(this);
		}
	}

	/**
	 * 仅供测试：把一个定位结果同步交给所有已 start 且未 stop 的客户端的监听器
	 * （在调用者的线程上，Robolectric 测试里即主线程）。
	 */
	public static void injectLocation(BDLocation location) {
		List<LocationClient> clients;
		synchronized (startedClients) {
			clients = new ArrayList<LocationClient>(startedClients);
		}
		for (LocationClient client : clients) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
