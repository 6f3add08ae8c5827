/*
 * Shows a full-screen translucent popup anchored to the bottom, with two share rows and a cancel
 * row. The share rows call OnShareClickListener with a type number, and every handled tap closes
 * the popup. showWindow opens the popup if it is hidden and closes it if it is showing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class GetMoneyShareWindow implements View.OnClickListener {

	private Context context;

	private PopupWindow mPop;

	private View view;

	private LinearLayout llGetMoney;
	private TextView tvWeixin, tvCircleFriends, tvCancle;

	OnHospitalPositiveClickListener positiveClick;
	OnShareClickListener onShare;

	public GetMoneyShareWindow(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_get_money_popu, null);
			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A non-null background together with outside-touchable lets touches outside the
			// content and the back key dismiss the popup.
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(true);
			llGetMoney = (LinearLayout) view.findViewById(R.id.ll_get_money);
			tvWeixin = (TextView) view.findViewById(R.id.tv_get_money_weixin);
			tvCircleFriends = (TextView) view.findViewById(R.id.tv_get_money_circle_friends);
			tvCancle = (TextView) view.findViewById(R.id.tv_get_money_cancle);

			llGetMoney.setOnClickListener(this);
			tvWeixin.setOnClickListener(this);
			tvCircleFriends.setOnClickListener(this);
			tvCancle.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on ll_get_money only closes the popup and reports nothing.
		case R.id.ll_get_money:
			dismissWindow();
			break;

		case R.id.tv_get_money_weixin:
			if (onShare != null) {
				// Type 0 means the tv_get_money_weixin row and type 1 means the
				// tv_get_money_circle_friends row. The popup still closes when no listener is set.
				onShare.onShareClick(v, 0);
			}
			dismissWindow();
			break;

		case R.id.tv_get_money_circle_friends:
			if (onShare != null) {
				onShare.onShareClick(v, 1);
			}
			dismissWindow();
			break;
		case R.id.tv_get_money_cancle:
			dismissWindow();
			break;

		default:
			break;
		}
	}

	public interface OnHospitalPositiveClickListener {
		public void onPositiveClick(View view);
	}

	public void setOnHospitalPositiveClickListener(OnHospitalPositiveClickListener d) {
		positiveClick = d;
	}

	public void showWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				View parent = CommonUtils.getPopupParent(context, view);
				// Anchors to the view from CommonUtils.getPopupParent and places the popup at the
				// bottom of the window with no offset.
				mPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	public void dismissWindow() {
		if ((mPop != null) && (mPop.isShowing())) {
			mPop.dismiss();
		}
	}

	public interface OnShareClickListener {
		public void onShareClick(View view, int type);
	}

	public void setOnShareClickListener(OnShareClickListener c) {
		onShare = c;
	}
}
