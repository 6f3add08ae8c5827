/*
 * Builds a reservation record from JSON text or a JSONObject. The string overload parses the text
 * and passes the object to the JSONObject overload. That overload copies each key into a public
 * field, using an empty string or 0 when a key is absent, and hands the nested "hospital" object
 * and three time keys to helpers.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation {		
	
	public String id;
	
	public int status;
	
	public String flag;
	
	public String createTime;
	
	public String userId;
	
	public String userName;
	
	public int userAge;
	
	public String userBirthday;
	
	public String userMobile;
	
	public int userSex;
	
	public String submitTime;
	
	public String projectType;
	
	public String province;
	
	public String city;
	
	public String remark;
	
	public String hospitalId;
	
	public String receiveAddress;
	
	public String receiveMobile;
	
	public String receiveLeaveMessage;
	
	public HospitalCollect hospital;

	/**
	 * Returns null for null or empty text, or when the text is not valid JSON; the parse error is
	 * only printed.
	 */
	public static Reservation parse(String s) {
		Reservation reservation = null;
		if(!TextUtils.isEmpty(s)) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				reservation = parse(jsonObject);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reservation;
	}
	
	/**
	 * Field names differ from the JSON keys: remark comes from "note", userMobile from "tel" and
	 * projectType from "category". optInt also accepts numeric strings, so "2" becomes 2.
	 */
	public static Reservation parse(JSONObject jsonObject) {
		Reservation reservation = null;
		
		if(jsonObject == null) {
			return reservation;
		}
		
		reservation = new Reservation();
		reservation.id = jsonObject.optString("id", "");
		reservation.status = jsonObject.optInt("status", 0);
		reservation.flag = jsonObject.optString("flag", "");
		reservation.createTime = JsonUtils.optTimestamp(jsonObject, "ytime");
		reservation.userId = jsonObject.optString("uid", "");
		reservation.userName = jsonObject.optString("name", "");
		reservation.userAge = jsonObject.optInt("age", 0);
		reservation.userSex = jsonObject.optInt("sex", 0);
		reservation.userBirthday = JsonUtils.optTimestamp(jsonObject, "birthday");
		reservation.userMobile = jsonObject.optString("tel", "");
		reservation.submitTime = JsonUtils.optTimestamp(jsonObject, "ctime");
		reservation.province = jsonObject.optString("province", "");
		reservation.city = jsonObject.optString("city", "");
		reservation.remark = jsonObject.optString("note", "");
		reservation.hospitalId = jsonObject.optString("hid", "");
		reservation.receiveMobile = jsonObject.optString("jdtel", "");
		reservation.receiveAddress = jsonObject.optString("jdaddress", "");
		reservation.receiveLeaveMessage = jsonObject.optString("bz", "");
		reservation.hospital = HospitalCollect.parse(jsonObject.optJSONObject("hospital"));
		reservation.projectType = jsonObject.optString("category", "");
		return reservation;
	}
}
