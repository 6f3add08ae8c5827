/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.callback.SaveCallback（上传回调）。
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * 上传回调：成功时给出对象的 key。
 */
public abstract class SaveCallback {

	/** 上传成功 */
	public abstract void onSuccess(String objectKey);

	/** 上传进度（已传字节数，总字节数） */
	public abstract void onProgress(String objectKey, int byteCount, int totalSize);

	/** 上传失败 */
	public abstract void onFailure(String objectKey, OSSException ossException);
}
