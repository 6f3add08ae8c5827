/*
 * 替身：ShareSDK 的 cn.sharesdk.framework.PlatformDb（平台账号资料）。
 * 资料只来自测试：ShareSDK.setTestAuthorisation 给出的用户在授权完成时写入这里。
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台账号资料（替身）。
 */
public class PlatformDb {

	/**
	 * Only these four user values are kept; there is no token or expiry, unlike the SDK's
	 * PlatformDb.
	 */
	private String userId;
	private String userName;
	private String userIcon;
	private String userGender;

	/** 写入测试给出的用户（键 userId、userName、userIcon、userGender） */
	void putUser(HashMap<String, Object> user) {
		userId = valueOf(user.get("userId"));
		userName = valueOf(user.get("userName"));
		userIcon = valueOf(user.get("userIcon"));
		userGender = valueOf(user.get("userGender"));
	}

	/** 清空资料 */
	void clear() {
		userId = null;
		userName = null;
		userIcon = null;
		userGender = null;
	}

	private static String valueOf(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/** 性别："m" 男，"f" 女 */
	public String getUserGender() {
		return userGender;
	}
}
