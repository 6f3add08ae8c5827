/*
 * Shows HobbyCardInfo names as grid cells whose look follows each entry's isClick flag. When the
 * flag is set the cell gets pink text over the _p background; otherwise it gets the other color
 * and the _n background. Cells are inflated from one layout and reused through a ViewHolder stored
 * on the view tag.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HobbyCardInfo;

import java.util.List;

/**
 * 最新VIP会员卡 - 加号 - 点击加号弹出兴趣爱好 - 周边好友
 */
public class HobbyCardAdapter extends BaseAdapter {

	Context mContext;
	List<HobbyCardInfo> mList;

	public HobbyCardAdapter(Context context, List<HobbyCardInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero items, so getView never reads from a null list.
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

		ViewHolder holder = new ViewHolder();

		// A new cell caches its TextView in a ViewHolder on the tag; a recycled cell reads it back
		// and only rebinds.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hobby_card_grid_item, null);

			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_hobby_card_grid_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HobbyCardInfo info = mList.get(position);
		holder.tvName.setText(info.getName() != null ? info.getName() : "");

		// Both branches set text color and background, so a recycled cell never carries over the
		// state of the entry it showed before.
		boolean isClick = info.isClick();
		if (isClick) {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.pink_light));
			holder.tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_hobby_card_grid_item_bg_p));
		} else {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.index_privilege_hospital_name_color));
			holder.tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_hobby_card_grid_item_bg_n));
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}
}
