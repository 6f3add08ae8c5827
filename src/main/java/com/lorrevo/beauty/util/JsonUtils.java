/*
 * Turns server JSON into app values: a coupon pair, a User, a list of QaskChatInfo chat entries, a
 * padded timestamp string and plain string lists. Most methods are static, and nothing is shared
 * between calls. The only state is the lazily created shared instance returned by newInstance.
 * Lenient opt getters default missing fields, while getUserInfo uses strict getters and throws
 * instead.
 */
package com.lorrevo.beauty.util;

import com.lorrevo.beauty.models.QaskChatInfo;
import com.lorrevo.beauty.models.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	private static JsonUtils mInstance;

	/**
	 * Creates the shared instance on first call and returns it afterwards; the constructor is
	 * public, so separate instances can still be made.
	 */
	public static JsonUtils newInstance() {
		if (mInstance == null) {
			mInstance = new JsonUtils();
		}
		return mInstance;
	}

	public JsonUtils() {
		super();
	}

	/**
	 * 社区首页-详情->优惠券
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static String[] parsePrivilegeMainCoupon(JSONObject jsonObject) {
		// Returns null when the object is null or has no "coupon" object; otherwise returns a
		// two-element array of flag and money, with a missing key giving "".
		if (jsonObject != null) {
			JSONObject jsonCoupon = jsonObject.optJSONObject("coupon");
			if (jsonCoupon != null) {
				String flag = jsonCoupon.optString("flag", "");
				String money = jsonCoupon.optString("money", "");
				return new String[] { flag, money };
			}
		}
		return null;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param dataObject
	 * @return
	 * @throws JSONException
	 */
	public User getUserInfo(JSONObject dataObject) throws JSONException {

		// getString and getInt throw JSONException when a key is missing or cannot be converted,
		// so one bad field fails the whole user instead of leaving a default.
		String uid = dataObject.getString("uid");
		String userName = dataObject.getString("uname");
		String smallAvatarUrl = dataObject.getString("avatar_small");
		String middleAvatarUrl = dataObject.getString("avatar_middle");
		int sex = dataObject.getInt("sex");
		User user = new User();
		user.id = uid;
		user.name = userName;
		user.smallAvatarUrl = smallAvatarUrl;
		user.middleAvatarUrl = middleAvatarUrl;
		user.gender = sex;

		return user;
	}

	public List<QaskChatInfo> getDialogueContentList(JSONArray dataArray) {

		List<QaskChatInfo> dialogueContentItemList = new ArrayList<QaskChatInfo>();

		// A null or empty array yields an empty list, never null.
		if (dataArray == null || dataArray.length() <= 0) {
			return dialogueContentItemList;
		}

		for (int i = 0; i < dataArray.length(); i++) {

			QaskChatInfo dialogueContentItem;
			String[] imageUrlArray = null;

			JSONObject dataObject = dataArray.optJSONObject(i);

			// The opt getters default a missing int to 0 and a missing string to "", so absent
			// fields never throw here.
			int replyId = dataObject.optInt("comment_id");
			String type = dataObject.optString("type");
			String img = dataObject.optString("img");
			int clientType = dataObject.optInt("client_type");
			int questionId = dataObject.optInt("question_id");
			String hospitalId = dataObject.optString("hospital_id");
			String hospitalPic = dataObject.optString("hospital_pic");
			String uid = dataObject.optString("uid");
			String content = dataObject.optString("consult_content");
			int isDeleted = dataObject.optInt("is_del");
			int isShowTime = dataObject.optInt("isshowtime");
			// A ctime of 5 becomes 5000; a missing ctime gives 0.
			long createTime = dataObject.optLong("ctime") * 1000;
			String commenttype = dataObject.optString("commenttype");
			JSONObject userObject = dataObject.optJSONObject("user_info");
			// An empty object stands in for a missing user_info, so the name and avatar fields
			// become "" and sex becomes 0, which maps to the third sex value below.
			if (userObject == null) {
				userObject = new JSONObject();
			}
			String userName = userObject.optString("uname");
			String avatalSmallUrl = userObject.optString("avatar_small");
			String avatarMiddleUrl = userObject.optString("avatar_middle");
			int sexValue = userObject.optInt("sex");

			String sourceID = "", sourceImg = "", sourceTitle = "", sourceDescription = "", sourceUrl = "";
			JSONObject sourceObject = dataObject
					.optJSONObject("source_content");
			if (sourceObject != null) {
				sourceID = sourceObject.optString("id");
				sourceImg = sourceObject.optString("img");
				sourceTitle = sourceObject.optString("title");
				sourceDescription = sourceObject.optString("description");
				sourceUrl = sourceObject.optString("url");
			}

			JSONArray pictrueArray = dataObject.optJSONArray("pics");
			// replyImageUrlArray stays null, not an empty array, when "pics" is missing or empty.
			if (pictrueArray != null && pictrueArray.length() > 0) {
				imageUrlArray = new String[pictrueArray.length()];
				for (int j = 0; j < pictrueArray.length(); j++) {
					imageUrlArray[j] = pictrueArray.optString(j);
				}
			}
			dialogueContentItem = new QaskChatInfo();
			dialogueContentItem.id = replyId;
			// 1: 文字, 2: 图片
			if (type != null) {
				// "post" gives 1 and "postimage" gives 2; any other value, including "" from a
				// missing key, falls back to 1.
				if ("post".equals(type)) {
					dialogueContentItem.replyType = 1;
				} else if ("postimage".equals(type)) {
					dialogueContentItem.replyType = 2;
				} else {
					dialogueContentItem.replyType = 1;
				}
			}
			// Only client_type 2 sets isComeFlag to true; 1, 0 or any other value leaves it false.
			if (clientType == 1) {
				dialogueContentItem.isComeFlag = false;
			} else if (clientType == 2) {
				dialogueContentItem.isComeFlag = true;
			} else {
				dialogueContentItem.isComeFlag = false;
			}
			dialogueContentItem.userId = uid;
			dialogueContentItem.questionId = questionId;
			dialogueContentItem.hospitalId = hospitalId;
			dialogueContentItem.hospitalPic = hospitalPic;
			dialogueContentItem.img = img;
			dialogueContentItem.userName = userName;
			dialogueContentItem.userAvatarUrl = avatalSmallUrl;
			dialogueContentItem.userMiddleAvatarUrl = avatarMiddleUrl;

			dialogueContentItem.commenttype = commenttype;
			dialogueContentItem.source_id = sourceID;
			dialogueContentItem.source_img = sourceImg;
			dialogueContentItem.source_title = sourceTitle;
			dialogueContentItem.source_description = sourceDescription;
			dialogueContentItem.source_url = sourceUrl;

			if (sexValue == 1) {
				dialogueContentItem.sex = "男";
			} else if (sexValue == 2) {
				dialogueContentItem.sex = "女";
			} else {
				dialogueContentItem.sex = "未知";
			}
			dialogueContentItem.replyContent = content;
			
			// Only is_del equal to 1 marks the entry deleted.
			if (isDeleted == 1) {
				dialogueContentItem.isDeleted = true;
			} else {
				dialogueContentItem.isDeleted = false;
			}
			dialogueContentItem.replyTimestamp = createTime;
			dialogueContentItem.is_showTime=isShowTime;
			dialogueContentItem.replyImageUrlArray = imageUrlArray;
			
			dialogueContentItemList.add(dialogueContentItem);
		}

		return dialogueContentItemList;
	}

	/**
	 * 获取时间戳
	 * 
	 * @param jsonObject
	 * @param keyword
	 * @return
	 */
	public static String optTimestamp(JSONObject jsonObject, String keyword) {
		// A null or empty key, a null object, or a key that is absent or JSON null all return "0"
		// before any padding.
		if (keyword == null || "".equals(keyword) || jsonObject == null
				|| jsonObject.isNull(keyword)) {
			return "0";
		}
		String tempTimestamp = jsonObject.optString(keyword, "0");
		if (tempTimestamp == null || "".equals(tempTimestamp)
				|| "null".equals(tempTimestamp)) {
			return "0";
		}
		// Pads the string by digit count and leading digit. "140000000" (9 chars) first gains a
		// "0" to give "1400000000", then, starting with "1", gains "000" to give "1400000000000".
		// A 10-char "2000000000" gains only "00". Spaces are removed last.
		if (tempTimestamp.length() < 10) {
			tempTimestamp = tempTimestamp + "0";
		}
		if (tempTimestamp.startsWith("1")) {
			tempTimestamp = tempTimestamp + "000";
		} else {
			tempTimestamp = tempTimestamp + "00";
		}
		return tempTimestamp.replaceAll(" ", "");
	}

	/**
	 * 通过JsonObject对象中的健名 得到一个List<String>
	 * 
	 * @param result
	 *            json格式的字符串
	 * @param jsonObjectName
	 *            键名
	 * @return
	 */
	public static List<String> parseList(String result, String jsonObjectName) {
		List<String> mList = new ArrayList<String>();
		// Null or empty input returns an empty list without parsing.
		if (result == null || "".equals(result) || jsonObjectName == null
				|| "".equals(jsonObjectName)) {
			return mList;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mList = parseList(jsonObject, jsonObjectName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 通过JsonObject对象中的健名 得到一个List<String>
	 * 
	 * @param jsonObject
	 *            JsonObject
	 * @param jsonObjectName
	 *            键名
	 * @return
	 */
	public static List<String> parseList(JSONObject jsonObject,
			String jsonObjectName) {
		List<String> mList = new ArrayList<String>();
		// A missing key, a JSON null, or a value that is not an array all end in an empty list.
		if (jsonObject == null || jsonObjectName == null
				|| "".equals(jsonObjectName) || jsonObject.isNull(jsonObjectName)) {
			return mList;
		}
		JSONArray jsonArray = jsonObject.optJSONArray(jsonObjectName);
		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// Empty entries are dropped, so the returned list can be shorter than the JSON array.
			String str = jsonArray.optString(i, "");
			if (str != null && !"".equals(str)) {
				mList.add(str);
			}
		}
		return mList;
	}
}
