/*
 * Requests prize data: the prize list, one prize's details, and a redemption submit. List and
 * details are HTTP_GET with common parameters. The submit puts uid and gid with the common
 * parameters into the URL and sends contact and quantity fields as a separate map through
 * RequestThread with HTTP_POST.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class PresentAPI extends AbsCommonAPI {

	public PresentAPI(Context context) {
		super(context);
	}
	
	/**
	 * 请求奖品详情
	 * @param uid
	 * @param gid 奖品id
	 * @param requestCode
	 * @param handler
	 */
	public void requestPresentDetailList(String uid, String gid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", uid);
		urlParams.put("gid", gid);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=appGiftDetail&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	
	/**
	 * 请求奖品列表
	 * @param requestCode
	 * @param handler
	 */
	public void requestPresentList(int requestCode, Handler handler) {
		// Only the common parameters are sent; no uid or filter is added.
		Map<String, String> urlParams = getRequestParams();
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=appGift&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 提交奖品兑换
	 * @param uid
	 * @param gid
	 * @param presentNumTotal
	 * @param integralNumTotal
	 * @param name
	 * @param tel
	 * @param address
	 * @param requestCode
	 * @param handler
	 */
	public void requestPresentCommit(String uid, String gid, String presentNumTotal, String integralNumTotal,
			String name, String tel, String address, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", uid);
		urlParams.put("gid", gid);
		// The URL carries the common parameters plus uid and gid, produced by getParams and
		// buildParams before the map is replaced.
		String url = buildParams("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=appSubmitTrade&sjbb=1", getParams(urlParams, "UTF-8"));
		// A new map, so the POST fields hold only the five values below and none of the common
		// parameters.
		urlParams = new HashMap<String, String>();
		urlParams.put("tel", tel);
		urlParams.put("name", name);
		urlParams.put("address", address);
		// The counts stay strings as given: presentNumTotal goes as goodsnum, integralNumTotal as
		// total_fee.
		urlParams.put("goodsnum", presentNumTotal);
		urlParams.put("total_fee", integralNumTotal);
		new RequestThread(url, urlParams, HTTP_POST, requestCode, handler).start();
	}
	
	
	
}
