/*
 * Binds circle posts to rows that show a head image, name, time, description and up to PICTURE_MAX
 * images. On each bind the image container is cleared and refilled with newly created ImageViews,
 * all loaded through the one BitmapUtils instance. Posts without images hide the container. Rows
 * are recycled through a ViewHolder tag.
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

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.FaceliftFriendInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 整形圈动态列表：头像、名称、时间、内容和图片（最多三张）。
 */
public class FaceliftFriendAdapter extends BaseAdapter {

	/** 每条动态最多显示的图片数 */
	private static final int PICTURE_MAX = 3;

	Context mContext;
	List<FaceliftFriendInfo> mList;
	BitmapUtils mBitmapUtils;

	public FaceliftFriendAdapter(Context context, List<FaceliftFriendInfo> list) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_facelift_friends_circle_correlative, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_facelift_friends_circle_adapter_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_facelift_friends_circle_adapter_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_facelift_friends_circle_adapter_time);
			holder.tvNote = (TextView) convertView.findViewById(R.id.tv_facelift_friends_circle_adapter_one_note);
			holder.llPicture = (LinearLayout) convertView.findViewById(R.id.ll_facelift_friends_circle_adapter_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FaceliftFriendInfo info = mList.get(position);
		// A null or empty head URL clears the image, so a recycled row does not show the previous
		// poster.
		if (info.getHeadurl() != null && !"".equals(info.getHeadurl())) {
			mBitmapUtils.display(holder.ivHead, info.getHeadurl());
		} else {
			holder.ivHead.setImageDrawable(null);
		}
		holder.tvName.setText(info.getFriendname() != null ? info.getFriendname() : "");
		// ctime 是毫秒时间戳
		holder.tvTime.setText(info.getCtime() != null ? TimeUtils.getTime(Long.parseLong(info.getCtime()), TimeUtils.DATE_TEMPLATE_2) : "");
		// ctime must be a plain integer string; otherwise Long.parseLong on the line above throws
		// NumberFormatException while the row binds.
		holder.tvNote.setText(info.getDescription() != null ? info.getDescription() : "");

		// 图片每次重建
		holder.llPicture.removeAllViews();
		List<String> imgList = info.getImgList();
		if (imgList != null && !imgList.isEmpty()) {
			holder.llPicture.setVisibility(View.VISIBLE);
			// One value serves as both width and height, so every image cell is square; the 80
			// passes through CommonUtils.dip2px before use.
			int size = CommonUtils.dip2px(mContext, 80);
			// The loop stops at whichever limit comes first. For example, 5 URLs stop at i = 3 and
			// give 3 images, while 2 URLs give 2.
			for (int i = 0; i < imgList.size() && i < PICTURE_MAX; i++) {
				ImageView iv = new ImageView(mContext);
				// CENTER_CROP fills the square and crops the overflow, so photos of any shape take
				// the same cell.
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = CommonUtils.dip2px(mContext, 4);
				holder.llPicture.addView(iv, params);
				// The view is added to the row before its image starts loading.
				mBitmapUtils.display(iv, imgList.get(i));
			}
		} else {
			holder.llPicture.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvNote;
		LinearLayout llPicture;
	}
}
