/*
 * Shows a centered, content-sized popup that announces a coupon amount, with a close button and a
 * button that opens the coupon list screen. The views and the popup are created once in the
 * constructor. showWindow(money) writes the amount each time it shows the popup, and both buttons
 * end in dismissWindow.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.MyCouponActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

/*******************************************************************************
 ** 文件名：             CouponWindow
 **
 ** 描述：                优惠券显示界面
 *******************************************************************************/
public class CouponWindow implements View.OnClickListener {

	View view; // 布局
	PopupWindow mPop; // PopupWindow
	Context context; // 上下文
	TextView tvContent; // 优惠券面值显示
	ImageView ivClose; // 关闭按钮
	ImageView ivLook; // 我的优惠券按钮

	public CouponWindow(Context context) {
		this.context = context;
		initView();
	}

	// 初始化界面
	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_coupon_window, null);
		tvContent = (TextView) view.findViewById(R.id.tv_coupon_window_content);
		ivClose = (ImageView) view.findViewById(R.id.iv_coupon_window_close);
		ivLook = (ImageView) view.findViewById(R.id.iv_coupon_window_look);

		mPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the popup a non-null background, which, together with
		// setFocusable(true), lets the back key dismiss it. Outside touches do not dismiss it, so
		// the two image buttons are the only in-window ways to close it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		ivClose.setOnClickListener(this);
		ivLook.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_coupon_window_close:
			dismissWindow();
			break;
		case R.id.iv_coupon_window_look:
			// 我的优惠券
			Intent commentIntent = new Intent(context, MyCouponActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not an
			// Activity.
			commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(commentIntent);
			dismissWindow();
			break;
		default:
			break;
		}
	}

	// 显示界面
	public void showWindow(String money) {
		if (null != mPop) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				// The amount is shown as given after a currency sign, e.g. "20" becomes ￥20, with
				// no formatting or validation.
				tvContent.setText("￥" + money);
				View parent = CommonUtils.getPopupParent(context, view);
				mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		}
	}

	// 关闭界面
	public void dismissWindow() {
		if (null != mPop && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

}
