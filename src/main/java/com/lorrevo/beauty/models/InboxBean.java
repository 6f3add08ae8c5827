/*
 * Turns a response's "data" array into inbox rows. Each object's type, title, img, content and
 * count are read as strings, with "" for missing keys, and ctime goes through JsonUtils.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收件箱列表的一项
 */
public class InboxBean {
	/**
	 * Kept as a string, so compare it with "1", "2" and so on, not with integers.
	 */
	String type; // 1客服私信 2美容小助手 ...
	String title;
	String img; // 图标
	String content; // 最后一条内容
	String ctime; // 时间戳
	String count; // 未读数

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/** 解析 "data" 列表 */
	public static List<InboxBean> parseList(JSONObject json) {
		List<InboxBean> mList = new ArrayList<InboxBean>();
		// A null json and a missing "data" array both give an empty list.
		JSONArray array = json != null ? json.optJSONArray("data") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries are skipped, so fewer rows than array entries can come back.
				if (jo == null) {
					continue;
				}
				InboxBean info = new InboxBean();
				info.setType(jo.optString("type", ""));
				info.setTitle(jo.optString("title", ""));
				info.setImg(jo.optString("img", ""));
				info.setContent(jo.optString("content", ""));
				info.setCtime(JsonUtils.optTimestamp(jo, "ctime"));
				info.setCount(jo.optString("count", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
