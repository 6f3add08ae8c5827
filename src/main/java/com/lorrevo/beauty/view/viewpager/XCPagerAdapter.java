package com.lorrevo.beauty.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter that can present its list as an endless loop by reporting Integer.MAX_VALUE pages
 * and mapping each one back with modulo.
 */
public abstract class XCPagerAdapter<T> extends RecyclingPagerAdapter {

	private Context mContext;

	private List<T> mList;

	private XCViewPager mXCViewPager;

	private boolean isInfiniteLoop;

	private int listSize;

	public XCPagerAdapter(Context mContext, List<T> mList,
			XCViewPager mViewPager, boolean isInfiniteLoop) {
		this.mContext = mContext;
		this.mList = mList;
		this.mXCViewPager = mViewPager;
		this.isInfiniteLoop = isInfiniteLoop;
		init();
	}

	private void init() {
		if (mXCViewPager != null) {
			// 设置ViewPager循环的第一个item
			if (isInfiniteLoop && mXCViewPager != null && listSize > 0) {
				// Starts near the middle on a multiple of listSize, so page 0 shows with room to
				// swipe both ways, e.g. listSize 5: 1073741823 - 3 = 1073741820.
				mXCViewPager
						.setCurrentItem((Integer.MAX_VALUE / 2)
								-(Integer.MAX_VALUE / 2) % listSize);
			}
			mXCViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The list is usually empty and the pager has no adapter yet when init runs, so the first
		// looping item is set here once the data has arrived.
		listSize = mList != null ? mList.size() : 0;
		if (isInfiniteLoop && mXCViewPager != null && listSize > 0) {
			mXCViewPager.setCurrentItem((Integer.MAX_VALUE / 2)
					-(Integer.MAX_VALUE / 2) % listSize, false);
		}
	}

	@Override
	public int getCount() {
		// listSize is refreshed here and in notifyDataSetChanged; getPagerView, getPosition and the
		// page listener read this cached value.
		listSize = mList != null ? mList.size() : 0;
		// 为了实现无限循环，返回Integer的最大值
		return isInfiniteLoop ? Integer.MAX_VALUE : listSize;
	}

	@Override
	public View getPagerView(int position, View convertView, ViewGroup container) {
		// With an empty list no view is built, which also keeps getPosition from taking a modulo
		// by zero.
		return listSize > 0 ? getView(getPosition(position), convertView,
				container) : null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * 通过viewpager的position，获得在adapter里的position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// 为了实现无限循环，重新计算position ；list的position= viewpager的position% list的大小
		return isInfiniteLoop ? position % listSize : position;
	}

	/**
	 * 抽象方法，子类实现
	 * 
	 * @param position
	 * @param convertView
	 * @param container
	 * @return
	 */
	protected abstract View getView(int position, View convertView,
			ViewGroup container);

	/**
	 * Forwards page events to the pager's XCPageChange with positions reduced to list indexes;
	 * listSize > 0 keeps the modulo from dividing by zero.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mXCViewPager != null && listSize > 0
					&& mXCViewPager.xcPageChange != null) {
				mXCViewPager.xcPageChange.onXCPageState(state);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (mXCViewPager != null && listSize > 0
					&& mXCViewPager.xcPageChange != null) {
				mXCViewPager.xcPageChange.onXCPageScrolled(position % listSize,
						positionOffset, positionOffsetPixels);
			}

		}

		@Override
		public void onPageSelected(int position) {
			if (mXCViewPager != null && listSize > 0
					&& mXCViewPager.xcPageChange != null) {
				mXCViewPager.xcPageChange.onXCPageSelected(position % listSize);
			}

		}
	}
}
