/*
 * Shows IndexPrivilegeInfo orders for picking while writing a diary. Every row is built and bound
 * by ActionUtil; the adapter only supplies the count and positions. The same list object goes to
 * ActionUtil on each getView, so edits to that list appear after notifyDataSetChanged.
 */
package com.lorrevo.beauty.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.util.ActionUtil;

import java.util.List;

/**
 * 写日记时选择订单的列表。
 * 每行由 ActionUtil 按 view_index_privilege_list_item 绑定，底部样式 ActionUtil.BOTTOM_STYLE_GONE。
 */
public class DiaryCreateOrderListAdapter extends BaseAdapter {

	List<IndexPrivilegeInfo> mList;
	ActionUtil mActionUtil;

	/**
	 * context 必须是 Activity
	 */
	public DiaryCreateOrderListAdapter(Context context, List<IndexPrivilegeInfo> list) {
		this.mList = list;
		// The cast throws ClassCastException when the context is not an Activity, so a wrong
		// context fails here at construction rather than during rendering.
		mActionUtil = new ActionUtil((Activity) context);
	}

	@Override
	public int getCount() {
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
		// Passes convertView and the whole list through, so ActionUtil decides both reuse and
		// which entry to bind for this position.
		return mActionUtil.setActionViewById(position, convertView, parent, mList, ActionUtil.BOTTOM_STYLE_GONE);
	}
}
