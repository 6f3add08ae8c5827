package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.QaskDetailsInfo;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class QaskDetailsAdapter extends BaseAdapter {
	Context mContext;
	List<QaskDetailsInfo> mList;
	private BitmapUtils mBitmapUtils;

	public QaskDetailsAdapter(Context context, List<QaskDetailsInfo> list) {
		mContext = context;
		mList = list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_qask_details_list_item, null);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_qask_details_item_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_qask_details_item_time);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_qask_details_item_count);
			holder.tvClose = (TextView) convertView.findViewById(R.id.tv_qask_details_item_close);
			holder.iv_qask_details_item_head = (CircleImageView) convertView.findViewById(R.id.iv_qask_details_item_head);
			holder.tv_qask_details_item_content = (TextView) convertView.findViewById(R.id.tv_qask_details_item_content);
			holder.tv_qask_details_item_status = (TextView) convertView.findViewById(R.id.tv_qask_details_item_status);
			holder.btnTop = (ImageView) convertView.findViewById(R.id.btn_qask_details_top);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QaskDetailsInfo info = mList.get(position);

		String hosName = info.hospitalName != null ? info.hospitalName : "";  //医院名
		String time = info.replyTime != null ? info.replyTime : "";  //时间
		int number = info.isRead;  //未读消息数量
		holder.tvTitle.setText(hosName);
		holder.tvTime.setText(time);

		if (number > 0) {
			holder.tvCount.setVisibility(View.VISIBLE);
			if (number > 99) {
				holder.tvCount.setText(99 + "+");
			} else {
				holder.tvCount.setText(number + "");
			}
		} else {
			holder.tvCount.setVisibility(View.GONE);
		}
		String hospic = info.hospic;   //医院的头像，Logo
		mBitmapUtils.display(holder.iv_qask_details_item_head, hospic);

		//设置评价的状态。决定icon和颜色
		if (info.isClosed == 0) { // 未关闭，不显示评价状态
			holder.tv_qask_details_item_status.setVisibility(View.GONE);
		} else if (info.isClosed == 1) {
			if (info.isAccess == 1) { // 待评价，带小圆点
				holder.tv_qask_details_item_status.setVisibility(View.VISIBLE);
				holder.tv_qask_details_item_status.setText("待评价");
				holder.tv_qask_details_item_status.setTextColor(mContext.getResources().getColor(R.color.orange_light));
				holder.tv_qask_details_item_status.setBackgroundResource(R.drawable.shape_bg_orange_5);
				TextUtil.setTextCompoundDrawables(mContext, holder.tv_qask_details_item_status, 0, 0, R.drawable.ic_qask_detail_dot_small, 0);
			} else if (info.isAccess == 2) {  //已评价，无图标
				holder.tv_qask_details_item_status.setVisibility(View.VISIBLE);
				holder.tv_qask_details_item_status.setText("已评价");
				holder.tv_qask_details_item_status.setTextColor(mContext.getResources().getColor(R.color.light_gray));
				holder.tv_qask_details_item_status.setBackgroundResource(R.drawable.shape_bg_gray_5);
				TextUtil.setTextCompoundDrawables(mContext, holder.tv_qask_details_item_status, 0, 0, 0, 0);
			} else {   //两个都不是的时候隐藏掉评价的标签
				holder.tv_qask_details_item_status.setVisibility(View.GONE);
			}
		}

		//显示最后一条回复
		if (! info.lastcomment.equals("") || info.lastcomment != null) {
			holder.tv_qask_details_item_content.setText(info.lastcomment);
			TextUtil.setTextCompoundDrawables(mContext, holder.tvClose, 0, 0, 0, 0);
		}

		//设置置顶按钮
		if (mList.size() > 2) {  //大于两条信息才有置顶的功能
			holder.btnTop.setVisibility(View.VISIBLE);
			if (info.sort.equals("1")) {
				holder.btnTop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_qask_details_top_p));
			} else {
				holder.btnTop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_qask_details_top_n));
			}
		} else {
			holder.btnTop.setVisibility(View.GONE);
		}

		holder.btnTop.setOnClickListener(new MyOnClickListener(info));
		return convertView;
	}


	class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tv_qask_details_item_content;
		TextView tvCount;
		TextView tvClose;
		CircleImageView iv_qask_details_item_head;
		TextView tv_qask_details_item_status;
		ImageView btnTop;
	}

	public interface OnQaskDetailsTopClickListener {
		public void onQaskDetailsTopClick(int id, QaskDetailsInfo info);
	}

	OnQaskDetailsTopClickListener onQaskDetailsTop;

	public void setonQaskDetailsTopClickListener(OnQaskDetailsTopClickListener listener) {
		this.onQaskDetailsTop = listener;
	}

	/**
	 * 点击事件集中处理
	 * 
	 *
	 */
	class MyOnClickListener implements OnClickListener {
		QaskDetailsInfo info;

		public MyOnClickListener(QaskDetailsInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_qask_details_top:
				if (onQaskDetailsTop != null) {
					onQaskDetailsTop.onQaskDetailsTopClick(0, info);
				}
				break;
			}
		}
	}
}
