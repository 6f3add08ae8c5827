/*
 * Builds GET requests for inbox-related lists. Each method starts a RequestThread with the base
 * parameters, and the response reaches the given handler under requestCode. One method takes its
 * address from a message instead of a fixed constant.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 收件箱相关接口
 */
public class InboxAPI extends AbsCommonAPI {

	public InboxAPI(Context context) {
		super(context);
	}

	/**
	 * 收件箱列表
	 * @param requestCode
	 * @param handler
	 */
	public void requestInboxListData(int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		// Sends only the base parameters from getRequestParams, with nothing added.
		new RequestThread(INBOX_LIST_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 美容助手消息列表
	 * @param requestCode
	 * @param handler
	 */
	public void requestBeautyHelperListData(int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		new RequestThread(BEAUTY_HELPER_LIST_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 美容助手消息提交(请求消息所带的地址)
	 * @param url 消息所带的地址
	 * @param requestCode
	 * @param handler
	 */
	public void requestBeautyHelperSubmit(String url, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		// The caller supplies the address. If it already contains a query string, appendParams
		// joins the base parameters with "&" instead of "?".
		new RequestThread(url, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 医院消息列表
	 * @param pageIndex 页码
	 * @param requestCode
	 * @param handler
	 */
	public void requestHospitalMessageListData(int pageIndex, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		// The page number is sent as decimal text with no range check.
		params.put("page_index", "" + pageIndex);
		new RequestThread(HOSPITAL_MESSAGE_LIST_URL, params, HTTP_GET, requestCode, handler).start();
	}

}
