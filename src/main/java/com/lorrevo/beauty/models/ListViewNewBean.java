/*
 * Option entries for selection lists, with an optional second level in list. The first parseList
 * reads one array using key names given by the caller. The second reuses it, then walks the same
 * array again to attach each entry's child array as its list.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下拉选择列表的一项(地区、项目、价格、平台等),list 为二级选项
 */
public class ListViewNewBean {
	String id;
	String title;
	String content; // 选项下面的说明
	boolean click; // 是否选中
	List<ListViewNewBean> list; // 二级选项

	public ListViewNewBean(String id, String title, String content,
			boolean click, List<ListViewNewBean> list) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.click = click;
		this.list = list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public List<ListViewNewBean> getList() {
		return list;
	}

	public void setList(List<ListViewNewBean> list) {
		this.list = list;
	}

	/** 解析 arrayName 数组,每一项按 idKey、titleKey 取 id 和标题 */
	public static List<ListViewNewBean> parseList(JSONObject json,
			String arrayName, String idKey, String titleKey) {
		List<ListViewNewBean> mList = new ArrayList<ListViewNewBean>();
		JSONArray array = json != null ? json.optJSONArray(arrayName) : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries built here have content null, click false and list null; only the
				// two-level overload fills list.
				if (jo != null) {
					mList.add(new ListViewNewBean(jo.optString(idKey, ""), jo
							.optString(titleKey, ""), null, false, null));
				}
			}
		}
		return mList;
	}

	/** 同上,每一项的 childArrayName 数组按 childIdKey、childTitleKey 解析为二级选项 */
	public static List<ListViewNewBean> parseList(JSONObject json,
			String arrayName, String idKey, String titleKey,
			String childArrayName, String childIdKey, String childTitleKey) {
		// The parent entries are built first and then matched to the array by a separate counter.
		List<ListViewNewBean> mList = parseList(json, arrayName, idKey, titleKey);
		JSONArray array = json != null ? json.optJSONArray(arrayName) : null;
		if (array != null) {
			// index advances only on object entries, the same skip rule the first pass uses. So
			// for [obj, null, obj], entry 0 gets the children of i=0 and entry 1 gets the children
			// of i=2.
			int index = 0;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo != null) {
					mList.get(index++).setList(
							parseList(jo, childArrayName, childIdKey, childTitleKey));
				}
			}
		}
		return mList;
	}
}
