/*
 * Represents one conversation row in the private-letter list and builds these rows from a
 * response's "data" array. parseList walks the array in order, skips entries that are not objects
 * and copies each known key into a new item.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信列表的一项
 */
public class PrivateLetterInfo {
	String relationId; // 对方id
	String title; // 对方名称
	String img; // 头像
	String body; // 最后一条内容
	String cTime; // 更新时间的时间戳
	String readCount; // 未读数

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	/** 解析 "data" 列表 */
	public static List<PrivateLetterInfo> parseList(JSONObject json) {
		// The list is created first and returned on every path, so callers always get a list: a
		// null json, a missing "data" key or an empty array all give an empty one.
		List<PrivateLetterInfo> mList = new ArrayList<PrivateLetterInfo>();
		JSONArray array = json != null ? json.optJSONArray("data") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries, such as a number or null inside the array, are skipped
				// without stopping the loop, so the result can be shorter than the array.
				if (jo == null) {
					continue;
				}
				PrivateLetterInfo info = new PrivateLetterInfo();
				// The JSON key "relationid" is all lower case. Each string key that is missing
				// becomes "" rather than null.
				info.setRelationId(jo.optString("relationid", ""));
				info.setTitle(jo.optString("title", ""));
				info.setImg(jo.optString("img", ""));
				info.setBody(jo.optString("body", ""));
				info.setcTime(JsonUtils.optTimestamp(jo, "ctime"));
				info.setReadCount(jo.optString("count", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
