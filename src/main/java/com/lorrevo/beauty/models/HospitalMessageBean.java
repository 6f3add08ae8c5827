/*
 * Maps each object in a response's "data" array to a hospital message row, renaming keys on the
 * way: relationid, img, body and count feed relationId, imageUrl, content and messageNumber, while
 * ctime goes through JsonUtils.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院消息列表的一项
 */
public class HospitalMessageBean {
	String relationId; // 医院id
	String title; // 医院名称
	String imageUrl; // 头像
	String content; // 最后一条消息
	String time; // 时间戳
	/**
	 * The unread count stays a string, "" when the key is missing, so parse it before doing
	 * arithmetic or comparing it with zero.
	 */
	String messageNumber; // 未读数

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(String messageNumber) {
		this.messageNumber = messageNumber;
	}

	/** 解析 "data" 列表 */
	public static List<HospitalMessageBean> parseList(JSONObject json) {
		List<HospitalMessageBean> mList = new ArrayList<HospitalMessageBean>();
		// A null json and a missing "data" array both lead to an empty list, never null.
		JSONArray array = json != null ? json.optJSONArray("data") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries are dropped, so list positions may differ from the array's
				// indices.
				if (jo == null) {
					continue;
				}
				HospitalMessageBean info = new HospitalMessageBean();
				info.setRelationId(jo.optString("relationid", ""));
				info.setTitle(jo.optString("title", ""));
				info.setImageUrl(jo.optString("img", ""));
				info.setContent(jo.optString("body", ""));
				info.setTime(JsonUtils.optTimestamp(jo, "ctime"));
				info.setMessageNumber(jo.optString("count", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
