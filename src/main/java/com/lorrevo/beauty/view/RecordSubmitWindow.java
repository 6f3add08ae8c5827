/*
 * Shows a full-screen popup on a translucent background that tells the writer how many characters
 * remain, with submit and cancel actions. A submit tap records the continue_release click
 * statistic and calls the OnRecordSubmitListener, but only when one is set, and it leaves the
 * popup open. Cancel records Write_again and dismisses. showWindow toggles between dismissing and
 * showing centered over the given view, and setLocation resizes the popup to fractions of the
 * display.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class RecordSubmitWindow implements OnClickListener {

	Context context;
	TextView tvContent, tvSubmit, tvCancel;
	PopupWindow mPop;

	OnRecordSubmitListener recordSubmit;

	/**
	 * context must not be null, because the layout is inflated right away. mPop is set here, and
	 * the other methods use it without a null check.
	 */
	public RecordSubmitWindow(Context context) {
		this.context = context;

		if (mPop == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_diary_record_submit_window, null);
			tvContent = (TextView) view
					.findViewById(R.id.tv_diary_record_sumit_window_content);
			tvSubmit = (TextView) view
					.findViewById(R.id.tv_diary_record_sumit_window_submit);
			tvCancel = (TextView) view
					.findViewById(R.id.tv_diary_record_sumit_window_cancel);

			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.translucent));
			mPop.setFocusable(true); // 使控件可以点击，必须添加两个方法
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);// 非popupWindow区域是否可触摸，定义外部区域不可触摸

			tvSubmit.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_diary_record_sumit_window_submit:
			if (recordSubmit != null) {
				CommonUtils.addClickStatistics(context, "continue_release");
				recordSubmit.onRecordSubmit(v);
			}
			break;
		case R.id.tv_diary_record_sumit_window_cancel:
			CommonUtils.addClickStatistics(context, "Write_again");
			dismissWindow();
			break;
		}
	}

	/**
	 * 显示窗口
	 * 
	 * @param view
	 * @param number
	 *            剩余字数
	 */
	public void showWindow(View view, int number) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else{
			// number is written into the prompt text each time the popup opens, so the count shown
			// stays current.
			String str = "离返现奖励还差" + number + "字哦";
			tvContent.setText(str);
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 取消窗口
	 */
	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public void setOnRecordSubmitListener(OnRecordSubmitListener listener) {
		this.recordSubmit = listener;
	}

	public interface OnRecordSubmitListener {
		public void onRecordSubmit(View v);
	}

	/**
	 * 自定义Window的显示区域
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(float x, float y) {
		// Example: on a 1080 x 1920 display, setLocation(0.8f, 0.5f) sizes the popup to 864 x 960
		// pixels.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		mPop.setWidth((int) (width * x));
		mPop.setHeight((int) (height * y));
	}
}
