/*
 * Application subclass that, on startup, publishes itself in a static field, routes uncaught
 * exceptions to a log, starts a Baidu location client and reads the channel name from manifest
 * meta-data. It also keeps a list of open activities: callers add them with addActivity, and a
 * lifecycle callback drops each one when it is destroyed. finish, FinishElseActivity and
 * FinishActivityArray finish activities from that list, the latter two matching on simple class
 * name. The static fields hold their defaults until onCreate has run.
 */
package com.lorrevo.beauty.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lorrevo.beauty.models.LocationInfo;
import com.lorrevo.beauty.util.GlobalException;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BaseApplication extends Application implements GlobalException.OnGlobalExceptionListener { 
	
	public static BaseApplication mApplication;		//application
	/**
	 * A LinkedList, so each get(i) in the index loops below walks the list from one end.
	 */
	List<Activity> mActivityList = new LinkedList<Activity>();
	
	GlobalException mGlobalException;
	public static int path_num = 0;
	
	public static LocationInfo locationInfo;		//定位信息
	LocationClient mLocClient;
	
	public static String channelName = "";
 
	/**
	 * Returns the instance stored by onCreate; if called before that, it creates a plain instance
	 * with new and stores it.
	 */
	public static BaseApplication getInstance() {
		if (mApplication == null) {
			mApplication = new BaseApplication();
		}
		return mApplication;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mApplication = this;
		Log.i("baseApplication", "onCreate");
		
		mGlobalException = GlobalException.getInstance();
		mGlobalException.setOnGlobalExceptionListener(this);
		initBaiDuMap();		//百度地图初始化
		getChannelName();
		// A destroyed activity leaves the list that addActivity filled.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				mActivityList.remove(activity);
			}
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override
			public void onActivityStarted(Activity activity) {}
			@Override
			public void onActivityResumed(Activity activity) {}
			@Override
			public void onActivityPaused(Activity activity) {}
			@Override
			public void onActivityStopped(Activity activity) {}
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}
	
	/**
	 * 百度地图初始化
	 */
	private void initBaiDuMap() {
		
		// Any exception during setup is swallowed; if initialize throws, locationInfo stays null.
		try {
			SDKInitializer.initialize(this);
			
			locationInfo = new LocationInfo();
			
			// 定位初始化
			mLocClient = new LocationClient(this);
			MyLocationListenner myListener = new MyLocationListenner();
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// "all" asks for address details, which supply the province the listener needs, and
			// "bd09ll" for latitude and longitude in Baidu's coordinate system.
			option.setAddrType("all"); 
			option.setCoorType("bd09ll");
			// Requests a fix every 5000 ms. The listener stops the client after its first non-null
			// callback that stores a location, so normally only one fix is used.
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * 定位监听，获取到有效位置时保存经纬度和省份，并停止定位
	 */
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			
			String longitudeStr = "" + location.getLongitude();
			String latitudeStr = "" + location.getLatitude();
			String provinceStr = "";
			if (location.getProvince() != null) {
				provinceStr = location.getProvince();
			}
			
			// A fix is stored only when a province is known and neither coordinate prints in
			// scientific notation; Double prints values below 0.001 that way, so a longitude of
			// 0.0001 gives "1.0E-4" and is skipped, leaving the client running for the next fix.
			if (!"".equals(provinceStr)) {
				// 判断是否是科学计数法，如果是科学计数法则不赋值
				if (!longitudeStr.contains("E")
						&& !latitudeStr.contains("E")) {
					BaseApplication.locationInfo.setLongitude(longitudeStr);
					BaseApplication.locationInfo.setLatitude(latitudeStr);
					BaseApplication.locationInfo.setProvince(provinceStr);
					mLocClient.stop();
				}
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	public void addActivity(Activity activity) {
		if (activity != null) {
			mActivityList.add(activity);
		}
	}
	
	public List<Activity> getActivityList() {
		return mActivityList;
	}
	
	/**
	 * 退出应用
	 */
	public void finish() {
		// Each activity is only asked to finish; System.exit then ends the whole process without
		// waiting for them to be destroyed.
		for (Activity a : mActivityList) {
			if (a != null) a.finish();
		}
		System.exit(0);
	}
	
	/**
	 * 关闭除了activity以外的所有类
	 * @param activity 例外的类
	 */
	public void FinishElseActivity(Class<?> activity) {
		if (mActivityList == null || mActivityList.isEmpty()) return;
		try {
			// finish only requests destruction and the removal in onActivityDestroyed comes later,
			// so the list does not shrink while this loop indexes it. Matching uses the simple
			// name, so same-named classes in different packages are all kept.
			for (int i = 0; i < mActivityList.size(); i++) {
				Activity w = mActivityList.get(i);
				if (w != null) {
					String className = w.getClass().getSimpleName();
					if (!className.equals(activity.getSimpleName())) {
						w.finish();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 关闭列表中所有的类
	 * @param activity 要关闭的类
	 */
	public void FinishActivityArray(Class<?>[] activity) {
		// 如果列表为空直接返回
		try {
			if (mActivityList == null || mActivityList.isEmpty()) {
				return;
			}
			
			if (activity == null || activity.length <= 0) {
				return;
			}
			
			// For every requested class, every tracked activity with the same simple name is
			// finished; an exception anywhere ends both loops through the catch.
			for (int i = 0; i < activity.length; i++) {
				String classctivityName = activity[i].getSimpleName();
				for (int j = 0; j < mActivityList.size(); j++) {
					Activity w = mActivityList.get(j);
					String className = w.getClass().getSimpleName();
					if (className.equals(classctivityName)) {
						w.finish();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onGlobalException(Throwable ex) {
		String ExceptionStr = "";
		String nullStr = "";
		if (mGlobalException != null) {
			// The parsed text is logged only when it is non-empty.
			ExceptionStr = "" + mGlobalException.parseThrowableString(ex);
			if (ExceptionStr != null && !nullStr.equals(ExceptionStr)) {
				Log.e("异常", ""+ExceptionStr);
			}
		}
	}
	
	
	/**
	 * 获取渠道号
	 */
	private void getChannelName(){
		PackageManager manager;
		ApplicationInfo info = null;
		manager = getPackageManager();  
		try {
			info = manager.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Reads the string stored under the key "UMENG_CHANNEL" in the application's manifest
			// meta-data; if the package lookup fails, channelName keeps its empty default.
			channelName = info.metaData.getString("UMENG_CHANNEL");
			System.out.println("myMsg:"+channelName);
		} catch (PackageManager.NameNotFoundException e) {	
			e.printStackTrace();
		}
	}
	
}
