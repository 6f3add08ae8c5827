/*
 * Full-screen popup that shows one user's head image, name and level. It closes only through its
 * close button, through dismissWindow, or by calling showWindow again while it is open.
 * setTextShowName writes straight into the inflated views, so it works before or after showing.
 * showWindow needs only a View that is attached to a window to anchor on.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

/**
 * 案例作者窗口：点案例详情的头像时显示大头像、用户名和等级。
 */
public class CaseDetailsWindow {

	private PopupWindow mPop;
	private ImageView ivHead;
	private TextView tvName, tvLevel;
	private Button btnClose;

	public CaseDetailsWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_case_detail_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		ivHead = (ImageView) view.findViewById(R.id.iv_case_window_head);
		tvName = (TextView) view.findViewById(R.id.tv_case_window_name);
		tvLevel = (TextView) view.findViewById(R.id.tv_case_window_level);
		btnClose = (Button) view.findViewById(R.id.btn_case_window_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		});
	}

	/**
	 * 设置显示内容，取 null 的一项保持不变
	 */
	public void setTextShowName(Bitmap head, String name, String level) {
		if (head != null) {
			ivHead.setImageBitmap(head);
		}
		if (name != null) {
			tvName.setText(name);
		}
		if (level != null) {
			// The level is prefixed exactly as given: level "3" shows as "LV3". No check is made
			// that it is a number.
			tvLevel.setText("LV" + level);
		}
	}

	/**
	 * 显示窗口，显示中再调用则关闭
	 */
	public void showWindow(View v) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			// v is used only to find the window to attach to; the popup is centered on the screen,
			// not on v.
			mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
