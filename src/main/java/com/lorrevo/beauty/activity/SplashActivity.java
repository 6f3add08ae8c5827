/*
 * Decides which screen follows the launch screen. On creation it registers for push, sends four
 * background requests whose replies come back to one Handler keyed by request code, and starts a
 * three-second timer. Replies with status 1 fill the splash or advertisement bean, and a
 * successful statistics reply stamps the current time on the statistics store. When the timer
 * ends, the next screen is chosen from the login state, those beans and whether this is the app's
 * first start. A reply that lands after the timer is still stored but no longer affects the route.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.ClientConstant;
import com.lorrevo.beauty.db.StatisticsManager;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.AdvertisementBean;
import com.lorrevo.beauty.models.SplashBean;
import com.lorrevo.beauty.net.api.CommonAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

	/**
	 * Wait before routing, in milliseconds. Replies that miss this window do not influence which
	 * screen opens next.
	 */
	private final static int DELAY_TIME = 3000;

	private CommonAPI mCommonAPI;

	private UserAPI mUserAPI;

	private SplashBean mSplashBean;// 启动页相关

	private AdvertisementBean mAdvertisementBean;// 广告相关

	/**
	 * Kept so onDestroy can cancel it. Without the cancel, onFinish could still start a screen
	 * after this activity has been destroyed.
	 */
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		XGPushConfig.enableDebug(this, ClientConstant.isStart);
		XGPushManager.registerPush(getApplicationContext());
		mUserAPI = new UserAPI(this);
		mCommonAPI = new CommonAPI(this);

		// All four requests share one handler, and each passes its own code (52, 35, 64, 1) as the
		// message what. Only 1, 35 and 64 have a case there, so the reply to 52 falls to default
		// and is ignored.
		requestMendUserImei();
		requestStatisticsDataCommit();
		requestAdvertisementData();
		requestUserStatus(CommonUtils.getIMEICode(SplashActivity.this));// 获取启动页数据以及启动页资源

		// The timer ticks every 1000 ms, but onTick is empty, so only onFinish at 3000 ms has an
		// effect.
		mTimer = new MyCountDownTimer(DELAY_TIME, 1000).start();
	}

	private void requestUserStatus(String code) {
		// No request is sent when the IMEI is null or empty. mSplashBean then stays null, and
		// routing falls to the guide-or-login branch.
		if (mUserAPI != null && code != null && !"".equals(code)) {
			mUserAPI.requestUserStatusInterface(code, 1, handler);
		}
	}

	private void requestMendUserImei() {
		if (mUserAPI != null) {
			mUserAPI.requestMendUserIMEI(SplashActivity.this, 52, handler);
		}
	}

	// 统计
	private void requestStatisticsDataCommit() {
		if (mCommonAPI != null && sMgr != null) {
			mCommonAPI.requestStatisticsDataCommit(sMgr, 35, handler);
		}
	}

	// 请求广告数据
	private void requestAdvertisementData() {
		if (mUserAPI != null) {
			// The location is sent as longitude first, then latitude, joined by a comma, for
			// example "116.4,39.9".
			String latitude = BaseApplication.locationInfo.getLatitude();
			String longitude = BaseApplication.locationInfo.getLongitude();
			mUserAPI.requestAdvertisement(SplashActivity.this, longitude + ","
					+ latitude, 64, handler);
		}
	}

	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			// 启动图界面跳转处理---------start
			if (UserInfoKeeper.isLogin(SplashActivity.this)) {
				if (mAdvertisementBean != null) {
					if (mAdvertisementBean.getFlag() == 1) {
						Intent autIntent = new Intent(SplashActivity.this,
								AdvertisementActivity.class);
						autIntent.putExtra("bean", mAdvertisementBean);
						startActivity(autIntent);
					} else {
						startActivity(new Intent(SplashActivity.this,
								IndexTabActivity.class));
					}
				} else {
					startActivity(new Intent(SplashActivity.this,
							IndexTabActivity.class));
				}
			} else {
				if (mSplashBean != null) {
					// User type "1": the first start shows the guide, and later starts route by
					// the login step.
					if ("1".equals(mSplashBean.getUsertype())) {
						if (CommonUtils.isAppFirstStart(SplashActivity.this)) {
							Intent guideIntent = new Intent(SplashActivity.this,
									GuideActivity.class);
							guideIntent.putExtra("bean", mSplashBean);
							startActivity(guideIntent);
						} else {
							// Appending "" turns the login step into a string whatever its type,
							// so "2" and "4" match either a number or text.
							// Step 2 or 4 without a user opens login, like any other step.
							if ("2".equals(mSplashBean.getLoginstep() + "") && mSplashBean.getUser() != null) {
								Intent guideIntent = new Intent(
										SplashActivity.this,
										RegisterTagActivity.class);
								guideIntent.putExtra("halfUserTempId",
										mSplashBean.getUser().id + "");
								startActivity(guideIntent);
							} else if ("4".equals(mSplashBean.getLoginstep()
									+ "") && mSplashBean.getUser() != null) {
								UserInfoKeeper.writeUserInfo(
										SplashActivity.this,
										mSplashBean.getUser());
								startActivity(new Intent(SplashActivity.this, IndexTabActivity.class));
							} else {
								startActivity(new Intent(SplashActivity.this, LoginMainActivity.class));
							}
						}
					} else {
						// Any other user type shows the guide on first start and the login screen
						// afterwards.
						if (CommonUtils.isAppFirstStart(SplashActivity.this)) {
							Intent guideIntent = new Intent(SplashActivity.this,
									GuideActivity.class);
							guideIntent.putExtra("bean", mSplashBean);
							startActivity(guideIntent);
						} else {
							startActivity(new Intent(SplashActivity.this,
									LoginMainActivity.class));
						}
					}
				} else {
					// With no usable splash reply the same guide-or-login choice applies, and the
					// guide receives a null bean.
					if (CommonUtils.isAppFirstStart(SplashActivity.this)) {
						Intent guideIntent = new Intent(SplashActivity.this,
								GuideActivity.class);
						guideIntent.putExtra("bean", mSplashBean);
						startActivity(guideIntent);
					} else {
						startActivity(new Intent(SplashActivity.this, LoginMainActivity.class));
					}
				}
			}
			// 启动图界面跳转处理---------end

			SplashActivity.this.finish();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String re = (String) msg.obj;
				if (re != null && !"".equals(re)) {
					SplashBean info = SplashBean.parse(re);
					// Only a reply with status 1 replaces the bean. A failed reply keeps the
					// previous value, which is null on first launch.
					if (info.getStatus() == 1) {
						mSplashBean = info;
					}
				}
				break;
			case 35:// 统计
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							// When the statistics store is not open, a new manager is created just
							// to write the time and is then closed. An open one is written to
							// directly. The time is stored as epoch milliseconds in text form.
							if (!sMgr.isOpen()) {
								sMgr = new StatisticsManager(SplashActivity.this);
								sMgr.setBTime(new Date().getTime() + "");
								sMgr.closeDB();
							} else {
								sMgr.setBTime(new Date().getTime() + "");
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 64:// 广告
				String ad = (String) msg.obj;
				if (ad != null && !"".equals(ad)) {
					AdvertisementBean info = AdvertisementBean.parse(ad);
					if (info.getStatus() == 1) {
						mAdvertisementBean = info;
					}
				}
				break;
			default:
				break;
			}

		};
	};
}
