/*
 * An expandable list in which each mList entry is a group, drawn as a TextView styled in code. Its
 * twoLevel items are the children, each drawn with a checked or unchecked icon chosen from
 * isPress. Ids are plain positions, and hasStableIds is false. The adapter only reads isPress, so
 * changing that flag and calling notifyDataSetChanged is what redraws the icons.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySelectPartInfo;

import java.util.List;

/**
 * 选择项目右边的分组列表：组是当前部位的一级分组，子项是分组下的项目，选中的项目打对勾。
 */
public class DiarySelectPartRightAdapter extends BaseExpandableListAdapter {

	Context mContext;
	List<DiarySelectPartInfo> mList;

	public DiarySelectPartRightAdapter(Context context, List<DiarySelectPartInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null twoLevel gives a group with zero children, so expanding it shows nothing.
		List<DiarySelectPartInfo> twoLevel = mList.get(groupPosition).getTwoLevel();
		return twoLevel != null ? twoLevel.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// This needs twoLevel to be non-null, which holds for any childPosition below the count
		// getChildrenCount reported.
		return mList.get(groupPosition).getTwoLevel().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (every group has a child 0); they are only positions
		// within the group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tvGroup;
		if (convertView == null) {
			// The group view is built in code rather than inflated; setPadding takes raw pixels,
			// so the 48 and 20 paddings are pixel values and are not scaled by screen density.
			tvGroup = new TextView(mContext);
			tvGroup.setPadding(48, 20, 20, 20);
			tvGroup.setTextColor(0xFF666666);
			tvGroup.setBackgroundColor(0xFFF2F2F2);
			convertView = tvGroup;
		} else {
			tvGroup = (TextView) convertView;
		}
		DiarySelectPartInfo info = mList.get(groupPosition);
		// Only the text changes on rebind; the padding and colours set at creation carry over to a
		// recycled group view.
		tvGroup.setText(info.getTitle() != null ? info.getTitle() : "");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_diary_select_part_list_item_two, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_diary_select_part_list_item_two_title);
			holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_diary_select_part_list_item_two_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiarySelectPartInfo info = mList.get(groupPosition).getTwoLevel().get(childPosition);
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		// Both branches set a drawable, so a recycled row never keeps the other item's state.
		if (info.isPress()) {
			holder.ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_diary_select_part_p));
		} else {
			holder.ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_diary_select_part_n));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on items reach the list's child-click handling, which is where
		// selection can be toggled.
		return true;
	}

	class ViewHolder {
		TextView tvTitle;
		ImageView ivStatus;
	}
}
