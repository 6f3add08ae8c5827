/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.OSSServiceProvider（取得存储服务）。
 */
package com.alibaba.sdk.android.oss;

/**
 * 存储服务入口（替身）。
 */
public class OSSServiceProvider {

	private static final OSSService service = new OSSService();

	/** 取得存储服务 */
	public static OSSService getService() {
		return service;
	}
}
