/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.OSSService（存储服务）。
 * 本替身不联系阿里云：文件存到本机目录，见 OSSFile。
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

/**
 * 存储服务（替身）。
 */
public class OSSService {

	/** 取得名为 bucketName 的存储空间 */
	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName);
	}

	/** 取得存储空间中 key 对应的文件 */
	public OSSFile getOssFile(OSSBucket bucket, String key) {
		return new OSSFile(bucket, key);
	}
}
