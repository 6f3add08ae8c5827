/*
 * 替身：xUtils 的 com.lidroid.xutils.bitmap.core.BitmapSize（图片尺寸）。
 */
package com.lidroid.xutils.bitmap.core;

/**
 * 宽高（像素）。
 */
public class BitmapSize {

	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
