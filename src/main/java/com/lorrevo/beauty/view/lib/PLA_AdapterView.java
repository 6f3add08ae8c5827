/*
 * MyListView with an extra item-click listener type whose parent argument is this view as a
 * PLA_AdapterView.
 */
package com.lorrevo.beauty.view.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorrevo.beauty.view.MyListView;

/**
 * 多列列表的基类：这里按单列的下拉刷新列表实现，条目点击回调的parent是本视图
 */
public class PLA_AdapterView<T extends Adapter> extends MyListView {

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置条目点击监听，position包含头部行
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			// Null clears the inherited listener.
			super.setOnItemClickListener(null);
			return;
		}
		// The wrapper passes this view in place of the AdapterView parent and passes position
		// through unchanged, header rows included.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(PLA_AdapterView.this, view, position, id);
			}
		});
	}

	/**
	 * 条目点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}
}
