/*
 * Binds interaction messages (InformInfo) to rows showing a head image, name, action hint, time,
 * content and source, reusing rows through a ViewHolder tag. Every field is set on every bind: a
 * null value shows as empty text, and a null or empty head URL clears the image, so recycled rows
 * carry nothing over. The time uses DATE_TEMPLATE_1.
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
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 互动消息列表：头像、名字、动作、时间、内容和来源。
 */
public class InformAdapter extends BaseAdapter {

	Context mContext;
	List<InformInfo> mList;
	BitmapUtils mBitmapUtils;

	public InformAdapter(Context context, List<InformInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_inform, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_list_item_inform_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_list_item_inform_name);
			holder.tvHint = (TextView) convertView.findViewById(R.id.tv_list_item_inform_hint);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_list_item_inform_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_inform_content);
			holder.tvSource = (TextView) convertView.findViewById(R.id.tv_list_item_inform_source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InformInfo info = mList.get(position);
		// A null or empty URL clears the image instead of leaving the previous sender's head in a
		// recycled row.
		if (info.getHeadurl() != null && !"".equals(info.getHeadurl())) {
			mBitmapUtils.display(holder.ivHead, info.getHeadurl());
		} else {
			holder.ivHead.setImageDrawable(null);
		}
		holder.tvName.setText(info.getName() != null ? info.getName() : "");
		holder.tvHint.setText(info.getHint() != null ? info.getHint() : "");
		// ctime 是毫秒时间戳
		holder.tvTime.setText(info.getCtime() != null ? TimeUtils.getTime(Long.parseLong(info.getCtime()), TimeUtils.DATE_TEMPLATE_1) : "");
		// ctime is filled by JsonUtils.optTimestamp in InformInfo.parseList; it must be a plain
		// integer string or null, or Long.parseLong on the line above throws
		// NumberFormatException.
		holder.tvContent.setText(info.getContent() != null ? info.getContent() : "");
		holder.tvSource.setText(info.getSource() != null ? info.getSource() : "");
		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvHint;
		TextView tvTime;
		TextView tvContent;
		TextView tvSource;
	}
}
