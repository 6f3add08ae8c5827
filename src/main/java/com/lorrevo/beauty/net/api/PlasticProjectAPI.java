/*
 * Requests plastic-project data: filter categories for a type, one project's details, and a
 * keyword search. Each call adds its arguments to the common parameters and starts a GET
 * RequestThread with the caller's requestCode and handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

public class PlasticProjectAPI extends AbsCommonAPI {

	public PlasticProjectAPI(Context context) {
		super(context);
	}
	
	/**
	 * 请求整形项目筛选的条件
	 * @param type
	 * @param requestCode
	 * @param handler
	 */
	public void requestPlasticProjectSelectData(String type, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// The "" prefix turns a null type into "null", while the details call below puts type in
		// unchanged.
		urlParams.put("type", ""+type);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ConsultApp&act=appBeautyCategory&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 请求整形项目详情
	 * @param type
	 * @param id
	 * @param requestCode
	 * @param handler
	 */
	public void requestPlasticProjectDetails(String type, String id, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("type", type);
		urlParams.put("id", id);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ConsultApp&act=appBeautyCategoryView&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 请求整形项目搜索
	 * @param searchKey
	 * @param requestCode
	 * @param handler
	 */
	public void requestPlasticProjectSearch(String searchKey, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// The keyword is added unchanged; no empty check is made.
		urlParams.put("keyword", searchKey);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ConsultApp&act=appXmsousuo&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}


}
