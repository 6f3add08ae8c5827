/*
 * Parses one page of cases: the paging counts come from "count" and "pages", the category total
 * from "allcount", and each element of the "data" array goes through PlasticCase.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***************************************************************************
 * Description: 案例 包含总的页数 总页数
 */
public class PlasticCaseList {

	/** 总页数 */
	public long totalPage;

	/** 总条数 */
	public long totalCount;
	
	/** 某一个类别总条数 */
	public String allCount;

	/** 案例列表 */
	public List<PlasticCase> caseList;

	public static PlasticCaseList parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PlasticCaseList caseList  = new PlasticCaseList();
		caseList.totalCount = jsonObject.optLong("count", 0);
		caseList.totalPage = jsonObject.optLong("pages", 0);
		// allCount defaults to a single space, not an empty string, when "allcount" is absent.
		caseList.allCount = jsonObject.optString("allcount", " ");
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// caseList stays null when "data" is absent or empty; non-object elements add null
		// entries.
		if (jsonArray != null && jsonArray.length() > 0) {
			int len = jsonArray.length();
			caseList.caseList = new ArrayList<PlasticCase>(len);
			for (int i = 0; i < len; i++) {
				caseList.caseList.add(PlasticCase.parse(jsonArray.optJSONObject(i)));
			}
		}
		return caseList;
	}
}
