/*
 * Holds the result of checking one sign-up: the activity signed up for, as an IndexPrivilegeInfo,
 * plus the applicant's name, mobile, age, sex and arrival time. parse builds it from a reply
 * object, taking the activity from "huodong" and the applicant from "baoming".
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONObject;

/**
 * 查看活动报名信息的实体类
 */
public class ActionCheckApplyInfo {
	IndexPrivilegeInfo actionInfo; // 报名的活动
	String name;
	String mobile;
	String age;
	String sex; // 1男
	/**
	 * Filled through JsonUtils.optTimestamp rather than optString, unlike the other applicant
	 * fields.
	 */
	String dtime; // 到院时间的时间戳

	public IndexPrivilegeInfo getActionInfo() {
		return actionInfo;
	}
	public void setActionInfo(IndexPrivilegeInfo actionInfo) {
		this.actionInfo = actionInfo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDtime() {
		return dtime;
	}
	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	/** 解析 "huodong"(活动)和 "baoming"(报名信息),json 为空时返回 null */
	public static ActionCheckApplyInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		ActionCheckApplyInfo info = new ActionCheckApplyInfo();
		// Called even when "huodong" is absent, in which case parseBean receives null.
		info.setActionInfo(IndexPrivilegeInfo.parseBean(json.optJSONObject("huodong")));
		JSONObject jo = json.optJSONObject("baoming");
		// Without "baoming" the applicant fields stay null instead of taking the "" defaults used
		// below; the activity is still set.
		if (jo != null) {
			info.setName(jo.optString("name", ""));
			info.setMobile(jo.optString("mobile", ""));
			info.setAge(jo.optString("age", ""));
			info.setSex(jo.optString("sex", ""));
			info.setDtime(JsonUtils.optTimestamp(jo, "dtime"));
		}
		return info;
	}
}
