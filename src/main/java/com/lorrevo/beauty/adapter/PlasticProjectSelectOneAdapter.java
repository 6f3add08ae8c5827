/*
 * Renders PlasticProjectSelectInfo entries as selectable rows whose look follows each entry's
 * pressed flag. A pressed row gets a white background, a light-pink title and a visible line.
 * Other rows get a light-gray background, the default text color and no line. The adapter only
 * reads the flag, so whoever owns the list must set it and ask the adapter to redraw for the
 * highlight to move.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticProjectSelectInfo;

import java.util.List;

public class PlasticProjectSelectOneAdapter extends BaseAdapter {

	private Context mContext;
	private List<PlasticProjectSelectInfo> mList ;
	
	public PlasticProjectSelectOneAdapter(Context context, List<PlasticProjectSelectInfo> list) {
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_plastic_project_select_list_item_one, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_plastic_project_select_list_item_one_title);
			holder.vLine = convertView.findViewById(R.id.v_plastic_project_select_list_item_one_line);
			// The holder rides in the tag so recycled rows reuse the looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PlasticProjectSelectInfo info = mList.get(position);
		//根据数据改变显示状态
		boolean flag = info.isPress();
		// Each branch sets the line, background and text color, because a recycled row may still
		// carry the other state's styling.
		if (flag) {
			holder.vLine.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.pink_light));
		} else {
			holder.vLine.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_morelight));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_default));
		}
		// Only a Java null becomes empty here; the text "null" is shown as it is.
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		return convertView;
	}
	
	class ViewHolder {
		private TextView tvTitle;
		View vLine;
	}
}
