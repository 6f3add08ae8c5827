/*
 * Renders one related-diary entry: it inflates view_same_diary_item, loads the cover image through
 * xUtils BitmapUtils and fills in favour and comment counts from a DiarySurgeryDetailInfo. The
 * whole view is the click target and hands that same info object to the optional listener. The
 * attribute-set constructor builds no child views and sets no info, so such an instance shows
 * nothing and its clicks report nothing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySurgeryDetailInfo;
import com.lidroid.xutils.BitmapUtils;

public class SameDiaryItemView extends LinearLayout implements View.OnClickListener {

	// View
	ImageView ivImage;
	TextView tvFavour, tvComment;

	// Value
	Context context;
	DiarySurgeryDetailInfo info;
	OnSameDiaryItemViewClickListener sameDiaryItemViewClickListener;

	private BitmapUtils mBitmapUtils;

	public SameDiaryItemView(Context context, DiarySurgeryDetailInfo info) {
		super(context);
		this.context = context;
		this.info = info;

		initView();
	}

	public SameDiaryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void initView() {
		mBitmapUtils = new BitmapUtils(context);
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_same_diary_item, null);

		ivImage = (ImageView) v.findViewById(R.id.iv_same_diary_item_image);
		tvFavour = (TextView) v.findViewById(R.id.tv_same_diary_item_favour);
		tvComment = (TextView) v.findViewById(R.id.tv_same_diary_item_comment);

		initData(info);

		this.setOnClickListener(this);
		// The layout was inflated without a root, so its root's layout_ attributes are dropped and
		// addView applies this LinearLayout's default parameters.
		addView(v);
	}

	private void initData(DiarySurgeryDetailInfo info) {
		// null strings are treated as empty: an empty image URL skips loading, an empty favour
		// count keeps the layout's own text, and an empty comment count shows 0.
		if (info != null) {
			String sameBlogsFm = info.getSameBlogsFm() == null ? ""
					: info.getSameBlogsFm();
			if (!"".equals(sameBlogsFm)) {
				mBitmapUtils.display(ivImage, sameBlogsFm);
			}

			String sameBlogsZcount = info.getSameBlogsZcount() == null ? ""
					: info.getSameBlogsZcount();
			if (!"".equals(sameBlogsZcount)) {
				tvFavour.setText(sameBlogsZcount);
			}

			String sameBlogsRcount = info.getSameComment() == null ? ""
					: info.getSameComment();
			if (!"".equals(sameBlogsRcount)) {
				tvComment.setText(sameBlogsRcount);
			} else {
				tvComment.setText("0");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (sameDiaryItemViewClickListener != null && info != null) {
			sameDiaryItemViewClickListener.onSameDiaryItemViewClick(v, info);
		}
	}

	public void setOnSameDiaryItemViewClickListener(
			OnSameDiaryItemViewClickListener listener) {
		this.sameDiaryItemViewClickListener = listener;
	}

	public interface OnSameDiaryItemViewClickListener {
		public void onSameDiaryItemViewClick(View v,
				DiarySurgeryDetailInfo info);
	}
}
