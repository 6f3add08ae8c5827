/*
 * Holds one project search hit as two plain strings, title and type, both null until set.
 */
package com.lorrevo.beauty.models;

/**
 * 整形项目搜索结果的一项
 */
public class PlasticProjectSearchInfo {
	String title;
	String type; // 部位id,决定显示的图标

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
}
