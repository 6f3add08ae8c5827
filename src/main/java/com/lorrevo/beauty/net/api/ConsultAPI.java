/*
 * Fetches the user's consultation list, paged by caller-chosen index and size, and a single
 * consultation's details; both are GET requests on a RequestThread given the caller's what code
 * and Handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 咨询网络API
 */
public class ConsultAPI extends AbsCommonAPI {

	public ConsultAPI(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 请求我的咨询列表
	 */
	public void requestMyConsult(String uid, int pageIndex, int pageSize, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("page_index", String.valueOf(pageIndex));
		// Unlike the comment list, page size comes from the caller, e.g. pageSize 20 is sent as
		// "20".
		params.put("page_size", String.valueOf(pageSize));
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyConsult&sjbb=1",
				params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求我的咨询详情
	 */
	public void requestDetails(String id, String uid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("id", id);
		params.put("uid", uid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyConsultMx&sjbb=1",
				params, HTTP_GET, what, han).start();
	}
}
