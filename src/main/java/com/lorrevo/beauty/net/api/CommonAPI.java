/*
 * Sends app-wide requests: a version check, a crash-log upload and a statistics upload. The two
 * uploads read the current user id through UserInfoKeeper with the stored context and put it in
 * the URL via getParams and buildParams. Their payload is posted in a separate map, and every call
 * ends by starting a RequestThread with the caller's what code and Handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.lorrevo.beauty.db.StatisticsManager;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 整体通信接口，用于一些总体提交以及通信功能
 */
public class CommonAPI extends AbsCommonAPI {
	
	/**
	 * Kept so the upload methods can read the saved user and device details after construction.
	 */
	Context mContext;

	public CommonAPI(Context ctx) {
		super(ctx);
		this.mContext = ctx;
	}
	
	/**
	 * 检测版本更新
	 */
	public void checkVersion(String version, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		// The URL already fixes a type query value; the version argument is also sent under the
		// key type through the map.
		params.put("type", version);
		new RequestThread("http://api.beautyapp.example/appVersion.php?app=webapp&mod=Public&act=returnVersion&type=1001&sjbb=1",
				params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求提交全局异常日志记录接口
	 */
	public void requestGlobalExceptionCommit(String exceptionLog, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		// Concatenating with "" means a null user id is sent as the text "null" rather than
		// throwing.
		queryParams.put("uid", UserInfoKeeper.readUserInfo(mContext).id+"");
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=IndexApp&act=saveMobileEx&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("moblie_code", CommonUtils.getDeviceModel()+"");
		params.put("ex_log", exceptionLog);
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求提交统计日志接口
	 */
	public void requestStatisticsDataCommit(StatisticsManager statisticsManger, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", UserInfoKeeper.readUserInfo(mContext).id+"");
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Statistics&act=requestStatistics&sjbb=1", paramsSign);
		// 统计接口固定获取的参数
		String deviceId = CommonUtils.getIMEICode(mContext);
		// The user id is read again here for the JSON payload, separately from the uid already
		// placed in the URL.
		String userId = UserInfoKeeper.readUserInfo(mContext).id;
		String deviceName = android.os.Build.MODEL;
		String deviceSysVersion = Build.VERSION.RELEASE;
		String versionCode = CommonUtils.getAppVersion(mContext);
		// 获取统计日志数据
		JSONObject json = statisticsManger.getStatisticsJson(
				userId, deviceName, "Android", deviceSysVersion, versionCode, deviceId);
		// The JSON object is posted as its string form under data; concatenation yields "null" if
		// getStatisticsJson returned null.
		String dataJsonStr = json + "";
		// 组装特殊参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", dataJsonStr);
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
}
