/*
 * Full-screen, centered notice popup that closes only through its button or dismissWindow.
 * showWindow opens it over the host's decor view and does nothing if it is already open, so the
 * constructor's Context must be an Activity.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorrevo.beauty.activity.R;

/**
 * 礼品兑换提示窗口：一段说明和"知道了"按钮。
 */
public class PresentExchangeWindow {

	private Context mContext;
	private PopupWindow mPop;
	private Button btnClose;

	public PresentExchangeWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_present_exchange_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The empty background drawable gives the popup the non-null background PopupWindow needs
		// before the back key can dismiss it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		btnClose = (Button) view.findViewById(R.id.btn_present_exchange_window_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		});
	}

	/**
	 * 在当前界面中间显示
	 */
	public void showWindow() {
		if (!mPop.isShowing()) {
			// Any Context that is not an Activity makes this cast throw ClassCastException.
			View root = ((Activity) mContext).getWindow().getDecorView();
			mPop.showAtLocation(root, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
