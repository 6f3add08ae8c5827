/*
 * Shows a small popup saying that a hospital has answered the user's question. Tapping anywhere in
 * it opens QaskDetailsActivity with the question id under the extra "qaskId" and closes the popup.
 * The constructor builds the window once. showWindow toggles it and expects mContext to be an
 * Activity, because it attaches to that Activity's decor view.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.QaskDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.tencent.android.tpush.XGPushShowedResult;

/**
 * 医院回答问题后的消息提示窗口
 * 
 */
public class MessageNoticeWindow {

	/* PopupWindow */
	private PopupWindow mPop;
	private ViewGroup projectView; // 弹窗内容视图
	private TextView tv_message_notice_window_name; // 医院名称

	private Context mContext; // 对应的Activity
	private XGPushShowedResult notifiShowedRlt;
	private String questionId; // 问题id
	private String hospitalName; // 医院名称

	/**
	 * Screen size in pixels from the default display, taken when the window is built. Only width
	 * is read, as the x offset in showWindow.
	 */
	private int width;
	private int height;

	public MessageNoticeWindow(Context context, String questionId,
			String hospitalName) {
		this.mContext = context;
		this.notifiShowedRlt = notifiShowedRlt;
		this.questionId = questionId;
		this.hospitalName = hospitalName;

		initView(context, questionId, hospitalName);
	}

	private void initView(Context context, final String questionId,
			final String hospitalName) {
		if (mPop == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			projectView = (ViewGroup) layoutInflater.inflate(
					R.layout.view_message_notice_window, null, true);
			tv_message_notice_window_name = (TextView) projectView
					.findViewById(R.id.tv_message_notice_window_name);

			// A null hospitalName shows up as the text "null" here.
			tv_message_notice_window_name.setText("" + hospitalName + "回答了您的问题");

			mPop = new PopupWindow(projectView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();

			// The whole content view is the click target, so a tap anywhere in the popup opens the
			// details screen.
			projectView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent qaskIntent = new Intent(mContext,
							QaskDetailsActivity.class);
					// A null question id is sent as "".
					qaskIntent.putExtra("qaskId", questionId != null ? questionId
							: "");
					mContext.startActivity(qaskIntent);

					if (mPop.isShowing()) {
						mPop.dismiss();
					}
				}
			});
		}
	}

	public void showWindow() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		projectView.setLayoutParams(lp);

		int winHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		mPop.setHeight(500);

		// A call while the popup is showing closes it instead of showing it again.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.messageNoticeWindowAnimation);
			// The cast throws ClassCastException if mContext is not an Activity; the decor view
			// only supplies the window to attach to.
			mPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.RIGHT,
					width, 400);
		}
	}

	/**
	 * 设置弹窗关闭的监听
	 * 
	 * @param listener
	 */
	public void setOnMessageDismissListener(
			PopupWindow.OnDismissListener listener) {
		// Passing null removes any dismiss listener that was set earlier.
		if (mPop != null) {
			mPop.setOnDismissListener(listener);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
