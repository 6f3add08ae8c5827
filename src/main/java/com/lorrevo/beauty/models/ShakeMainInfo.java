/*
 * Holds the main shake screen state, and in a second use of the same class, one entry of the
 * winners list. parse fills the screen fields from the top level and the share from "fenxiang". It
 * then calls parseShakeList, which turns each element of "shakeList" into a ShakeMainInfo through
 * parseShake with only shakeUid, shakeUname and shakePrize set. The winner entries are therefore
 * nested instances of this class whose screen fields stay null.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeMainInfo {
	
	private String myScore;
	
	private String onceScore;
	
	private String showText;
	
	private String shakeRule;
	
	private String shakeNum;
	
	private String sid;
	
	private String shakeUid;
	
	private String shakeUname;
	
	private String shakePrize;	
	
	private String shiwuUrl;	
	
	/**
	 * Null unless the response held at least one shakeList element; the entries come from
	 * parseShake.
	 */
	private List<ShakeMainInfo> shakeList;

	/**
	 * Package-private, unlike the other fields, so code in the same package can read it without
	 * the getter.
	 */
	Share share;
	
	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public String getShiwuUrl() {
		return shiwuUrl;
	}

	public void setShiwuUrl(String shiwuUrl) {
		this.shiwuUrl = shiwuUrl;
	}

	public String getShakeRule() {
		return shakeRule;
	}

	public void setShakeRule(String shakeRule) {
		this.shakeRule = shakeRule;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMyScore() {
		return myScore;
	}

	public void setMyScore(String myScore) {
		this.myScore = myScore;
	}

	public String getOnceScore() {
		return onceScore;
	}

	public void setOnceScore(String onceScore) {
		this.onceScore = onceScore;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShakeNum() {
		return shakeNum;
	}

	public void setShakeNum(String shakeNum) {
		this.shakeNum = shakeNum;
	}

	public String getShakeUid() {
		return shakeUid;
	}

	public void setShakeUid(String shakeUid) {
		this.shakeUid = shakeUid;
	}

	public String getShakeUname() {
		return shakeUname;
	}

	public void setShakeUname(String shakeUname) {
		this.shakeUname = shakeUname;
	}

	public String getShakePrize() {
		return shakePrize;
	}

	public void setShakePrize(String shakePrize) {
		this.shakePrize = shakePrize;
	}

	public List<ShakeMainInfo> getShakeList() {
		return shakeList;
	}

	public void setShakeList(List<ShakeMainInfo> shakeList) {
		this.shakeList = shakeList;
	}	

	/**
	 * share and shiwuUrl are left out of this text.
	 */
	@Override
	public String toString() {
		return "ShakeMainInfo [myScore=" + myScore + ", onceScore="
				+ onceScore + ", showText=" + showText + ", shakeRule="
				+ shakeRule + ", shakeNum=" + shakeNum + ", sid=" + sid
				+ ", shakeUid=" + shakeUid + ", shakeUname=" + shakeUname
				+ ", shakePrize=" + shakePrize + ", shakeList=" + shakeList
				+ "]";
	}

	/**
	 * Keys are matched with exact case: "myScore" and "onceScore" are camel case, while "shakenum"
	 * and "shakerule" are lower case. A key in any other case reads as an empty string.
	 */
	public static ShakeMainInfo parse(JSONObject jsonObject){
		ShakeMainInfo shakeData = null;
		if(jsonObject == null){
			return shakeData;
		}
		shakeData = new ShakeMainInfo();
		shakeData.setMyScore(jsonObject.optString("myScore",""));
		shakeData.setOnceScore(jsonObject.optString("onceScore",""));
		shakeData.setShowText(jsonObject.optString("showText", ""));
		shakeData.setShakeNum(jsonObject.optString("shakenum",""));
		shakeData.setShakeRule(jsonObject.optString("shakerule",""));
		shakeData.setShiwuUrl(jsonObject.optString("shiwuUrl",""));
		shakeData.setSid(jsonObject.optString("sid",""));		
        // The share is built directly rather than through Share.parse, so inviteCode and the user
        // counters stay null.
        JSONObject fenxiang = jsonObject.optJSONObject("fenxiang");
        Share shareObject = new Share();
        shareObject.title = fenxiang.optString("title", "");
        shareObject.content = fenxiang.optString("note", "");
        shareObject.imageUrl = fenxiang.optString("img", "");
        shareObject.url = fenxiang.optString("url", "");
        shareObject.callbackUrl = fenxiang.optString("callback", "");
        shakeData.setShare(shareObject);
		
		// An empty result is not stored, so getShakeList returns null rather than an empty list
		// when there are no winners.
		List<ShakeMainInfo> slist = parseShakeList(jsonObject);
		if(slist != null && !slist.isEmpty()){
			shakeData.setShakeList(slist);
		}
		
		return shakeData;
	}
	
	/**
	 * Returns a non-null list, which is empty when the key is missing or the array is empty. A
	 * non-object element becomes a null entry, because parseShake returns null for it.
	 */
	public static List<ShakeMainInfo> parseShakeList(JSONObject obj){
		List<ShakeMainInfo> list = new ArrayList<ShakeMainInfo>();
		JSONArray array = obj.optJSONArray("shakeList");
		if(array != null && array.length() > 0){
			int length = array.length();
			for(int i=0;i<length;i++){
				list.add(parseShake(array.optJSONObject(i)));
			}
			return list;
		}
		return list;
	}
	
	public static ShakeMainInfo parseShake(JSONObject object){
		if(object == null){
			return null;
		}
		ShakeMainInfo info = new ShakeMainInfo();
		info.setShakeUid(object.optString("uid",""));
		info.setShakeUname(object.optString("uname",""));
		info.setShakePrize(object.optString("prize",""));
		return info;
	}
	
}
