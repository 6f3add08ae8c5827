/*
 * Builds and launches home-screen requests: carousel images, bubbles, activity lists, device-info
 * upload, version check, coupons and several keyword searches. Each method fills a String map with
 * query values and starts a RequestThread with a fixed URL, HTTP_GET, the caller's requestCode and
 * handler, then returns once the thread has started. Most methods start from the base class's
 * getRequestParams() map. requestVersionInfo and the hospital and privilege searches build a fresh
 * HashMap instead, so they carry only the keys they put in themselves. The two searches that use a
 * fresh map add their own time_stamp and access_token fields.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页业务API
 */
public class IndexAPI extends AbsCommonAPI {

	public IndexAPI(Context context) {
		super(context);
	}

	/**
	 * 请求首页轮播图数据
	 * @param uid
	 * @param xy 经纬度
	 * @param requestCode
	 * @param handler
	 */
	public void requestIndexViewPagerImage(String uid, String xy, int requestCode, Handler handler) {
		// Common parameters come from the base class; the keys below are added on top of them.
		Map<String, String> urlParams = getRequestParams();
		// Concatenating with "" means a null uid is sent as the text "null" rather than failing.
		urlParams.put("uid", ""+uid);
		urlParams.put("xy", xy);
		// The endpoint query is fixed in the URL string; the map travels separately to
		// RequestThread with HTTP_GET.
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=appIndexPics&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	
	/**
	 * 请求首页气泡数据
	 * @param uid
	 * @param requestCode
	 * @param handler
	 */
	public void requestIndexBubbleData(String uid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", ""+uid);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=indexBubble&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 提交手机信息
	 * @param requestCode
	 * @param handler
	 */
	public void requestCommitPhoneInfo(Context mContext, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// info becomes one pipe-separated string of key=value pairs led by "android", such as
		// "android|sdkVerison=...|deviceName=...|...", sent as a single parameter.
		String info = "android";
		//获取系统版本
		info += ("|sdkVerison=" + CommonUtils.getSystemVersion());
		//获取设备名
		info += ("|deviceName=" + CommonUtils.getDevice());
		//获取设备型号
		info += ("|deviceMobel=" + CommonUtils.getDeviceModel());
		//获取版本号
		info += ("|appVersion=" + CommonUtils.getAppVersion(mContext));
		//获取手机屏幕尺寸
		int[] displayInfo = ImageUtils.getWindowMetrics(mContext);
		// The display pair is added only when the metrics array has at least width and height, so
		// {1080, 1920} yields "|display=1080x1920"; otherwise the info string simply lacks it.
		if(displayInfo != null && displayInfo.length > 1) {
		    info += ("|display=" + displayInfo[0] + "x" + displayInfo[1]);
		}
		// Reads the shared static BaseApplication.locationInfo, which must be non-null here
		// because its getters are called directly.
		String mLongitude = BaseApplication.locationInfo.getLongitude()+"";
		String mLatitude = BaseApplication.locationInfo.getLatitude()+"";
		// Order is longitude first, then latitude, giving for example "116.4,39.9".
		String xy = mLongitude+","+mLatitude;
		urlParams.put("xy", xy);
		urlParams.put("info", info);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Public&act=saveBDSY&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	
	/**
	 * 请求首页活动列表
	 * @param uid
	 * @param latitude
	 * @param longitude
	 * @param requestCode
	 * @param handler
	 */
	public void requestIndexActionData(String uid, String latitude, String longitude, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", ""+uid);
		// xy is sent only when both coordinates are non-null and non-empty; if either is missing
		// the request goes out without location. It uses the same longitude-first order as the
		// phone-info upload.
		if(latitude != null && !"".equals(latitude) && longitude != null && !"".equals(longitude)) {
			String xy = longitude + "," + latitude;
			urlParams.put("xy", xy);
		}
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=indexHuoDong&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 请求版本信息
	 */
	public void requestVersionInfo(int requestCode, Handler handler) {
		// A fresh map is used here, so none of the common parameters are sent; only type=android
		// goes with the request.
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("type", "android");
		new RequestThread("http://api.app-service.example/version.php?app=webapp&mod=Public&act=returnVersion&type=1001&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 请求优惠券信息
	 * @param requestCode
	 * @param handler
	 */
	public void requestCouponInfo(int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=getCoupon&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 主页总搜索
	 * @param searchKey
	 * @param requestCode
	 * @param handler
	 */
	public void requestGlobalSearch(String searchKey, int requestCode, Handler handler) {
		// searchKey is put in as given; a null keyword becomes a null map value.
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("keyword", searchKey);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=searchall&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 医院搜索
	 * @param uid
	 * @param searchKey
	 * @param currentPage
	 * @param requestCode
	 * @param handler
	 */
	public void requestGlobalSearchHospital(String uid, String searchKey, int currentPage, int requestCode, Handler handler) {
		// Keeps the first 10 digits of the millisecond clock, i.e. whole seconds: 1234567890123
		// becomes "1234567890".
		String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// The token is the MD5 of timestamp, a fixed string and uid, concatenated in that order;
		// the second argument 1 is passed to MD5Utils as is.
		String access_token = MD5Utils.getMD5(timestamp + "YOUR_ACCESS_TOKEN_SALT" + uid, 1 );
		// No common parameters here; the map holds only uid, timestamp, token, keyword and page.
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("uid", uid);
		urlParams.put("time_stamp", timestamp);
		urlParams.put("access_token", access_token);
		urlParams.put("keyword", searchKey); 
		urlParams.put("page_index", String.valueOf(currentPage)); 
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=HospitalApp&act=getSearchList&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 日记搜索
	 * @param searchKey
	 * @param currentPage
	 * @param requestCode
	 * @param handler
	 */
	public void requestGlobalSearchDiary(String searchKey, int currentPage, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("keyword", searchKey);
		// The page number is sent as its decimal string, e.g. 2 becomes "2".
		urlParams.put("page_index", ""+currentPage);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=OptNewblogs&act=blogslist&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 特惠搜索
	 * @param uid
	 * @param searchKey
	 * @param currentPage
	 * @param requestCode
	 * @param handler
	 */
	public void requestGlobalSearchPrivilege(String uid, String searchKey, int currentPage, int requestCode, Handler handler) {
		Map<String, String> urlParams = new HashMap<String, String>();
		String time_stamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// Unlike the hospital search, uid is not hashed, the MD5 call gets 2, and the timestamp is
		// appended after the hash, so the token is the hash text followed by the same 10 digits
		// sent in time_stamp.
		String access_token = MD5Utils.getMD5(time_stamp + "YOUR_ACCESS_TOKEN_SALT", 2);
		access_token += time_stamp;
		urlParams.put("uid", uid);
		urlParams.put("time_stamp", time_stamp);
		urlParams.put("access_token", access_token);
		urlParams.put("keyword", searchKey);
		urlParams.put("page_index", String.valueOf(currentPage));
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewHuoDong&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
}
