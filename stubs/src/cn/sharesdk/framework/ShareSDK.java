/*
 * 替身：ShareSDK 的 cn.sharesdk.framework.ShareSDK（第三方登录与分享的入口）。
 * 本替身不联系任何平台：平台默认未授权，授权、取资料、分享都被取消。
 * 测试可用 setTestAuthorisation 让某个平台的授权成功（见 Platform）。
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * ShareSDK 入口（替身）。
 */
public class ShareSDK {

	/** 平台名 → 平台实例，同名总是同一个实例 */
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	/** 平台名 → 测试给出的用户 */
	private static final Map<String, HashMap<String, Object>> testUsers = new HashMap<String, HashMap<String, Object>>();

	/** 初始化（不做任何事） */
	public static void initSDK(Context context) {
	}

	/** 初始化（不做任何事） */
	public static void initSDK(Context context, boolean enableStatistics) {
	}

	/** 停止（不做任何事） */
	public static void stopSDK(Context context) {
	}

	/** 按平台名取得平台，未知的名字返回 null */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			// Only these six names build a platform in this stub, and any other name gives null;
			// ShareSDK itself can give a platform for each platform the app bundles and
			// configures.
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo(context);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else if (Renren.NAME.equals(name)) {
				platform = new Renren(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/**
	 * 仅供测试：授权平台 platformName（如 QQ.NAME）。此后该平台的 authorize/showUser/
	 * share/followFriend 以 onComplete 结束，PlatformDb 答出 userInfo 中的 "userId"、
	 * "userName"、"userIcon"、"userGender"（"m" 男）；OnekeyShare 对该平台的分享也成功。
	 * userInfo 为 null 时撤销授权，并删除该平台已有的本地授权（测试结束时用）。
	 */
	public static synchronized void setTestAuthorisation(String platformName, HashMap<String, Object> userInfo) {
		if (userInfo == null) {
			testUsers.remove(platformName);
			Platform platform = platforms.get(platformName);
			if (platform != null) {
				platform.removeAccount();
			}
		} else {
			testUsers.put(platformName, new HashMap<String, Object>(userInfo));
		}
	}

	/** 测试给出的用户，未授权时为 null */
	public static synchronized HashMap<String, Object> getTestAuthorisation(String platformName) {
		return testUsers.get(platformName);
	}
}
