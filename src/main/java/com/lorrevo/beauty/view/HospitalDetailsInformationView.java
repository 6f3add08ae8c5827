/*
 * Shows one news item as a list-style item with an image loaded from a URL, a title and trimmed
 * content text. The constructor stores the item, then inflates the layout and sets up a
 * BitmapUtils that shows a default image while loading and on failure. It binds the data once and
 * adds the layout as the only child.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticNews;
import com.lidroid.xutils.BitmapUtils;

public class HospitalDetailsInformationView extends LinearLayout {
	ImageView ivHead;
	TextView tvTitle, tvLook;
	private TextView tvContent;

	Context mContext;
	PlasticNews info;
	BitmapUtils mBitmapUtils;

	public HospitalDetailsInformationView(Context context, PlasticNews info) {
		super(context);
		this.mContext = context;
		this.info = info;
		initView();
	}

	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_details_item_bg_selector));
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_details_information, null);
		ivHead = (ImageView) view.findViewById(R.id.iv_hospital_details_information_head);

		tvTitle = (TextView) view.findViewById(R.id.tv_hospital_details_information_title);
		tvContent = (TextView) view.findViewById(R.id.tv_hospital_details_information_content);
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		mBitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		initData(info);
		addView(view);
	}

	/**
	 * A null item leaves the layout's own content in place. A null title or content becomes an
	 * empty string, and only a non-empty image URL starts a load.
	 */
	private void initData(PlasticNews info) {
		if (info != null) {
			String headUrl = info.imageUrl != null ? info.imageUrl : "";
			if (!"".equals(headUrl)) {
				mBitmapUtils.display(ivHead, headUrl);
			}

			tvTitle.setText(info.title != null ? info.title : "");

			String content = info.content != null ? info.content : "";
			// Leading and trailing whitespace is trimmed before display.
			tvContent.setText(content.trim() + "");
		}
	}
}
