/*
 * Builds a drop-down list popup in code: a LinearLayout wraps a ListView whose adapter reads mList
 * directly. showWindow makes the list as wide as the anchor view and bases its height on the row
 * count, then toggles the popup just below the anchor, or shows a "no data" toast when the list is
 * empty. Picking a row with a non-empty title writes that title into tv, notifies the listeners
 * and closes the popup. Every dismissal is passed on to the dismiss listener.
 */
package com.lorrevo.beauty.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.ListViewInfo;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi" })
public class ListViewWindow {

	LinearLayout layout;
	ListView lv;
	PopupWindow mPop;
	Context context;
	// Not copied; the adapter and the click listener both read this list as it is at each call.
	List<ListViewInfo> mList;
	TextView tv;

	OnSelectListItemListener selectListItemListener;
	OnDismissListItemListener dismissListItemListener;
	// Called for each bound row and again for tv when a row is picked, so a caller can style both
	// in the same way.
	OnGetViewListItemListener getViewListItemListener;

	public ListViewWindow(Context context, TextView tv, List<ListViewInfo> mList) {
		this.context = context;
		this.mList = mList;
		this.tv = tv;

		if (mPop == null) {
			layout = new LinearLayout(context);
			lv = new ListView(context);
			// A zero colour is fully transparent, so pressed rows get no highlight and scrolling
			// adds no cache tint.
			lv.setSelector(new ColorDrawable(0));
			lv.setAdapter(new MyAdapter());
			lv.setOnItemClickListener(new MyOnItemClickListener());
			lv.setCacheColorHint(0);
			lv.setDivider(context.getResources().getDrawable(R.color.light_gray));
			lv.setDividerHeight(1);
			lv.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.white));
			lv.setVerticalScrollBarEnabled(false);
			// 禁用overScroll
			lv.setOverScrollMode(2);

			layout.addView(lv);
			mPop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);
			// Set once here, so every dismissal, including the one after a row is picked, reaches
			// dismissListItemListener.
			mPop.setOnDismissListener(new MyOnDismissListener());
		}
	}

	public void showWindow(View view) {
		// The anchor's height is also used below as the estimated height of one row.
		int height = view.getHeight();
		int width = view.getWidth();
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// The list is always as wide as the anchor, whatever the layout params above say.
		lp.width = width;
		lv.setLayoutParams(lp);

		// An empty or null list still counts as one row, but in that case the popup is not shown
		// below.
		int count = 1;
		if (mList != null && !mList.isEmpty()) {
			count = mList.size();
		}
		// Each row is assumed to be as tall as the anchor, plus half a row of slack. For example,
		// a 100 px anchor with 4 items gives 450. If that exceeds the space from the anchor's bottom
		// to the screen bottom, the height is clamped to that space. With
		// a 1920 px screen and the anchor top at 1500, 450 > 320, so the height becomes 320.
		int popHeight = height * count + height / 2;
		int winHeight = context.getResources().getDisplayMetrics().heightPixels;
		if (popHeight > (winHeight - location[1] - height)) {
			mPop.setHeight(winHeight - location[1] - height);
		} else {
			mPop.setHeight(popHeight);
		}

		// Toggles: a call while showing only closes the popup, after the height has already been
		// updated.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			if (mList != null && !mList.isEmpty()) {
				mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
				// Puts the popup's top-left corner at the anchor's bottom-left in screen
				// coordinates, which matches the space measured above.
				mPop.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
						location[0], location[1] + height);
			} else {
				ToastUtils.showShort(context, "无数据");
			}
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list gives zero rows.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled row views keep their ViewHolder in the tag, so the TextView is looked up
			// only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_list_view_window, null);
				holder = new ViewHolder();

				holder.tvText = (TextView) convertView
						.findViewById(R.id.tv_list_view_window_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListViewInfo info = mList.get(position);
			if (info != null) {
				String text = "";
				if (info.getTitle() != null) {
					text = info.getTitle();
				}
				holder.tvText.setText(text);

				// The hook runs after the default title is set, so it can override the text or
				// style of the row.
				if (getViewListItemListener != null) {
					getViewListItemListener
							.onGetViewListItem(holder.tvText, info);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvText;
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mList directly. A row whose title is null or empty is ignored,
			// and the popup stays open.
			if (mList != null && !mList.isEmpty()) {
				ListViewInfo info = mList.get(position);
				String text = "";
				if (info.getTitle() != null) {
					text = info.getTitle();
				}

				if (text != null && !"".equals(text)) {
					tv.setText("" + text);

					// Passing tv instead of a row view lets the caller style the picked text the
					// same way as the rows.
					if (getViewListItemListener != null) {
						getViewListItemListener.onGetViewListItem(tv, info);
					}

					if (selectListItemListener != null) {
						selectListItemListener.onSelectListItem(info);
					}

					dismissWindow();
				}
			}
		}
	}

	public void setOnSelectListItemListener(OnSelectListItemListener l) {
		selectListItemListener = l;
	}

	public interface OnSelectListItemListener {
		public void onSelectListItem(ListViewInfo info);
	}

	class MyOnDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Does nothing if no dismiss listener has been set.
			if (dismissListItemListener != null) {
				dismissListItemListener.onDismissListItem();
			}
		}
	}

	public void setOnDismissListItemListener(OnDismissListItemListener l) {
		dismissListItemListener = l;
	}

	public interface OnDismissListItemListener {
		public void onDismissListItem();
	}

	public void setOnGetViewListItemListener(OnGetViewListItemListener l) {
		getViewListItemListener = l;
	}

	public interface OnGetViewListItemListener {
		public void onGetViewListItem(TextView tv, ListViewInfo info);
	}
}
