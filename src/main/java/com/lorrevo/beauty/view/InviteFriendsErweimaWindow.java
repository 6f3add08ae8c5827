/*
 * Shows a full-screen popup with a styled sharing caption. A tap on the outer layout or outside
 * the popup closes it, while taps on the center panel are absorbed. showWindow toggles between
 * showing and dismissing the popup, and with a null context nothing is built.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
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

public class InviteFriendsErweimaWindow implements OnClickListener {

	private View view;

	private Context context;

	private PopupWindow mPop;

	public InviteFriendsErweimaWindow(Context context) {
		this.context = context;

		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_invite_friends_erweima, null);

			TextView tvErweimaShare = (TextView)view.findViewById(R.id.tv_erweima_share);
			LinearLayout llInviteFriends = (LinearLayout)view.findViewById(R.id.ll_invite_friends);
			LinearLayout llInviteFriendsCenter = (LinearLayout)view.findViewById(R.id.ll_invite_friends_center);
			
			mPop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			// The popup is given a background drawable together with outside-touchable, so it can
			// close when the user touches outside it.
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true); // 设置popupwindow可点击
	        mPop.setOutsideTouchable(true); // 设置popupwindow外部可点击
	        
	        // The caption contains an HTML font tag, and Html.fromHtml turns it into a colored
	        // span.
	        String strFour = "同<font color='#FF85A4'>闺蜜</font>分享";
	        tvErweimaShare.setText(Html.fromHtml(strFour));
	        
			llInviteFriends.setOnClickListener(this);
			// In Android, registering even a null listener makes the view clickable. Taps on the
			// center panel therefore stop there instead of reaching the outer layout, whose click
			// dismisses the window.
			llInviteFriendsCenter.setOnClickListener(null);
		}
	}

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
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_invite_friends:
			dismissWindow();
			break;
		}
	}
}
