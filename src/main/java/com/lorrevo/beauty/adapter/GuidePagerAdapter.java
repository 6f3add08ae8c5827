/*
 * Pages through a fixed list of views that are already built. Each page's view is added to the
 * container when the pager creates it and removed again when the pager destroys it.
 */
package com.lorrevo.beauty.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个已经 inflate 好的 View。
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> mViewList;

	public GuidePagerAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList != null ? mViewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the right match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view can have only one parent; it must have been removed by destroyItem before it is
		// added again, or addView throws IllegalStateException.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
