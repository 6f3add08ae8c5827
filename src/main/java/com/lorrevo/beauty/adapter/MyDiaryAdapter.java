/*
 * Renders the user's diaries as rows of cover, texts and counters, recycling rows through a
 * ViewHolder. Each row wires two clicks: the information-score text opens DiaryCreateActivity for
 * that diary, and the publish button reports the diary to the listener set by
 * setOnMyDiarylItemViewClickListener. The publish button is shown only for diaries not marked
 * public. Missing texts show as empty and missing counts as "0". The list is shared by reference
 * with the caller.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.DiaryCreateActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryMainInfo;

import java.util.List;

/**
 * 我的日记列表：封面、项目、手术日期、机构、记录数、资料得分、浏览、点赞和评论数。
 * 未公开（isshow 不为 "1"）的日记显示"公开"按钮，点击以 flag 0 通知 OnMyDiarylItemViewClickListener。
 * 点整形信息得分打开这篇日记的修改（DiaryCreateActivity，带 diaryId）。
 */
public class MyDiaryAdapter extends BaseAdapter {

	Context mContext;
	List<DiaryMainInfo> mList;
	BitmapUtils mBitmapUtils;
	/**
	 * Optional; while it is null, taps on the publish button do nothing.
	 */
	OnMyDiarylItemViewClickListener itemViewClick;

	public MyDiaryAdapter(Context context, List<DiaryMainInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_diary, null);
			holder = new ViewHolder();
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_list_item_my_diary_img);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_title);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_date);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_info);
			holder.tvRecord = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_record);
			holder.tvRecordscore = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_recordscore);
			holder.tvOptinfoscore = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_optinfoscore);
			holder.tvLook = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_look);
			holder.tvFavour = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_favour);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_comment);
			holder.tvPublic = (TextView) convertView.findViewById(R.id.tv_list_item_my_diary_public);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners below can capture this row's diary; each bind installs new
		// listeners, so after a rebind they act on the item the row now shows.
		final DiaryMainInfo info = mList.get(position);
		if (info.getImg() != null && !"".equals(info.getImg())) {
			mBitmapUtils.display(holder.ivImg, info.getImg());
		} else {
			// Clearing stops a recycled row from keeping the previous diary's cover.
			holder.ivImg.setImageDrawable(null);
		}
		holder.tvTitle.setText(info.getSubname() != null ? info.getSubname() : "");
		holder.tvDate.setText(info.getOpttime() != null ? info.getOpttime() : "");
		holder.tvInfo.setText(info.getOpthospital() != null ? info.getOpthospital() : "");
		// A diary with no record count reads "记录0篇" rather than "记录null篇", since string
		// concatenation would print a null as "null".
		holder.tvRecord.setText("记录" + (info.getRecordNum() != null ? info.getRecordNum() : "0") + "篇");
		holder.tvRecordscore.setText("资料得分：" + (info.getRecordscore() != null ? info.getRecordscore() : "0"));
		holder.tvOptinfoscore.setText("整形信息得分：" + (info.getOptinfoscore() != null ? info.getOptinfoscore() : "0"));
		holder.tvOptinfoscore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent carries the extra "diaryId" set to this diary's id.
				mContext.startActivity(new Intent(mContext, DiaryCreateActivity.class).putExtra("diaryId", info.getId()));
			}
		});
		holder.tvLook.setText(info.getRcount() != null ? info.getRcount() : "0");
		holder.tvFavour.setText(info.getZcount() != null ? info.getZcount() : "0");
		holder.tvComment.setText(info.getComment() != null ? info.getComment() : "0");

		// Only the exact string "1" counts as public; null, "0" or any other value shows the
		// publish button.
		if ("1".equals(info.getIsshow())) {
			holder.tvPublic.setVisibility(View.GONE);
		} else {
			holder.tvPublic.setVisibility(View.VISIBLE);
			holder.tvPublic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemViewClick != null) {
						// Flag 0 is the only flag this adapter sends.
						itemViewClick.onMyDiarylItemClick(0, info);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * May be called after the adapter is attached; rows read the field at click time, not at bind
	 * time, so a later set still takes effect.
	 */
	public void setOnMyDiarylItemViewClickListener(OnMyDiarylItemViewClickListener listener) {
		itemViewClick = listener;
	}

	public interface OnMyDiarylItemViewClickListener {
		/**
		 * @param flag 0 公开日记
		 */
		void onMyDiarylItemClick(int flag, DiaryMainInfo info);
	}

	class ViewHolder {
		ImageView ivImg;
		TextView tvTitle;
		TextView tvDate;
		TextView tvInfo;
		TextView tvRecord;
		TextView tvRecordscore;
		TextView tvOptinfoscore;
		TextView tvLook;
		TextView tvFavour;
		TextView tvComment;
		TextView tvPublic;
	}
}
