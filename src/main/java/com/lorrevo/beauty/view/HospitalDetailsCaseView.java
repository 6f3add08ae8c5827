/*
 * Shows one plastic case as a list-style item: an image loaded from a URL, a title, view and
 * praise counts, and trimmed content text. The constructor stores the case and builds the view
 * immediately. It inflates the layout, sets up a per-view BitmapUtils with a default placeholder
 * for loading and failure, binds the data once and adds the inflated layout as the only child.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticCase;
import com.lidroid.xutils.BitmapUtils;

public class HospitalDetailsCaseView extends LinearLayout {
	ImageView ivHead;
	TextView tvTitle, tvPraise, tvLook;
	private TextView tvContent;

	Context mContext;
	PlasticCase info;
	BitmapUtils mBitmapUtils;

	public HospitalDetailsCaseView(Context context, PlasticCase info) {
		super(context);
		this.mContext = context;
		this.info = info;
		initView();
	}

	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_details_item_bg_selector));
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_details_case, null);
		ivHead = (ImageView) view.findViewById(R.id.iv_hospital_details_case_head);
		tvTitle = (TextView) view.findViewById(R.id.iv_hospital_details_case_title);
		tvLook = (TextView) view.findViewById(R.id.iv_hospital_details_case_look);
		tvPraise = (TextView) view.findViewById(R.id.iv_hospital_details_case_praise);
		tvContent = (TextView) view.findViewById(R.id.iv_hospital_details_case_content);

		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		mBitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		initData(info);
		addView(view);
	}

	/**
	 * A null case leaves every field as the layout defines it. A null or empty image URL skips
	 * loading, so the image view keeps its layout image.
	 */
	private void initData(PlasticCase info) {
		if (info != null) {
			String headUrl = info.imageUrl != null ? info.imageUrl : "";
			if (!"".equals(headUrl)) {
				mBitmapUtils.display(ivHead, headUrl);
			}
			tvTitle.setText(info.title != null ? info.title : "");
			// A count of -1 is shown as 0: scanCount -1 shows "0" and 25 shows "25". The + ""
			// turns the long into a String for setText.
			long look = info.scanCount != -1 ? info.scanCount : 0;
			tvLook.setText(look + "");

			long prise = info.favourCount != -1 ? info.favourCount : 0;
			tvPraise.setText(prise + "");

			String content = info.content != null ? info.content : "";
			// Leading and trailing whitespace in the content is dropped before display.
			tvContent.setText(content.trim() + "");
		}
	}

}
