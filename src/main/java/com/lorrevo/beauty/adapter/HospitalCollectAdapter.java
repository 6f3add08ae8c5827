/*
 * Binds HospitalCollect entries to rows showing an icon, a name, an address, an optional distance,
 * a star rating and three flag badges. getView reuses rows through a ViewHolder on the view tag.
 * It sets every optional view in both branches, so nothing from a recycled row carries into the
 * next. The rating is rebuilt as a fresh RatingView on each bind from the entry's star string.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.view.RatingView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HospitalCollectAdapter extends BaseAdapter {

	Context mContext;
	List<HospitalCollect> mHospitalList;
	BitmapUtils mBitmapUtils;

	public HospitalCollectAdapter(Context context, List<HospitalCollect> hospitalLis) {
		this.mContext = context;
		this.mHospitalList = hospitalLis;

		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return mHospitalList != null ? mHospitalList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mHospitalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_collect_list_item, null);
			holder = new ViewHolder();
			holder.ivHospitalIcon = (ImageView) convertView.findViewById(R.id.iv_hospital_icon);
			holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_hospital_vip);
			holder.ivCount = (ImageView) convertView.findViewById(R.id.iv_hospital_count);
			holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			holder.tvHospitalAddress = (TextView) convertView.findViewById(R.id.tv_hospital_address);
			holder.tvHospitalDistance = (TextView) convertView.findViewById(R.id.tv_hospital_distance);
			holder.ivPrivilege = (ImageView) convertView.findViewById(R.id.iv_hospital_privilege);
			holder.llRating = (LinearLayout) convertView.findViewById(R.id.ll_hoapital_rating);
			holder.vLine1 = convertView.findViewById(R.id.v_line_1);
			holder.vLine2 = convertView.findViewById(R.id.v_line_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the last row shows the second divider; with 5 hospitals, position 4 hides vLine1
		// and shows vLine2, while positions 0 to 3 do the reverse.
		if (position == (mHospitalList.size() - 1)) {
			holder.vLine1.setVisibility(View.GONE);
			holder.vLine2.setVisibility(View.VISIBLE);
		} else {
			holder.vLine1.setVisibility(View.VISIBLE);
			holder.vLine2.setVisibility(View.GONE);
		}

		HospitalCollect info = mHospitalList.get(position);
		String pictureUrl = info.imageUrl != null ? info.imageUrl : "";
		if (pictureUrl != null && !"".equals(pictureUrl)) {
			mBitmapUtils.display(holder.ivHospitalIcon, pictureUrl);
		} else {
			// A missing URL clears the icon, so a recycled row does not keep the previous
			// hospital's picture.
			holder.ivHospitalIcon.setImageDrawable(null);
		}
		holder.tvHospitalName.setText(info.name != null ? info.name : "");

		// isCount and isVip are ints and only 1 shows their badge; isDiscount is a string and only
		// "1" shows the privilege badge, with null treated as "".
		if (info.isCount == 1) {
			holder.ivCount.setVisibility(View.VISIBLE);
		} else {
			holder.ivCount.setVisibility(View.GONE);
		}
		if (info.isVip == 1) {
			holder.ivVip.setVisibility(View.VISIBLE);
		} else {
			holder.ivVip.setVisibility(View.GONE);
		}
		String isDiscount = info.isDiscount != null ? info.isDiscount : "";
		if ("1".equals(isDiscount)) {
			holder.ivPrivilege.setVisibility(View.VISIBLE);
		} else {
			holder.ivPrivilege.setVisibility(View.GONE);
		}
		holder.tvHospitalAddress.setText(info.address != null ? "" + info.address : "");
		String distance = info.distance != null ? info.distance : "";
		// A null or empty distance hides the distance view entirely instead of leaving a blank
		// field.
		if (distance != null && !"".equals(distance)) {
			holder.tvHospitalDistance.setVisibility(View.VISIBLE);
			holder.tvHospitalDistance.setText(distance);
		} else {
			holder.tvHospitalDistance.setVisibility(View.GONE);
		}

		// A null or empty star becomes "0", which shows no rating; any other value must parse as a
		// float, for example "4.5" becomes 4.5f and goes to ImageUtils.getStarRatingViewInfo to
		// build the RatingView.
		String star = (info.star != null && !"".equals(info.star)) ? info.star : "0";
		// The container is cleared before the check, so a recycled row's old stars are dropped
		// even when this hospital has no rating.
		holder.llRating.removeAllViews();
		if (!"0".equals(star)) {
			RatingView mRatingView = new RatingView(mContext, ImageUtils.getStarRatingViewInfo(mContext, Float.parseFloat(star)));
			holder.llRating.addView(mRatingView);
		}

		return convertView;
	}

	/**
	 * Child views of one row, looked up once at inflation.
	 */
	class ViewHolder {
		ImageView ivHospitalIcon;
		ImageView ivVip;
		ImageView ivCount;
		TextView tvHospitalName;
		LinearLayout llRating;
		TextView tvHospitalAddress;
		TextView tvHospitalDistance;
		ImageView ivPrivilege;
		View vLine1;
		View vLine2;
	}
}
