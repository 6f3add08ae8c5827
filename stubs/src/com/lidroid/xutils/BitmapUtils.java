/*
 * 替身：xUtils 的 com.lidroid.xutils.BitmapUtils（异步加载并显示图片）。
 * 本替身是一个能用的小实现（无缓存）：display 先显示加载中图片，在后台线程读取本地文件
 * 路径（可带 file:// 前缀）或 http(s) 地址（HttpURLConnection），用 BitmapFactory 解码，
 * 再在主线程 Looper 上交给回调；没给回调时把图片设到控件上（ImageView 用 setImageBitmap，
 * 其他控件用 setBackground），失败时显示加载失败图片。
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载工具（替身）。
 */
public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** 默认的加载中图片 */
	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		defaultConfig.setLoadingDrawable(drawable);
		return this;
	}

	/** 默认的加载失败图片 */
	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		defaultConfig.setLoadFailedDrawable(drawable);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	/**
	 * 加载 uri 并显示到 container。
	 * @param config 为 null 时用默认配置
	 * @param callBack 为 null 时把图片直接设到控件上
	 */
	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapDisplayConfig displayConfig = config != null ? config : defaultConfig;
		final BitmapLoadCallBack<T> loadCallBack = callBack != null ? callBack : new DefaultCallBack<T>();
		if (displayConfig.getLoadingDrawable() != null) {
			setDrawable(container, displayConfig.getLoadingDrawable());
		}
		if (TextUtils.isEmpty(uri)) {
			loadCallBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(uri, displayConfig);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							loadCallBack.onLoadCompleted(container, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
						} else {
							loadCallBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
						}
					}
				});
			}
		}.start();
	}

	/** 读取并解码，失败返回 null */
	private static Bitmap loadBitmap(String uri, BitmapDisplayConfig config) {
		try {
			byte[] data = readBytes(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config.getBitmapConfig();
			BitmapSize maxSize = config.getBitmapMaxSize();
			if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
				// 先只取尺寸，按最大尺寸算采样率
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sampleSize = 1;
				while (options.outWidth / (sampleSize * 2) >= maxSize.getWidth()
						|| options.outHeight / (sampleSize * 2) >= maxSize.getHeight()) {
					sampleSize *= 2;
				}
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			return null;
		}
	}

	/** 读取本地文件或 http(s) 地址的全部字节 */
	private static byte[] readBytes(String uri) throws IOException {
		InputStream in;
		HttpURLConnection connection = null;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			in = connection.getInputStream();
		} else {
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			in = new FileInputStream(new File(path));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 把图片设到控件上：ImageView 设为内容，其他控件设为背景 */
	private static void setDrawable(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** 未给回调时使用：成功设图片，失败设失败图片 */
	private class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {

		@Override
		public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			}
		}

		@Override
		public void onLoadFailed(T container, String uri, Drawable drawable) {
			if (drawable != null) {
				setDrawable(container, drawable);
			}
		}
	}
}
