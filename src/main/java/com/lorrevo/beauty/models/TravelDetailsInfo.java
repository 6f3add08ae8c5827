/*
 * Holds one itinerary row as two strings; the show-date flag is text, so a check on it compares
 * against "1" rather than reading a boolean.
 */
package com.lorrevo.beauty.models;

/**
 * 行程详情的一项
 */
public class TravelDetailsInfo {
	String itemDate; // 日期的时间戳
	String itemIsShowDate; // 1显示日期(当天的第一项)

	public String getItemDate() {
		return itemDate;
	}

	public void setItemDate(String itemDate) {
		this.itemDate = itemDate;
	}

	public String getItemIsShowDate() {
		return itemIsShowDate;
	}

	public void setItemIsShowDate(String itemIsShowDate) {
		this.itemIsShowDate = itemIsShowDate;
	}
}
