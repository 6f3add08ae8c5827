/*
 * Maps one sign-up record from the server's JSON into a UserSignUp. The string parse decodes the
 * text and delegates to the object parse, and absent keys fall back to empty strings or zero.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignUp {
	
	public String id;
	public String userId;
	public String name;
	public int age;
	public int gender;
	
	public String province;
	public String provinceId;
	public String city;
	public String cityId;
	
	public String linkMobile;
	public String birthday; // 生日;
	
	public long signupTime;
	public long arriveTime;
	public String actionId;
	
	public static UserSignUp parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				return UserSignUp.parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Server keys differ from field names: "uid" fills userId, "sex" gender, "mobile" linkMobile,
	 * "ctime" the sign-up time, "dtime" the arrival time and "hdid" actionId.
	 */
	public static UserSignUp parse(JSONObject jsonObject) {
		UserSignUp userSignUp = null;
		if (jsonObject != null) {
			userSignUp = new UserSignUp();
			userSignUp.id = jsonObject.optString("id", "");
			userSignUp.userId = jsonObject.optString("uid", "");
			userSignUp.name = jsonObject.optString("name", "");
			userSignUp.age = jsonObject.optInt("age", 0);
			userSignUp.gender = jsonObject.optInt("sex", 0);
			userSignUp.province = jsonObject.optString("province", "");
			userSignUp.city = jsonObject.optString("city", "");
			userSignUp.linkMobile = jsonObject.optString("mobile", "");
			userSignUp.signupTime = jsonObject.optLong("ctime", 0);
			userSignUp.arriveTime = jsonObject.optLong("dtime", 0); // 到店时间;
			userSignUp.actionId = jsonObject.optString("hdid", "");
			// provinceId and cityId are never filled here and stay null; birthday is read through
			// JsonUtils.optTimestamp instead of optString.
			userSignUp.birthday = JsonUtils.optTimestamp(jsonObject, "birthday");
		}
		return userSignUp;
	}

}
