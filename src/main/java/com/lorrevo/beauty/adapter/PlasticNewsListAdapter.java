/*
 * Renders news items as rows with a picture, title, summary and two counters, reusing rows through
 * a ViewHolder. The picture comes from the thumbnail field, else from the cover URL; if neither is
 * set, the image is cleared. The list is held by reference, so the caller changes it and calls
 * notifyDataSetChanged.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticNews;

import java.util.List;

/**
 * 整形资讯列表：缩略图、标题、摘要、浏览数和点赞数。
 */
public class PlasticNewsListAdapter extends BaseAdapter {

	Context mContext;
	List<PlasticNews> mList;
	BitmapUtils mBitmapUtils;

	/**
	 * listView 是显示这个列表的控件，点击由它的调用者处理
	 */
	public PlasticNewsListAdapter(Context context, List<PlasticNews> list, ListView listView) {
		this.mContext = context;
		this.mList = list;
		// BitmapUtils loads and caches remote images for every row of this adapter.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_plastic_news_list_item, null);
			holder = new ViewHolder();
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_plastic_news_picture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_plastic_news_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_plastic_news_content);
			holder.tvScan = (TextView) convertView.findViewById(R.id.tv_plastic_news_scan);
			holder.tvFavour = (TextView) convertView.findViewById(R.id.tv_plastic_news_favour);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlasticNews info = mList.get(position);
		// 优先用缩略图，没有时用封面
		String picture = (info.slimg != null && !"".equals(info.slimg)) ? info.slimg : info.imageUrl;
		if (picture != null && !"".equals(picture)) {
			mBitmapUtils.display(holder.ivPicture, picture);
		} else {
			// Needed because a recycled row would otherwise keep the previous item's picture.
			holder.ivPicture.setImageDrawable(null);
		}
		holder.tvTitle.setText(info.title != null ? info.title : "");
		holder.tvContent.setText(info.content != null ? info.content : "");
		// The counter is appended as it is, so a count of 12 shows as "浏览 12".
		holder.tvScan.setText("浏览 " + info.scanCount);
		holder.tvFavour.setText("赞 " + info.favour);
		return convertView;
	}

	class ViewHolder {
		ImageView ivPicture;
		TextView tvTitle;
		TextView tvContent;
		TextView tvScan;
		TextView tvFavour;
	}
}
