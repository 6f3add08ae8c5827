/*
 * Shows a list of selectable text options, each row drawn as checked or unchecked from its item's
 * getChecked value. The adapter only reads the items; whatever toggles them must change the list
 * and then refresh the view.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.QaskCloseAssess;

import java.util.List;

public class QaskCloseAdapter extends BaseAdapter {
	Context mContext;
	List<QaskCloseAssess> mQaskCloseAssessList;

	public QaskCloseAdapter(Context context, List<QaskCloseAssess> list) {
		mContext = context;
		mQaskCloseAssessList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mQaskCloseAssessList != null ? mQaskCloseAssessList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mQaskCloseAssessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated only when no row is recycled; the holder is stored as the tag so later
			// binds skip the view lookup.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_qask_close, null);
			holder = new ViewHolder();

			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_qask_close);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QaskCloseAssess info = mQaskCloseAssessList.get(position);
		String name = info.getTitle();

		// A null title shows as blank.
		holder.tvTitle.setText(name == null ? "" : name);

		//Is checked?
		if (info.getChecked()) {
			//选中的状态与未选中的状态
			holder.tvTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_list_item_qask_close_p));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			// Both branches set the background and the text color so a recycled row never keeps
			// the checked look of a previous item.
			holder.tvTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_list_item_qask_close_n));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.index_privilege_hospital_name_color));
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}
}
