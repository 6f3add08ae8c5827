/*
 * Collects stateless static helpers: Umeng custom events tagged with the device ID, dp-to-pixel
 * and great-circle distance math, reads of build, package, telephony and manifest data,
 * soft-keyboard control, input checks, and a PopupWindow call made by reflection. The only stored
 * state is the first-start flag, kept in a private preferences file. Methods that use a system
 * service take a Context and look the service up on each call, so nothing is cached between calls.
 */
package com.lorrevo.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtils {

	/**
	 * These are the name of the private preferences file and the key that isAppFirstStart uses.
	 * Changing either one makes every install report a first start once more.
	 */
	private static final String PREFERENCES_NAME = "beauty_common";
	private static final String KEY_FIRST_START = "first_start";

	/**
	 * 点击统计(友盟自定义事件)
	 * @param context
	 * @param eventId 事件ID
	 */
	public static void addClickStatistics(Context context, String eventId) {
		// Concatenating with "" turns a null device ID into the text "null", so the map never
		// holds null. The overload that also takes an id does the same with the id.
		Map<String, String> clickMap = new HashMap<String, String>();
		clickMap.put("device_id", "" + getIMEICode(context));
		MobclickAgent.onEvent(context, eventId, clickMap);
	}

	/**
	 * 点击统计(友盟自定义事件)，带对象ID
	 * @param context
	 * @param eventId 事件ID
	 * @param id 对象ID
	 */
	public static void addClickStatistics(Context context, String eventId, String id) {
		Map<String, String> clickMap = new HashMap<String, String>();
		clickMap.put("device_id", "" + getIMEICode(context));
		clickMap.put("id", "" + id);
		MobclickAgent.onEvent(context, eventId, clickMap);
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3
		// dp at density 1.5 is 4.5, plus 0.5 gives 5 px instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取应用版本名称
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 获取请求参数用的应用版本号(版本名称)
	 */
	public static String getAppVersion2(Context context) {
		return getAppVersion(context);
	}

	/**
	 * 获取字符长度，中文等非ASCII字符按2个计算
	 */
	public static int getCharLength(String str) {
		int length = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				// Any char at or above 128 counts as 2. So "ab" followed by one Chinese character
				// gives 1 + 1 + 2 = 4, and a character outside the BMP is two chars and counts as
				// 4.
				length += str.charAt(i) < 128 ? 1 : 2;
			}
		}
		return length;
	}

	/**
	 * 提取聊天内容中的链接
	 * @return [0]为链接(没有时为"")，[1]为显示的内容
	 */
	public static String[] getChatUrlAndContent(String content) {
		String text = content != null ? content : "";
		String url = "";
		Matcher matcher = Pattern.compile("https?://[^\\s]+").matcher(text);
		if (matcher.find()) {
			url = matcher.group();
		}
		return new String[] { url, text };
	}

	/**
	 * 获取设备名
	 */
	public static String getDevice() {
		return Build.DEVICE;
	}

	/**
	 * 获取设备型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取系统版本
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 计算两个经纬度之间的距离(米)
	 */
	public static double getDistance(String startLongitude, String startLatitude, String endLongitude,
			String endLatitude) {
		// Double.parseDouble throws on null or non-numeric strings, and nothing here catches it.
		double lng1 = Math.toRadians(Double.parseDouble(startLongitude));
		double lat1 = Math.toRadians(Double.parseDouble(startLatitude));
		double lng2 = Math.toRadians(Double.parseDouble(endLongitude));
		double lat2 = Math.toRadians(Double.parseDouble(endLatitude));
		// This is the haversine term a, built from the latitude and longitude differences in
		// radians. The distance is then 2·R·asin(√a), with R = 6378137 m as the sphere radius.
		double a = Math.sin((lat2 - lat1) / 2) * Math.sin((lat2 - lat1) / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin((lng2 - lng1) / 2) * Math.sin((lng2 - lng1) / 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	/**
	 * 获取IMEI，取不到时返回null
	 */
	public static String getIMEICode(Context context) {
		try {
			// Only SecurityException is caught, which is thrown when the phone-state permission is
			// missing. The platform call itself may also return null.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 获取IMSI，取不到时返回null
	 */
	public static String getIMSICode(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 获取本机手机号码，取不到时返回null
	 */
	public static String getMobile(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 获取AndroidManifest中application的meta-data值
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data, when the key is absent or its
			// value is not a string, or when the package lookup fails.
			if (info.metaData != null) {
				return info.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * 获取SD卡根目录
	 */
	public static String getSdCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 拼装WebView显示的html内容
	 * @param title 标题
	 * @param note 内容
	 * @param style 样式
	 */
	public static String getWebViewString(String title, String note, String style) {
		// style, title and note are inserted as raw HTML, so any markup inside them is rendered
		// rather than shown as text.
		return "<html><head><meta charset=\"UTF-8\"/><style>" + style + "</style></head><body><h3>" + title
				+ "</h3>" + note + "</body></html>";
	}

	/**
	 * 隐藏当前界面的软键盘
	 */
	public static void hideInputKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			hideKeyboard(activity, view);
		}
	}

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 */
	public static void showInputKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// showing can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 是否第一次启动应用(第一次调用返回true，之后返回false)
	 */
	public static boolean isAppFirstStart(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A missing key defaults to true. The first call then writes false synchronously with
		// commit(), so every later call returns false, even after a restart.
		boolean first = sp.getBoolean(KEY_FIRST_START, true);
		if (first) {
			sp.edit().putBoolean(KEY_FIRST_START, false).commit();
		}
		return first;
	}

	/**
	 * 是否是手机号码
	 */
	public static boolean isMobileNumber(String mobile) {
		// Accepts a leading 1 plus ten more digits, 11 in total. Spaces, a plus sign or a country
		// prefix make it fail.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns false when no network is active, and also when the active network is not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * 是否是工作时间(每天9:00-22:00)
	 */
	public static boolean isWorkTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Uses the device clock and time zone. Hour 21 counts as work time and hour 22 does not,
		// so the window ends at 22:00 sharp.
		return hour >= 9 && hour < 22;
	}

	/**
	 * 把光标移到输入框末尾
	 */
	public static void setCursorLocation(Context context, EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 腾讯MTA统计(未接入，不做处理)
	 */
	public static void setMTAPause(Context context) {
	}

	/**
	 * 腾讯MTA统计(未接入，不做处理)
	 */
	public static void setMTAResume(Context context) {
	}

	/**
	 * The view a popup is shown on: the activity's window when the context is an activity, else the
	 * given view.
	 */
	public static View getPopupParent(Context context, View fallback) {
		return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : fallback;
	}

	/**
	 * 设置PopupWindow是否为触摸模态(PopupWindow.setTouchModal为隐藏方法，反射调用)
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		try {
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			// Any failure, such as the method being absent, is only logged and leaves the popup
			// unchanged.
			LogUtils.getLog().e("setPopupWindowTouchModal:" + e.getMessage());
		}
	}

}
