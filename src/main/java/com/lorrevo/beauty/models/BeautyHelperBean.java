/*
 * Turns a JSON response into a two-level list of messages. Each object in the data array becomes a
 * top-level bean with id, time, content and an avatar URL, and each object in its link_content
 * array becomes a child bean that holds only jump-target fields. The same class serves both
 * levels, so which fields are filled depends on the level. The parser never returns null and skips
 * array slots that are not objects.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyHelperBean {

	/**
	 * The fields from here through jumpIsClick are filled only on child beans made from
	 * link_content entries; on top-level beans they stay null.
	 */
	String jumpContent;

	String subContent;

	String eventType;

	String jumpPage;

	String jumpId;

	String jumpUrl;

	String jumpTitle;

	String jumpIsClick;

	/**
	 * On top-level beans built by parse this is never null, though it may be empty; on child beans
	 * it stays null.
	 */
	List<BeautyHelperBean> jumpList;

	/**
	 * The fields from here through content are filled only on top-level beans.
	 */
	String headurl;

	String id;

	String ctime;

	String content;

	public String getJumpIsClick() {
		return jumpIsClick;
	}

	public void setJumpIsClick(String jumpIsClick) {
		this.jumpIsClick = jumpIsClick;
	}

	public String getJumpTitle() {
		return jumpTitle;
	}

	public void setJumpTitle(String jumpTitle) {
		this.jumpTitle = jumpTitle;
	}

	public List<BeautyHelperBean> getJumpList() {
		return jumpList;
	}

	public void setJumpList(List<BeautyHelperBean> jumpList) {
		this.jumpList = jumpList;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJumpContent() {
		return jumpContent;
	}

	public void setJumpContent(String jumpContent) {
		this.jumpContent = jumpContent;
	}

	public String getSubContent() {
		return subContent;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getJumpPage() {
		return jumpPage;
	}

	public void setJumpPage(String jumpPage) {
		this.jumpPage = jumpPage;
	}

	public String getJumpId() {
		return jumpId;
	}

	public void setJumpId(String jumpId) {
		this.jumpId = jumpId;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	/**
	 * Returns an empty list for a null object and for a missing or empty data array; a data slot
	 * that is not a JSON object is skipped, not added as null.
	 */
	public static List<BeautyHelperBean> parse(JSONObject jb) {
		List<BeautyHelperBean> mList = new ArrayList<BeautyHelperBean>();
		if (jb != null) {
			JSONArray jsonArray = jb.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject js = jsonArray.optJSONObject(i);
					if (js != null) {
						BeautyHelperBean info = new BeautyHelperBean();
						// Read from the outer object, not from the entry, so every bean from one
						// response gets the same headurl.
						info.setHeadurl(jb.optString("headurl", ""));
						info.setId(js.optString("id", ""));
						info.setCtime(JsonUtils.optTimestamp(js, "ctime"));
						info.setContent(js.optString("content", ""));

						List<BeautyHelperBean> listLink = new ArrayList<BeautyHelperBean>();
						// isNull is true both for an absent key and for a JSON null, and
						// optJSONArray gives null for a non-array value, so in all three cases the
						// link list stays empty.
						if (!js.isNull("link_content")) {
							JSONArray jsonArrayLink = js
									.optJSONArray("link_content");
							if (jsonArrayLink != null
									&& jsonArrayLink.length() > 0) {

								for (int j = 0; j < jsonArrayLink.length(); j++) {
									JSONObject jeJsonObject = jsonArrayLink
											.optJSONObject(j);
									// Link slots that are not objects are skipped, so the child
									// list can be shorter than the array.
									if (jeJsonObject != null) {
										BeautyHelperBean linkBean = new BeautyHelperBean();
										linkBean.setJumpContent(jeJsonObject
												.optString("jump_content", ""));
										linkBean.setSubContent(jeJsonObject
												.optString("sub_content", ""));
										linkBean.setEventType(jeJsonObject
												.optString("event_type", ""));
										linkBean.setJumpPage(jeJsonObject
												.optString("jump_page", ""));
										linkBean.setJumpId(jeJsonObject
												.optString("jump_id", ""));
										linkBean.setJumpUrl(jeJsonObject
												.optString("jump_url", ""));
										linkBean.setJumpTitle(jeJsonObject
												.optString("jump_title", ""));
										// is_click is kept as a string like the other fields,
										// empty when absent.
										linkBean.setJumpIsClick(jeJsonObject
												.optString("is_click", ""));
										listLink.add(linkBean);
									}
								}

							}
						}

						// Set even when empty, which keeps the non-null jumpList rule for
						// top-level beans.
						info.setJumpList(listLink);

						mList.add(info);
					}
				}
				return mList;
			} else {
				return mList;
			}
		} else
			return mList;
	}
}
