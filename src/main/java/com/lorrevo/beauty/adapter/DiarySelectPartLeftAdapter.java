/*
 * Lists body parts on the left side of the item picker. Each row shows the part's title, a count
 * of checked items beneath that part, and a background marking the current part. The count is
 * recomputed from the nested oneLevel and twoLevel tree on every bind, so after checks change,
 * notifyDataSetChanged is enough to refresh the numbers.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySelectPartInfo;

import java.util.List;

/**
 * 选择项目左边的部位列表：部位名称和这个部位下已选项目的个数，当前部位白底。
 */
public class DiarySelectPartLeftAdapter extends BaseAdapter {

	Context mContext;
	List<DiarySelectPartInfo> mList;

	public DiarySelectPartLeftAdapter(Context context, List<DiarySelectPartInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_diary_select_part_left, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_diary_select_part_item_title);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_diary_select_part_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiarySelectPartInfo info = mList.get(position);
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");

		// 已选个数：这个部位下所有二级项目中打了对勾的
		int number = 0;
		// For example, a part with group A (two of three items checked) and group B (one checked)
		// shows 3; a null level at either depth adds nothing.
		if (info.getOneLevel() != null) {
			for (DiarySelectPartInfo one : info.getOneLevel()) {
				if (one.getTwoLevel() != null) {
					for (DiarySelectPartInfo two : one.getTwoLevel()) {
						if (two.isPress()) {
							number++;
						}
					}
				}
			}
		}
		// A count of zero hides the badge instead of showing "0".
		if (number > 0) {
			holder.tvNumber.setVisibility(View.VISIBLE);
			holder.tvNumber.setText("" + number);
		} else {
			holder.tvNumber.setVisibility(View.GONE);
		}
		// isPress on the part itself marks the current one white, and all others get opaque light
		// grey; setting this on every bind clears a stale highlight from a recycled row.
		convertView.setBackgroundColor(info.isPress() ? Color.WHITE : 0xFFF2F2F2);
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvNumber;
	}
}
