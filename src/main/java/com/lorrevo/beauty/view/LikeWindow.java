/*
 * Shows a wrap-content card with a user's avatar, name and level badge, centered on the screen,
 * plus a close button that dismisses it. Callers fill the card through setTextShowName and then
 * call showWindow, which toggles it. With a null context nothing is built, and setTextShowName
 * does nothing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

public class LikeWindow implements OnClickListener {

	private View view;

	private LinearLayout llBackground;
	private CircleImageView ivUserHead;
	private TextView tvUserName;
	private ImageView ivUserLevel;
	
	private Button btnClose;

	private Context context;

	private PopupWindow mPop;

	public LikeWindow(Context context) {
		this.context = context;

		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_case_detail_window, null);

			mPop = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true); // 设置popupwindow可点击
	        mPop.setOutsideTouchable(false);
			
			llBackground = (LinearLayout)view.findViewById(R.id.ll_view_case_details_window);
			// The layout's background is replaced in code with the no-arrows card drawable.
			llBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_case_details_no_arrows_bg));
			
			ivUserHead = (CircleImageView)view.findViewById(R.id.iv_case_window_head);
			tvUserName = (TextView)view.findViewById(R.id.tv_case_window_userName);
			ivUserLevel = (ImageView)view.findViewById(R.id.iv_case_window_userLevel);
			
			btnClose = (Button) view.findViewById(R.id.btn_case_window_close);
			
			btnClose.setOnClickListener(this);
		}
	}
	
	/**
	 * 设置用户头像、昵称和等级
	 */
	public void setTextShowName(Bitmap userHead, String userName, String userLevel) {
		// mPop is assigned in the same branch that looks up the views, so a non-null mPop means
		// the views were looked up too.
		if (mPop != null) {
			// A null bitmap falls back to the default image.
			if(userHead != null){
				ivUserHead.setImageBitmap(userHead);
			}else{
				ivUserHead.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_image));
			}
			
			// A null or empty name clears the text, so a name from an earlier call does not
			// remain.
			if(userName != null && !"".equals(userName)){
				tvUserName.setText(userName);
			}else{
				tvUserName.setText("");
			}
			// A level of "1" through "10" picks the matching badge, and any other non-empty value,
			// such as "0" or "11", falls back to the level 01 badge. A null or empty level leaves
			// the badge from any earlier call unchanged. The badge is set as the view's
			// background, not its image.
			if(userLevel != null && !"".equals(userLevel)){
				if("1".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_01));
				}else if("2".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_02));
				}else if("3".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_03));
				}else if("4".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_04));
				}else if("5".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_05));
				}else if("6".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_06));
				}else if("7".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_07));
				}else if("8".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_08));
				}else if("9".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_09));
				}else if("10".equals(userLevel)){
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_10));
				}else{
					ivUserLevel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_level_01));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_case_window_close:
			dismissWindow();
			break;
		}
	}

	/**
	 * Toggles the card: a call while it is showing dismisses it. v only supplies the window for
	 * showAtLocation; with Gravity.CENTER and zero offsets, the card is centered whatever v's
	 * position.
	 */
	public void showWindow(View v) {
		if (mPop != null) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * Does nothing if the card was never built or is not showing.
	 */
	public void dismissWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}
}
