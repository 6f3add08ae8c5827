/*
 * Binds a list of CommentList entries to rows that show a head image, name, time and content.
 * Inflated rows are reused through a ViewHolder kept in each row's tag. The constructor also
 * installs the item-click handler on the ListView it is given, so that ListView should be the one
 * this adapter is set on. Each click looks up the entry through the parent and passes it to
 * whichever OnSelectorLaterListener is set at that moment.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.CommentList;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 评论列表：头像、评论人、时间和内容。点一条评论通知 OnSelectorLaterListener（回复这条评论）。
 */
public class CommentAdapter extends BaseAdapter {

	Context mContext;
	List<CommentList> mList;
	BitmapUtils mBitmapUtils;
	/**
	 * Read inside each click rather than captured in the constructor, so a listener set later
	 * still takes effect; while it is null, clicks are ignored.
	 */
	OnSelectorLaterListener selectorLater;

	public CommentAdapter(Context context, List<CommentList> list, ListView listView) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
		// 列表可能带有下拉刷新的头部，所以按 getItemAtPosition 取评论
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The instanceof test also lets positions through harmlessly when their item is
				// not a CommentList, such as a header row, and it rejects a null item.
				if (item instanceof CommentList && selectorLater != null) {
					selectorLater.onSelectorLater((CommentList) item);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list; getCount reports 0 for a null list, so the list view has no
		// positions to ask about in that case.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_list_item, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_comment_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentList info = mList.get(position);
		// A null or empty URL clears the image, so a recycled row does not keep the previous
		// commenter's head.
		if (info.getHeadUrl() != null && !"".equals(info.getHeadUrl())) {
			mBitmapUtils.display(holder.ivHead, info.getHeadUrl());
		} else {
			holder.ivHead.setImageDrawable(null);
		}
		// Every field is set on every bind, even to "", so nothing shown for an earlier item stays
		// in a recycled row.
		holder.tvName.setText(info.getuName() != null ? info.getuName() : "");
		// cTime 是毫秒时间戳
		holder.tvTime.setText(info.getcTime() != null ? TimeUtils.getTime(Long.parseLong(info.getcTime()), TimeUtils.DATE_TEMPLATE_2) : "");
		// cTime must hold a plain integer string; anything else makes Long.parseLong on the line
		// above throw NumberFormatException while the row binds.
		holder.tvContent.setText(info.getContent() != null ? info.getContent() : "");
		return convertView;
	}

	public void setOnSelectorLaterListener(OnSelectorLaterListener listener) {
		selectorLater = listener;
	}

	public interface OnSelectorLaterListener {
		void onSelectorLater(CommentList info);
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}
}
