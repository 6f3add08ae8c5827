/*
 * Turns a long press on a data row into a popup menu. Each press has the creator fill a fresh
 * SwipeMenu, and each item becomes a TextView as tall as the row and as wide as the item. The
 * buttons are shown over the row's right end. A button click closes the popup and reports the data
 * position, the menu and the button index. Opening a new menu closes one that is still showing.
 */
package com.lorrevo.beauty.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.view.listview.XCListView;

/**
 * 带侧滑菜单的下拉刷新列表：长按一行，在该行右端弹出由SwipeMenuCreator创建的菜单，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends XCListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private PopupWindow mMenuWindow;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// position包含头部行，回调给调用者的是数据的下标
				int dataPosition = position - getHeaderViewsCount();
				// Data rows are the adapter count minus headers and footers, since that adapter
				// includes them; with one header, position 1 is data row 0. Returning false leaves
				// the long press unhandled.
				if (mMenuCreator == null || dataPosition < 0 || dataPosition >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					return false;
				}
				showMenu(view, dataPosition);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/**
	 * 在行的右端显示菜单
	 */
	private void showMenu(View row, final int position) {
		final SwipeMenu menu = new SwipeMenu(getContext());
		// A fresh menu per press lets the creator vary items per row; an empty menu shows nothing.
		mMenuCreator.create(menu);
		if (menu.getMenuItems().isEmpty()) {
			return;
		}
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int menuWidth = 0;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			tv.setTextColor(item.getTitleColor());
			tv.setBackgroundDrawable(item.getBackground());
			layout.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
			menuWidth += item.getWidth();
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// At click time mMenuWindow is this popup, because opening a newer menu closes
					// this one first.
					mMenuWindow.dismiss();
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
		}
		if (mMenuWindow != null && mMenuWindow.isShowing()) {
			mMenuWindow.dismiss();
		}
		mMenuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background set and outside touch on, a touch outside the menu closes it.
		mMenuWindow.setOutsideTouchable(true);
		mMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
		// A y offset of minus the row height lifts the popup from below the row to its top, and
		// the x offset right-aligns it: a 1080 px row with two 180 px items gives x 720.
		mMenuWindow.showAsDropDown(row, row.getWidth() - menuWidth, -row.getHeight());
	}

	/**
	 * 菜单项点击回调：position为数据下标，index为菜单项下标
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
