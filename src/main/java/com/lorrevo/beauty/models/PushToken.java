/*
 * Keeps the two push registration identifiers as plain strings with no validation; both stay null
 * until set.
 */
package com.lorrevo.beauty.models;

/**
 * 推送的标识(信鸽注册得到的 channelId 和 userId),由 PushTokenKeeper 保存和读取
 */
public class PushToken {
	String channelId;
	String userId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
