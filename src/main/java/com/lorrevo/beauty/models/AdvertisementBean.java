/*
 * Holds one advertisement's settings, read from a JSON string, as a Serializable bean with plain
 * getters and setters.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/** status,广告状态 */
	int status;
	/** flag,广告点击标志 */
	int flag;
	/** skip,跳过标志 */
	int skip;
	/** skiptime,倒计时时长（解析时换算为毫秒） */
	int skiptime;
	/** url,广告链接地址 */
	String url;
	
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getSkiptime() {
		return skiptime;
	}

	public void setSkiptime(int skiptime) {
		this.skiptime = skiptime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Never returns null: null or empty input, or text that fails to parse as a JSON object, gives
	 * a bean with every int at 0 and url null, because the constructor throws before any setter
	 * runs.
	 */
	public static AdvertisementBean parse(String result){
		AdvertisementBean info = new AdvertisementBean();
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optInt("status",0));
				info.setFlag(jsonObject.optInt("flag",0));
				info.setSkip(jsonObject.optInt("skip",0));
				// The server value is multiplied by 1000, so a skiptime of 3 is stored as 3000.
				info.setSkiptime(jsonObject.optInt("skiptime",0)*1000);
				// Missing url becomes an empty string, unlike the null left by a parse failure.
				info.setUrl(jsonObject.optString("url",""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
