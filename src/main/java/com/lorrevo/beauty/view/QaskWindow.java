/*
 * Wraps a full-screen, focusable PopupWindow built from view_qask_window with a single positive
 * button. A tap on it calls the optional OnQaskPositiveClickListener and then always dismisses the
 * popup. showWindow toggles: it dismisses when already showing, otherwise it centers the popup
 * over the parent view that CommonUtils.getPopupParent returns.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class QaskWindow implements OnClickListener, OnDismissListener {

	private PopupWindow mPop;
	private View view;

	private Button btnPositive;
	
	OnQaskPositiveClickListener positiveClick;

	private Context context;

	public QaskWindow(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		// With a null context nothing is built and mPop stays null, so showWindow and
		// dismissWindow then do nothing.
		if (context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_qask_window, null);
			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true); // 使控件可以点击，必须添加两个方法
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);// 非popupWindow区域是否可触摸，定义外部区域不可触摸
			mPop.setOnDismissListener(this);

			btnPositive = (Button) view
					.findViewById(R.id.btn_qask_window_positive);
			
			btnPositive.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qask_window_positive:
			// The listener runs before dismissal, so during the callback the window is still
			// showing.
			if(positiveClick != null){
				positiveClick.onQaskPositiveClick(v);
			}
			dismissWindow();
			break;
		}
	}

	@Override
	public void onDismiss() {

	}

	public void setOnQaskPositiveClickListener(OnQaskPositiveClickListener listener) {
		this.positiveClick = listener;
	}
	
	// 我知道了！
	public interface OnQaskPositiveClickListener {
		public void onQaskPositiveClick(View v);
	}
	
	/**
	 * 显示窗口
	 */
	public void showWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				View parent = CommonUtils.getPopupParent(context, view);
				mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		}
	}

	public void dismissWindow() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
