/*
 * Binds the top-level comments on a diary record to rows and nests each comment's replies inside
 * the row as a DiaryRecordDetailListItemView. On each bind, the stored user's id is compared with
 * the comment's sender id to choose between the delete and report actions. Each bind also attaches
 * fresh click listeners that carry the row's info and rebuilds the reply area. itemClick is read
 * at click time, but itemViewClick is copied into the reply view during getView, so changing it
 * only reaches rows bound afterwards.
 */
package com.lorrevo.beauty.adapter;

import android.app.Activity;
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
import com.lorrevo.beauty.models.DiaryRecordDetailInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.view.DiaryRecordDetailListItemView;

import java.util.List;

/**
 * 日记记录的评论列表。每行一条一级评论（头像、名字、楼层、时间、内容，举报或删除、回复），
 * 下面是它的二级回复（DiaryRecordDetailListItemView）。
 * 一级评论的点击用 OnDiaryRecordDetailItemClickListener 报告：0 头像，1 举报，2 删除，3 回复；
 * 二级回复的点击交给 OnDiaryRecordDetailItemViewClickListener。
 */
public class DiaryRecordDetailAdapter extends BaseAdapter {

	Activity mActivity;
	List<DiaryRecordDetailInfo> mList;
	BitmapUtils mBitmapUtils;
	/**
	 * Looked up inside each click, so it may be set at any time; while it is null, taps on the
	 * head, report, delete and reply controls do nothing.
	 */
	OnDiaryRecordDetailItemClickListener itemClick;
	/**
	 * Unlike itemClick, this value is handed to each new reply view during getView, so set it
	 * before the list is shown.
	 */
	DiaryRecordDetailListItemView.OnDiaryRecordDetailItemViewClickListener itemViewClick;

	/**
	 * context 必须是 Activity
	 */
	public DiaryRecordDetailAdapter(Context context, List<DiaryRecordDetailInfo> list) {
		this.mActivity = (Activity) context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mActivity);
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_diary_record_detail, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_list_item_diary_record_detail_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_name);
			holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_position);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_content);
			holder.tvReport = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_report);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_delete);
			holder.tvReply = (TextView) convertView.findViewById(R.id.tv_list_item_diary_record_detail_reply);
			holder.llReply = (LinearLayout) convertView.findViewById(R.id.ll_list_item_diary_record_detail_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DiaryRecordDetailInfo info = mList.get(position);
		String headUrl = info.getItemOneHeadurl();
		if (headUrl != null && !"".equals(headUrl)) {
			mBitmapUtils.display(holder.ivHead, headUrl);
		} else {
			holder.ivHead.setImageDrawable(null);
		}
		holder.tvName.setText(info.getItemOneName() != null ? info.getItemOneName() : "");
		// For example, a floor of "3" shows as "3楼"; a null floor shows nothing.
		holder.tvPosition.setText(info.getItemOneFloor() != null ? info.getItemOneFloor() + "楼" : "");
		holder.tvTime.setText(info.getItemOneTime() != null ? info.getItemOneTime() : "");
		holder.tvContent.setText(info.getItemOneContent() != null ? info.getItemOneContent() : "");

		// 自己的评论可删除，别人的评论可举报
		User user = UserInfoKeeper.readUserInfo(mActivity);
		boolean isMine = user != null && user.id != null && user.id.equals(info.getItemOneSendId());
		// These two lines are exact opposites, so every row shows exactly one of delete and
		// report.
		holder.tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
		holder.tvReport.setVisibility(isMine ? View.GONE : View.VISIBLE);

		// New listeners on every bind replace those left from the row's previous item, so a
		// recycled row reports the comment it shows now.
		holder.ivHead.setOnClickListener(new MyOnClickListener(0, info));
		holder.tvReport.setOnClickListener(new MyOnClickListener(1, info));
		holder.tvDelete.setOnClickListener(new MyOnClickListener(2, info));
		holder.tvReply.setOnClickListener(new MyOnClickListener(3, info));

		// 二级回复每次重建
		holder.llReply.removeAllViews();
		// Clearing the container first keeps replies from an earlier item from piling up in a
		// recycled row.
		List<DiaryRecordDetailInfo> replyList = info.getItemTwoList();
		if (replyList != null && !replyList.isEmpty()) {
			holder.llReply.setVisibility(View.VISIBLE);
			// A new reply view is built on every bind, even when the same item is bound again.
			DiaryRecordDetailListItemView replyView = new DiaryRecordDetailListItemView(mActivity, replyList);
			replyView.setOnDiaryRecordDetailItemViewClickListener(itemViewClick);
			holder.llReply.addView(replyView);
		} else {
			// An empty or null reply list hides the container so the row leaves no blank gap.
			holder.llReply.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds which control was tapped (flag) and the comment that was bound when this listener was
	 * created.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int flag;
		DiaryRecordDetailInfo info;

		MyOnClickListener(int flag, DiaryRecordDetailInfo info) {
			this.flag = flag;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			if (itemClick != null) {
				itemClick.onDiaryRecordDetailItemClick(flag, info);
			}
		}
	}

	public void setOnDiaryRecordDetailItemClickListener(OnDiaryRecordDetailItemClickListener listener) {
		itemClick = listener;
	}

	public void setOnDiaryRecordDetailItemViewClickListener(
			DiaryRecordDetailListItemView.OnDiaryRecordDetailItemViewClickListener listener) {
		itemViewClick = listener;
	}

	public interface OnDiaryRecordDetailItemClickListener {
		/**
		 * @param flag 0 头像，1 举报，2 删除，3 回复
		 */
		void onDiaryRecordDetailItemClick(int flag, DiaryRecordDetailInfo info);
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvPosition;
		TextView tvTime;
		TextView tvContent;
		TextView tvReport;
		TextView tvDelete;
		TextView tvReply;
		LinearLayout llReply;
	}
}
