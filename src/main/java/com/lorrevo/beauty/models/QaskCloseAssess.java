/*
 * Holds one rating option offered when a question is closed, with a checked flag that starts
 * false.
 */
package com.lorrevo.beauty.models;

/**
 * 关闭问答时的评价选项
 */
public class QaskCloseAssess {
	String title; // 标题
	boolean checked; // 是否选中

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
