/*
 * Serializable row for a list of redeemed gifts, read from each object of a response's "data"
 * array. Most fields come straight from optString, with lower-case JSON keys such as slimg,
 * listdes and ncount feeding camel-case fields. The validity and sign-up times go through
 * JsonUtils.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的美丽(已兑换礼品)列表的一项,点"查看报名信息"时整个传过去
 */
public class MyBeautyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String lid; // 礼品id
	String sLimg; // 图片
	String businessTitle; // 商家名
	String listDes; // 说明
	/**
	 * Score and count stay strings, and "" marks a missing key, so parse them before doing any
	 * arithmetic.
	 */
	String score; // 优美币
	String nCount; // 已兑换数
	String code; // 兑换码
	String gTime; // 有效期的时间戳
	String cTime; // 报名时间的时间戳

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	/**
	 * Accessor names keep the fields' odd casing (getsLimg, getnCount, getgTime, getcTime), so
	 * callers must use these exact names.
	 */
	public String getsLimg() {
		return sLimg;
	}

	public void setsLimg(String sLimg) {
		this.sLimg = sLimg;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public void setBusinessTitle(String businessTitle) {
		this.businessTitle = businessTitle;
	}

	public String getListDes() {
		return listDes;
	}

	public void setListDes(String listDes) {
		this.listDes = listDes;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getnCount() {
		return nCount;
	}

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getgTime() {
		return gTime;
	}

	public void setgTime(String gTime) {
		this.gTime = gTime;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	/** 解析 "data" 列表 */
	public static List<MyBeautyInfo> parseList(JSONObject json) {
		List<MyBeautyInfo> mList = new ArrayList<MyBeautyInfo>();
		// A null json and a missing "data" array both give an empty list, never null.
		JSONArray array = json != null ? json.optJSONArray("data") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries are skipped, so the list can be shorter than the array.
				if (jo == null) {
					continue;
				}
				MyBeautyInfo info = new MyBeautyInfo();
				info.setLid(jo.optString("lid", ""));
				info.setsLimg(jo.optString("slimg", ""));
				info.setBusinessTitle(jo.optString("businessTitle", ""));
				info.setListDes(jo.optString("listdes", ""));
				info.setScore(jo.optString("score", ""));
				info.setnCount(jo.optString("ncount", ""));
				info.setCode(jo.optString("code", ""));
				// The "gtime" and "ctime" keys are both read through JsonUtils and stored as
				// strings.
				info.setgTime(JsonUtils.optTimestamp(jo, "gtime"));
				info.setcTime(JsonUtils.optTimestamp(jo, "ctime"));
				mList.add(info);
			}
		}
		return mList;
	}
}
