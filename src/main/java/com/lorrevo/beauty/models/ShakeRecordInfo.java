/*
 * Holds one row of the prize history. parseList turns the "data" array of a response into a list
 * of these rows by calling parse on each element. All values are kept as strings through the
 * setters, and missing keys become empty strings.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeRecordInfo {
	
	private String id;
	
	private String prizeId;
	
	private String prizeName;
	
	private String prizeType;
	
	private String cTime;
	
	private String isReceive;
	
	private String showName;
	
	private String prizeValue;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}	

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPrizeValue() {
		return prizeValue;
	}

	public void setPrizeValue(String prizeValue) {
		this.prizeValue = prizeValue;
	}

	/**
	 * showName and prizeValue are left out of this text.
	 */
	@Override
	public String toString() {
		return "ShakeRecordInfo [id=" + id + ", prizeId=" + prizeId
				+ ", prizeName=" + prizeName + ", prizeType=" + prizeType
				+ ", cTime=" + cTime + ", isReceive=" + isReceive + "]";
	}

	/**
	 * Returns a non-null list, which is empty when "data" is absent or empty. A non-object element
	 * is added as null, since parse returns null for it. The argument itself is dereferenced, so
	 * it must not be null.
	 */
	public static List<ShakeRecordInfo> parseList(JSONObject jsonObject){		
		List<ShakeRecordInfo> shakeList = new ArrayList<ShakeRecordInfo>();
		JSONArray array = jsonObject.optJSONArray("data");
		if(array != null && array.length() > 0){
			int length = array.length();
			for(int i=0;i<length;i++){
				shakeList.add(parse(array.optJSONObject(i)));
			}
			return shakeList;
		}
		return shakeList;
	}
	
	public static ShakeRecordInfo parse(JSONObject jsonObject){
		ShakeRecordInfo data = null;
		if(jsonObject == null){
			return data;
		}
		data = new ShakeRecordInfo();
		data.setId(jsonObject.optString("id", ""));
		data.setPrizeId(jsonObject.optString("prizeid", ""));
		data.setPrizeName(jsonObject.optString("prizename", ""));
		data.setPrizeType(jsonObject.optString("prizetype", ""));
		// Appending "000" scales a whole-number ctime by 1000, so "1400" becomes "1400000"; a
		// missing ctime yields "000".
		data.setcTime(jsonObject.optString("ctime", "")+"000");
		// This key is camel case "isReceive" while the keys around it are lower case, and the
		// match is case sensitive.
		data.setIsReceive(jsonObject.optString("isReceive", ""));
		data.setShowName(jsonObject.optString("showname", ""));
		data.setPrizeValue(jsonObject.optString("prizevalue", ""));
		return data;
	} 
}
