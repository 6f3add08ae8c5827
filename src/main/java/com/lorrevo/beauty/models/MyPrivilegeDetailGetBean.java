/*
 * Reads the cash-back claim details entered earlier (name, mobile, payment type, account and
 * remarks) from the "data" object of a response.
 */
package com.lorrevo.beauty.models;

import org.json.JSONObject;

/**
 * 我的优惠--领取返现时填写过的信息
 */
public class MyPrivilegeDetailGetBean {
	String name;
	String mobile;
	/**
	 * Payment type is kept as the string code, "" when missing.
	 */
	String paytype; // 1支付宝 2微信
	String account; // 支付账号
	String remarks; // 备注

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/** 读 "data",json 为空时返回 null */
	public static MyPrivilegeDetailGetBean parse(JSONObject json) {
		// Null is returned only for a null json.
		if (json == null) {
			return null;
		}
		MyPrivilegeDetailGetBean info = new MyPrivilegeDetailGetBean();
		JSONObject jo = json.optJSONObject("data");
		// Without a "data" object the returned bean has every field null rather than "", so
		// callers should check for both.
		if (jo != null) {
			info.setName(jo.optString("name", ""));
			info.setMobile(jo.optString("mobile", ""));
			info.setPaytype(jo.optString("paytype", ""));
			info.setAccount(jo.optString("account", ""));
			info.setRemarks(jo.optString("remarks", ""));
		}
		return info;
	}
}
