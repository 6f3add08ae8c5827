/*
 * Binds a list of FriendPictureInfo entries to rows that show a friend's head image, name, note, a
 * yyyy-MM-dd date and a row of picture thumbnails. getView reuses inflated rows through a
 * ViewHolder kept in the view tag and fills the text views. It then hands the entry's picture URL
 * list to createItemView, which rebuilds the thumbnail row on each bind. Each thumbnail gets a
 * PictureOnClickListener that forwards its index and the whole URL list to the
 * OnPictureItemClickListener last set through setOnPictureItemClickListener. One BitmapUtils
 * instance loads both the head images and the thumbnails.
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
import com.lorrevo.beauty.models.FriendPictureInfo;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/****
 * 好友圈好友图片适配器
 */
public class FriendPictureAdapter extends BaseAdapter {

	Context mContext;
	List<FriendPictureInfo> mList;
	BitmapUtils mBitmapUtils;

	public FriendPictureAdapter(Context context, List<FriendPictureInfo> list) {
		this.mContext = context;
		this.mList = list;

		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the list view never calls getView or getItem
		// against it.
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
		// A row is inflated once and its child views cached in a ViewHolder on the tag; later
		// calls for a recycled row only rebind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_friend_picture_list_item, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_friend_picture_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_friend_picture_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_friend_picture_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_friend_picture_time);
			holder.llPicture = (LinearLayout) convertView.findViewById(R.id.ll_friend_picture_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null && !mList.isEmpty()) {
			final FriendPictureInfo info = mList.get(position);
			String headUrl = info.getFriendHead() != null ? info.getFriendHead() : "";
			// An empty head URL clears the image, so a recycled row does not keep the previous
			// friend's head.
			if (!"".equals(headUrl)) {
				mBitmapUtils.display(holder.ivHead, headUrl);
			} else {
				holder.ivHead.setImageDrawable(null);
			}
			holder.tvName.setText(info.getFriendName() != null ? info.getFriendName() : "");
			holder.tvContent.setText(info.getFriendNote() != null ? info.getFriendNote() : "");
			// A null or empty creation time becomes "0"; any other value must parse as a long, for
			// example "1500000000000", before TimeUtils.getShowTimeTwo formats it with the
			// yyyy-MM-dd pattern.
			String time = (info.getFriendCTime() != null && !"".equals(info.getFriendCTime())) ? info.getFriendCTime() : "0";
			String showTime = TimeUtils.getShowTimeTwo(Long.parseLong(time), "yyyy-MM-dd");
			holder.tvTime.setText(showTime != null ? showTime : "");

			// The thumbnail row is rebuilt on every bind, whether the row is new or recycled.
			createItemView(mContext, info.getFriendList(), holder.llPicture, 95, 3);
		}

		return convertView;
	}

	/****
	 * 动态创建图片列表
	 * 
	 * @param context
	 * @param institutionList
	 * @param view
	 */
	private void createItemView(Context context, List<String> institutionList, LinearLayout view, int intervalDp, int column) {

		// The layout may belong to a recycled row, so its old thumbnails are removed first;
		// without this a reused row would show the previous entry's pictures followed by this
		// entry's.
		view.removeAllViews();

		// With no URLs the row stays empty.
		if (institutionList == null || institutionList.isEmpty()) {
			return;
		}
		for (int i = 0; i < institutionList.size(); i++) {

			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(context.getResources().getDrawable(R.color.light_gray));
			// Each thumbnail starts with the gray background and the default drawable; a null or
			// empty URL keeps that default.
			iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_private_letter_default));
			// The listener keeps index i and the same list object, so a click on the third
			// thumbnail reports position 2 together with the full list.
			iv.setOnClickListener(new PictureOnClickListener(i, institutionList));
			// The index, intervalDp and column values are handed to ImageUtils.setImageViewParams
			// for this thumbnail before it is added to the row.
			ImageUtils.setImageViewParams(context, iv, i, intervalDp, column);

			String url = institutionList.get(i);
			if (url != null && !"".equals(url)) {
				mBitmapUtils.display(iv, url);
			} else {
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_private_letter_default));
			}

			view.addView(iv);
		}
	}

	/**
	 * Click handler for one thumbnail, holding its index and its row's URL list.
	 */
	class PictureOnClickListener implements View.OnClickListener {

		int position;
		List<String> pictureList;

		public PictureOnClickListener(int position, List<String> pictureList) {
			this.position = position;
			this.pictureList = pictureList;
		}

		@Override
		public void onClick(View v) {

			// The callback field is read at click time, so a listener set after the rows were
			// built is still used; with none set, clicks do nothing.
			if (pictureItemClick != null) {
				pictureItemClick.onPictureClick(v, position, pictureList);
			}
		}
	}

	OnPictureItemClickListener pictureItemClick;

	/****
	 * 设置图片点击监听
	 * 
	 * @param listener
	 */
	public void setOnPictureItemClickListener(OnPictureItemClickListener listener) {
		this.pictureItemClick = listener;
	}

	/**
	 * Receives the clicked thumbnail view, its index within the row and the row's full URL list.
	 */
	public interface OnPictureItemClickListener {

		/****
		 * 图片点击
		 * 
		 * @param v
		 *            点击的图片
		 * @param position
		 *            图片的位置
		 */
		public void onPictureClick(View v, int position, List<String> pictureList);
	}

	/**
	 * Child views of one row, looked up once at inflation.
	 */
	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		LinearLayout llPicture;
	}
}
