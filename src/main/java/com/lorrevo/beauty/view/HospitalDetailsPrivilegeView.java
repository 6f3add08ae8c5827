/*
 * Wraps one privilege item row in a LinearLayout that has the shared item background. ActionUtil
 * fills the inflated item layout from the info object and returns the row that is added here.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.util.ActionUtil;

public class HospitalDetailsPrivilegeView extends LinearLayout {
	Activity activity;
	ActionUtil mActionUtil;
	IndexPrivilegeInfo info;

	public HospitalDetailsPrivilegeView(Activity activity, IndexPrivilegeInfo info) {
		super(activity);
		this.activity = activity;
		this.info = info;
		initView();
	}

	public HospitalDetailsPrivilegeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Uses the activity and info fields, which only the (Activity, IndexPrivilegeInfo) constructor
	 * assigns before this call; without them only the background is set.
	 */
	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_details_item_bg_selector));
		if (activity == null) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.view_index_privilege_list_item, null);
		mActionUtil = new ActionUtil(activity);
		// The row returned for info is added so that it matches the parent width and wraps its own
		// height.
		addView(mActionUtil.setActionViewById(info, view, ActionUtil.BOTTOM_STYLE_GONE), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
