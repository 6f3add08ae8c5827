/*
 * Renders a list of DiaryRecordDetailInfo replies as stacked rows in a vertical LinearLayout,
 * built all at once at construction rather than through an adapter. setListViewAll inflates one
 * row per non-null entry with getItemView and separates rows with 1px gray lines. Each row gets
 * its own click listener, which passes that row's info to the registered
 * OnDiaryRecordDetailItemViewClickListener. The listener field is read at click time, so it can be
 * set after construction.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryRecordDetailInfo;
import com.lorrevo.beauty.util.CommonUtils;

import java.util.List;

/**
 * 日记记录详情
 * 
 */

public class DiaryRecordDetailListItemView extends LinearLayout {

	Activity activity;
	OnDiaryRecordDetailItemViewClickListener onDiaryRecordDetailItemView;
	List<DiaryRecordDetailInfo> mList;

	public DiaryRecordDetailListItemView(Activity activity, List<DiaryRecordDetailInfo> mList) {
		super(activity);
		this.activity = activity;
		this.mList = mList;
		initView();
	}

	/**
	 * The XML constructor leaves mList null, so setListViewAll returns at once and the view has no
	 * rows.
	 */
	public DiaryRecordDetailListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		setListViewAll(mList);
	}

	private void setListViewAll(List<DiaryRecordDetailInfo> mList) {

		// A null or empty list returns before removeAllViews, so any existing children stay in
		// place.
		if ((mList == null) || (mList.isEmpty())) {
			return;
		}
		removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			DiaryRecordDetailInfo info = mList.get(i);
			if (info != null) {
				View view = getItemView(info);
				addView(view);
				// The divider is built for every entry but added only after rows that are not at
				// the last index. Three entries give row, line, row, line, row.
				LayoutParams linearParamsLine = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linearParamsLine.height = 1;
				TextView tvLine = new TextView(activity);
				tvLine.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
				tvLine.setLayoutParams(linearParamsLine);
				if (i != mList.size() - 1) {
					addView(tvLine);
				}

				// Each row captures its own info object, so a click reports that row's data even
				// if mList changes later.
				view.setOnClickListener(new MyOnClickListener(info));
			}

		}
	}

	class MyOnClickListener implements OnClickListener {

		DiaryRecordDetailInfo info;

		public MyOnClickListener(DiaryRecordDetailInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			System.out.println(info);
			// Clicks do nothing until a listener is registered, and entries with null info are
			// ignored.
			if ((info != null) && (onDiaryRecordDetailItemView != null)) {
				onDiaryRecordDetailItemView.onDiaryRecordDetailItemViewClick(info);
			}
		}
	}

	public interface OnDiaryRecordDetailItemViewClickListener {
		public void onDiaryRecordDetailItemViewClick(DiaryRecordDetailInfo info);
	}

	public void setOnDiaryRecordDetailItemViewClickListener(OnDiaryRecordDetailItemViewClickListener onDiaryRecordDetailItemView) {
		this.onDiaryRecordDetailItemView = onDiaryRecordDetailItemView;
	}

	/**
	 * 回复记录item布局
	 */
	private View getItemView(DiaryRecordDetailInfo info) {
		// Inflating with a null root discards the XML root params, so the 10dp margins on all
		// sides are applied here instead.
		View v = LayoutInflater.from(activity).inflate(R.layout.view_diary_record_detail_list_item, null);
		LayoutParams linearParamsMain = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin10 = CommonUtils.dip2px(activity, 10);
		linearParamsMain.setMargins(margin10, margin10, margin10, margin10);
		v.setLayoutParams(linearParamsMain);

		TextView tvName = (TextView) v.findViewById(R.id.tv_diary_record_detail_list_item_name);
		TextView tvTime = (TextView) v.findViewById(R.id.tv_diary_record_detail_list_item_time);
		TextView tvContent = (TextView) v.findViewById(R.id.tv_diary_record_detail_list_item_content);

		if (info != null) {

			String name = info.getItemTwoReplyTitle() != null ? info.getItemTwoReplyTitle() : "";
			tvName.setText(name);

			String time = info.getItemTwoTime() != null ? info.getItemTwoTime() : "";
			tvTime.setText(time);

			String flag = info.getItemTwoFloorType() != null ? info.getItemTwoFloorType() : "";
			String content = info.getItemTwoContent() != null ? info.getItemTwoContent() : "";
			String repliedToTitle = info.getItemTwoByReplyTitle() != null ? info.getItemTwoByReplyTitle() : "";

			// Floor type "1" shows the content as plain text. Any other value, including a missing
			// one, shows 回复, then the replied-to title in pink, then the content. Both parts go
			// through htmlEncode, so a title such as A&B becomes A&amp;B and displays as A&B
			// instead of being read as markup.
			if ("1".equals(flag)) {
				tvContent.setText("" + content);
			} else {
				String html = "<html>回复<font color='#f24981'>" + TextUtils.htmlEncode(repliedToTitle) + "</font>：" + TextUtils.htmlEncode(content) + "</html>";
				tvContent.setText(Html.fromHtml(html));
			}

		}

		return v;
	}
}
