/*
 * 替身：xUtils 的 com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack（图片加载回调）。
 * 由 BitmapUtils 在主线程调用；给了回调时，由回调负责把图片设到控件上。
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * 图片加载回调。
 * @param <T> 显示图片的控件
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/** 加载成功 */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	/** 加载失败，drawable 为配置的失败图片（可能为 null） */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
