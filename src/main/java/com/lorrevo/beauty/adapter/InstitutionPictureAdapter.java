/*
 * Binds a list of InstitutionPictureInfo to rows that each show one remote image and one caption.
 * It uses the view-holder pattern, so recycled rows skip inflation and view lookups. The list is
 * held by reference, so the caller changes it and then calls notifyDataSetChanged. A null list
 * shows as empty.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.InstitutionPictureInfo;

import java.util.List;

/**
 * 机构图片瀑布流：每项一张图片和它的名称。
 */
public class InstitutionPictureAdapter extends BaseAdapter {

	Context mContext;
	List<InstitutionPictureInfo> mList;
	/**
	 * One xUtils BitmapUtils per adapter, created from the context, loads and caches the remote
	 * images for every row.
	 */
	BitmapUtils mBitmapUtils;

	public InstitutionPictureAdapter(Context context, List<InstitutionPictureInfo> list) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_institution_picture_list_item, null);
			holder = new ViewHolder();
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_institution_picture);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_institution_picture_name);
			convertView.setTag(holder);
		} else {
			// For a recycled row, the holder stored by setTag in the branch above is reused.
			holder = (ViewHolder) convertView.getTag();
		}
		InstitutionPictureInfo info = mList.get(position);
		if (info.getImageUrl() != null && !"".equals(info.getImageUrl())) {
			mBitmapUtils.display(holder.ivPicture, info.getImageUrl());
		} else {
			holder.ivPicture.setImageDrawable(null);
		}
		holder.tvName.setText(info.getImageName() != null ? info.getImageName() : "");
		return convertView;
	}

	class ViewHolder {
		ImageView ivPicture;
		TextView tvName;
	}
}
