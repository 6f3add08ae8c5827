/*
 * Runs one HTTP call on its own thread and hands the result back to the caller's Handler as a
 * Message. The constructor only stores the arguments. run, started through Thread.start, picks GET
 * or POST, always uses UTF-8 and posts whatever HttpUtils returned, null included, with what set
 * to the caller's code.
 */
package com.lorrevo.beauty.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 网络请求线程。
 * 在子线程中执行请求，完成后把响应结果发送给handler：msg.what为请求码，msg.obj为响应字符串；
 * 请求失败时msg.obj为null。
 */
public class RequestThread extends Thread {

	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;

	private String mUrl;
	private Map<String, String> mParams;
	private int mMethod;
	private int mWhat;
	private Handler mHandler;

	/**
	 * @param url 请求地址
	 * @param params 请求参数，GET时拼接在地址后，POST时作为表单提交
	 * @param method 1为GET，2为POST
	 * @param what 回调消息的what
	 * @param handler 接收结果的handler
	 */
	public RequestThread(String url, Map<String, String> params, int method, int what, Handler handler) {
		mUrl = url;
		mParams = params;
		mMethod = method;
		mWhat = what;
		mHandler = handler;
	}

	@Override
	public void run() {
		String response;
		// Only the exact value HTTP_POST selects POST; any other method value, not just HTTP_GET,
		// falls through to GET.
		if (mMethod == HTTP_POST) {
			response = HttpUtils.requestPost(mUrl, mParams, "UTF-8");
		} else {
			response = HttpUtils.requestGet(mUrl, mParams, "UTF-8");
		}
		// With a null handler the request still runs, but its result is discarded.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = mWhat;
			msg.obj = response;
			// sendMessage delivers on the handler's own thread, which is how the response gets
			// from this worker thread to the code that owns the handler.
			mHandler.sendMessage(msg);
		}
	}

}
