/*
 * Uploads one local image file to an OSS bucket in the background and reports the outcome through
 * the caller's SaveCallback. Each call builds a fresh object key, points the OSS file at the local
 * path and starts the upload. Setup failures become an onFailure call instead of being thrown.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lorrevo.beauty.util.LogUtils;

import java.io.File;

/**
 * 图片上传接口(阿里云OSS)，上传结果通过SaveCallback回调，成功时回调图片的key。
 */
public class ImageUploadAPI extends AbsCommonAPI {

	// OSS存储空间名称
	private static final String BUCKET_NAME = "beauty-image";

	public ImageUploadAPI(Context context) {
		super(context);
	}

	/**
	 * 上传一张图片
	 * @param path 本地图片路径
	 * @param callback 上传结果回调
	 */
	public void requestImageUpload(String path, SaveCallback callback) {
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket(BUCKET_NAME);
		// The key puts the current time in milliseconds before the file name, so at time 123 the
		// path "/sdcard/a.jpg" gives "image/123_a.jpg".
		String key = "image/" + System.currentTimeMillis() + "_" + new File(path).getName();
		OSSFile ossFile = ossService.getOssFile(bucket, key);
		try {
			// The content type is fixed to image/jpeg whatever the file's real format.
			ossFile.setUploadFilePath(path, "image/jpeg");
			ossFile.uploadInBackground(callback);
		} catch (Exception e) {
			LogUtils.getLog().e("requestImageUpload Exception:" + e.getMessage());
			// The failure is reported synchronously on the calling thread with the same key; with
			// a null callback it is only logged.
			if (callback != null) {
				callback.onFailure(key, new OSSException(e.getMessage(), e));
			}
		}
	}

}
