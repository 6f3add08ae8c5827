/*
 * 替身：ShareSDK 的 cn.sharesdk.framework.PlatformActionListener（平台操作回调）。
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作（授权、取用户资料、分享）的结果回调，action 见 Platform.ACTION_*。
 */
public interface PlatformActionListener {

	/** 操作完成 */
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	/** 操作出错 */
	void onError(Platform platform, int action, Throwable t);

	/** 操作取消 */
	void onCancel(Platform platform, int action);
}
