/*
 * Builds the ranking list. The string overload returns null for empty text or invalid JSON;
 * otherwise the object overload parses each element of the "data" array with RichBill.parse.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichBillList {
	
	public List<RichBill> richBillList;

	public static RichBillList parse(String s) {
		RichBillList richBillList = null;
		
		if(!TextUtils.isEmpty(s)) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				richBillList = parse(jsonObject);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return richBillList;
	}
	
	public static RichBillList parse(JSONObject jsonObject) {
		RichBillList richBillList = null;
		if(jsonObject == null) {
			return richBillList;
		}
		richBillList = new RichBillList();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		
		// A missing or empty "data" array leaves richBillList null, not empty. A non-object
		// element adds a null entry, since RichBill.parse(null) returns null.
		if(jsonArray != null && jsonArray.length() > 0) {
			int count = jsonArray.length();
			richBillList.richBillList = new ArrayList<RichBill>(count);
			for(int i = 0; i < count; i++) {
				richBillList.richBillList.add(RichBill.parse(jsonArray.optJSONObject(i)));
			}
		}
		return richBillList;
	}		 
}
