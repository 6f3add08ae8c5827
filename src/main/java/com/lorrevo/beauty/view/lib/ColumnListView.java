/*
 * Single-column list built on PLA_AdapterView and thus on MyListView. setXListViewListener hands
 * its listener to MyListView's load-listener slot, and IXListViewListener declares no methods of
 * its own.
 */
package com.lorrevo.beauty.view.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.lorrevo.beauty.view.MyListView;

/**
 * 瀑布流列表：带下拉刷新、上拉加载更多，这里各条目排成一列
 */
public class ColumnListView extends PLA_AdapterView<ListAdapter> {

	public ColumnListView(Context context) {
		super(context);
	}

	public ColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(IXListViewListener listener) {
		setOnListLoadListener(listener);
	}

	/**
	 * 下拉刷新(onRefresh)、上拉加载(onLoadMore)回调
	 */
	public interface IXListViewListener extends MyListView.OnListLoadListener {
	}
}
