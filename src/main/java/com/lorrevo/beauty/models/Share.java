/*
 * Carries the title, text, link, image and callback of share content, plus an invite code and the
 * user's invite counters. parse reads all of these, including the nested "userinfo" object, while
 * parseNew reads only the first five. The string overload of parse handles text input.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Share implements Serializable{
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4038249675792508852L;

	public String title;
	
	public String content;
	
	public String url;
	
	public String imageUrl;
	
	public String callbackUrl;
	
	public String inviteCode;
	
	public String invitenum;
	
	public String score;
	
	public String profit;
	
	/**
	 * Fixed key strings, separate from the JSON keys read by the parse methods.
	 */
	public static final String SHARE_TITLE = "share_title";
	
	public static final String SHARE_MESSAGE = "share_message";
	
	public static final String SHARE_URL = "share_url";
	
	public static final String SHARE_PLATFORM = "share_platform";
	
	public static final String SHARE_IMAGE_URL = "share_image_url";
	
	public static final String SHARE_CALLBACK = "callback_url";
	
	/**
	 * Returns null for null or empty text, or for invalid JSON; the exception is only printed.
	 */
	public static Share parse(String s) {
		Share share = null;
		
		if(!TextUtils.isEmpty(s)) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				share = parse(jsonObject);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return share;
	}
	
	public static Share parse(JSONObject jsonObject) {
		Share share = null;
		if(jsonObject == null) {
			return share;
		}
		share = new Share();
		share.title = jsonObject.optString("title", "");
		share.content = jsonObject.optString("note", "");
		share.url = jsonObject.optString("url", "");
		share.imageUrl = jsonObject.optString("img", "");
		share.callbackUrl = jsonObject.optString("callback", "");
		share.inviteCode = jsonObject.optString("code", "");
		JSONObject userinfoObject = jsonObject.optJSONObject("userinfo");
		// Without "userinfo" the three counters stay null, not empty strings, unlike the other
		// fields.
		if(userinfoObject != null){
			share.invitenum = userinfoObject.optString("invitenum", "");
			share.score = userinfoObject.optString("score", "");
			share.profit = userinfoObject.optString("profit", "");
		}
		return share;
	}
	
	/**
	 * Works like parse but skips the invite code and "userinfo", so those four fields stay null.
	 */
	public static Share parseNew(JSONObject jsonObject){
		Share share = null;
		if(jsonObject == null) {
			return share;
		}
		share = new Share();
		share.title = jsonObject.optString("title", "");
		share.content = jsonObject.optString("note", "");
		share.url = jsonObject.optString("url", "");
		share.imageUrl = jsonObject.optString("img", "");
		share.callbackUrl = jsonObject.optString("callback", "");
		return share;
	}
	
	/**
	 * The counters invitenum, score and profit are not included.
	 */
	@Override
	public String toString() {
		return "Share [title=" + title + ", content=" + content + ", url="
				+ url + ", imageUrl=" + imageUrl + ", callbackUrl=" + callbackUrl + ", inviteCode=" + inviteCode + "]";
	}
}
