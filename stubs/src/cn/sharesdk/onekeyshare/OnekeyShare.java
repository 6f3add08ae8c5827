/*
 * 替身：ShareSDK 一键分享的 cn.sharesdk.onekeyshare.OnekeyShare（分享界面）。
 * 本替身不显示界面、不分享：show() 的分享默认被取消，不回调成功监听。
 * 只有测试已用 ShareSDK.setTestAuthorisation 授权了 setPlatform 给出的平台时，
 * show() 才在主线程 Looper 上回调 OnShareSucceedListener.onShareSucceed()。
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享（替身）：只保存分享内容。
 */
public class OnekeyShare {

	private String platform;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private boolean silent;
	private OnShareSucceedListener shareSucceedListener;

	/** 分享成功的监听 */
	public interface OnShareSucceedListener {
		void onShareSucceed();
	}

	/** 通知栏图标与标题（替身不显示通知） */
	public void setNotification(int icon, String title) {
	}

	/** 关闭 SSO 授权（替身不区分） */
	public void disableSSOWhenAuthorize() {
	}

	/** 分享到的平台名，null 表示由用户选择 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** 是否静默分享 */
	public void setSilent(boolean silent) {
		// Stored, but show() never reads it, so silent and non-silent shares behave the same here.
		this.silent = silent;
	}

	public void setOnShareSucceedListener(OnShareSucceedListener listener) {
		this.shareSucceedListener = listener;
	}

	/** 分享：默认被取消；平台经测试授权时在主线程回调成功 */
	public void show(Context context) {
		final OnShareSucceedListener listener = shareSucceedListener;
		if (listener == null || platform == null || ShareSDK.getTestAuthorisation(platform) == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onShareSucceed();
			}
		});
	}
}
