/*
 * Requests the list of users who liked an item, sending its id and type over HTTP_GET with the
 * base class's common parameters.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

public class LikeAPI extends AbsCommonAPI {

	public LikeAPI(Context context) {
		super(context);
	}

	/**
	 * 请求点赞的列表数据
	 * @param id
	 * @param type
	 * @param requestCode
	 * @param handler
	 */
	public void requestLikeData(String id, String type, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// The caller's id is sent under the key "rid".
		urlParams.put("rid", id);
		urlParams.put("type", type);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=NewsApp&act=appLikerList&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
}
