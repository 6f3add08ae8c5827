/*
 * Wraps the address returned by an image upload, built from the response JSON by parse.
 */
package com.lorrevo.beauty.models;

import org.json.JSONObject;

/**
 * 上传图片的结果
 */
public class UpLoadImageInfo {
	String picUrl; // 上传后的图片网址

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/** json 为空时返回 null */
	public static UpLoadImageInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		UpLoadImageInfo info = new UpLoadImageInfo();
		// A missing "picUrl" key gives "" rather than null, so any info returned for non-null json
		// has a non-null URL.
		info.setPicUrl(json.optString("picUrl", ""));
		return info;
	}
}
