/*
 * Renders beauty helper messages with view-holder recycling. Each row shows an avatar loaded by
 * xUtils BitmapUtils, the ctime formatted by TimeUtils, the content, and one text link per entry
 * in the item's jump list. A link tap goes to the listener set with
 * setOnBeautyHelperClickListener, with the link bean and the row position. With no listener set,
 * taps do nothing.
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

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BeautyHelperBean;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 美丽助手消息列表：头像、时间、内容，以及消息下面的链接。点链接通知 OnBeautyHelperClickListener。
 */
public class BeautyHelperAdapter extends BaseAdapter {

	Context mContext;
	List<BeautyHelperBean> mList;
	BitmapUtils mBitmapUtils;
	OnBeautyHelperClickListener beautyHelperClick;

	public BeautyHelperAdapter(Context context, List<BeautyHelperBean> list) {
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView or getItem for one.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_beauty_helper, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_beauty_helper_head);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_beauty_helper_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_beauty_helper_content);
			holder.llLink = (LinearLayout) convertView.findViewById(R.id.ll_beauty_helper_link);
			// The holder is kept as the view's tag so recycled rows skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BeautyHelperBean info = mList.get(position);
		if (info.getHeadurl() != null && !"".equals(info.getHeadurl())) {
			mBitmapUtils.display(holder.ivHead, info.getHeadurl());
		} else {
			// Cleared when there is no avatar URL so a recycled row doesn't keep the previous
			// message's image.
			holder.ivHead.setImageDrawable(null);
		}
		// ctime 是毫秒时间戳
		holder.tvTime.setText(info.getCtime() != null ? TimeUtils.getTime(Long.parseLong(info.getCtime()), TimeUtils.DATE_TEMPLATE_2) : "");
		holder.tvContent.setText(info.getContent() != null ? info.getContent() : "");

		// 链接每次重建，复用的行不会留下旧链接
		holder.llLink.removeAllViews();
		// A null jump list leaves the just-cleared link container empty.
		if (info.getJumpList() != null) {
			// link and position are final so each click callback reports its own bean and row.
			for (final BeautyHelperBean link : info.getJumpList()) {
				TextView tvLink = new TextView(mContext);
				String text = link.getJumpContent() != null ? link.getJumpContent() : "";
				// The sub-content is added after a space only when non-empty. "A" with sub "B"
				// gives "A B"; "A" with no sub stays "A".
				if (link.getSubContent() != null && !"".equals(link.getSubContent())) {
					text = text + " " + link.getSubContent();
				}
				tvLink.setText(text);
				tvLink.setTextColor(0xFF3A8EE6);
				// setPadding takes pixels: 8 above and below, none at the sides.
				tvLink.setPadding(0, 8, 0, 8);
				tvLink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (beautyHelperClick != null) {
							beautyHelperClick.onBeautyHelperClick(link, position);
						}
					}
				});
				holder.llLink.addView(tvLink);
			}
		}
		return convertView;
	}

	/**
	 * The field is read at click time, so a listener set after rows were drawn still receives taps
	 * on existing links.
	 */
	public void setOnBeautyHelperClickListener(OnBeautyHelperClickListener listener) {
		beautyHelperClick = listener;
	}

	public interface OnBeautyHelperClickListener {
		void onBeautyHelperClick(BeautyHelperBean info, int position);
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvTime;
		TextView tvContent;
		LinearLayout llLink;
	}
}
