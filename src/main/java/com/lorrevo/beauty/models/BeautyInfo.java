/*
 * Maps one listing item, given as a JSON object, to a bean of string fields, and maps a response's
 * data array to a list of such beans. Each field is read with optString and an empty-string
 * default, so numeric values such as score and ncount arrive as text. parseList calls parse once
 * per array slot and keeps the array order.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyInfo {

	private String id;

	private String title;

	private String sLimg;

	private String businessTitle;

	private String listDes;

	private String nCount;
	
	private String score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getsLimg() {
		return sLimg;
	}

	public void setsLimg(String sLimg) {
		this.sLimg = sLimg;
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

	public String getBusinessTitle() {
		return businessTitle;
	}

	public void setBusinessTitle(String businessTitle) {
		this.businessTitle = businessTitle;
	}

	public String getListDes() {
		return listDes;
	}

	public void setListDes(String listDes) {
		this.listDes = listDes;
	}

	public String getnCount() {
		return nCount;
	}

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}

	/**
	 * jb must not be null. A missing or empty data array gives an empty list. A slot that is not
	 * an object adds a null element, because parse returns null for it.
	 */
	public static List<BeautyInfo> parseList(JSONObject jb) {
		List<BeautyInfo> mList = new ArrayList<BeautyInfo>();
		JSONArray jsonArray = jb.optJSONArray("data");
		if (jsonArray != null && jsonArray.length() > 0) {
			int jsonLength = jsonArray.length();
			for (int i = 0; i < jsonLength; i++) {
				mList.add(parse(jsonArray.optJSONObject(i)));
			}
			return mList;
		}
		return mList;
	}

	/**
	 * Returns null only for null input. Missing keys become empty strings, so parsing an empty
	 * object gives a bean whose seven fields are all empty strings.
	 */
	public static BeautyInfo parse(JSONObject json) {
		BeautyInfo info = null;
		if (json == null)
			return null;
		info = new BeautyInfo();
		info.setId(json.optString("id", ""));
		info.setTitle(json.optString("title", ""));

		// The JSON key is slimg in lower case, while the field and its accessors use sLimg.
		info.setsLimg(json.optString("slimg", ""));
		info.setBusinessTitle(json.optString("businessTitle", ""));
		info.setListDes(json.optString("listdes", ""));
		info.setScore(json.optString("score", ""));
		info.setnCount(json.optString("ncount", ""));
		return info;
	}

	@Override
	public String toString() {
		return "BeautyInfo [id=" + id + ", title=" + title + ", sLimg=" + sLimg
				+ ", businessTitle=" + businessTitle + ", listDes=" + listDes
				+ ", nCount=" + nCount + ", score=" + score + "]";
	}

}
