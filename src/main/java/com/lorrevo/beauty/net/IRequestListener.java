package com.lorrevo.beauty.net;

/**
 * 网络请求回调。
 *
 */
public interface IRequestListener {
	
	/**
	 * 请求完成。
	 * 
	 * @param response 请求响应结果。
	 */
	public void onComplete(String response);
	
	/**
	 * 请求发生异常。
	 * 
	 * @param exception 异常信息。
	 */
	public void onException(String exception);

}
