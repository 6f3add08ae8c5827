/*
 * Holds the author details and two counters shown under a detail view, all kept as strings. parse
 * reads three keys whose values are themselves JSON text, parses each one into its own object, and
 * takes one field from each.
 */
package com.lorrevo.beauty.models;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsBottomInfo {

	private String uName;
	private String headUrl;
	private String level;
	private String cTime;
	private String rcount;
	private String lcount;

	public static DetailsBottomInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		DetailsBottomInfo beans = new DetailsBottomInfo();
		// One try block covers all three nested parses, so if the user text fails to parse, rcount
		// and lcount are not read either and every field after the failure stays null; the
		// half-filled object is still returned.
		try {
			// "user" holds the user object as a JSON string
			String user = json.optString("user", "");
			JSONObject  userAll  = new JSONObject(user);
			beans.setuName(userAll.optString("uname", ""));
			beans.setHeadUrl(userAll.optString("headurl", ""));
			beans.setLevel(userAll.optString("level", ""));
			// Three zeros are appended to the text, so "1400000000" becomes "1400000000000", 1000
			// times the number; a missing ctime gives "000".
			beans.setcTime(userAll.optString("ctime", "")+"000");

			String rcount = json.optString("rcount", "");
			JSONObject r = new JSONObject(rcount);
			beans.setRcount(r.optString("rcount", ""));

			String lcount = json.optString("lcount", "");
			JSONObject l = new JSONObject(lcount);
			beans.setLcount(l.optString("lcount", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return beans;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getRcount() {
		return rcount;
	}

	public void setRcount(String rcount) {
		this.rcount = rcount;
	}

	public String getLcount() {
		return lcount;
	}

	public void setLcount(String lcount) {
		this.lcount = lcount;
	}

	@Override
	public String toString() {
		return "CaseDetailsBottom [uName=" + uName + ", headUrl=" + headUrl
				+ ", level=" + level + ", cTime=" + cTime + ", rcount="
				+ rcount + ", lcount=" + lcount + "]";
	}

}
