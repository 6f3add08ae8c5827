/*
 * Shows a full-screen, centered confirmation popup with two buttons, both routed through onClick.
 * onClick closes the popup and then calls the listener that matches the button, if one is set.
 * Confirm and cancel each have their own listener interface and setter, so a caller may register
 * either, both or neither. A button with no listener only closes the popup. showWindow opens the
 * popup but never toggles it, and it needs the constructor's Context to be an Activity.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorrevo.beauty.activity.R;

/**
 * 金额返现提交成功窗口：两个按钮，各自通知监听器后关闭窗口。窗口不响应返回键和外部点击。
 */
public class ApplyCashWindow implements View.OnClickListener {

	private Context mContext;
	private PopupWindow mPop;
	private Button btnConfirm, btnCancel;
	OnApplyCashConfirmListener confirmListener;
	OnApplyCashCancelListener cancelListener;

	public ApplyCashWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_apply_cash_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		btnConfirm = (Button) view.findViewById(R.id.btn_apply_cash_window_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_apply_cash_window_cancel);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closing first means either listener runs with the popup already dismissed, so the
		// listener may call showWindow to reopen it.
		dismissWindow();
		switch (v.getId()) {
		case R.id.btn_apply_cash_window_confirm:
			if (confirmListener != null) {
				confirmListener.onApplyCashConfirm(v);
			}
			break;
		case R.id.btn_apply_cash_window_cancel:
			if (cancelListener != null) {
				cancelListener.onApplyCashCancel(v);
			}
			break;
		}
	}

	/**
	 * 在当前界面中间显示
	 */
	public void showWindow() {
		// Calling this while the popup is shown does nothing, so repeated calls neither stack
		// popups nor close this one.
		if (!mPop.isShowing()) {
			// mContext must be an Activity, or this cast throws ClassCastException.
			View root = ((Activity) mContext).getWindow().getDecorView();
			mPop.showAtLocation(root, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public void setOnApplyCashConfirmListener(OnApplyCashConfirmListener listener) {
		confirmListener = listener;
	}

	public void setOnApplyCashCancelListener(OnApplyCashCancelListener listener) {
		cancelListener = listener;
	}

	public interface OnApplyCashConfirmListener {
		void onApplyCashConfirm(View v);
	}

	public interface OnApplyCashCancelListener {
		void onApplyCashCancel(View v);
	}
}
