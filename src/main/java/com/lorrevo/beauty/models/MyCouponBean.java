/*
 * Coupon data in two shapes within one class. parse builds a page object holding only the guide
 * address and a list, and fills that list by calling parseBean on each "data" entry. parseBean
 * builds one coupon with id, amount, rule, note, status and validity dates, and it can also be
 * called alone on a single object.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券(返现券)
 * parse 得到的对象只填 guide 和 couponList;列表里和 parseBean 得到的是一张券
 */
public class MyCouponBean implements Serializable {
	private static final long serialVersionUID = 1L;

	String guide; // 使用说明的网址
	List<MyCouponBean> couponList;

	String couponId;
	String value; // 金额
	String name; // 规则
	String note; // 说明
	/**
	 * Status stays the raw string code, so compare it against "1" through "5".
	 */
	String status; // 1可用 2使用中 3已使用 4已作废 5已过期
	String startTime; // 有效期开始
	String endTime; // 有效期结束

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public List<MyCouponBean> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<MyCouponBean> couponList) {
		this.couponList = couponList;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/** 解析优惠券列表页,json 为空时返回 null */
	public static MyCouponBean parse(JSONObject json) {
		// Only a null json gives null; an object without "data" still returns a page with an empty
		// list.
		if (json == null) {
			return null;
		}
		MyCouponBean info = new MyCouponBean();
		info.setGuide(json.optString("guide", ""));
		List<MyCouponBean> mList = new ArrayList<MyCouponBean>();
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for non-object entries, parseBean turns that into null,
				// and the check below filters it, so bad entries are dropped rather than stored as
				// nulls.
				MyCouponBean item = parseBean(array.optJSONObject(i));
				if (item != null) {
					mList.add(item);
				}
			}
		}
		info.setCouponList(mList);
		return info;
	}

	/** 解析一张券,json 为空时返回 null */
	public static MyCouponBean parseBean(JSONObject json) {
		if (json == null) {
			return null;
		}
		MyCouponBean info = new MyCouponBean();
		// The key "id" fills couponId, and the start and end dates are kept as the raw strings
		// from optString, with no JsonUtils step.
		info.setCouponId(json.optString("id", ""));
		info.setValue(json.optString("value", ""));
		info.setName(json.optString("name", ""));
		info.setNote(json.optString("note", ""));
		info.setStatus(json.optString("status", ""));
		info.setStartTime(json.optString("starttime", ""));
		info.setEndTime(json.optString("endtime", ""));
		return info;
	}
}
