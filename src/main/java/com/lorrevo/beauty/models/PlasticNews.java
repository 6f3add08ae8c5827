/*
 * Parses one news entry from a JSON string or a JSON object. The string overload builds a
 * JSONObject and delegates to the object overload, returning null for empty or malformed text. The
 * object overload maps short keys such as fm, note, rcount and zan onto public fields.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * Description:整形资讯
 * 
 * 
 */
public class PlasticNews {

	/** 资讯id */
	public String id;
	/** 标题 */
	public String title;
	/** 新闻列表图片路径 */
	public String imageUrl;
	/**该新闻的本地截图*/
	public String slimg;
	/** 内容 */
	public String content;
	/** 扫描次数 */
	public long scanCount;
	/** 赞次数 */
	public int favour;
	/** 关联医院id */
	public int hid;
	/**是否为国外医院，1表示是，0表示不是*/
	public int isAbroad;
	/** 关联电话 */
	public String freeTel;
	/**判断是否Vip显示免费咨询按钮用到的*/
	public int isVip;
	public Share share;
	public PlasticNews () {}
	
	/**
	 * 解析json
	 * 
	 * @param jsonString json 字符串
	 */
	public static PlasticNews parse(String jsonString) {
		PlasticNews plasticNews = null;
		if (!TextUtils.isEmpty(jsonString)) {

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				plasticNews = parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return plasticNews;
	}

	/**
	 * 解析json对象
	 * 
	 * @param JSONObject json对象
	 */
	public static PlasticNews parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		PlasticNews plasticNews = new PlasticNews();
		plasticNews.id = jsonObject.optString("id", "");
		plasticNews.title = jsonObject.optString("title", "");
		plasticNews.imageUrl = jsonObject.optString("fm", "");
		plasticNews.slimg = jsonObject.optString("slimg", "");
		plasticNews.content = jsonObject.optString("note", "");
		plasticNews.scanCount = jsonObject.optLong("rcount", 0);
		// favour holds the integer under "zan", or 0 when it is absent; scanCount and hid likewise
		// default to 0.
		plasticNews.favour = jsonObject.optInt("zan", 0);
		plasticNews.hid = jsonObject.optInt("hid", 0);
		// freeTel is the fixed prefix, a comma, then the "ext" value, so a missing ext leaves a
		// trailing comma.
		plasticNews.freeTel = "4000000000" + ",";
		plasticNews.freeTel += jsonObject.optString("ext", "");
		plasticNews.isAbroad = jsonObject.optInt("isAbroad", 0);
		// Without a default argument, optInt returns 0 for a missing or non-numeric "vip", as it
		// does for isAbroad.
		plasticNews.isVip = jsonObject.optInt("vip");

		return plasticNews;
	}
}
