/*
 * Builds one page of user messages from a JSON object, reading the total from "count" and handing
 * each entry of "data" to UserMsg.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMsgList {
	
	public List<UserMsg> userMsgList;
	public int totalCount;
	
	public static UserMsgList parse(JSONObject jsonObject) {
		UserMsgList userMsgList = null;
		if (jsonObject != null) {
			userMsgList = new UserMsgList();
			userMsgList.totalCount = jsonObject.optInt("count", 0);
			
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// userMsgList stays null when "data" is missing or empty, so callers must check it;
			// entries that are not objects come back from UserMsg.parse as null and are still
			// added.
			if (jsonArray != null && jsonArray.length() > 0) {
				int size = jsonArray.length();
				userMsgList.userMsgList = new ArrayList<UserMsg>(size);
				for (int i = 0; i < size; i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					UserMsg userMsg = UserMsg.parse(object);
					userMsgList.userMsgList.add(userMsg);
				}
			}
		}
		return userMsgList;
	}

}
