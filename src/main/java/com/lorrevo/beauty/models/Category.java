package com.lorrevo.beauty.models;

import android.graphics.Bitmap;

/**
 * 问题类型(分类)
 */
public class Category {
	/** 分类图标 */
	public Bitmap icon;
	/** 分类名称 */
	public String name;
}
