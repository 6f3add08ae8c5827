/*
 * Turns a raw response string into a flat list of hospitals to pick from for a diary entry, each
 * holding only an id and a title read from the objects of the "data" array.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日记时选择的机构(医院)
 */
public class DiarySelectHospitalInfo {
	String id;
	String title; // 机构名称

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

	/** 解析接口返回的 "data" 列表,result 不是 json 时返回 null */
	public static List<DiarySelectHospitalInfo> getHospitalList(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// A valid JSON object without a "data" array gives an empty list, so a null result means
		// only that the text could not be parsed.
		List<DiarySelectHospitalInfo> mList = new ArrayList<DiarySelectHospitalInfo>();
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if (jo == null) {
					continue;
				}
				DiarySelectHospitalInfo info = new DiarySelectHospitalInfo();
				info.setId(jo.optString("id", ""));
				info.setTitle(jo.optString("title", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
