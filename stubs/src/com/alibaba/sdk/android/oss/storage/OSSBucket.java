/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.storage.OSSBucket（存储空间）。
 */
package com.alibaba.sdk.android.oss.storage;

/**
 * 存储空间：只保存名字。
 */
public class OSSBucket {

	private final String bucketName;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}
}
