/*
 * Holds the result of one shake round: the caller's score, one prize record and the share content
 * shown with it. parse reads myscore from the top level, the prize fields from the nested "paize"
 * object and the share fields from the nested "fenxiang" object. Every value is stored as a string
 * through the setters.
 */
package com.lorrevo.beauty.models;

import org.json.JSONObject;

public class ShakeLaterInfo {
	
	private String myScore;
	
	private String id;
	
	private String prizeName;
	
	private String type;
	
	private String gTime;
	
	private String score;
	
	private String helpTime;
	
	public String getHelpTime() {
		return helpTime;
	}

	public void setHelpTime(String helpTime) {
		this.helpTime = helpTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	private Share share;	
	
	public String getMyScore() {
		return myScore;
	}

	public void setMyScore(String myScore) {
		this.myScore = myScore;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getgTime() {
		return gTime;
	}

	public void setgTime(String gTime) {
		this.gTime = gTime;
	}
	
	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}
	
	/**
	 * helpTime is not included in this text.
	 */
	@Override
	public String toString() {
		return "ShakeLaterInfo [myScore=" + myScore + ", id=" + id + ", prizeName=" + prizeName
				+ ", type=" + type + ", gTime=" + gTime
				+ ", score=" + score + ", share=" + share + "]";
	}

	/**
	 * The share is built field by field here rather than through Share.parse, so its inviteCode
	 * and user counters stay null.
	 */
	public static ShakeLaterInfo parse(JSONObject jsonObject){
		ShakeLaterInfo data = null;
		if(jsonObject == null){
			return data;
		}
		JSONObject pai = jsonObject.optJSONObject("paize");
		data = new ShakeLaterInfo();
		// Unlike the other keys, myscore is read without a fallback, so an absent key yields
		// optString's default of an empty string.
		data.setMyScore(jsonObject.optString("myscore"));
		data.setId(pai.optString("id", ""));
		data.setPrizeName(pai.optString("prizename", ""));
		data.setType(pai.optString("type", ""));
		// Appending "000" multiplies a whole-number string by 1000, so "1400" becomes "1400000";
		// an absent gtime gives "000".
		data.setgTime(pai.optString("gtime", "")+"000");
		data.setScore(pai.optString("score", ""));
		data.setHelpTime(pai.optString("helptime", ""));
		
		JSONObject fenxiang = jsonObject.optJSONObject("fenxiang");
        Share shareObject = new Share();
        shareObject.title = fenxiang.optString("title", "");
        shareObject.content = fenxiang.optString("note", "");
        shareObject.url = fenxiang.optString("url", "");
        shareObject.imageUrl = fenxiang.optString("img", "");
        shareObject.callbackUrl = fenxiang.optString("callback", "");
        data.setShare(shareObject);
        
		return data;
	} 
	
}
