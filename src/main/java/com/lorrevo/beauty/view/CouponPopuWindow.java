/*
 * Shows a full-screen coupon popup anchored at the bottom of a parent view found through
 * CommonUtils, with a gray backdrop, a coupon image and two buttons. The popup and its views are
 * built once in the constructor. showWindow toggles the popup, and every close path goes through
 * dismissWindow, which does nothing when the popup is already hidden. If the constructor gets a
 * null context, nothing is built and both public methods do nothing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorrevo.beauty.activity.MyCouponActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

/**
 * 优惠券弹出窗口
 */
public class CouponPopuWindow implements View.OnClickListener {

	private View view; // 弹出布局
	private PopupWindow mPop; // PopupWindow
	private Context context; // 上下文
	private Button btnCouponList; // 优惠券列表按钮
	private Button btnCouponCancle; // 取消按钮
	private RelativeLayout rlCouponBg; // 灰层
	private ImageView ivCoupon; // 弹出的优惠券图片
	OnHospitalPositiveClickListener positiveClick; // 权限接口
	OnShareClickListener onShare; // 分享接口

	public CouponPopuWindow(Context context) {
		this.context = context;
		initView();
	}

	// 初始化界面
	private void initView() {
		if (null != context) {
			view = LayoutInflater.from(context).inflate(R.layout.view_coupon_popu, null);
			// MATCH_PARENT in both directions makes the backdrop fill the popup, so a tap anywhere
			// outside the coupon lands on rlCouponBg and closes the popup.
			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			btnCouponList = (Button) view.findViewById(R.id.btn_coupon_list);
			btnCouponCancle = (Button) view.findViewById(R.id.btn_coupon_cancle);
			rlCouponBg = (RelativeLayout) view.findViewById(R.id.rl_coupon_bg);
			ivCoupon = (ImageView) view.findViewById(R.id.iv_coupon);

			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(true);

			rlCouponBg.setOnClickListener(this);
			btnCouponList.setOnClickListener(this);
			btnCouponCancle.setOnClickListener(this);
			// A null listener still marks the image clickable, so taps on the coupon are consumed
			// there instead of reaching the backdrop and dismissing the popup.
			ivCoupon.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 关闭弹出层
		case R.id.rl_coupon_bg:
			dismissWindow();
			break;
		// 跳转到我的优惠券界面
		case R.id.btn_coupon_list:
			// The popup is closed first, then the coupon list screen is started from the stored
			// context.
			dismissWindow();
			Intent intent = new Intent(context, MyCouponActivity.class);
			context.startActivity(intent);
			break;
		// 关闭弹出层
		case R.id.btn_coupon_cancle:
			dismissWindow();
			break;
		default:
			break;
		}
	}

	public void setOnHospitalPositiveClickListener(OnHospitalPositiveClickListener positiveClick) {// 弹出层点击监听
		this.positiveClick = positiveClick;
	}

	public void setOnShareClickListener(OnShareClickListener onShare) {// 弹出层点击监听
		this.onShare = onShare;
	}

	public interface OnHospitalPositiveClickListener {
		public void onPositiveClick(View view);
	}

	public interface OnShareClickListener {
		public void onShareClick(View view, int distance);
	}

	// 显示界面
	public void showWindow() {
		if (null != mPop) {
			// Calling showWindow while the popup is visible hides it instead of showing it again.
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				View parent = CommonUtils.getPopupParent(context, view);
				mPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
