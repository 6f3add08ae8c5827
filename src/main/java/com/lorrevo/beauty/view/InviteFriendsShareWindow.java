/*
 * Presents a full-screen share sheet with four share choices, a cancel item and an outer area.
 * Each share choice reports a fixed flag to the OnShareClickListener and then dismisses the sheet.
 * The cancel item and the outer layout only dismiss. showWindow toggles the sheet, and with a null
 * context nothing is built.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class InviteFriendsShareWindow implements OnClickListener {

	private View view;

	private LinearLayout llInviteFriends;

	private TextView tvAddressList;
	private TextView tvWeixin;
	private TextView tvCircleFriends;
	private TextView tvSina;
	private TextView tvCancle;

	private Context context;

	private PopupWindow mPop;

	OnHospitalPositiveClickListener positiveClick;
	OnShareClickListener onShare;

	public InviteFriendsShareWindow(Context context) {
		this.context = context;

		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_invite_friends_popu, null);

			// The full-screen size with a translucent background dims the screen behind the
			// sheet's content.
			mPop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true); // 设置popupwindow可点击
			mPop.setOutsideTouchable(true); // 设置popupwindow外部可点击

			llInviteFriends = (LinearLayout) view.findViewById(R.id.ll_invite_friends);

			tvAddressList = (TextView) view.findViewById(R.id.tv_invite_friends_address_list);
			tvWeixin = (TextView) view.findViewById(R.id.tv_invite_friends_weixin);
			tvCircleFriends = (TextView) view.findViewById(R.id.tv_invite_friends_circle_friends);
			tvSina = (TextView) view.findViewById(R.id.tv_invite_friends_sina);
			tvCancle = (TextView) view.findViewById(R.id.tv_invite_friends_cancle);

			llInviteFriends.setOnClickListener(this);

			tvAddressList.setOnClickListener(this);
			tvWeixin.setOnClickListener(this);
			tvCircleFriends.setOnClickListener(this);
			tvSina.setOnClickListener(this);
			tvCancle.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Flag mapping: 0 comes from the address-list view, 1 from the weixin view, 2 from the
		// circle-friends view and 3 from the sina view. Listeners depend on these values, so they
		// must stay stable.
		switch (v.getId()) {
		// 取消
		case R.id.ll_invite_friends:
			dismissWindow();
			break;
		case R.id.tv_invite_friends_address_list:
			// The listener runs before the dismiss. Without a listener, the tap still closes the
			// sheet.
			if(onShare != null){
				onShare.onShareClick(v, 0);
			}
			dismissWindow();
			break;
		case R.id.tv_invite_friends_weixin:
			if(onShare != null){
				onShare.onShareClick(v, 1);
			}
			dismissWindow();
			break;
		case R.id.tv_invite_friends_circle_friends:
			if(onShare != null){
				onShare.onShareClick(v, 2);
			}
			dismissWindow();
			break;
		case R.id.tv_invite_friends_sina:
			if(onShare != null){
				onShare.onShareClick(v, 3);
			}
			dismissWindow();
			break;
		case R.id.tv_invite_friends_cancle:
			dismissWindow();
			break;
		}
	}

	public void setOnHospitalPositiveClickListener(OnHospitalPositiveClickListener listener) {
		this.positiveClick = listener;

	}

	public interface OnHospitalPositiveClickListener {
		public void onPositiveClick(View v);
	}

	/**
	 * Replaces any earlier listener. With null, share taps only close the sheet.
	 */
	public void setOnShareClickListener(OnShareClickListener listener) {
		this.onShare = listener;
	}
	
	public interface OnShareClickListener {
		public void onShareClick(View v, int flag);
	}

	/**
	 * A call while the sheet is showing dismisses it. Otherwise the sheet is shown with
	 * Gravity.BOTTOM against the parent returned by CommonUtils.getPopupParent.
	 */
	public void showWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				View parent = CommonUtils.getPopupParent(context, view);
				mPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Does nothing if the sheet was never built or is not showing.
	 */
	public void dismissWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}
}
