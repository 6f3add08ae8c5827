/*
 * Shows a full-screen level-up popup. The constructor inflates the layout once and wires the close
 * button. Each showWindow call rewrites the text and shows the popup centered over the activity's
 * decor view only when it is not already up.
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
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

/**
 * 升级公告窗口：告诉用户升到了哪一级，"知道了"关闭。
 */
public class UpgradeWindow {

	private Context mContext;
	private PopupWindow mPop;
	private TextView tvContent;
	private Button btnClose;

	public UpgradeWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_upgrade_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With a background set and focus on, the back key dismisses the popup; outside touches do
		// not, though the window fills the screen anyway.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		tvContent = (TextView) view.findViewById(R.id.tv_iv_upgrade_window_content);
		btnClose = (Button) view.findViewById(R.id.btn_upgrade_window_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		});
	}

	/**
	 * 显示升级到的等级，例如 "2" 显示"恭喜您升级到LV2"
	 */
	public void showWindow(String level) {
		// Updated even while showing, so a later level-up replaces the shown number; level "3"
		// gives LV3.
		tvContent.setText("恭喜您升级到LV" + level);
		if (!mPop.isShowing()) {
			// The context must be an Activity, because the cast needs one to reach its window.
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
