package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HospitalMessageBean;
import com.lorrevo.beauty.util.TimeUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/****
 * 消息盒子 - 医院消息
 */
public class HospitalMessageAdapter extends BaseAdapter {

	/**
	 * Rows of hospital messages: header image, title, date, content and an unread-count badge.
	 */
	Context context;
	List<HospitalMessageBean> mList;
	BitmapUtils mBitmapUtils;

	public HospitalMessageAdapter(Context context, List<HospitalMessageBean> mList) {
		this.context = context;
		this.mList = mList;

		mBitmapUtils = new BitmapUtils(context);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hospital_message, null);
			holder = new ViewHolder();
			holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_hospital_message_header);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hospital_message_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_hospital_message_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_hospital_message_content);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_hospital_message_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HospitalMessageBean info = mList.get(position);

		String imageUrl = (info.getImageUrl() != null) ? info.getImageUrl() : "";
		if (!"".equals(imageUrl)) {
			mBitmapUtils.display(holder.ivHeader, imageUrl);
		} else {
			holder.ivHeader.setImageDrawable(null);
		}
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		// An empty or null time falls back to "0" so Long.parseLong has a number to parse. A
		// non-numeric value still throws NumberFormatException.
		String time = (info.getTime() != null && !"".equals(info.getTime())) ? info.getTime() : "0";
		String showTime = TimeUtils.getTime(Long.parseLong(time), "yyyy-MM-dd");
		holder.tvTime.setText(showTime);
		holder.tvContent.setText((info.getContent() != null && !"".equals(info.getContent())) ? info.getContent() : "");
		// A null value, an empty string or the literal text "null" all count as "0".
		String messageNumber = (info.getMessageNumber() != null && !"null".equals(info.getMessageNumber()) && !"".equals(info.getMessageNumber())) ? info.getMessageNumber() : "0";
		// The badge shows only for a count other than "0". Any other string, even a non-numeric
		// one, is shown as it is.
		if (!"0".equals(messageNumber)) {
			holder.tvNumber.setVisibility(View.VISIBLE);
			holder.tvNumber.setText(messageNumber);
		} else {
			holder.tvNumber.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView ivHeader;
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;
		TextView tvNumber;
	}
}
