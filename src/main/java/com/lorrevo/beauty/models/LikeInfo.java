/*
 * Holds only the avatar address of one person who liked something, and does no parsing.
 */
package com.lorrevo.beauty.models;

/**
 * 喜欢(点赞)的人,只显示头像
 */
public class LikeInfo {
	String headUrl; // 头像

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
