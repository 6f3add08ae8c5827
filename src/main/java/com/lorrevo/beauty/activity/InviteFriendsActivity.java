/*
 * Shows the user's invite code, successful-invite count and earnings, and lets the user copy the
 * code, share an invite by SMS or social platforms, or open a QR-code window. onCreate starts a
 * title-bar loading animation, initializes ShareSDK, starts GetInviteThread and wires the click
 * listeners. The thread reads the stored user, fetches share data over HTTP and saves it to shared
 * preferences, then posts it to mHandler as what 4097. On an empty reply, a JSON error or a null
 * parse result it posts 4096, which starts another fetch. mShare and mInviteCode are set only in
 * mHandler's 4097 case, and copy or share taps that find them missing start a new fetch instead of
 * acting.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.ShareUtils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.InviteFriendsErweimaWindow;
import com.lorrevo.beauty.view.InviteFriendsShareWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends Activity implements
		View.OnClickListener, CommonConstants,
		InviteFriendsShareWindow.OnShareClickListener {
	private RelativeLayout rlSuccessList;
	private TextView tvInviteFriendsSuccessInviteNum;
	private TextView tvInviteFriendsGold;
	private LinearLayout llInviteFriendsExchangeGifts;
	private Button btnInviteFriendCopy;
	private Button btnInviteFriend;

	private ShareUtils mShareUtils;
	private InviteFriendsShareWindow inviteFriendsShareWindow;
	private InviteFriendsErweimaWindow inviteFriendsErweimaWindow;
	private TextView tvInviteFriend;
	private String mInviteCode;
	private ImageView iv_title_bar_loading;
	/**
	 * Set to this at the start of onCreate; the background thread and the click statistics use it
	 * as their context.
	 */
	public InviteFriendsActivity mActivity;
	/**
	 * Null until the first successful fetch and replaced by each later one; every copy and share
	 * path checks it before use.
	 */
	private Share mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_invite_friends);

		// 返回
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		// 二维码
		ImageView ivErweima = (ImageView) findViewById(R.id.iv_title_bar_erweima);
		ivErweima.setVisibility(View.VISIBLE);

		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.invite_friends);

		iv_title_bar_loading = (ImageView) findViewById(R.id.iv_title_bar_loading);
		// The loading view's background must be an AnimationDrawable for this cast.
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_title_bar_loading
				.getBackground();
		// Posting the start to the view's queue makes it run after onCreate returns rather than
		// inside it.
		iv_title_bar_loading.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		// ShareSDK is initialized before ShareUtils is built and before any share tap can reach
		// mShareUtils.
		ShareSDK.initSDK(this, true);
		mShareUtils = new ShareUtils(this);

		// 联网获取分享参数
		new GetInviteThread().start();

		// The fetch started above runs concurrently with these lookups; its result reaches the
		// text views only through mHandler.
		rlSuccessList = (RelativeLayout) findViewById(R.id.rl_invite_friends_success_list);
		tvInviteFriendsSuccessInviteNum = (TextView) findViewById(R.id.tv_invite_friends_success_invite_num);
		tvInviteFriendsGold = (TextView) findViewById(R.id.tv_invite_friends_gold);
		llInviteFriendsExchangeGifts = (LinearLayout) findViewById(R.id.ll_invite_friends_exchange_gifts);
		btnInviteFriendCopy = (Button) findViewById(R.id.btn_invite_friend_copy);
		btnInviteFriend = (Button) findViewById(R.id.btn_invite_friend);
		tvInviteFriend = (TextView) findViewById(R.id.tv_invite_code);

		ivBack.setOnClickListener(this);
		ivErweima.setOnClickListener(this);
		rlSuccessList.setOnClickListener(this);
		llInviteFriendsExchangeGifts.setOnClickListener(this);
		btnInviteFriendCopy.setOnClickListener(this);
		btnInviteFriend.setOnClickListener(this);
		inviteFriendsShareWindow = new InviteFriendsShareWindow(this);
		inviteFriendsShareWindow.setOnShareClickListener(this);

		inviteFriendsErweimaWindow = new InviteFriendsErweimaWindow(this);
		// Registers this screen in the application's activity list.
		BaseApplication.getInstance().addActivity(this);

	}

	/**
	 * 按钮点击事件
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invite_friends_success_list:
			// 成功邀请好友列表
			CommonUtils.addClickStatistics(mActivity, "invitefriend_communication");
			Intent inviteIntent = new Intent(this, InviteListActivity.class);
			startActivity(inviteIntent);
			break;
		case R.id.ll_invite_friends_exchange_gifts:
			// 金币兑换礼物
			CommonUtils.addClickStatistics(mActivity, "invitefriend_gift");
			Intent presentIntent = new Intent(this, BeautyMainActivity.class);
			startActivity(presentIntent);
			break;
		case R.id.btn_invite_friend_copy:// 复制
			CommonUtils.addClickStatistics(mActivity, "invitefriend_copy");
			// Until the share data with an invite code has arrived, a tap only starts another
			// fetch and copies nothing, so the user has to tap again.
			if (mShare == null||mShare.title == null||TextUtils.isEmpty(mInviteCode)||"null".equals(mInviteCode)) {// 参数没获取到，重新获取
				new GetInviteThread().start();
				return;
			}
			// Copying goes through the system clipboard service.
			ClipboardManager clipboardManager = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将邀请码复制到剪切板
			clipboardManager.setText(mInviteCode + "");
			// The confirmation toast appears only when the clipboard reports that it holds text.
			if (clipboardManager.hasText()) {
				ToastUtils.showShort(mActivity, "内容已复制到剪切板...");
			}

			break;
		case R.id.btn_invite_friend:
			// 显示分享界面
			CommonUtils.addClickStatistics(mActivity, "invitefriend_submit");
			// Showing the share window leads back to onShareClick with the chosen platform index.
			if (inviteFriendsShareWindow != null) {
				inviteFriendsShareWindow.showWindow();
			}
			break;

		case R.id.iv_back:
			finish();
			break;

		case R.id.iv_title_bar_erweima:
			// 显示二维码
			CommonUtils.addClickStatistics(mActivity, "invitefriend_code");
			// The QR-code window was created in onCreate, so it is shown directly without a null
			// check.
			inviteFriendsErweimaWindow.showWindow();
			break;
		default:

			break;
		}
	}

	/**
	 * 分享点击事件
	 */
	@Override
	public void onShareClick(View v, int what) {
		// Indexes 0 to 3 map to SMS, WeChat, WeChat Moments and Sina Weibo; any other value does
		// nothing.
		switch (what) {
		case 0: // 发短信
			// Unlike the copy button, sharing checks only mShare and its title, not the invite
			// code.
			if (mShare == null||mShare.title == null) {// 参数没获取到，重新获取
				new GetInviteThread().start();
				return;
			}
			// The "smsto:" URI has no recipient, so the user picks one; the body is content and
			// URL joined with no separator.
			Uri smsToUri = Uri.parse("smsto:");

			Intent intent_sms = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent_sms.putExtra("sms_body", mShare.content + mShare.url);
			startActivity(intent_sms);

			break;
		case 1: // 微信
			// The statistic is recorded even when the tap only starts a new fetch, while the SMS
			// case records none.
			CommonUtils.addClickStatistics(mActivity, "invitefriend_WeChat");
			if (mShare == null||mShare.title == null) {// 参数没获取到，重新获取
				new GetInviteThread().start();
				return;
			}
			mShareUtils.shareWechat(ShareUtils.WEIXIN, this, mShare.title,
					mShare.content, mShare.imageUrl, mShare.url, null);

			break;
		case 2: // 朋友圈
			CommonUtils.addClickStatistics(mActivity, "invitefriend_circle");
			if (mShare == null||mShare.title == null) {// 参数没获取到，重新获取
				new GetInviteThread().start();
				return;
			}
			mShareUtils.shareWechat(ShareUtils.WEIXIN_CIRCLE, this,
					mShare.title, mShare.content, mShare.imageUrl, mShare.url,
					null);

			break;

		case 3: // 新浪微博
			CommonUtils.addClickStatistics(mActivity, "invitefriend_sina");
			if (mShare == null||mShare.title == null) {// 参数没获取到，重新获取
				new GetInviteThread().start();
				return;
			}
			// Weibo receives content and URL joined by a comma in one text argument, whereas
			// WeChat gets them as separate arguments.
			mShareUtils.share(ShareUtils.SINA_WEIBO, this, mShare.title,
					mShare.content + "," + mShare.url, mShare.imageUrl, null);
			break;
		}
	}

	/**
	 * Receives the thread's results: 4096 means the fetch failed and 4097 carries the parsed Share
	 * in msg.obj.
	 */
	public WeakHandler mHandler = new WeakHandler(this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 请求失败，重新获取
			case 4096:
				// Each failure shows the loading icon again and starts another fetch, so a fetch
				// that keeps failing keeps retrying.
				iv_title_bar_loading.setVisibility(View.VISIBLE);
				new GetInviteThread().start();
				break;

			// 数据请求成功
			case 4097:
				iv_title_bar_loading.setVisibility(View.GONE);
				// Replaces any earlier share data with the object the thread parsed.
				mShare = (Share) msg.obj;
				mInviteCode = mShare.inviteCode;
				// Null or empty fields leave the previous text in place rather than blanking it.
				if (mInviteCode != null && !"".equals(mInviteCode)) {
					tvInviteFriend.setText(mInviteCode);
				}
				String invitenum = mShare.invitenum;
				if (invitenum != null && !"".equals(invitenum)) {
					// The count gets the "人" suffix, e.g. "3" is shown as "3人".
					tvInviteFriendsSuccessInviteNum.setText(invitenum + "人");
				}
				String profit = mShare.profit;
				if (profit != null && !"".equals(profit)) {
					tvInviteFriendsGold.setText(profit);
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this newest intent instead of the one that launched
		// the screen.
		setIntent(intent);
	}

	/**
	 * 获取邀请码的线程
	 * 
	 * 
	 */
	private class GetInviteThread extends Thread {
		@Override
		public void run() {
			// The user is read from stored user info on the worker thread, and its id becomes the
			// "uid" parameter.
			User user = UserInfoKeeper
					.readUserInfo(InviteFriendsActivity.this.mActivity);
			String uid = user.id;

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("uid", uid);

			// A blocking GET runs here on the worker thread, with the uid as its query parameter
			// and UTF-8 as the encoding.
			String response = HttpUtils.requestGet(
					"http://app.example/index.php?app=gmuappaca&mod=Public&act=requestMyindex&sjbb=1",
					requestParams, "UTF-8");

			LogUtils.getLog().d("response:" + response);
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					Share share = Share.parse(jsonObject);
					if (share != null) {
						// The share data is written to preferences before it is posted, so it is
						// saved even if the screen ignores the message.
						SharedPrefsUtils.writeShare(mActivity, share);
						Message msg = mHandler.obtainMessage(4097, share);
						mHandler.sendMessage(msg);

					} else {
						mHandler.sendEmptyMessage(4096);
					}

				} catch (JSONException e) {
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					// A parse error is treated like an empty reply and leads to the handler's
					// retry.
					mHandler.sendEmptyMessage(4096);
				}
			} else {
				mHandler.sendEmptyMessage(4096);
			}

		}
	}
}
