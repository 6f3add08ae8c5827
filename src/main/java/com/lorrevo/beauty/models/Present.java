package com.lorrevo.beauty.models;

/**
 * 礼品中心的一个礼品
 */
public class Present {
	/** 标题 */
	public String title;
	/** 描述 */
	public String desc;
	/** 图片 */
	public String imageUrl;
	/** 是否过期 1已过期 */
	public String isGuoQi;
}
