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
import com.lorrevo.beauty.models.InboxBean;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 消息盒子：每类消息一行，图标、标题、最后一条内容、时间和未读数。
 */
public class InboxAdapter extends BaseAdapter {

	Context mContext;
	List<InboxBean> mList;
	BitmapUtils mBitmapUtils;

	public InboxAdapter(Context context, List<InboxBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_inbox, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_inbox_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_inbox_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_inbox_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_inbox_time);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_inbox_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InboxBean info = mList.get(position);
		if (info.getImg() != null && !"".equals(info.getImg())) {
			mBitmapUtils.display(holder.ivIcon, info.getImg());
		} else {
			holder.ivIcon.setImageDrawable(null);
		}
		holder.tvTitle.setText(info.getTitle() != null ? info.getTitle() : "");
		holder.tvContent.setText(info.getContent() != null ? info.getContent() : "");
		// ctime 是毫秒时间戳，"0" 表示没有消息
		String ctime = info.getCtime() != null ? info.getCtime() : "0";
		holder.tvTime.setText(!"0".equals(ctime) ? TimeUtils.getTime(Long.parseLong(ctime), TimeUtils.DATE_TEMPLATE_1) : "");
		// 未读数大于 0 才显示
		String count = info.getCount() != null ? info.getCount() : "";
		if (!"".equals(count) && !"0".equals(count)) {
			holder.tvNumber.setVisibility(View.VISIBLE);
			holder.tvNumber.setText(count);
		} else {
			holder.tvNumber.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
		TextView tvNumber;
	}
}
