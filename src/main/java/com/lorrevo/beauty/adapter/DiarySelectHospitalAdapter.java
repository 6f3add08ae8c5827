/*
 * Shows the title of each DiarySelectHospitalInfo as one row. A row layout is inflated only when
 * no recycled view is given, and the title TextView is kept in a ViewHolder tag so later binds
 * skip findViewById. A null list shows as empty.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySelectHospitalInfo;

import java.util.List;

/**
 * 写日记选择机构：搜索结果的机构名称列表。
 */
public class DiarySelectHospitalAdapter extends BaseAdapter {

	Context mContext;
	List<DiarySelectHospitalInfo> mList;

	public DiarySelectHospitalAdapter(Context context, List<DiarySelectHospitalInfo> list) {
		this.mContext = context;
		this.mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflation happens only on this branch; recycled rows come back with their holder
			// already in the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_diary_select_hospital, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_diary_select_hospital_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiarySelectHospitalInfo info = mList.get(position);
		// The text is set on every bind, even to "" for a null title, so a recycled row never
		// shows an earlier hospital.
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}
}
