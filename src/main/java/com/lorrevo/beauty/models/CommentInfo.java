/*
 * Holds one page of comments: the total comment count, the page count and the comments on this
 * page as CommentList items. parse fills all of it from one reply object, taking "count", "pages"
 * and the "data" array.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论页的数据:评论数、总页数和本页的评论
 */
public class CommentInfo {
	/**
	 * Read from "count", or "" when absent.
	 */
	String count; // 评论数
	/**
	 * Read from "pages", defaulting to "0" when absent.
	 */
	String totalPages; // 总页数
	List<CommentList> commentList;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public List<CommentList> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentList> commentList) {
		this.commentList = commentList;
	}

	/** json 为空时返回 null;"data" 没有时列表为空 */
	public static CommentInfo parse(JSONObject json) {
		// A null json yields null rather than an empty page.
		if (json == null) {
			return null;
		}
		CommentInfo info = new CommentInfo();
		info.setCount(json.optString("count", ""));
		info.setTotalPages(json.optString("pages", "0"));
		// Created up front and always set, so a non-null json gives a non-null list, empty when
		// "data" is missing.
		List<CommentList> list = new ArrayList<CommentList>();
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Elements that are not objects come back null from optJSONObject and are skipped.
				// For example, [{...}, null, {...}] gives two comments.
				if (jo == null) {
					continue;
				}
				CommentList item = new CommentList();
				item.setId(jo.optString("id", ""));
				item.setuName(jo.optString("uname", ""));
				item.setHeadUrl(jo.optString("headurl", ""));
				item.setContent(jo.optString("content", ""));
				// Only ctime goes through JsonUtils.optTimestamp; the other fields are read with
				// optString and default to "".
				item.setcTime(JsonUtils.optTimestamp(jo, "ctime"));
				list.add(item);
			}
		}
		info.setCommentList(list);
		return info;
	}
}
