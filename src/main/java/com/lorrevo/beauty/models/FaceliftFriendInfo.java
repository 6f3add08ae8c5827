/*
 * One class plays two roles. parse fills a wrapper with status, page count and a list, and each
 * list entry is a separate instance that carries one feed post. The wrapper's post fields and each
 * entry's status, pages and list stay null. Each post's timestamp and image list are delegated to
 * JsonUtils with the "ctime" and "img" keys.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整形圈(好友动态)的实体类
 * parse 得到的对象只填 status、pages 和 faceliftFriendList;列表里每一项是一条动态
 */
public class FaceliftFriendInfo {
	String status;
	/**
	 * Kept as the raw string, "" when missing, so convert it before comparing with a page number.
	 */
	String pages; // 总页数
	List<FaceliftFriendInfo> faceliftFriendList;

	/** 1新闻 2案例 3优惠 4签到 5~8日记 */
	String type;
	/**
	 * The meaning of this id depends on type, so the two must be read together.
	 */
	String friendid; // 对应的新闻、案例、优惠、医院或日记的id
	String friendname; // 名称
	String headurl; // 头像
	String description; // 内容
	String ctime; // 时间戳
	List<String> imgList; // 图片

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public List<FaceliftFriendInfo> getFaceliftFriendList() {
		return faceliftFriendList;
	}

	public void setFaceliftFriendList(List<FaceliftFriendInfo> faceliftFriendList) {
		this.faceliftFriendList = faceliftFriendList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	/** result 不是 json 时返回 null */
	public static FaceliftFriendInfo parse(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// The wrapper is returned even when "data" is absent, holding an empty list; null comes
		// only from text that cannot be parsed.
		FaceliftFriendInfo info = new FaceliftFriendInfo();
		info.setStatus(json.optString("status", ""));
		info.setPages(json.optString("pages", ""));
		List<FaceliftFriendInfo> mList = new ArrayList<FaceliftFriendInfo>();
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries are dropped, so the list size can be smaller than the array
				// length.
				if (jo == null) {
					continue;
				}
				FaceliftFriendInfo item = new FaceliftFriendInfo();
				item.setType(jo.optString("type", ""));
				item.setFriendid(jo.optString("friendid", ""));
				item.setFriendname(jo.optString("friendname", ""));
				item.setHeadurl(jo.optString("headurl", ""));
				item.setDescription(jo.optString("description", ""));
				// ctime is read through JsonUtils rather than optString, unlike the other string
				// fields of the post.
				item.setCtime(JsonUtils.optTimestamp(jo, "ctime"));
				item.setImgList(JsonUtils.parseList(jo, "img"));
				mList.add(item);
			}
		}
		info.setFaceliftFriendList(mList);
		return info;
	}
}
