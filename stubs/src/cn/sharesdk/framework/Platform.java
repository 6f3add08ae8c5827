/*
 * 替身：ShareSDK 的 cn.sharesdk.framework.Platform（第三方平台：登录授权与分享）。
 * 本替身不联系任何平台。平台默认未授权：authorize、showUser、share、followFriend
 * 都以监听器的 onCancel 结束。只有测试调用 ShareSDK.setTestAuthorisation(平台名, 用户) 后，
 * 该平台的这些调用才以 onComplete 结束，并把用户写入 getDb()，isValid() 变为 true。
 * 回调都投递到主线程 Looper。
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 第三方平台（替身）。
 */
public abstract class Platform {

	/** 授权 */
	public static final int ACTION_AUTHORIZING = 1;
	/** 关注用户 */
	public static final int ACTION_FOLLOWING_USER = 6;
	/** 取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 分享 */
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private boolean valid;
	private PlatformActionListener listener;

	/** 平台名，即各平台类的 NAME */
	public abstract String getName();

	/** 账号资料 */
	public PlatformDb getDb() {
		return db;
	}

	/** 是否已授权 */
	public boolean isValid() {
		return valid;
	}

	/** 删除本地授权与资料 */
	public void removeAccount() {
		valid = false;
		db.clear();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** SSO 设置（替身不区分） */
	public void SSOSetting(boolean disable) {
	}

	/** 授权 */
	public void authorize() {
		answer(ACTION_AUTHORIZING);
	}

	/** 取用户资料（未授权时先授权） */
	public void showUser(String account) {
		// The account argument is ignored: whoever is asked for, the test user set for this
		// platform comes back, where the SDK fetches that account's own profile.
		answer(ACTION_USER_INFOR);
	}

	/** 分享 */
	public void share(ShareParams params) {
		// params are ignored and nothing is posted; the result depends only on the test
		// authorisation, not on the text or image.
		answer(ACTION_SHARE);
	}

	/** 关注用户 */
	public void followFriend(String account) {
		answer(ACTION_FOLLOWING_USER);
	}

	/** 在主线程回答：有测试授权则完成，否则取消 */
	private void answer(final int action) {
		final PlatformActionListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> user = ShareSDK.getTestAuthorisation(getName());
				if (user != null) {
					db.putUser(user);
					valid = true;
					if (target != null) {
						target.onComplete(Platform.this, action, new HashMap<String, Object>(user));
					}
				} else if (target != null) {
					// onError is never called here: a platform without test authorisation ends in
					// onCancel, while the SDK reports failures through onError.
					target.onCancel(Platform.this, action);
				}
			}
		});
	}

	/**
	 * 分享内容。
	 */
	public static class ShareParams {

		/** 文字 */
		public String text;
		/** 本地图片路径 */
		public String imagePath;
	}
}
