/*
 * Parses one case entry from a JSON string or a JSON object, mapping short keys such as rcount,
 * zcount, zan and note onto named public fields. The string overload only builds a JSONObject and
 * delegates, returning null on empty or malformed text.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * Description: 整形案例
 * 
 */
public class PlasticCase {
	/**案例id*/
	public String id;
	/**标题*/
	public String title;
	/**图片路径*/
	public String imageUrl;
	/**扫描次数*/
	public long scanCount;
	/**赞次数*/
	public long favourCount;
	/**内容*/
	public String content;
	/**0-8，判断9切换显示与否*/
	public int isVip;
	/**该案例是否赞过:0表示未赞过，1表示赞过*/
	public int favour;
	/**该案例医院的id*/
	public int hid;
	/**该案例关联的电话*/
	public String freeTel;
	/**截图分享*/
	public Share share ;
	
	
	/**
	 * 解析json
	 * 
	 * @param jsonString json 字符串
	 */
	public static PlasticCase parse(String jsonString) {
		PlasticCase plasticCase = null;
		if (!TextUtils.isEmpty(jsonString)) {
			
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				plasticCase = parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return plasticCase;
	}
	
	public static PlasticCase parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PlasticCase plasticCase = new PlasticCase();
		plasticCase.id = jsonObject.optString("id", "");
		plasticCase.title = jsonObject.optString("title", "");
		// Counts and flags default to 0 when the key is absent or its value is not numeric.
		plasticCase.scanCount = jsonObject.optLong("rcount", 0);
		plasticCase.favourCount = jsonObject.optLong("zcount", 0);
		plasticCase.content = jsonObject.optString("note", "");
		plasticCase.favour = jsonObject.optInt("zan", 0);
		plasticCase.imageUrl = jsonObject.optString("fm", "");
		plasticCase.hid = jsonObject.optInt("hid", 0);
		// freeTel joins a fixed prefix and the "ext" value with a comma: with ext "12" it becomes
		// "4000000000,12", and without ext it ends in the comma.
		plasticCase.freeTel = "4000000000" + ",";
		plasticCase.freeTel += jsonObject.optString("ext", "");
		plasticCase.isVip = jsonObject.optInt("vip");
		return plasticCase;
	}
}
