/*
 * Requests the data for the bottom of a detail page for the item named by mid and type, as a GET
 * on a RequestThread given the caller's what code and Handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 详情网络API
 */
public class DetailsAPI extends AbsCommonAPI {

	public DetailsAPI(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 请求详情页面底部数据
	 */
	public void requestDetailsBottom(String mid, String type, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("mid", mid);
		params.put("type", type);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=NewsApp&act=appMessageFooter&sjbb=1",
				params, HTTP_GET, what, han).start();
	}
}
