/*
 * Parses one page of news, either from a JSON string, which returns null on empty or malformed
 * text, or from an object. The counts come from "count" and "pages", and each "data" element goes
 * through PlasticNews.parse.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * Description: 新闻 包含总的页数 总页数
 * 
 * 
 */
public class PlasticNewsList {
	/** 总条数 */
	public long totalCount;

	/** 总页数 */
	public long totalPage;
	
	/** 某一个类别总条数 */
	public String allCount;

	/** 新闻列表 */
	public List<PlasticNews> newsList;

	/**
	 * 解析json
	 * 
	 * @param jsonString
	 *            json 字符串
	 */
	public static PlasticNewsList parse(String jsonString) {
		PlasticNewsList newsList = null;
		if (!TextUtils.isEmpty(jsonString)) {

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				newsList = parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return newsList;
	}

	public static PlasticNewsList parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		PlasticNewsList newsList = new PlasticNewsList();

		newsList.totalCount = jsonObject.optLong("count", 0);
		newsList.totalPage = jsonObject.optLong("pages", 0);
		// allCount falls back to a single space when "allcount" is missing.
		newsList.allCount = jsonObject.optString("allcount", " ");
		JSONArray jsonArray = jsonObject.optJSONArray("data");

		// newsList stays null, not empty, when "data" is missing or empty; a non-object element
		// adds a null entry.
		if (jsonArray != null && jsonArray.length() > 0) {
			int len = jsonArray.length();
			newsList.newsList = new ArrayList<PlasticNews>(len);
			for (int i = 0; i < len; i++) {
				newsList.newsList.add(PlasticNews.parse(jsonArray
						.optJSONObject(i)));
			}
		}

		return newsList;
	}
}
