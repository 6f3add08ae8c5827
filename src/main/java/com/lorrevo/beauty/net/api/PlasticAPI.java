/*
 * Requests the footer data for a plastic-surgery project detail, sending the item's mid with a
 * fixed type over HTTP_GET.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

public class PlasticAPI extends AbsCommonAPI {

	public PlasticAPI(Context context) {
		super(context);
	}


	/**
	 * 请求整形详情底部附加信息
	 * @param mid 整形项目详情ID
	 * @param requestCode 
	 * @param handler
	 */
	public void requestPlasticDetailsBottom(String mid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("mid", mid);
		// type is always "2" for this call; callers cannot choose it.
		urlParams.put("type", "2");
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=NewsApp&act=appMessageFooter&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	
	
}
