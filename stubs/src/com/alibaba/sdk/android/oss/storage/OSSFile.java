/*
 * 替身：阿里云 OSS Android SDK 的 com.alibaba.sdk.android.oss.storage.OSSFile（存储中的一个文件）。
 * 本替身是一个能用的小实现：上传就是把本地文件复制到
 * <系统属性 oss.local.dir，缺省为 java.io.tmpdir/oss>/<bucket>/<key>，
 * 然后在主线程 Looper 上以 SaveCallback.onSuccess(key) 报告；
 * 文件不存在或复制失败时以 onFailure(key, OSSException) 报告。
 */
package com.alibaba.sdk.android.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 存储中的文件（替身）。
 */
public class OSSFile {

	private final OSSBucket bucket;
	private final String key;
	private String uploadFilePath;

	public OSSFile(OSSBucket bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	/** 设置要上传的本地文件与内容类型 */
	public void setUploadFilePath(String filePath, String contentType) {
		this.uploadFilePath = filePath;
	}

	/** 上传：复制到本机目录，结果投递到主线程 */
	public void uploadInBackground(final SaveCallback callback) {
		OSSException failure = null;
		try {
			File source = new File(uploadFilePath == null ? "" : uploadFilePath);
			if (!source.isFile()) {
				throw new IOException("file not found: " + uploadFilePath);
			}
			String root = System.getProperty("oss.local.dir",
					new File(System.getProperty("java.io.tmpdir"), "oss").getPath());
			File target = new File(new File(root, bucket.getBucketName()), key);
			target.getParentFile().mkdirs();
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			failure = new OSSException(e.getMessage(), e);
		}
		final OSSException result = failure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					callback.onSuccess(key);
				} else {
					callback.onFailure(key, result);
				}
			}
		});
	}
}
