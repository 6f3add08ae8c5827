/*
 * Requests one page of the user's followed activities, sending uid and page_index with the common
 * parameters over HTTP_GET.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

public class MyCollectAPI extends AbsCommonAPI {

	public MyCollectAPI(Context context) {
		super(context);
	}
	
	/**
	 * 请求我的关注的数据源
	 * @param uid 用户UID
	 * @param requestPage 请求页码
	 * @param requestCode
	 * @param handler
	 */
	public void requestMyCollectActionListData(String uid, int requestPage, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", uid);
		// requestPage is sent as its decimal string; unlike uid, it cannot be null.
		urlParams.put("page_index", ""+requestPage);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=appHdFollow&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

}
