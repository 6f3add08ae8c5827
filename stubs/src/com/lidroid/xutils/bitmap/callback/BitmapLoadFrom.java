/*
 * 替身：xUtils 的 com.lidroid.xutils.bitmap.callback.BitmapLoadFrom（图片来源）。
 * 替身不做缓存，图片总是从地址本身（本地文件或 http）加载。
 */
package com.lidroid.xutils.bitmap.callback;

/**
 * 图片来源。
 */
public enum BitmapLoadFrom {
	/** 从地址本身加载 */
	URI
}
