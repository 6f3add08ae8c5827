/*
 * Fills a diary list with exactly 20 rows whose intro text, avatar, user name and time are fixed
 * values, identical on every row. Only the flag icons vary by position: the first row shows the
 * stick flag, and every other row shows the essence and hot flags instead.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.view.RoundedImageView;

/**
 * 热门日记列表适配器
 */
public class DiaryListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;

	public DiaryListAdapter(Context context) {
		
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
		// The row count is fixed at 20 and does not depend on any data.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		
		// getItem returns null for every position, so callers cannot read row data back from this
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.view_diary_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.iv_stick_flag = (ImageView) convertView.findViewById(R.id.iv_stick_flag);
			mViewHolder.iv_essence_flag = (ImageView) convertView.findViewById(R.id.iv_essence_flag);
			mViewHolder.iv_hot_flag = (ImageView) convertView.findViewById(R.id.iv_hot_flag);
			mViewHolder.tv_diary_intro = (TextView) convertView.findViewById(R.id.tv_diary_intro);
			mViewHolder.iv_user_header = (RoundedImageView) convertView.findViewById(R.id.iv_user_header);
			mViewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			mViewHolder.tv_show_time = (TextView) convertView.findViewById(R.id.tv_show_time);
			convertView.setTag(mViewHolder);
		} else {
			
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set all three flags, because a recycled row may still carry the opposite
		// flag state.
		if (position == 0) {
			
			mViewHolder.iv_stick_flag.setVisibility(View.VISIBLE);
			mViewHolder.iv_essence_flag.setVisibility(View.GONE);
			mViewHolder.iv_hot_flag.setVisibility(View.GONE);
		} else {
			
			mViewHolder.iv_stick_flag.setVisibility(View.GONE);
			mViewHolder.iv_essence_flag.setVisibility(View.VISIBLE);
			mViewHolder.iv_hot_flag.setVisibility(View.VISIBLE);
		}
		
		// None of these values depends on position, so every row shows the same content.
		mViewHolder.tv_diary_intro.setText("日记简介测试内容日记简介测试内容日记简介测试内容日记简介测试内容\n日记简介测试内容");
		mViewHolder.iv_user_header.setImageResource(R.drawable.ic_header_default);
		mViewHolder.tv_user_name.setText("130****0000");
		mViewHolder.tv_show_time.setText("45秒前");
		return convertView;
	}
	
	static class ViewHolder {
		
		ImageView iv_stick_flag;
		ImageView iv_essence_flag;
		ImageView iv_hot_flag;
		TextView tv_diary_intro;
		RoundedImageView iv_user_header;
		TextView tv_user_name;
		TextView tv_show_time;
	}
}
