/*
 * Holds one body-part category for a selection grid: its name, an id string, a space-separated
 * list of project names, an icon and a checked flag that callers toggle.
 */
package com.lorrevo.beauty.models;

import android.graphics.drawable.Drawable;

/**
 * 整形项目(部位)分类的一项
 */
public class PlasticProjectInfo {
	String title; // 部位名称
	String type; // 部位id
	String content; // 包含的项目,空格分开
	Drawable imageView; // 图标
	/**
	 * Starts false, Java's default, so no category is selected until setChecked(true) is called.
	 */
	boolean checked; // 是否选中

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Drawable getImageView() {
		return imageView;
	}
	public void setImageView(Drawable imageView) {
		this.imageView = imageView;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
