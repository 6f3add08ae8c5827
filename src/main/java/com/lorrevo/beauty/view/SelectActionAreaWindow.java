/*
 * Drop-down popup of two linked lists. The left list holds the caller's ListViewNewBean entries,
 * and the right list holds the sub-list of whichever left item was last tapped. Both lists use
 * AreaAdapter, which shows the title, an optional content line and a highlight for beans whose
 * click flag is set. setClickStatus sets that flag on exactly one bean per list. The caller's
 * beans are modified in place, so highlights persist across showings.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.ListViewNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠地区下拉窗口：左边一级地区（如国内、韩国），右边所选一级地区的二级地区（省份）。
 * 点左边一项：右边换成它的二级列表并通知左边监听器；它没有二级列表时把标题写进 tv 并关闭。
 * 点右边一项：把标题写进 tv，通知右边监听器并关闭。
 */
public class SelectActionAreaWindow implements View.OnClickListener {

	private Context context;
	private TextView tv;
	private PopupWindow mPop;
	private ListView lvLeft, lvRight;
	/**
	 * Tapping this area closes the popup, giving the full-screen window a way out besides picking
	 * an item.
	 */
	private View vPlaceholder;

	private List<ListViewNewBean> mLeftList;
	/**
	 * One list object serves for the life of the window, because the right adapter holds this
	 * reference. Its contents are replaced with clear and addAll, never by assigning a new list.
	 */
	private List<ListViewNewBean> mRightList = new ArrayList<ListViewNewBean>();
	private AreaAdapter mLeftAdapter, mRightAdapter;

	OnSelectActionAreaLeftListener leftListener;
	OnSelectActionAreaRightListener rightListener;

	public SelectActionAreaWindow(Context context, TextView tv, List<ListViewNewBean> list) {
		this.context = context;
		this.tv = tv;
		this.mLeftList = list;

		View view = LayoutInflater.from(context).inflate(R.layout.view_select_action_area_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		lvLeft = (ListView) view.findViewById(R.id.lv_select_action_area_left);
		lvRight = (ListView) view.findViewById(R.id.lv_select_action_area_right);
		vPlaceholder = view.findViewById(R.id.v_action_area_placeholder);
		vPlaceholder.setOnClickListener(this);

		mLeftAdapter = new AreaAdapter(mLeftList);
		mRightAdapter = new AreaAdapter(mRightList);
		lvLeft.setAdapter(mLeftAdapter);
		lvRight.setAdapter(mRightAdapter);

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position comes from the adapter over mLeftList, so it indexes that list
				// directly.
				ListViewNewBean info = mLeftList.get(position);
				// Flags the tapped bean and clears the flag on every other left bean.
				setClickStatus(mLeftList, info);
				mLeftAdapter.notifyDataSetChanged();
				mRightList.clear();
				if (info.getList() != null) {
					// Copies the child references, not the beans. Flags set later on the right are
					// therefore stored in this left item's sub-list and show again the next time
					// it is opened.
					mRightList.addAll(info.getList());
				}
				mRightAdapter.notifyDataSetChanged();
				if (leftListener != null) {
					// The listener runs before the leaf check, so it sees the tap whether or not
					// the window then closes.
					leftListener.onSelectActionAreaLeft(info);
				}
				// A left item with a null or empty sub-list counts as a final choice.
				if (mRightList.isEmpty()) {
					SelectActionAreaWindow.this.tv.setText(info.getTitle() != null ? info.getTitle() : "");
					dismissWindow();
				}
			}
		});
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListViewNewBean info = mRightList.get(position);
				// Only right-side beans change; the left highlight stays as it was.
				setClickStatus(mRightList, info);
				mRightAdapter.notifyDataSetChanged();
				SelectActionAreaWindow.this.tv.setText(info.getTitle() != null ? info.getTitle() : "");
				if (rightListener != null) {
					rightListener.onSelectActionAreaRight(info);
				}
				dismissWindow();
			}
		});

		// 默认展开第一项的二级列表
		if (mLeftList != null && !mLeftList.isEmpty() && mLeftList.get(0).getList() != null) {
			// This fills the right side with the first item's children but does not flag the first
			// left item itself.
			mRightList.addAll(mLeftList.get(0).getList());
		}
	}

	/** 只把 info 标为选中 */
	private void setClickStatus(List<ListViewNewBean> list, ListViewNewBean info) {
		for (ListViewNewBean item : list) {
			// == compares identity, so two beans with identical fields are still told apart.
			item.setClick(item == info);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == vPlaceholder) {
			dismissWindow();
		}
	}

	/**
	 * 在 view 下方展开，显示中再调用则关闭
	 */
	public void showWindow(View view) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			// The style is applied before each show. showAsDropDown places the popup's top-left
			// corner at the bottom-left of view.
			mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
			mPop.showAsDropDown(view);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public void setOnSelectActionAreaLeftListener(OnSelectActionAreaLeftListener l) {
		leftListener = l;
	}

	public void setOnSelectActionAreaRightListener(OnSelectActionAreaRightListener l) {
		rightListener = l;
	}

	public void setOnSelectActionAreaDismissListener(PopupWindow.OnDismissListener listener) {
		// Runs on every dismissal: an item tap, the placeholder, dismissWindow, or a second
		// showWindow.
		mPop.setOnDismissListener(listener);
	}

	public interface OnSelectActionAreaLeftListener {
		void onSelectActionAreaLeft(ListViewNewBean leftInfo);
	}

	public interface OnSelectActionAreaRightListener {
		void onSelectActionAreaRight(ListViewNewBean rightInfo);
	}

	/** 地区列表，选中项换底色 */
	class AreaAdapter extends BaseAdapter {

		List<ListViewNewBean> list;

		AreaAdapter(List<ListViewNewBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Null-safe because the left list given to the constructor may be null. With a count
			// of 0, getItem and getView are never asked for a row.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row views are recycled, so every field below is set on each call.
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_action_area_window, null);
			}
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_select_action_area_title);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_select_action_area_content);
			ListViewNewBean info = list.get(position);
			tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
			// The content line is shown only for non-empty text and is hidden otherwise, so a
			// recycled row does not keep old text.
			if (info.getContent() != null && !"".equals(info.getContent())) {
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(info.getContent());
			} else {
				tvContent.setVisibility(View.GONE);
			}
			if (info.isClick()) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.select_action_area_list_item_bg));
			} else {
				// Without this reset, a recycled row that had been highlighted would stay
				// highlighted.
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}
}
