/*
 * Base for API classes that build request query strings. getParams URL-encodes a map into
 * key=value pairs joined by '&', and buildParams appends the result to a URL. The two parameter
 * builders fill the fields each request carries, reading push token, user info and version through
 * the context given at construction.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象的用于API请求的基类。
 *
 */
public abstract class AbsCommonAPI implements CommonConstants {
	
	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;
	
	private Context mContext;
	
	public AbsCommonAPI(Context context) {
		mContext = context;
	}

	/*
	 * 根据参数map拼装请求。
	 */
	public static String getParams(Map<String, String> params, final String encoding) {
		StringBuffer requestParams = new StringBuffer();
		if (params != null && !params.isEmpty()) {
			try {
				for (Map.Entry<String, String> item : params.entrySet()) {
					// Non-empty values are URL-encoded with the given encoding; null or empty ones
					// are appended without encoding.
					if(item.getValue() != null && !"".equals(item.getValue())) {
						requestParams.append(item.getKey()).append("=")
							.append(URLEncoder.encode(item.getValue(), encoding)).append("&");
					}else {
						requestParams.append(item.getKey()).append("=")
						.append(item.getValue()).append("&");
					}
				}
				if(requestParams != null) {
					// Removes the trailing '&'; an empty or null map skips the loop and yields an
					// empty string.
					requestParams.deleteCharAt(requestParams.length() - 1);
				}
			} catch (UnsupportedEncodingException e) {
				requestParams = null;
				LogUtils.getLog().e("UnsupportedEncodingException:" + e.getMessage());
			}
		}
		return requestParams.toString();
	}
	
	/*
	 * 组装请求。
	 */
	public String buildParams(final String apiUrl, final String params) {
		String result = apiUrl;
		if (!TextUtils.isEmpty(params)) {
			// If the URL already has a query, params are joined with '&', otherwise started with
			// '?': "a.php?x=1" plus "y=2" gives "a.php?x=1&y=2".
			if (apiUrl.contains("?") || apiUrl.contains("&")) {
				result += "&" + params;
			} else {
				result += "?" + params;
			}
		}
		return result;
	}

	/*
	 * 获取请求参数(包含用户id)。
	 */
	public Map<String, String> getRequestParams() {
		// The token is the MD5 of the first ten digits of the millisecond clock joined with a
		// fixed salt, followed by those ten digits; ten digits are whole seconds while the clock
		// has thirteen digits.
		Map<String, String> params = new HashMap<String, String>();
		// 获取当前时间的时间戳;
		String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// 获取token值;
		String accessToken = MD5Utils.getMD5(timeStamp + "ACCESS_TOKEN_SALT", 2) + timeStamp;
		
		PushToken pushToken = PushTokenKeeper.readPushToken(mContext);
		String cannelId = pushToken.getChannelId() + "";
		String userId = pushToken.getUserId() + "";
		String channelName = BaseApplication.channelName;
		
		User user = UserInfoKeeper.readUserInfo(mContext);
		String uid = "";
		// uid stays empty when no user info is stored.
		if (user != null) {
			uid = user.id + "";
		}
		
		String cversion = CommonUtils.getAppVersion2(mContext);
		
		// A new map is built on each call, so callers can overwrite keys such as uid afterwards.
		params.put("channel_name", channelName);
		params.put("access_token", accessToken);
		params.put("cannel_id", cannelId);
		params.put("version", cversion);
		params.put("user_id", userId);
		params.put("uid", uid);
		
		return params;
	}
	
	/*
	 * 获取请求参数(不包含用户id)。
	 */
	public Map<String, String> getAloneChangeRequestParams() {
		// Same token as getRequestParams, but only the token and version are sent, with no push,
		// channel or user ids.
		Map<String, String> params = new HashMap<String, String>();
		// 获取当前时间的时间戳;
		String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// 获取token值;
		String accessToken = MD5Utils.getMD5(timeStamp + "ACCESS_TOKEN_SALT", 2) + timeStamp;
		
		String cversion = CommonUtils.getAppVersion2(mContext);
		
		params.put("access_token", accessToken);
		params.put("version", cversion);
		
		return params;
	}
	
}
