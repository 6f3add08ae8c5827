/*
 * PagerAdapter that keys each page by its own view and recycles views. destroyItem detaches a
 * page's view and keeps it in a scrap list. instantiateItem hands the most recently scrapped view
 * to the subclass's getPagerView as convertView, then adds the result to the container.
 */
package com.lorrevo.beauty.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面视图的PagerAdapter：移除的页面视图放入回收列表，创建新页面时作为convertView交给getPagerView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private List<View> mScrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes from the end of the list, so the newest scrap is reused first; with no scrap,
		// getPagerView gets null and must build a view itself.
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getPagerView(position, convertView, container);
		// 没有视图（如列表为空）时返回null，不加入容器
		if (view != null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null) {
			View view = (View) object;
			container.removeView(view);
			mScrapViews.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the page view itself as
		// the page's key object.
		return view == object;
	}

	/**
	 * 返回position页的视图，convertView为可复用的旧视图，可能为null
	 */
	public abstract View getPagerView(int position, View convertView, ViewGroup container);
}
