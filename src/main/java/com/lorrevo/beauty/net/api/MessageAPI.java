/*
 * Sends private-message and notice requests: the letter list, one conversation's details, sending
 * a letter, and the notice list. Reads go out as HTTP_GET with the common parameters plus uid.
 * Sending builds its URL from the common parameters and uid, then starts RequestThread with
 * HTTP_POST and a separate map that holds the message fields.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class MessageAPI extends AbsCommonAPI {

	public MessageAPI(Context context) {
		super(context);
	}
	
	/**
	 * 请求私信列表
	 * @param uid
	 * @param requestPage
	 * @param requestCode
	 * @param handler
	 */
	public void requestPrivateLetterList(String uid, int requestPage, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// Page and uid are string-concatenated, so a null uid is sent as "null".
		urlParams.put("page_index", ""+requestPage);
		urlParams.put("uid", ""+uid);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=messge&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 请求私信详情
	 * @param uid
	 * @param rid
	 * @param requestCode
	 * @param handler
	 */
	public void requestPrivateLetterDetails(String uid, String rid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		// The rid argument is sent under the key "relationid".
		urlParams.put("relationid", ""+rid);
		urlParams.put("uid", ""+uid);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=messageinfo&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 发送私信
	 * @param uid 用户UID
	 * @param rid 私信的rid
	 * @param note 私信内容
	 * @param img 私信图片
	 * @param requestCode
	 * @param handler
	 */
	public void requestPrivateLetterSend(String uid, String rid, String note, String img, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", ""+uid);
		// Only the common parameters and uid are passed through getParams and buildParams into the
		// URL; the message content does not go into this map.
		String url = buildParams("http://api.app-service.example/index.php?app=gmuappaca&mod=Indexapp&act=sendMessage&sjbb=1", getParams(urlParams, "UTF-8"));
		// The map is replaced, not cleared, so the POST map holds only relationid, note and img.
		urlParams = new HashMap<String, String>();
		urlParams.put("relationid", ""+rid);
		urlParams.put("note", ""+note);
		// A null img or note becomes the text "null" because of the "" concatenation.
		urlParams.put("img", ""+img);
		new RequestThread(url, urlParams, HTTP_POST, requestCode, handler).start();
	}

	/**
	 * 通知列表
	 * @param uid 用户UID
	 * @param requestCode
	 * @param handler
	 */
	public void requestInformListData(String uid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", ""+uid);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=IndexApp&act=noticeList&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}


}
