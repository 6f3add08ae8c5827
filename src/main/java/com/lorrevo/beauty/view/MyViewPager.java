/*
 * ViewPager that, on its first layout with an adapter and at least one child, calls onPageScrolled
 * for the current page with zero offset. This gives page listeners a settled position for the
 * first page without any swipe.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换的ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set once the call has been made, so later layouts do not repeat it.
	 */
	private boolean mLaidOut;

	/** 首次布局后报告当前页已停稳(offset 0)，与新版ViewPager一样，监听者据此加载首页 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// With no adapter or no page views yet there is nothing to report, so the check waits for
		// a later layout.
		if (!mLaidOut && getAdapter() != null && getChildCount() > 0) {
			mLaidOut = true;
			onPageScrolled(getCurrentItem(), 0, 0);
		}
	}
}
