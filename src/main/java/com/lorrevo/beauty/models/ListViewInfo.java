/*
 * Maps JSON objects into flat records holding an id, a second id, a title and a type, where the
 * caller names the JSON key for each field. parseList finds an array under a caller-given key and
 * hands each element to parse. parse reads only the keys whose names are non-empty, so unread
 * fields stay null while keys that are read but absent become empty strings.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简单的返回一个含有id和title还有type的类
 * 
 */
public class ListViewInfo {
	String type;
	String id;
	String elseId;
	String title;
	public ListViewInfo(){}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getElseId() {
		return elseId;
	}
	public void setElseId(String elseId) {
		this.elseId = elseId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * 根据文档获取总的的Info
	 * 
	 * @param JSONObject
	 * @return List<ListViewInfo>
	 */
	public static List<ListViewInfo> parseList(JSONObject jsonObject,
			String listName, String idName ,String elseIdName ,String titleName ,String typeName) {

		// A null object or a null or empty list key returns null, while a missing or empty array
		// below returns an empty list, so callers must tell these two cases apart.
		if (jsonObject == null || listName == null || "".equals(listName)) {

			return null;
		}

		List<ListViewInfo> listinfo = new ArrayList<ListViewInfo>();
		JSONArray clickarray = jsonObject.optJSONArray(listName + "");
		if (clickarray == null || clickarray.length() <= 0) {
			return listinfo;
		}
		for (int i = 0, z = clickarray.length(); i < z; i++) {
			// An element that is not a JSON object makes parse return null, and that null is still
			// added, so list positions match array indexes.
			listinfo.add(parse(clickarray.optJSONObject(i),idName ,elseIdName ,titleName ,typeName));
		}
		return listinfo;
	}

	/**
	 * 根据对象获取单个的的Info
	 * 
	 * @param JSONObject
	 * @return ListViewInfo
	 */
	public static ListViewInfo parse(JSONObject optJSONObject , String idName, String elseIdName, String titleName ,String typeName) {
		if (optJSONObject == null) {

			return null;
		}

		ListViewInfo info = new ListViewInfo();
		if(idName != null && !"".equals(idName)){
			info.setId(optJSONObject.optString(idName + "", ""));
		}
		if(elseIdName != null && !"".equals(elseIdName)){
		info.setElseId(optJSONObject.optString(elseIdName + "", ""));
		}
		if(titleName != null && !"".equals(titleName)){
		info.setTitle(optJSONObject.optString(titleName + "", ""));
		}
		if(typeName != null && !"".equals(typeName)){
		info.setType(optJSONObject.optString(typeName + "", ""));
		}
		return info;
	}
}
