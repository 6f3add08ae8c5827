/*
 * Base activity that runs shared setup and bookkeeping for every subclass. onCreate builds the
 * statistics manager, records the class's simple name, fills sp, user, the loading dialog and the
 * exit window, then registers a "push_message" receiver that opens a message notice window. The
 * show* helpers find title-bar views by id and set their text or visibility, so the subclass
 * layout must already contain those ids. onResume and onPause bracket each visit with timestamps
 * saved through StatisticsManager and notify the analytics agents, while onStop marks the app as
 * left once it is no longer in the foreground. isBreakRequest tells subclasses whether running
 * work should stop.
 */
package com.lorrevo.beauty.framework;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.db.StatisticsManager;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.MessageNoticeWindow;
import com.lorrevo.beauty.view.RemindWindow;
import com.umeng.analytics.MobclickAgent;
import com.jaldano.layout.autolayout.AutoLayoutActivity;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends AutoLayoutActivity {
	/**
	 * Callback for the two-tab switch in the title bar; flag is 0 for the left tab and 1 for the
	 * right tab, as sent by MyLeftAndRightTabTouchListener.
	 */
	public interface OnLeftAndRightTabClickListener {
		/** 选项卡点击事件 的接口 */
		void onLeftAndRightTabClick(int flag);
	}

	// 用于追踪活动路径参数
	private Boolean isShow = false;
	/**
	 * Start time of the current visit in epoch milliseconds as a string, refreshed in onResume;
	 * stays "0" while recordActivityPath is false.
	 */
	private String aTime = "0";
	/**
	 * End time of the visit, set in onPause and written together with aTime by setPath.
	 */
	private String lTime = "0";
	protected StatisticsManager sMgr;
	/**
	 * Replaced in onCreate by the runtime class's simple name, so each subclass is recorded under
	 * its own name.
	 */
	private String activityName = "0";
	// 是否要记录活动路径
	private boolean isActive = true;
	/**
	 * Subclasses can set this false before onResume to skip all path timing and database writes in
	 * onResume, onPause and onStop.
	 */
	protected boolean recordActivityPath = true;

	/**
	 * Set true in onPause, onDestroy and on any key event in the loading dialog; cleared at the
	 * end of onResume.
	 */
	protected boolean isBreakRequest = false;// 是否中断任务
	/**
	 * When true, onResume plays the default transition; onPause sets it false, so the next
	 * onResume of this instance uses the other pair once and then sets it back to true.
	 */
	protected boolean activityAnimFlag = true;
	protected LoadingDialog dialog;
	/**
	 * Its negative-click callback finishes the whole application through BaseApplication, not just
	 * this activity.
	 */
	protected RemindWindow exitWindow;
	protected SharedPrefsUtils sp;
	protected User user;

	protected TextView tvTitle;// title
	protected TextView tvTitleHint;// title下面的提示语言
	protected Button btnRight;// 右边按钮
	protected TextView tvRightHint;// 右边提示语言
	protected ImageButton ibtnBack;// 标题栏返回键
	protected ImageView ivRight;// 标题栏右边图片键
	protected ImageView ivRightDot;// 标题栏右边图片键的红点
	protected ImageView ivNoData;// 没有显示数据的背景图
	protected ImageView ivLoading;// 加载图片动画
	protected ImageView ivSearch;// 标题栏右边搜索按钮
	protected ImageView ivCamera;// 标题栏右边摄像头按钮
	protected ImageView ivCollect;// 标题栏右边标星按钮
	protected ImageView ivReport;// 标题栏报告按钮
	protected Button btnCollect; // 标题栏展示的收藏按钮
	protected ImageView ivHobbyCard;// 标题栏显示的爱好卡图标
	protected Button btnShare;// 标题栏展示的分享按钮
	protected ImageView ivShare;// 标题栏右边分享键
	protected Button btnCustomBg;// 自定义只显示背景
	protected TextView tvTabLeft;// 选项卡左边按钮
	protected TextView tvTabRight;// 选项卡右边按钮
	protected TextView tvTabRightNumber;// 选项卡右边数字按钮

	/**
	 * Set by showLeftAndRightTabBtn and may be null, in which case tab touches only restyle the
	 * tabs.
	 */
	OnLeftAndRightTabClickListener leftAndRightTabClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实例化统计管理
		sMgr = new StatisticsManager(this);
		activityName = getClass().getSimpleName().toString();
		// Both calls run after super.onCreate but before a subclass's own onCreate body continues,
		// so sp, user, dialog and exitWindow are already usable there.
		init();
		initReceiver();
	}

	/** 监听通知模块 */
	private void initReceiver() {
		try {
			// 注册接收广播
			IntentFilter mMessageIntentFilter = new IntentFilter(
					"push_message");
			// With priority 100 this receiver runs ahead of default-priority receivers when the
			// broadcast is sent as ordered.
			mMessageIntentFilter.setPriority(100);
			// Each activity instance registers its own receiver, so every live subclass instance
			// gets the broadcast; stopReceiver in onDestroy removes it.
			registerReceiver(mReceiver, mMessageIntentFilter);
		} catch (Exception e) {
			// A failed registration is only logged, and this activity then never shows message
			// notices.
			Log.e("Receiver", "Receiver:push_message初始化失败");
		}
	}

	/**
	 * Exceptions from unregistering, such as for a receiver that was never registered, are
	 * swallowed so onDestroy can finish.
	 */
	public void stopReceiver() {
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
		}
	}

	/** 获取通知消息 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isShow keeps at most one notice window open per activity; MyOnDismissListener clears
			// it when the window closes.
			if (isShow == false) {
				try {
					// The questionId and hospitalName extras are passed straight to the window and
					// may be null if the sender left them out.
					messageWindow = new MessageNoticeWindow(context, intent
							.getStringExtra("questionId"), intent
							.getStringExtra("hospitalName"));
					messageWindow
							.setOnMessageDismissListener(new MyOnDismissListener());
					messageWindow.showWindow();
					// Set only after showWindow returns; if building or showing the window throws,
					// the error is ignored and the next broadcast tries again.
					isShow = true;
				} catch (Exception e) {
				}
			}
		}
	};

	private void init() {
		BaseApplication.getInstance().addActivity(this);
		ShareSDK.initSDK(this, true);
		sp = SharedPrefsUtils.getElseSharedPreferences(this);
		// The user is read once here and is not refreshed anywhere else in this class.
		user = UserInfoKeeper.readUserInfo(this);
		dialog = new LoadingDialog(this, "正在加载...", true);
		exitWindow = new RemindWindow(this);
		exitWindow.setTextShowName("退出", "确定要退出真优美吗？", "确定", "取消");
		// Any key on the loading dialog, back included, marks running work for abandoning;
		// returning false still lets the dialog handle the key itself.
		dialog.setOnKeyListener(new MyOnDialogKey());
		exitWindow.setOnNegativeClickListener(new MyOnNegativeClickListener());

	}

	private MessageNoticeWindow messageWindow;

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * The view is found once and cached, and it is not null-checked, so the layout must contain
	 * tv_title_name. A null title is shown as the text "null".
	 */
	public void showTitle(String titleName) {
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.tv_title_name);
		}
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("" + titleName);
	}

	/**
	 * Looked up on every call; nothing happens when the layout lacks the view.
	 */
	public void showTitleHint(String titleHint) {
		tvTitleHint = (TextView) findViewById(R.id.tv_title_hint);
		if (tvTitleHint != null) {
			tvTitleHint.setVisibility(View.VISIBLE);
			tvTitleHint.setText("" + titleHint);
		}
	}

	public void showBackBtn(boolean isShow) {
		ibtnBack = (ImageButton) findViewById(R.id.title_bar_left);
		if (ibtnBack != null) {
			if (isShow) {
				ibtnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				ibtnBack.setVisibility(View.VISIBLE);
			} else {
				ibtnBack.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the first resource id is used, as the background. A null or empty name hides the button
	 * even when a background was just set, and the button must exist in the layout.
	 */
	public void showRightCustom(String name, int... resouresId) {
		if (btnCustomBg == null) {
			btnCustomBg = (Button) findViewById(R.id.btn_title_custom_bg);
		}
		if (resouresId != null && resouresId.length > 0) {
			btnCustomBg.setBackgroundDrawable(getResources().getDrawable(
					resouresId[0]));
		}
		if (name != null && !"".equals(name)) {
			btnCustomBg.setVisibility(View.VISIBLE);
			btnCustomBg.setText(name);
		} else {
			btnCustomBg.setVisibility(View.GONE);
		}
	}

	public void showRightBtn(String name) {
		btnRight = (Button) findViewById(R.id.btn_right);
		if (btnRight != null) {
			if (name != null && !"".equals(name)) {
				btnRight.setText("" + name);
				btnRight.setVisibility(View.VISIBLE);
			} else {
				btnRight.setVisibility(View.GONE);
			}
		}
	}

	public void showRightHint(String Hint) {
		tvRightHint = (TextView) findViewById(R.id.tv_right_text_hint);
		if (tvRightHint != null) {
			tvRightHint.setVisibility(View.VISIBLE);
			tvRightHint.setText("" + Hint);
		}
	}

	/**
	 * Pass -1 to hide the image. The dot changes only when a flag is passed: showRightImage(id)
	 * leaves it as it was, while showRightImage(id, false) hides it. Both views must exist in the
	 * layout.
	 */
	public void showRightImage(int resouresId, boolean... isShowDot) {
		if (ivRight == null || ivRightDot == null) {
			ivRight = (ImageView) findViewById(R.id.iv_title_bar_right);
			ivRightDot = (ImageView) findViewById(R.id.iv_title_bar_right_dot);
		}

		if (resouresId != -1) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageDrawable(getResources().getDrawable(resouresId));
		} else {
			ivRight.setVisibility(View.GONE);
		}
		if (isShowDot != null && isShowDot.length > 0) {
			if (isShowDot[0]) {
				ivRightDot.setVisibility(View.VISIBLE);
			} else {
				ivRightDot.setVisibility(View.GONE);
			}
		}
	}

	public void showReportBtn(boolean isShow) {
		ivReport = (ImageView) findViewById(R.id.iv_title_bar_report);
		if (ivReport != null) {
			if (isShow) {
				ivReport.setVisibility(View.VISIBLE);
			} else {
				ivReport.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Cached after the first lookup and not null-checked, unlike the toggles around it, which look
	 * their view up on every call.
	 */
	public void showShareBtn(boolean isShow) {
		if (ivShare == null) {
			ivShare = (ImageView) findViewById(R.id.title_bar_share);
		}
		if (isShow) {
			ivShare.setVisibility(View.VISIBLE);
		} else {
			ivShare.setVisibility(View.GONE);
		}

	}

	public void showCollectBtn(boolean isShow) {
		ivCollect = (ImageView) findViewById(R.id.iv_title_bar_collect);
		if (ivCollect != null) {
			if (isShow) {
				ivCollect.setVisibility(View.VISIBLE);
			} else {
				ivCollect.setVisibility(View.GONE);
			}
		}
	}

	public void showCameraBtn(boolean isShow) {
		ivCamera = (ImageView) findViewById(R.id.iv_title_bar_camera);
		if (ivCamera != null) {
			if (isShow) {
				ivCamera.setVisibility(View.VISIBLE);
			} else {
				ivCamera.setVisibility(View.GONE);
			}
		}
	}

	public void showSearchBtn(boolean isShow) {
		ivSearch = (ImageView) findViewById(R.id.iv_title_bar_search);
		if (ivSearch != null) {
			if (isShow) {
				ivSearch.setVisibility(View.VISIBLE);
			} else {
				ivSearch.setVisibility(View.GONE);
			}
		}
	}

	public void showHobbyCardBtn(boolean isShow) {
		ivHobbyCard = (ImageView) findViewById(R.id.iv_title_bar_hobby_card);
		if (ivHobbyCard != null) {
			if (isShow) {
				ivHobbyCard.setVisibility(View.VISIBLE);
			} else {
				ivHobbyCard.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both names must be non-empty, or the whole tab strip is hidden. The optional badge
	 * rNumber[0] is hidden for null, empty, "0" or "-1", so "3" shows 3 and "0" hides it. Touches
	 * go to MyLeftAndRightTabTouchListener, which restyles the tabs and then calls l.
	 */
	public void showLeftAndRightTabBtn(String lName, String rName,
			OnLeftAndRightTabClickListener l, String... rNumber) {
		this.leftAndRightTabClickListener = l;
		// The container is looked up on every call, while the three tab views are looked up again
		// only if one of them is still null.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_title_bar_left_and_right);
		if (tvTabLeft == null || tvTabRight == null || tvTabRightNumber == null) {
			tvTabLeft = (TextView) findViewById(R.id.tv_title_bar_tab_left);
			tvTabRight = (TextView) findViewById(R.id.tv_title_bar_tab_right);
			tvTabRightNumber = (TextView) findViewById(R.id.tv_title_bar_tab_right_number);
		}

		if (lName == null || "".equals(lName) || rName == null
				|| "".equals(rName)) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			tvTabLeft.setText("" + lName);
			tvTabRight.setText("" + rName);
			tvTabLeft.setOnTouchListener(new MyLeftAndRightTabTouchListener());
			tvTabRight.setOnTouchListener(new MyLeftAndRightTabTouchListener());
			if (rNumber == null || rNumber.length <= 0) {
				tvTabRightNumber.setVisibility(View.GONE);
			} else {
				if (rNumber[0] == null || "".equals(rNumber[0])
						|| "0".equals(rNumber[0]) || "-1".equals(rNumber[0])) {
					tvTabRightNumber.setVisibility(View.GONE);
				} else {
					tvTabRightNumber.setVisibility(View.VISIBLE);
					tvTabRightNumber.setText("" + rNumber[0]);
				}
			}
		}
	}

	public void showNoDataView(boolean isShow) {
		if (ivNoData == null) {
			ivNoData = (ImageView) findViewById(R.id.iv_no_data);
		}
		if (isShow) {
			ivNoData.setVisibility(View.VISIBLE);
		} else {
			ivNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * The drawable is set before getDrawable so the cast to AnimationDrawable holds; start is
	 * posted to the view's queue so it runs on the UI thread after the current pass.
	 */
	public void showLoadView(boolean isShow) {
		if (ivLoading == null) {
			ivLoading = (ImageView) findViewById(R.id.iv_loading);
		}
		if (isShow) {
			ivLoading.setImageResource(R.drawable.image_loading_progress);
			// 加载loading进度动画
			final AnimationDrawable anim = (AnimationDrawable) ivLoading
					.getDrawable();
			ivLoading.post(new Runnable() {
				@Override
				public void run() {
					anim.start();
				}
			});
			ivLoading.setVisibility(View.VISIBLE);
		} else {
			ivLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 highlights the left tab and 1 the right; any other value changes nothing. The other tab
	 * loses its background and gets pink_n text.
	 */
	protected void setLeftAndRightTabButtonStatus(int flag) {
		// Prints a hint instead of styling when showLeftAndRightTabBtn has not yet looked up the
		// tabs.
		if (tvTabLeft == null && tvTabRight == null) {
			System.out.println("请先初始化:showLeftAndRightTabBtn()方法");
		} else {
			switch (flag) {
			case 0:
				tvTabLeft.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.title_bar_tab_bg_left));
				tvTabLeft.setTextColor(getResources().getColor(R.color.white));
				tvTabRight.setBackgroundDrawable(null);
				tvTabRight.setTextColor(getResources()
						.getColor(R.color.pink_n));
				break;
			case 1:
				tvTabRight.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.title_bar_tab_bg_right));
				tvTabRight
						.setTextColor(getResources().getColor(R.color.white));
				tvTabLeft.setBackgroundDrawable(null);
				tvTabLeft.setTextColor(getResources().getColor(R.color.pink_n));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Acts on ACTION_UP only but returns true for every event, so the tab consumes the whole touch
	 * and a click listener on it would not fire.
	 */
	class MyLeftAndRightTabTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.tv_title_bar_tab_left:
					setLeftAndRightTabButtonStatus(0);
					if (leftAndRightTabClickListener != null) {
						leftAndRightTabClickListener
								.onLeftAndRightTabClick(0);
					}
					break;
				case R.id.tv_title_bar_tab_right:
					setLeftAndRightTabButtonStatus(1);
					if (leftAndRightTabClickListener != null) {
						leftAndRightTabClickListener
								.onLeftAndRightTabClick(1);
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
	}

	class MyOnDialogKey implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			isBreakRequest = true;
			return false;
		}
	}

	class MyOnNegativeClickListener implements
			RemindWindow.OnNegativeClickListener {
		@Override
		public void onNegativeClick(View v, int flag) {
			BaseApplication.getInstance().finish();
		}
	}

	class MyOnDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Lets the receiver open a new notice window once this one closes.
			isShow = false;
		}
	};

	@Override
	// 捕获返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly on key-down; all other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces portrait on every resume, whatever orientation was requested before.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (activityAnimFlag) {
			// 默认动画
			overridePendingTransition(R.anim.activity_in_anim,
					R.anim.activity_out_anim);
		} else {
			// 无效果动画
			overridePendingTransition(R.dimen.activity_horizontal_margin,
					R.dimen.activity_vertical_margin);
			activityAnimFlag = true;
		}
		// aTime is refreshed on every resume, but the start time goes to the statistics manager
		// only when onStop found the app in the background, that is, on a return to the app.
		if (recordActivityPath) {
			// 获取需要记录的时间
			aTime = String.valueOf(new Date().getTime());
			// *******************************活动路径记录*********************************
			if (!isActive) {
				isActive = true;// 标记进入此方法后不在进入，
				// 设置启动时间
				sMgr.setATime(aTime);

			}
		}
		CommonUtils.setMTAResume(this);
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// Work is allowed again once the activity is back in the foreground.
		isBreakRequest = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 无效果动画
		activityAnimFlag = false;
		if (recordActivityPath) {
			// 用于计数获取最大活动路径相关参数
			BaseApplication.path_num++;
			// 获取需要记录的时间
			lTime = String.valueOf(new Date().getTime());
			// *******************************活动路径记录*********************************

			// 设置结束时间
			sMgr.setETime(lTime);
			// 插入到数据库
			sMgr.setPath(BaseApplication.path_num, activityName, aTime, lTime);

		}
		CommonUtils.setMTAPause(this);
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		// Pausing marks ongoing work as abandoned until the next onResume.
		isBreakRequest = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("BaseActivity", "onDestroy");
		// Closes the statistics manager's database, so sMgr must not be used after this point.
		sMgr.closeDB();
		ShareSDK.stopSDK(this);
		// 中断请求
		isBreakRequest = true;
		stopReceiver();// 停止监听通知服务
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("BaseActivity", "onStop");
		if (recordActivityPath) {
			// The leave time is written only when no process of this package is in the foreground,
			// as after pressing Home rather than opening another of its own screens. isActive is
			// then cleared so the next onResume records a new start time.
			if (!isAppOnForeground()) {
				// 设置结束时间
				sMgr.setLTime(String.valueOf(new Date().getTime()),
						activityName);
				isActive = false;// 表示当前程序没有启动
			}
		}
	}

	/** 判断程序是否在前台运行 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the process whose name equals the package name, so components running in
		// separately named processes are not counted.
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as being in the background.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

}
