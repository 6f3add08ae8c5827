/*
 * Holds one interaction message as plain string fields and builds a list of them from a JSON
 * response. parseList copies server keys into fields, and some names differ: "uname" goes to name,
 * "title" to hint and "source_id" to sourceId. InformAdapter reads these fields to draw its rows.
 */
package com.lorrevo.beauty.adapter;

import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息的一条：谁（uname、headurl）对哪条内容（source、sourceId、floor）做了什么（title），
 * 以及消息内容和时间。type "1" 表示日记记录。
 */
public class InformInfo {
	String id;
	String type; // 1 日记记录
	String name; // 发消息的人
	String headurl; // 头像
	String hint; // 动作，例如"评论了你的日记"
	String content; // 消息内容
	String source; // 来源标题
	String sourceId; // 来源id
	String floor; // 楼层
	String ctime; // 毫秒时间戳

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	/**
	 * 解析 "data" 数组；没有时返回空列表
	 */
	public static List<InformInfo> parseList(JSONObject json) {
		// The method never returns null; when "data" is absent or not an array, the result is an
		// empty list.
		List<InformInfo> mList = new ArrayList<InformInfo>();
		// json itself must be non-null; calling optJSONArray on null throws NullPointerException.
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the result can be shorter than
				// the array.
				if (jo == null) {
					continue;
				}
				InformInfo info = new InformInfo();
				// optString with a "" fallback turns a missing key into "" and turns a number into
				// its string form; for example, an id of 12 becomes "12".
				info.setId(jo.optString("id", ""));
				info.setType(jo.optString("type", ""));
				info.setName(jo.optString("uname", ""));
				info.setHeadurl(jo.optString("headurl", ""));
				info.setHint(jo.optString("title", ""));
				info.setContent(jo.optString("content", ""));
				info.setSource(jo.optString("source", ""));
				info.setSourceId(jo.optString("source_id", ""));
				info.setFloor(jo.optString("floor", ""));
				// Unlike the other fields, the time goes through JsonUtils.optTimestamp;
				// InformAdapter later passes this value to Long.parseLong.
				info.setCtime(JsonUtils.optTimestamp(jo, "ctime"));
				mList.add(info);
			}
		}
		return mList;
	}
}
