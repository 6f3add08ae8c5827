/*
 * ViewPager that can turn pages by itself on a timer. startAutoScroll posts scrollRunnable on a
 * main-looper handler. Each run calls scrollOnce and reposts itself after interval while
 * isAutoScroll is set. Attaching to a window restarts the timer if auto scroll was on, and
 * detaching drops pending runs. init swaps ViewPager's internal scroller for a DurationScroller
 * through reflection, so setAutoScrollDurationFactor can stretch or shorten page animations.
 */
package com.lorrevo.beauty.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可自动轮播的ViewPager：按间隔时间向一个方向翻页，页面变化经OnXCPageChangeListener通知（由XCPagerAdapter转发）
 */
public class XCViewPager extends ViewPager {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	/** 页面变化监听，XCPagerAdapter把ViewPager的页面事件换算成列表下标后转发给它 */
	public OnXCPageChangeListener xcPageChange;

	/** 自动翻页间隔(毫秒) */
	private long interval = 1500;
	/** 翻页方向：LEFT向前，RIGHT向后 */
	private int direction = RIGHT;
	/** 到头后是否回到另一端 */
	private boolean isCycle = true;
	/**
	 * Only startAutoScroll sets this flag. Once it is set, the runnable keeps reposting itself and
	 * onAttachedToWindow restarts the timer.
	 */
	private boolean isAutoScroll = false;

	/**
	 * Bound to the main looper, so every scroll runs on the UI thread, whichever thread built the
	 * view.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private DurationScroller scroller;

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (isAutoScroll) {
				scrollOnce();
				handler.postDelayed(this, interval);
			}
		}
	};

	public XCViewPager(Context context) {
		super(context);
		init();
	}

	public XCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 换成可调整翻页动画时长的Scroller
		try {
			// Reads ViewPager's private fields by name. If either lookup or set fails, the
			// exception is printed and the default animation timing stays; if the failure comes
			// before assignment, scroller stays null and setAutoScrollDurationFactor does nothing.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始自动翻页，delayTimeInMills毫秒后翻第一页
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		// Removes any pending run first, so repeated calls leave at most one timer paging.
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, delayTimeInMills);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			// Resumes after one full interval rather than at once.
			startAutoScroll((int) interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops the handler from paging a view that is off the window.
		handler.removeCallbacks(scrollRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * 翻一页
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int totalCount = adapter != null ? adapter.getCount() : 0;
		// With no adapter, or only one page, there is nowhere to go.
		if (totalCount <= 1) {
			return;
		}
		int currentItem = getCurrentItem();
		// Any direction other than LEFT moves forward.
		int nextItem = direction == LEFT ? currentItem - 1 : currentItem + 1;
		// Example: 5 pages, RIGHT, current 4 gives next 5, equal to totalCount. With cycling on,
		// the pager jumps to page 0 without animation; with cycling off, it stays on 4 and every
		// later tick does the same.
		if (nextItem < 0) {
			if (isCycle) {
				setCurrentItem(totalCount - 1, false);
			}
		} else if (nextItem == totalCount) {
			if (isCycle) {
				setCurrentItem(0, false);
			}
		} else {
			setCurrentItem(nextItem, true);
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 翻页动画时长的倍数
	 */
	public void setAutoScrollDurationFactor(double scrollFactor) {
		if (scroller != null) {
			scroller.factor = scrollFactor;
		}
	}

	public void setOnXCPageChangeListener(OnXCPageChangeListener listener) {
		xcPageChange = listener;
	}

	/**
	 * 页面变化监听，position为列表下标
	 */
	public interface OnXCPageChangeListener {
		void onXCPageState(int state);

		void onXCPageSelected(int position);

		void onXCPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	}

	/**
	 * 翻页动画时长乘以factor的Scroller
	 */
	static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Example: factor 2 turns a 600 ms page scroll into 1200 ms; the int cast drops any
			// fraction.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
