/*
 * Parses a paged sign-up response, given as text or as a JSONObject, into a total record count, a
 * page count and a list of entries built by UserSignUp.parse.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSignUpList {

	public long totalPage;
	public long totalCount;
	public List<UserSignUp> userSignUpList;

	/**
	 * Returns null for a null or empty string and for text that is not a valid JSON object;
	 * otherwise delegates to the JSONObject overload.
	 */
	public static ActionSignUpList parse(String jsonString) {
		ActionSignUpList signUpList = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				signUpList = parse(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return signUpList;
	}

	public static ActionSignUpList parse(JSONObject json) {
		ActionSignUpList signUpList = null;
		if (json != null) {
			signUpList = new ActionSignUpList();
			// Missing or non-numeric counts default to 0.
			signUpList.totalCount = json.optLong("count", 0);
			signUpList.totalPage = json.optLong("pages", 0);
			JSONArray jArray = json.optJSONArray("data");
			// The list stays null, not empty, when data is missing or has no elements, so callers
			// must check it before use.
			if (jArray != null && jArray.length() > 0) {
				int len = jArray.length();
				signUpList.userSignUpList = new ArrayList<UserSignUp>(len);
				for (int i = 0; i < len; i++) {
					signUpList.userSignUpList.add(UserSignUp.parse(jArray
							.optJSONObject(i)));
				}
			}
		}
		return signUpList;
	}

}
