/*
 * Wraps a full-screen confirmation dialog in a PopupWindow. Construction inflates the layout and
 * wires the close, positive and negative buttons to this object. Callers can then change the
 * texts, the content margins and the button visibility before calling showWindow. A click on
 * either main button first notifies its registered listener, if one is set, and then dismisses;
 * the close button only dismisses. With a null context nothing is built, and the setters that
 * check mPop do nothing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class HospitalWindow implements OnClickListener {

	private View view;

	private Button btnPositive;
	private Button btnNegative;
	private Button btnClose;
	private TextView tvContent;

	private Context context;

	private PopupWindow mPop;

	OnHospitalPositiveClickListener positiveClick;
	OnHospitalNegativeClickListener negativeClick;

	public HospitalWindow(Context context) {
		this.context = context;

		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_hospital_window, null);

			// The full-screen size and translucent background cover everything behind the dialog.
			// Outside touches are off, so the dialog is meant to be closed through its own
			// buttons.
			mPop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true); // 设置popupwindow可点击
	        mPop.setOutsideTouchable(false);
			
			btnClose = (Button) view.findViewById(R.id.btn_hospital_window_close);
			tvContent = (TextView) view.findViewById(R.id.tv_dialog_message);
			btnPositive = (Button) view.findViewById(R.id.btn_dialog_positive);
			btnNegative = (Button) view.findViewById(R.id.btn_dialog_negative);
			
			btnPositive.setOnClickListener(this);
			btnNegative.setOnClickListener(this);
			btnClose.setOnClickListener(this);
		}
	}
	
	/**
	 * 设置提示内容和按钮的文字
	 */
	public void setTextShowName(String tvContentName, String btnNegativeName,String btnPositiveName) {
		// Each argument is applied only when it is non-null and non-empty, so passing null or ""
		// keeps the layout's text for that item.
		if (mPop != null && tvContent != null && btnPositive != null && btnNegative != null) {
			if(tvContentName != null && !"".equals(tvContentName)){
				tvContent.setText(tvContentName);
			}
			if(btnNegativeName != null && !"".equals(btnNegativeName)){
				btnNegative.setText(btnNegativeName);
			}
			if(btnPositiveName != null && !"".equals(btnPositiveName)){
				btnPositive.setText(btnPositiveName);
			}
		}
	}
	
	/**
	 * 单位：dp
	 */
	public void setContentMargin(int left, int top, int right, int bottom){

		// The arguments are in dp and are converted to pixels by CommonUtils.dip2px. The new
		// params object replaces the text view's previous RelativeLayout params, including any
		// alignment rules they carried.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CommonUtils.dip2px(context,left), CommonUtils.dip2px(context,top), CommonUtils.dip2px(context,right), CommonUtils.dip2px(context,bottom));

		tvContent.setLayoutParams(layoutParams);
	}
	
	/**
	 * This can only hide the button: true sets GONE, and false leaves the current visibility
	 * unchanged, so a hidden button cannot be shown again through this method.
	 */
	public void setPositiveButtonVisibility(boolean isGone){
		if(isGone){
			btnPositive.setVisibility(View.GONE);
		}
	}
	/**
	 * Same hide-only behavior as setPositiveButtonVisibility, applied to the negative button.
	 */
	public void setNegativeButtonVisibility(boolean isGone){
		if(isGone){
			btnNegative.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_positive://确定
			// The listener runs before dismissWindow, so the popup is still showing during the
			// callback.
			if (positiveClick != null) {
				positiveClick.onPositiveClick(v);
			}
			dismissWindow();
			break;
		case R.id.btn_dialog_negative://取消
			if (negativeClick != null) {
				negativeClick.onNegativeClick(v);
			}
			dismissWindow();
			break;
		case R.id.btn_hospital_window_close:
			dismissWindow();
			break;
		}
	}
	
	public void setOnHospitalPositiveClickListener(
			OnHospitalPositiveClickListener listener) {
		this.positiveClick = listener;

	}

	public interface OnHospitalPositiveClickListener {
		public void onPositiveClick(View v);
	}
	
	public void setOnHospitalNegativeClickListener(
			OnHospitalNegativeClickListener listener) {
		this.negativeClick = listener;

	}
	
	public interface OnHospitalNegativeClickListener {
		public void onNegativeClick(View v);
	}

	/**
	 * Toggles the popup: a call while it is showing dismisses it instead. The parent passed to
	 * showAtLocation comes from CommonUtils.getPopupParent.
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

	/**
	 * Does nothing if the popup was never built or is not showing, so repeated calls are harmless.
	 */
	public void dismissWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}
}
