/*
 * Plain holder for one body-part chip in the middle area of the interest card, with the same name,
 * id and click flag as HobbyCardInfo.
 */
package com.lorrevo.beauty.models;

/**
 * 兴趣卡片中间(想整部位)的一项
 */
public class HobbyCardInfoCentre {
	String name; // 部位名称
	String type; // 部位id
	boolean click; // 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
