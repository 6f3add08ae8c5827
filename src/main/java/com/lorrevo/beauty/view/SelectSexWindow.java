/*
 * Shows a bottom popup with two sex options and a cancel button. Picking an option writes it into
 * the TextView last passed to showWindow, reports it to the registered listener and closes the
 * popup. Cancel only closes the popup.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

public class SelectSexWindow {
	private Context mContext;
	private PopupWindow mPop;
	private TextView tvMan, tvWoman, tv;
	private Button btnCancel;
	private String sex;
	OnSexResultClickListener resultClick;

	/**
	 * One listener serves all three buttons and dispatches on view id; ids it does not handle are
	 * ignored.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_sex_select_man:
				sex = "男";
				setTextView(sex);
				if (resultClick != null) {
					resultClick.onSexResultClick(sex);
				}

				dismissWindow();
				break;
			case R.id.tv_sex_select_woman:
				sex = "女";
				setTextView(sex);
				setTextView(sex);
				if (resultClick != null) {
					resultClick.onSexResultClick(sex);
				}
				dismissWindow();
				break;
			case R.id.btn_sex_select_cancel:
				dismissWindow();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The popup and its button wiring are built right away, so showWindow can be called as soon as
	 * the object exists.
	 */
	public SelectSexWindow(Context context) {
		this.mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_add_sex_select, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPop.setOutsideTouchable(true);
		mPop.setTouchable(true);
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.AddPicturePopupWindowAnimation);

		tvMan = (TextView) view.findViewById(R.id.tv_sex_select_man);
		tvWoman = (TextView) view.findViewById(R.id.tv_sex_select_woman);
		btnCancel = (Button) view.findViewById(R.id.btn_sex_select_cancel);

		tvMan.setOnClickListener(myOnClickListener);

		tvWoman.setOnClickListener(myOnClickListener);

		btnCancel.setOnClickListener(myOnClickListener);
	}

	public void setOnSexResultClickListener(OnSexResultClickListener listener) {
		resultClick = listener;
	}

	/**
	 * Skips null, empty and literal "null" values, and also does nothing before showWindow has
	 * supplied a TextView.
	 */
	private void setTextView(String sex) {
		if (sex != null && !"".equals(sex) && !"null".equals(sex)) {
			if (tv != null) {
				tv.setText(sex);
			}
		}
	}

	/**
	 * v must be a TextView or the cast throws; this view becomes both the target for the chosen
	 * text and the anchor, and calling again while the popup is open closes it.
	 */
	public void showWindow(View v) {
		tv = (TextView) v;
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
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

	public interface OnSexResultClickListener {
		void onSexResultClick(String sex);
	}
}
