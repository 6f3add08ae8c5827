/*
 * ListView that adds pull-to-refresh and load-more and reports both through OnListLoadListener.
 * onTouchEvent drives refresh; load-more starts when scrolling stops at the end or when the footer
 * text is tapped. init installs a StateView header and makes this class the real scroll listener,
 * and setAdapter adds the StateView footer once. mRefreshing and mLoading stay true until the
 * caller calls stopRefresh or stopLoadMore. A running refresh blocks new pulls and load-more, and
 * a running load blocks only load-more. Load-more also needs setPullLoadEnable(true), which is off
 * by default.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 
 * 列表第0行总是刷新头（无数据，不可点击），所以调用者自己的头部从第1行开始；加载更多的尾部在setAdapter时加到最后。
 * 在列表顶部下拉超过一定距离后松手触发onRefresh；滚动停在最后一行或点击尾部触发onLoadMore（尾部显示且允许加载时）。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉超过该距离(dp)松手即刷新 */
	private static final int PULL_DISTANCE_DP = 50;

	/** 刷新头 */
	public StateView mHeaderView;
	/** 加载更多的尾部 */
	public StateView mFooterView;

	/**
	 * May be null; the refresh and load states still change, but nothing is notified.
	 */
	private OnListLoadListener mListLoadListener;
	/**
	 * The caller's own scroll listener. This list stays registered as the real listener and
	 * forwards both callbacks here.
	 */
	private OnScrollListener mScrollListener;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mFooterAdded = false;

	/**
	 * -1 means no start point has been recorded for the current gesture.
	 */
	private float mDownY = -1;
	/**
	 * Empty means no last-update line is appended to the header text.
	 */
	private String mRefreshTime = "";

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new StateView(context);
		mHeaderView.hide();
		// Passing false makes the header row unselectable. It always sits at position 0, so caller
		// headers and data rows are shifted by one.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new StateView(context);
		mFooterView.setText("查看更多");
		mFooterView.hide();
		// Only the footer's text view is clickable, and a tap goes through the same guards in
		// startLoadMore as a scroll-triggered load.
		mFooterView.mTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Calls super because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，并且在调用者的尾部之后，保证它是最后一行
		if (!mFooterAdded) {
			// Added before the first super.setAdapter, so footers the caller added earlier sit
			// above it. mFooterAdded keeps later setAdapter calls from adding it again.
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Storing instead of registering keeps this list receiving scroll events for load-more
		// while still forwarding them to the caller.
		mScrollListener = l;
	}

	public void setOnListLoadListener(OnListLoadListener listener) {
		mListLoadListener = listener;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Only hides the header; a refresh already running keeps mRefreshing until
			// stopRefresh.
			mHeaderView.hide();
		}
	}

	/**
	 * 是否允许加载更多：允许时显示尾部，否则隐藏尾部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	/**
	 * 设置刷新头上显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		// null becomes "" so the header text treats it as no time.
		mRefreshTime = time != null ? time : "";
	}

	/**
	 * 停止刷新，收起刷新头
	 */
	public void stopRefresh() {
		// The caller must call this once its onRefresh work is done. Until then every pull gesture
		// is ignored and load-more is blocked.
		mRefreshing = false;
		mHeaderView.hide();
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		// Restores the footer label. Until this is called, startLoadMore returns early.
		mLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startRefresh() {
		// The flag is set before the listener runs, so a stopRefresh called synchronously inside
		// onRefresh is not overwritten.
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		mHeaderView.show();
		if (mListLoadListener != null) {
			mListLoadListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Footer visibility is controlled by setPullLoadEnable, so a hidden footer never triggers
		// a load.
		if (!mEnablePullLoad || mLoading || mRefreshing || mFooterView.mTextView.getVisibility() != View.VISIBLE) {
			return;
		}
		// As with refresh, the flag is set before the callback, so a synchronous stopLoadMore
		// inside onLoadMore takes effect.
		mLoading = true;
		mFooterView.setText("正在加载...");
		if (mListLoadListener != null) {
			mListLoadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN was recorded, the first MOVE becomes the start point and the distance is
			// measured from there.
			if (mDownY == -1) {
				mDownY = ev.getRawY();
			}
			// The distance is positive when the finger moves down. With 50dp at density 2 the
			// threshold is 100px: a 60px pull shows the pull hint and a 120px pull shows the
			// release hint. When a time is set, a second line with the last refresh time is added.
			float distance = ev.getRawY() - mDownY;
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && distance > 0) {
				mHeaderView.setText((distance > getPullDistance() ? "松开刷新" : "下拉刷新")
						+ ("".equals(mRefreshTime) ? "" : "\n最后更新：" + mRefreshTime));
				mHeaderView.show();
			}
			break;
		// UP and CANCEL share one branch. With a recorded start point and refresh allowed, a
		// gesture ending more than the threshold below its start while the top row is visible
		// starts a refresh; any other ending hides the header.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手：超过刷新距离则开始刷新，否则收起刷新头
			if (mDownY != -1 && mEnablePullRefresh && !mRefreshing) {
				if (getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > getPullDistance()) {
					startRefresh();
				} else {
					mHeaderView.hide();
				}
			}
			// Reset on every UP or CANCEL so the next gesture records a fresh start point.
			mDownY = -1;
			break;
		}
		// Always passes the event on, so normal scrolling and clicks keep working during a pull.
		return super.onTouchEvent(ev);
	}

	private float getPullDistance() {
		// Recomputed from the display density on each call.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停下时最后一行（尾部）可见则加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			// getCount includes the header and footer. With 10 data rows the count is 12, so this
			// fires once position 11, the footer row, is visible when scrolling stops.
			startLoadMore();
		}
		if (mScrollListener != null) {
			// Forwarded after the load check, so the caller's listener sees every state change.
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新、加载更多回调
	 */
	public interface OnListLoadListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 刷新头、尾部：一行居中的文字，hide()后高度为0
	 */
	public static class StateView extends LinearLayout {
		/**
		 * Package-private so MyListView can read its visibility and attach the footer click
		 * listener.
		 */
		TextView mTextView;

		public StateView(Context context) {
			super(context);
			mTextView = new TextView(context);
			mTextView.setGravity(Gravity.CENTER);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			mTextView.setPadding(padding, padding, padding, padding);
			addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}

		public void setText(CharSequence text) {
			mTextView.setText(text);
		}

		public void show() {
			mTextView.setVisibility(View.VISIBLE);
		}

		public void hide() {
			mTextView.setVisibility(View.GONE);
		}
	}
}
