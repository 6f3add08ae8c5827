/*
 * Wraps the platform-picker popup built by ShareUtils. The close callback and a grid item click
 * both dismiss it, and an item click then maps the position to a platform key and sends the stored
 * Share through the matching ShareUtils method. WeChat friends and moments go to shareWechat, QQ
 * goes to shareQQ, and every other key, here Sina Weibo, goes to the generic share with the link
 * appended to the content. The success listener is read at share time, so it can be set any time
 * before the user picks.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.util.ShareUtils;

/**
 * 分享窗口：底部弹出 ShareUtils 的平台网格，点选一个平台后分享 Share 里的标题、内容、图片和链接。
 * 网格的第 i 项对应 PLATFORMS[i]，与数组资源 share_name_array / share_icon_array 的顺序一致。
 */
public class ShareWindow {

	/** 平台顺序：微信好友、微信朋友圈、新浪微博、QQ */
	private static final String[] PLATFORMS = { ShareUtils.WEIXIN, ShareUtils.WEIXIN_CIRCLE,
			ShareUtils.SINA_WEIBO, ShareUtils.TENCENT_QQ };

	private Context mContext;
	private Share mShare;
	private ShareUtils mShareUtils;
	private PopupWindow mPop;
	private OnekeyShare.OnShareSucceedListener mShareSucceedListener;

	public ShareWindow(Context context, Share share) {
		this.mContext = context;
		this.mShare = share;
		mShareUtils = new ShareUtils(context);
		mPop = mShareUtils.getShareWindow(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		}, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissWindow();
				// Positions past the platform table are ignored, so a grid with extra items cannot
				// index beyond the array.
				if (position < PLATFORMS.length) {
					share(PLATFORMS[position]);
				}
			}
		});
	}

	/** 分享成功监听 */
	public void setShareSucceedListener(OnekeyShare.OnShareSucceedListener listener) {
		mShareSucceedListener = listener;
	}

	private void share(String platform) {
		// With no Share object, picking a platform only closes the window.
		if (mShare == null) {
			return;
		}
		if (ShareUtils.WEIXIN.equals(platform) || ShareUtils.WEIXIN_CIRCLE.equals(platform)) {
			mShareUtils.shareWechat(platform, mContext, mShare.title, mShare.content,
					mShare.imageUrl, mShare.url, mShareSucceedListener);
		} else if (ShareUtils.TENCENT_QQ.equals(platform)) {
			mShareUtils.shareQQ(platform, mContext, mShare.title, mShare.content,
					mShare.imageUrl, mShare.url, mShareSucceedListener);
		} else {
			// 微博没有链接字段，链接接在内容后面
			mShareUtils.share(platform, mContext, mShare.title, mShare.content + "," + mShare.url,
					mShare.imageUrl, mShareSucceedListener);
		}
	}

	/**
	 * 显示窗口，显示中再调用则关闭
	 */
	public void showWindow(View v) {
		// Works as a toggle, so one button can open and close it; the popup is placed at the
		// bottom of the window that holds v, not next to v.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
