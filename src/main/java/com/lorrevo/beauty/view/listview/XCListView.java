/*
 * MyListView under another name: setOnXCListViewListener passes its listener to
 * setOnListLoadListener, and OnXCListViewListener declares nothing of its own.
 */
package com.lorrevo.beauty.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrevo.beauty.view.MyListView;

/**
 * 下拉刷新、上拉加载更多的ListView：刷新头、尾部和加载逻辑同MyListView，回调接口为OnXCListViewListener
 */
public class XCListView extends MyListView {

	public XCListView(Context context) {
		super(context);
	}

	public XCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnXCListViewListener(OnXCListViewListener listener) {
		setOnListLoadListener(listener);
	}

	/**
	 * 下拉刷新(onRefresh)、上拉加载(onLoadMore)回调
	 */
	public interface OnXCListViewListener extends MyListView.OnListLoadListener {
	}
}
