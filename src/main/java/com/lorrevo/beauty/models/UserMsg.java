/*
 * Turns one server message record, given as JSON text or a JSONObject, into a UserMsg. The string
 * parse decodes the text and hands it to the object parse, and both return null rather than
 * throwing when there is nothing to read.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsg {
	
	public String id;
	public int isRead;
	public long createTime; // 创建时间
	public String title;
	public String content;

	/**
	 * Returns null for empty text or malformed JSON; the parse error is only printed.
	 */
	public static UserMsg parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				return UserMsg.parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static UserMsg parse(JSONObject jsonObject) {
		UserMsg userMsg = null;
		if (jsonObject != null) {
			userMsg = new UserMsg();
			userMsg.id = jsonObject.optString("id", "");
			userMsg.title = jsonObject.optString("title", "");
			userMsg.content = jsonObject.optString("body", "");
			userMsg.createTime = jsonObject.optLong("ctime", 0);
			userMsg.isRead = jsonObject.optInt("is_read", 0);
		}
		return userMsg;
	}

}
