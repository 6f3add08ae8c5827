/*
 * Holds the seven payment parameters that a server response carries under "data"; parse reads them
 * from the raw response string. parse returns null when the text is not valid JSON or has no
 * "data" object. Otherwise it fills every field and uses "" for any missing key.
 */
package com.lorrevo.beauty.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付的参数,原样交给 PayReq
 */
public class WechatPayBean {
	String appid;
	String partnerid;
	String prepayid;
	String noncestr;
	String timestamp;
	String packageName; // "package"
	String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/** 读 "data",result 不是 json 时返回 null */
	public static WechatPayBean parse(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			// The parse error is only printed, and callers get null, the same result as for a
			// missing "data" object.
			e.printStackTrace();
			return null;
		}
		JSONObject jo = json.optJSONObject("data");
		if (jo == null) {
			return null;
		}
		WechatPayBean info = new WechatPayBean();
		// Every value is copied as text, including timestamp, so no number formatting is applied.
		info.setAppid(jo.optString("appid", ""));
		info.setPartnerid(jo.optString("partnerid", ""));
		info.setPrepayid(jo.optString("prepayid", ""));
		info.setNoncestr(jo.optString("noncestr", ""));
		info.setTimestamp(jo.optString("timestamp", ""));
		// The JSON key is "package", a Java reserved word, which is why the field carries a
		// different name.
		info.setPackageName(jo.optString("package", ""));
		info.setSign(jo.optString("sign", ""));
		return info;
	}
}
