/*
 * Offers a configurable confirmation popup built from view_remind_window and filling the screen,
 * with an optional title, an HTML message, positive and negative buttons and a close icon. Callers
 * set texts through setTextShowName, may hide one button or the close icon, and register
 * listeners. They then call showWindow, which toggles between dismissing and showing centered over
 * the parent from CommonUtils.getPopupParent. isKeyDown, fixed at construction, decides whether
 * the popup gets a background drawable.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class RemindWindow implements OnClickListener, OnDismissListener {

	/**
	 * The one-argument constructor leaves this at true.
	 */
	private boolean isKeyDown = true;

	private PopupWindow mPop;
	private View view;

	private TextView tvTitle, tvContent;
	private ImageView ivClose;
	private Button btnPositive, btnNegative;
	private View lineView, heightView;

	OnPositiveClickListener positiveClick;
	OnNegativeClickListener negativeClick;

	private Context context;
	/**
	 * Passed back to both listeners so one listener can tell prompts apart. It stays -1 until the
	 * five-argument setTextShowName sets it, and the four-argument overload leaves it unchanged.
	 */
	private int flag = -1;

	public RemindWindow(Context context) {
		this(context, true);
	}

	public RemindWindow(Context context, boolean isKeyDown) {
		this.context = context;
		this.isKeyDown = isKeyDown;
		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_remind_window, null);
			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mPop.setFocusable(true); // 使控件可以点击，必须添加两个方法
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);// 非popupWindow区域是否可触摸，定义外部区域不可触摸
			mPop.setOnDismissListener(this);
			if (isKeyDown) {
				mPop.setBackgroundDrawable(new BitmapDrawable());
			}

			tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
			ivClose = (ImageView) view.findViewById(R.id.iv_remind_window_close);
			tvContent = (TextView) view.findViewById(R.id.tv_dialog_message);
			btnPositive = (Button) view.findViewById(R.id.btn_dialog_positive);
			btnNegative = (Button) view.findViewById(R.id.btn_dialog_negative);
			lineView = view.findViewById(R.id.v_line_view);
			heightView = view.findViewById(R.id.view_remind_window);

			btnPositive.setOnClickListener(this);
			btnNegative.setOnClickListener(this);
			ivClose.setOnClickListener(this);
		}
	}

	/**
	 * 设置显示的名称
	 * 
	 * @param flag
	 * @param tvTitleName
	 * @param tvContentName
	 * @param btnNegativeName
	 * @param btnPositiveName
	 */
	public void setTextShowName(int flag, String tvTitleName, String tvContentName,
			String btnNegativeName, String btnPositiveName) {
		this.flag = flag;
		setTextShowName(tvTitleName, tvContentName, btnNegativeName, btnPositiveName);
	}
	
	
	/**
	 * 设置显示的名称
	 * 
	 * @param tvTitleName 取 null 或 "" 不显示
	 * @param tvContentName
	 * @param btnNegativeName  取 null 或 "" 不修改
	 * @param btnPositiveName  取 null 或 "" 不修改
	 */
	public void setTextShowName(String tvTitleName, String tvContentName,
			String btnNegativeName, String btnPositiveName) {
		// The guard turns every call into a no-op when construction had a null context, since no
		// views exist then.
		if (mPop != null && tvTitle != null && tvContent != null
				&& btnPositive != null && btnNegative != null) {
			// A null or empty title hides the title view and shows heightView in its place; a
			// non-empty title does the reverse, so the two are never visible together after this
			// call.
			if (tvTitleName == null || "".equals(tvTitleName)) {
				tvTitle.setVisibility(View.GONE);
				heightView.setVisibility(View.VISIBLE);
			} else {
				tvTitle.setVisibility(View.VISIBLE);
				heightView.setVisibility(View.GONE);

				tvTitle.setText(tvTitleName);
			}

			if (tvContentName != null && !"".equals(tvContentName)) {
				// The message is parsed as HTML, so tags such as <b> format it; a null or empty
				// message keeps whatever text the view already holds.
				tvContent.setText(Html.fromHtml(tvContentName));
			}

			if (btnNegativeName != null && !"".equals(btnNegativeName)) {
				btnNegative.setText(btnNegativeName);
			}

			if (btnPositiveName != null && !"".equals(btnPositiveName)) {
				btnPositive.setText(btnPositiveName);
			}
		}
	}

	/**
	 * 隐藏左侧按钮 设置为true的时候隐藏
	 */
	public void setPositiveButtonGone(boolean visible) {
		// Passing false changes nothing, so a hidden button is not restored. Passing true also
		// hides the divider and gives the remaining button the single-button selector background.
		if (visible == true) {
			btnPositive.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			btnNegative.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_remind_window_button_selector));
		}
	}

	/**
	 * 隐藏右侧侧按钮 设置为true的时候隐藏
	 */
	public void setNegativeButtonGone(boolean visible) {
		// Same rules as setPositiveButtonGone: false does nothing, while true hides this button
		// and the divider and restyles the positive button.
		if (visible == true) {
			btnNegative.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			btnPositive.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_remind_window_button_selector));
		}
	}
	
	/**
	 * 是否展示close按钮
	 * @param isShow
	 */
	public void setCloseButtonVisivility(boolean isShow){
		if(isShow){
			ivClose.setVisibility(View.VISIBLE);
		}else{
			ivClose.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissal follows every button tap, whether or not a listener is set; the close icon
		// dismisses without any callback.
		switch (v.getId()) {
		case R.id.btn_dialog_positive:
			if (positiveClick != null) {
				positiveClick.onPositiveClick(v,flag);
			}
			dismissWindow();
			break;
		case R.id.btn_dialog_negative:
			if (negativeClick != null) {
				negativeClick.onNegativeClick(v,flag);
			}
			dismissWindow();
			break;
		case R.id.iv_remind_window_close:
			dismissWindow();
			break;
		}
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * 添加左边按钮相关监听事件
	 * @param listener
	 */
	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		this.positiveClick = listener;
	}

	public interface OnPositiveClickListener {
		public void onPositiveClick(View v , int flag);
	}

	/**
	 * 添加右边按钮相关监听事件
	 * @param listener
	 */
	public void setOnNegativeClickListener(OnNegativeClickListener listener) {
		this.negativeClick = listener;
	}

	public interface OnNegativeClickListener {
		public void onNegativeClick(View v,int flag);
	}

	/**
	 * 显示窗口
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
	 * 取消窗口
	 */
	public void dismissWindow() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
