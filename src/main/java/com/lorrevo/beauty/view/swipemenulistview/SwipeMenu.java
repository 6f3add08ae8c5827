/*
 * Ordered list of SwipeMenuItem entries for one row; getMenuItems returns the live list, and its
 * order sets both the on-screen order and the click index.
 */
package com.lorrevo.beauty.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按添加顺序排列的菜单项
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
