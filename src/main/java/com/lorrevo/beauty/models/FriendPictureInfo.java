/*
 * Reads a single photo post from the "friend" object nested in a larger response. It maps headurl,
 * uname and note to head, name and note, and delegates the timestamp and the "img" image list to
 * JsonUtils.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友圈(签到晒图)的一条:头像、名字、内容、时间和图片
 */
public class FriendPictureInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String friendHead;
	String friendName;
	String friendNote;
	String friendCTime; // 时间戳
	List<String> friendList; // 图片

	public String getFriendHead() {
		return friendHead;
	}

	public void setFriendHead(String friendHead) {
		this.friendHead = friendHead;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendNote() {
		return friendNote;
	}

	public void setFriendNote(String friendNote) {
		this.friendNote = friendNote;
	}

	public String getFriendCTime() {
		return friendCTime;
	}

	public void setFriendCTime(String friendCTime) {
		this.friendCTime = friendCTime;
	}

	public List<String> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<String> friendList) {
		this.friendList = friendList;
	}

	/** 从医院详情里读 "friend" 一条,没有时返回 null */
	public static FriendPictureInfo parse(JSONObject json) {
		// Null is returned both for a missing json and for json without a "friend" object, so
		// callers cannot tell the two apart.
		if (json == null) {
			return null;
		}
		JSONObject jo = json.optJSONObject("friend");
		if (jo == null) {
			return null;
		}
		FriendPictureInfo info = new FriendPictureInfo();
		// JSON keys differ from field names, for example "uname" feeds friendName, so renaming a
		// field must leave the response key as is.
		info.setFriendHead(jo.optString("headurl", ""));
		info.setFriendName(jo.optString("uname", ""));
		info.setFriendNote(jo.optString("note", ""));
		info.setFriendCTime(JsonUtils.optTimestamp(jo, "ctime"));
		info.setFriendList(JsonUtils.parseList(jo, "img"));
		return info;
	}
}
