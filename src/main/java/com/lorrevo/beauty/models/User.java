/*
 * Carries the logged-in user's profile and counters as public fields. parse fills these fields
 * from a JSON object, and the class is serializable so the object can be stored and read back
 * whole. parse maps each JSON key, often under a different name, to one field and uses "" or 0
 * when a key is absent, so a parsed User has no null strings. Flags such as gender, sign-in and
 * password state are ints, except isVip, which stays a String.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录用户的信息,由 UserInfoKeeper 保存和读取
 */
public class User implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after compatible field changes; changing this
	 * value makes previously stored objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String mobile;
	public int age;
	public int gender; // 性别 1男
	public String provinceId;
	public String cityId;
	public String smallAvatarUrl;
	public String middleAvatarUrl;
	public String hasBeautyIds; // 已整部位 如 "2,5"
	public String wantBeautyIds; // 想整部位
	public int isToKorea; // 是否赴韩
	public int loginType;
	public String headerUrl; // 头像
	public long beautyCoinCount; // 优美币
	public int level;
	public String levelImageUrl;
	public int newMsgCount;
	public int qaskNewMsgCount;
	public int consultNewMsgCount;
	public int reservationNewMsgCount;
	public String provinceName;
	public String cityName;
	public String birthday;
	public String backgroundUrl;
	public int isSignIn; // 今天是否签到
	public int signInDays; // 连续签到天数
	public int ranking;
	public int inviteCount;
	public int isSetPwd;
	public String isVip;
	public String newbirthday; // 生日
	public int sixincount; // 未读信件条目
	// 登录后分享的标题和图片
	public String shareTitle;
	public String shareImg;

	/** 解析接口返回的 "userinfo",json 为空时返回 null */
	public static User parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		User user = new User();
		// Server key names differ from the fields, for example "uid" fills id and "tel" fills
		// mobile. A mistyped key produces no error and leaves the default value.
		user.id = json.optString("uid", "");
		user.name = json.optString("uname", "");
		user.mobile = json.optString("tel", "");
		user.age = json.optInt("age", 0);
		user.gender = json.optInt("sex", 0);
		user.provinceId = json.optString("provinceid", "");
		user.cityId = json.optString("cityid", "");
		user.smallAvatarUrl = json.optString("avatar_small", "");
		user.middleAvatarUrl = json.optString("avatar_middle", "");
		user.hasBeautyIds = json.optString("whstr", "");
		user.wantBeautyIds = json.optString("hpstr", "");
		user.isToKorea = json.optInt("isfuhan", 0);
		user.loginType = json.optInt("logintype", 0);
		user.headerUrl = json.optString("headurl", "");
		// Read as a long, so balances beyond the int range are kept; a missing or non-numeric
		// value gives 0.
		user.beautyCoinCount = json.optLong("money", 0);
		user.level = json.optInt("level", 0);
		user.levelImageUrl = json.optString("levelimg", "");
		user.newMsgCount = json.optInt("msgcount", 0);
		user.qaskNewMsgCount = json.optInt("qaskcount", 0);
		user.consultNewMsgCount = json.optInt("consultcount", 0);
		user.reservationNewMsgCount = json.optInt("reservationcount", 0);
		user.provinceName = json.optString("province", "");
		user.cityName = json.optString("city", "");
		user.birthday = json.optString("birthday", "");
		user.backgroundUrl = json.optString("background", "");
		user.isSignIn = json.optInt("isqd", 0);
		user.signInDays = json.optInt("qdday", 0);
		user.ranking = json.optInt("ranking", 0);
		user.inviteCount = json.optInt("invitecount", 0);
		user.isSetPwd = json.optInt("issetpwd", 0);
		// Unlike the other flags this is kept as text, so an absent key gives "" rather than 0.
		user.isVip = json.optString("isvip", "");
		user.newbirthday = json.optString("newbirthday", "");
		user.sixincount = json.optInt("sixincount", 0);
		user.shareTitle = json.optString("sharetitle", "");
		user.shareImg = json.optString("shareimg", "");
		return user;
	}
}
