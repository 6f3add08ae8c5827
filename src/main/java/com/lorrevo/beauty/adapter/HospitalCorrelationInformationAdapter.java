/*
 * Binds PlasticNews entries to rows with a head image, a title and content text, reusing rows
 * through a ViewHolder on the view tag. The BitmapUtils built in the constructor uses the default
 * image both while a load is in progress and when it fails. getView sets that same image directly
 * when an entry has no URL, so a row without a loaded picture shows the default.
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
import com.lorrevo.beauty.models.PlasticNews;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/****
 * 相关资讯
 */
public class HospitalCorrelationInformationAdapter extends BaseAdapter {

	Context mContext;
	List<PlasticNews> mList;
	BitmapUtils mBitmapUtils;

	public HospitalCorrelationInformationAdapter(Context context, List<PlasticNews> mList) {
		this.mContext = context;
		this.mList = mList;

		mBitmapUtils = new BitmapUtils(mContext);
		// Loading and failure images are configured once here, so each display call in getView
		// needs no per-call config.
		mBitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		mBitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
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

		// A new row caches its views in a ViewHolder on the tag; a recycled row reads them back
		// and only rebinds.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_details_information, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_hospital_details_information_head);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hospital_details_information_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_hospital_details_information_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlasticNews info = mList.get(position);

		String imageUrl = (info.imageUrl != null) ? info.imageUrl : "";
		if (imageUrl != null && !"".equals(imageUrl)) {
			mBitmapUtils.display(holder.ivHead, imageUrl);
		} else {
			// Setting the default directly keeps a recycled row from showing the previous entry's
			// image.
			holder.ivHead.setImageResource(R.drawable.ic_default_image);
		}
		holder.tvTitle.setText(info.title != null ? info.title : "");
		long count = (info.scanCount != -1) ? info.scanCount : 0;
		// Null content is shown as an empty string.
		String content = info.content != null ? info.content : "";
		holder.tvContent.setText(content + "");

		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvTitle;
		public TextView tvContent;
	}
}
