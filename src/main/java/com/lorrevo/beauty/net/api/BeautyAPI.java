/*
 * Sends the beauty module's list, detail, sign-up, merchant and personal-list requests. Each
 * method takes a parameter map from getRequestParams and adds its own keys. It then starts a
 * RequestThread with the URL, the map, the HTTP method and the caller's what code and Handler, and
 * returns nothing.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 美人模块网络API
 */
public class BeautyAPI extends AbsCommonAPI {

	public BeautyAPI(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 请求美人列表数据
	 */
	public void requestBeautyListData(String type, String bid, String vip, int page, int what, Handler han) {
		// type, bid and vip are optional filters: when null or empty they are left out of the map
		// rather than sent blank. page_index is sent in every case, e.g. page 2 becomes "2".
		Map<String, String> params = getRequestParams();
		params.put("page_index", String.valueOf(page));
		if (type != null && !"".equals(type)) {
			params.put("type", type);
		}
		if (bid != null && !"".equals(bid)) {
			params.put("bid", bid);
		}
		if (vip != null && !"".equals(vip)) {
			params.put("vip", vip);
		}
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Beauty&act=lirenList&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求美人详情数据
	 */
	public void requestBeautyDetailsData(String uid, String lid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		// Here uid and lid go in the GET map, unlike the sign-up call below, which moves them into
		// the URL.
		params.put("uid", uid);
		params.put("lid", lid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Beauty&act=lireninfo&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求美人获取资料详情后报名提交
	 */
	public void requestApplyCommit(String uid, String surgeryId, String applyName, String phone,
			String applyCity, String applyPlan, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		queryParams.put("lid", surgeryId);
		// uid and lid are folded into the URL through getParams and buildParams. The form fields
		// below go in a fresh map sent with HTTP_POST, so adding them to queryParams instead would
		// move them into the URL.
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Beauty&act=addBaoMing&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", applyName);
		params.put("mobile", phone);
		params.put("address", applyCity);
		params.put("bz", applyPlan);
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求美人商家详情
	 */
	public void requestMerchantDetails(String bid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("bid", bid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Beauty&act=business&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求我的美人数据
	 */
	public void requestMyBeautyData(String uid, int p, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		// p is turned into text by concatenation, so page 3 is sent as "3".
		params.put("page_index", p+"");
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyDiscount&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
}
