/*
 * Fetches one page of the friend-circle list with a background GET whose response reaches the
 * handler tagged with requestCode.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 好友圈相关接口
 */
public class FaceliftAPI extends AbsCommonAPI {

	public FaceliftAPI(Context context) {
		super(context);
	}

	/**
	 * 好友圈列表
	 * @param uid 用户ID
	 * @param pageIndex 页码
	 * @param requestCode
	 * @param handler
	 */
	public void requestFaceliftList(String uid, int pageIndex, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		// pageIndex is sent as decimal text with no range check, so 0 or negative values reach the
		// server unchanged; a null uid above goes out as "null".
		params.put("page_index", "" + pageIndex);
		new RequestThread(FACELIFT_FRIEND_MAIN_URL, params, HTTP_GET, requestCode, handler).start();
	}

}
