/*
 * Holds one row of a first-level project list: its text and a pressed flag, which starts false.
 */
package com.lorrevo.beauty.models;

/**
 * 整形项目选择(一级)列表的一项
 */
public class PlasticProjectSelectInfo {
	String title;
	boolean press; // 是否选中

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isPress() {
		return press;
	}

	public void setPress(boolean press) {
		this.press = press;
	}
}
