/*
 * Posts a comment and pages through the comment list for an item identified by mid and type; each
 * call starts a RequestThread with the caller's what code and Handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论网络API
 */
public class CommentAPI extends AbsCommonAPI {

	public CommentAPI(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 发送评论内容
	 */
	public void sendCommentContent(String uid, String mid, String type, String content, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		// Only uid goes into the URL via getParams and buildParams; type, mid and the comment text
		// are posted in a separate map.
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=NewsApp&act=appReview&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("mid", mid);
		params.put("note", content);
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求评论内容列表
	 */
	public void requestCommentListData(String mid, String type, int page, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("mid", mid);
		params.put("type", type);
		params.put("page_index", String.valueOf(page));
		// Page size is fixed at 10, so callers only choose page_index.
		params.put("page_size", "10");
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=NewsApp&act=appReviewList&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
}
