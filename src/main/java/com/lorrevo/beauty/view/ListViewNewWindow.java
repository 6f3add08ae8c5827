/*
 * Shows a list of ListViewNewBean items in a PopupWindow inflated from a layout, either
 * full-screen or sized to its content. Picking a row marks it as the only clicked item, copies its
 * title into tv (and its content into tvContent when given), notifies the listener and closes the
 * window. Every constructor stores its arguments before calling initView, which builds the window
 * and then binds the adapter. showWindow toggles the popup below an anchor view.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.ActionSearchSelectAdapter;
import com.lorrevo.beauty.models.ListViewNewBean;

import java.util.List;

public class ListViewNewWindow implements View.OnClickListener {

	/**
	 * Read by initView to pick the popup size and placeholder visibility, and by showWindow to
	 * decide whether the width follows tv.
	 */
	boolean isFullscreen = true;// 默认是全屏

	View vPlaceholder;
	ListView mListView;
	PopupWindow mPop;
	TextView tv, tvContent;

	Context context;
	/**
	 * Handed straight to the adapter, and setClickStatus changes the click flags of its items in
	 * place.
	 */
	List<ListViewNewBean> mList;

	ActionSearchSelectAdapter mAdapter;

	OnListViewNewListener onListViewNewListener;

	public ListViewNewWindow(Context context, TextView tv,
			List<ListViewNewBean> mList) {
		this.context = context;
		this.tv = tv;
		this.mList = mList;

		initView();
	}

	public ListViewNewWindow(Context context, TextView tv,
			List<ListViewNewBean> mList, TextView tvContent) {
		this.context = context;
		this.tv = tv;
		this.mList = mList;
		this.tvContent = tvContent;

		initView();
	}

	public ListViewNewWindow(Context context, TextView tv,
			List<ListViewNewBean> mList, boolean isFullscreen) {
		this.context = context;
		this.tv = tv;
		this.mList = mList;
		this.isFullscreen = isFullscreen;

		initView();
	}

	private void initView() {
		// initData needs mListView and vPlaceholder, so it runs only after both are looked up
		// below.
		if (mPop == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_list_view_new_window, null);

			int popSize;
			if (isFullscreen) {
				popSize = LayoutParams.MATCH_PARENT;
			} else {
				popSize = LayoutParams.WRAP_CONTENT;
			}
			mPop = new PopupWindow(view, popSize, popSize);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);

			mListView = (ListView) view.findViewById(R.id.lv_list_view_new);
			vPlaceholder = view.findViewById(R.id.v_action_area_placeholder);
			// Tapping the placeholder area closes the window; onClick matches it by reference.
			vPlaceholder.setOnClickListener(this);

			initData();
		}
	}

	private void initData() {
		mAdapter = new ActionSearchSelectAdapter(context, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());

		if (isFullscreen) {
			vPlaceholder.setVisibility(View.VISIBLE);
		} else {
			vPlaceholder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == vPlaceholder) {
			dismissWindow();
		}
	}

	/**
	 * Acts as a toggle: a call while the window is showing closes it instead of showing it again.
	 */
	public void showWindow(View view) {
		int width = tv.getWidth();
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		if (!isFullscreen) {
			// Only in wrap-content mode does the popup take tv's current width, which is 0 if tv
			// has not been laid out yet.
			mPop.setWidth(width);
		}

		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
			mPop.showAsDropDown(view);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListViewNewBean info = (ListViewNewBean) parent
					.getItemAtPosition(position);
			if (info != null) {

				setClickStatus(info);

				// Null title or content become "", so tv shows empty text rather than the string
				// "null" that "" + null would give.
				String title = "";
				if (info.getTitle() != null) {
					title = info.getTitle();
				}
				String content = "";
				if (info.getContent() != null) {
					content = info.getContent();
				}

				tv.setText("" + title);
				// tvContent is set only by the four-argument constructor, and an empty content
				// leaves its previous text in place.
				if (!"".equals(content) && tvContent != null) {
					tvContent.setText("" + content);
				}

				if (onListViewNewListener != null) {
					onListViewNewListener.onListViewNew(info);
				}

				// Closing the window here also fires any listener set through
				// setOnListViewNewDismissListener.
				dismissWindow();
			}
		}
	}

	/**
	 * Sets click to true on each item whose id equals the picked one and false on the rest,
	 * treating a null id as "". Picking an item with a null id therefore marks every item whose id
	 * is null or "".
	 */
	private void setClickStatus(ListViewNewBean info) {
		if (info == null || mList == null || mList.isEmpty()) {
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			ListViewNewBean infoTemp = mList.get(i);
			if (infoTemp != null) {
				String id = info.getId() != null ? info.getId() : "";
				String tempId = infoTemp.getId() != null ? infoTemp.getId()
						: "";
				if (id.equals(tempId)) {
					infoTemp.setClick(true);
				} else {
					infoTemp.setClick(false);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A null listener is ignored, so an existing dismiss listener cannot be cleared this way.
	 */
	public void setOnListViewNewDismissListener(
			PopupWindow.OnDismissListener listener) {
		if (mPop != null && listener != null) {
			mPop.setOnDismissListener(listener);
		}
	}

	public interface OnListViewNewListener {
		public void onListViewNew(ListViewNewBean info);
	}

	public void setOnListViewNewListener(OnListViewNewListener l) {
		onListViewNewListener = l;
	}

	/**
	 * 按屏幕宽高的倍数设置弹出窗口的大小
	 * 
	 * @param widthMultiple
	 *            相对于屏幕宽度的倍数
	 * @param heightMultiple
	 *            相对于屏幕高度的倍数
	 */
	public void setLocation(float widthMultiple, float heightMultiple) {
		DisplayMetrics dm;
		// Sizes are the screen's pixel size times the multiples, truncated: 0.8 of a 1080 px width
		// gives 864. In wrap-content mode showWindow later replaces the width with tv's width.
		dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		mPop.setWidth((int) (width * widthMultiple));
		mPop.setHeight((int) (height * heightMultiple));
	}
}
