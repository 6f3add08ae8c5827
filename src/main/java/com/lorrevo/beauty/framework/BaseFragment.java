/*
 * Base fragment that sets up shared state in onCreate: a statistics manager, the logged-in user,
 * preferences, and a loading dialog whose key listener raises isBreakRequest. Title-bar helpers
 * look up views inside the root view they are given; several of them cache the first lookup in
 * fields. The lifecycle methods record page visits. onResume stamps the start time, onPause stores
 * a numbered path entry from start to end, and onStop stores a leave time and marks the fragment
 * inactive when the app is no longer in the foreground, so the next onResume reports the return.
 * onDestroy closes the statistics database.
 */
package com.lorrevo.beauty.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.db.StatisticsManager;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.jaldano.layout.autolayout.AutoLayoutFragment;

import java.util.Date;
import java.util.List;

public class BaseFragment extends AutoLayoutFragment {

	protected User user;
	protected SharedPrefsUtils sp;
	protected TextView tvTitle;
	protected ImageButton ibtnBack;
	protected FrameLayout flSign;
	protected FrameLayout flLetter;
	protected TextView tvLetterCount;
	protected ImageView ivSignFlag;
	protected ImageView ivNoData;
	protected ImageView ivLoading;
	protected LoadingDialog dialog;
	// 是否中断请求
	protected boolean isBreakRequest = false;
	protected StatisticsManager sMgr;
	/**
	 * Millisecond timestamps kept as strings; both stay "0" until the first resume or pause.
	 */
	private String aTime = "0", lTime = "0";
	private String activityName = "0";
	/**
	 * Set false by onStop when the app has left the foreground; the next onResume then records the
	 * resume time and sets it back to true.
	 */
	private boolean isActive = true;
	/**
	 * Subclasses can set this false to skip the onResume and onPause recording; onStop still
	 * records the leave time.
	 */
	protected boolean recordActivityPath = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sMgr = new StatisticsManager(getActivity());
		// The subclass's simple name is used as the page name in every statistics record.
		activityName = getClass().getSimpleName().toString();
		BaseApplication.getInstance().addActivity(getActivity());
		ShareSDK.initSDK(getActivity(), true);

		user = UserInfoKeeper.readUserInfo(getActivity());
		sp = SharedPrefsUtils.getElseSharedPreferences(getActivity());
		dialog = new LoadingDialog(getActivity(), "正在加载...", true);
		// Any key pressed while the dialog is shown marks the current request as interrupted.
		dialog.setOnKeyListener(new MyOnDialogKey());

	}

	public void showTitle(String title, View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
		if (tvTitle != null) {
			tvTitle.setVisibility(View.VISIBLE);
			// Appending "" turns a null title into the text "null".
			tvTitle.setText(title + "");
		}
	}

	public void showBackBtn(boolean isShow, View view) {
		// The ImageButton result is used without a null check, so the given view must contain this
		// button.
		ibtnBack = (ImageButton) view.findViewById(R.id.title_bar_left);
		if (isShow) {
			ibtnBack.setVisibility(View.VISIBLE);
		} else {
			ibtnBack.setVisibility(View.GONE);
		}

	}

	public void showNoDataView(boolean isShow, View view) {
		// The view is looked up only on the first call; later calls ignore their view argument.
		if (ivNoData == null) {
			ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
		}
		if (isShow) {
			ivNoData.setVisibility(View.VISIBLE);
		} else {
			ivNoData.setVisibility(View.GONE);
		}
	}

	public void showLoadView(boolean isShow, View view) {
		if (ivLoading == null) {
			ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		}
		if (isShow) {
			// Setting the resource again on every show restarts the frame animation; starting it
			// inside post delays the start until the view is ready to draw.
			ivLoading.setImageResource(R.drawable.image_loading_progress);
			final AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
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

	public void showSign(boolean isShow, View view, boolean isSign) {
		if (flSign == null) {
			flSign = (FrameLayout) view.findViewById(R.id.fl_title_bar_sign);
			ivSignFlag = (ImageView) view.findViewById(R.id.iv_title_bar_sign_flag);
		}
		if (isShow) {
			flSign.setVisibility(View.VISIBLE);
		} else {
			flSign.setVisibility(View.GONE);
		}
		// A true isSign hides the flag, so the flag is shown only while the user has not signed.
		if (isSign) {
			ivSignFlag.setVisibility(View.GONE);
		} else {
			ivSignFlag.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks the views up again on every call and can only show the area, never hide it.
	 */
	public void showSearch(boolean isShow, View view) {
		flSign = (FrameLayout) view.findViewById(R.id.fl_title_bar_sign);
		ivSignFlag = (ImageView) view.findViewById(R.id.iv_title_bar_sign_flag);
		if (isShow) {
			flSign.setVisibility(View.VISIBLE);
		}
	}

	public void showLetter(boolean isShow, View view, int count) {
		if (flLetter == null) {
			flLetter = (FrameLayout) view.findViewById(R.id.fl_title_bar_letter);
			tvLetterCount = (TextView) view.findViewById(R.id.iv_title_bar_letter_count);
		}
		if (isShow) {
			flLetter.setVisibility(View.VISIBLE);
		} else {
			flLetter.setVisibility(View.GONE);
		}
		// The badge is shown only for a positive count; 0 and -1 hide it.
		if ((count != -1) && (count > 0)) {
			tvLetterCount.setVisibility(View.VISIBLE);
			tvLetterCount.setText(count + "");
		} else {
			tvLetterCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (recordActivityPath) {
			aTime = new Date().getTime() + "";
			if (!isActive) {
				isActive = true;
				sMgr.setATime(aTime);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (recordActivityPath) {
			// The application-wide counter gives each recorded visit its own sequence number,
			// shared across all screens that use it.
			BaseApplication.path_num++;
			lTime = new Date().getTime() + "";
			sMgr.setETime(lTime);
			sMgr.setPath(BaseApplication.path_num, activityName, aTime, lTime);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sMgr.closeDB();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs only when the whole app has gone to the background, not when moving between its own
		// screens.
		if (!isAppOnForeground()) {
			sMgr.setLTime(new Date().getTime() + "", activityName);
			isActive = false;
		}
	}

	/**
	 * Returns true when a running process named after this package has foreground importance; a
	 * null process list gives false.
	 */
	public boolean isAppOnForeground() {
		boolean isForeground = false;

		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return isForeground;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}

	class MyOnDialogKey implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			isBreakRequest = true;
			// Returning false leaves the key unconsumed, so the dialog still handles it; for
			// example, back still closes the dialog.
			return false;
		}

	}

}
