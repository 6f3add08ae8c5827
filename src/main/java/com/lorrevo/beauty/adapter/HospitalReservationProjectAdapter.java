/*
 * Fills a grid with one cell per ListViewInfo, showing only its title. Cells are inflated once and
 * then reused through a ViewHolder tag. A null list shows as an empty grid, and a null title shows
 * as empty text.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.ListViewInfo;

import java.util.List;

/**
 * 预约项目网格：每格一个项目类型名称。
 */
public class HospitalReservationProjectAdapter extends BaseAdapter {

	Context mContext;
	List<ListViewInfo> mList;

	public HospitalReservationProjectAdapter(Context context, List<ListViewInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gird_item_hospital_reservation_project, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hospital_reservation_project_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListViewInfo info = mList.get(position);
		// Setting the text on every bind, even to "", overwrites the title a recycled cell showed
		// before.
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}
}
