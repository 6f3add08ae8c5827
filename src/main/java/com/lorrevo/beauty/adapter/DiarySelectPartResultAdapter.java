/*
 * Shows the checked items as grid cells, each with a name and a close button. Closing removes the
 * item from this adapter's list, which is the list object passed to the constructor, so the
 * caller's list changes too. The grid then refreshes, and the item is passed to
 * OnCloseClickListener so the caller can clear its check elsewhere.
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
import com.lorrevo.beauty.models.DiarySelectPartInfo;

import java.util.List;

/**
 * 已选项目网格：每项一个名称和关闭按钮。点关闭把这一项移出列表，再通知 OnCloseClickListener
 * 去掉它在右边列表的对勾。
 */
public class DiarySelectPartResultAdapter extends BaseAdapter {

	Context mContext;
	List<DiarySelectPartInfo> mList;
	OnCloseClickListener closeClick;

	public DiarySelectPartResultAdapter(Context context, List<DiarySelectPartInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_diary_select_part_result, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_diary_select_part_grid_item_name);
			holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_diary_select_part_grid_item_close);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DiarySelectPartInfo info = mList.get(position);
		holder.tvName.setText(info.getTitle() != null ? info.getTitle() : "");
		// A new listener is made on every bind and captures this position's info, so a recycled
		// cell closes the item it currently shows.
		holder.ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// List.remove(Object) drops only the first element equal to info, so a duplicate
				// entry needs one tap per copy. The removal happens before the listener runs, so
				// the listener already sees the list without the item.
				mList.remove(info);
				notifyDataSetChanged();
				// With no listener set, the item still leaves the grid, but nothing else is told
				// about it.
				if (closeClick != null) {
					closeClick.onCloseClick(info, v);
				}
			}
		});
		return convertView;
	}

	public void setOnCloseClickListener(OnCloseClickListener listener) {
		closeClick = listener;
	}

	public interface OnCloseClickListener {
		void onCloseClick(DiarySelectPartInfo select, View v);
	}

	class ViewHolder {
		TextView tvName;
		ImageView ivClose;
	}
}
