/*
 * Fills a grid of share targets, one icon and one name per Platform, recycling cells through a
 * ViewHolder. The list is kept by reference, so the caller edits it and calls
 * notifyDataSetChanged.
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
import com.lorrevo.beauty.models.Platform;

import java.util.List;

/**
 * 分享平台网格：每项一个平台图标和名称。
 */
public class ShareListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Platform> mList;

	public ShareListAdapter(Context context, List<Platform> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_share_platform_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_share_platform_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_share_platform_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Platform platform = mList.get(position);
		// The icon is set on each bind, so a recycled cell never keeps the previous platform's
		// icon; a null bitmap clears it.
		holder.ivIcon.setImageBitmap(platform.getPlatformIcon());
		// A null name shows as an empty label.
		holder.tvName.setText(platform.getPlatformName() != null ? platform.getPlatformName() : "");
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}
}
