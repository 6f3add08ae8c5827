/*
 * Maps one ranking entry from JSON to public fields. The string overload parses the text and
 * defers to the object overload, which fills missing keys with an empty string or 0.
 */
package com.lorrevo.beauty.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RichBill {	
		
	public String id;
	
	public String userId;

	public String userName;
	
	public String userHeaderUrl;
	
	public int beautyCoin;
	
	public int ranking;

	public static RichBill parse(String s) {
		RichBill richBill = null;
		
		try {
			JSONObject jsonObject = new JSONObject(s);
			richBill = parse(jsonObject);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return richBill;
	}
	
	public static RichBill parse(JSONObject jsonObject) {
		RichBill richBill = null;
		
		if(jsonObject == null) {
			return richBill;
		}
		richBill = new RichBill();
		richBill.id = jsonObject.optString("id", "");
		richBill.userId = jsonObject.optString("uid", "");
		richBill.userName = jsonObject.optString("uname", "");
		richBill.userHeaderUrl = jsonObject.optString("headurl", "");
		// beautyCoin is read from "score" and ranking from "index"; a value that is not numeric
		// gives 0.
		richBill.beautyCoin = jsonObject.optInt("score", 0);
		richBill.ranking = jsonObject.optInt("index", 0);
		
		return richBill;
	}
}
