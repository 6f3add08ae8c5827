/*
 * Backs a list of selectable body-part rows, each with a title and a status icon. Both the title
 * colour and the icon follow the item's pressed flag, so callers change an item's flag and then
 * refresh the list to redraw it.
 */
package com.lorrevo.beauty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySelectPartInfo;

import java.util.List;

/**
 * Reads the caller's list directly, so changes to that list appear on the next refresh; a null
 * list yields zero rows.
 */
@SuppressLint("UseSparseArrays")
public class DiarySelectPartTwoAdapter extends BaseAdapter {

	Context mContext;
	List<DiarySelectPartInfo> mList;
	
	public DiarySelectPartTwoAdapter(Context mContext, List<DiarySelectPartInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		
		// Rows are inflated once and then reused; the holder saved in the view tag keeps both
		// child views so scrolling avoids repeated lookups.
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_diary_select_part_list_item_two, null);
			holder = new ViewHolder();
			
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_diary_select_part_list_item_two_title);
			holder.ivStatus = (ImageView)convertView.findViewById(R.id.iv_diary_select_part_list_item_two_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		DiarySelectPartInfo info = mList.get(position);
		// A null title becomes empty text so a reused row does not keep the previous item's title.
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		
		// Both branches set the colour and the icon, since a recycled row may carry either state
		// from its last item.
		if(info.isPress()) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_diary_select_part_p));
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_diary_select_part_n));
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		ImageView ivStatus;
	}
}
