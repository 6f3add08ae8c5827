/*
 * Holds a drop-down PopupWindow whose grid lists project types from DataUtils through
 * HospitalReservationProjectAdapter. The constructor builds the popup once per instance.
 * showWindow toggles it below an anchor view, dismissWindow closes it if it is open, and
 * setLocation resizes it from fractions of the screen. A selection listener can also be stored on
 * it.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.HospitalReservationProjectAdapter;
import com.lorrevo.beauty.util.DataUtils;

public class HospitalReservationProjectWindow {
	Context context;
	PopupWindow mPop;
	GridView mGridView;
	HospitalReservationProjectAdapter mAdapter;

	public HospitalReservationProjectWindow(Context mContext) {
		this.context = mContext;
		// mPop is always null in a newly constructed instance, so this block runs once per
		// construction.
		if (mPop == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_reservation_project_window, null);
			mGridView = (GridView) view.findViewById(R.id.gv_hospital_reservation_project);
			mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background drawable is set on the popup together with focusable and
			// touchable.
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);
			mAdapter = new HospitalReservationProjectAdapter(context, DataUtils.getProjectTypeList());
			mGridView.setAdapter(mAdapter);
		}
	}

	public void showWindow(View parent) {
		parent.getHeight();
		int[] location = new int[2]; // 得到parent在全局中的坐标
		parent.getLocationOnScreen(location);
		// Repeated calls alternate between dismissing the popup and showing it below parent with
		// the area-window animation.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
			mPop.showAsDropDown(parent);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	OnReservationProjectListener reservationProject;

	public void setOnReservationProjectListener(OnReservationProjectListener listener) {
		this.reservationProject = listener;
	}

	public interface OnReservationProjectListener {
		void OnReservationProject(View layout, int position);

	}

	/**
	 * Takes fractions of the screen size in pixels, so 0.5 on a 1080 px wide screen gives 540.
	 * Call it before showWindow, because PopupWindow's setWidth and setHeight do not resize a
	 * popup that is already showing.
	 */
	public void setLocation(float layoutWeight, float layoutHeight) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;

		mPop.setWidth((int) (width * layoutWeight));
		mPop.setHeight((int) (height * layoutHeight));
	}
}
