/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.model.OSSException（存储失败）。
 */
package com.alibaba.sdk.android.oss.model;

/**
 * OSS 操作失败。
 */
public class OSSException extends Exception {

	private static final long serialVersionUID = 1L;

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
