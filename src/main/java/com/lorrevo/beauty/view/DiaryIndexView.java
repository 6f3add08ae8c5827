/*
 * Builds the header card of a diary page by inflating a layout, filling its text and image views
 * from one DiaryMainInfo, and adding the inflated tree as this layout's child. The info
 * constructor stores the info and creates the image loader and display config, then initView looks
 * up the child views and calls setData before addView. The avatar and cover images load
 * asynchronously. The callback resizes the cover view once its bitmap arrives, or shows a default
 * drawable if loading fails. After construction, setLineVisibility only shows or hides the
 * divider.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 日记主页基本信息
 * 
 */
public class DiaryIndexView extends LinearLayout {

	DiaryMainInfo info;
	Context mContext;
	BitmapUtils mBitmapUtils;
	BitmapDisplayConfig mBitmapDisplayConfig;
	CircleImageView ivHeader;
	TextView tvName, tvIsGood;
	CircleAngleView ivPicture;
	// 住址、记录、得、项目
	TextView tvAddress, tvFavour, tvProject;
	private TextView tvRecord;
	// 查看、评价
	TextView tvLook, tvComment;
	// 时间
	TextView tvTime;
	View vLine;

	/**
	 * Runs only for the cover image, because it is the only display call given this callback; the
	 * avatar load uses the loader's default handling.
	 */
	BitmapLoadCallBack<ImageView> callback = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// Cover width is the screen width in pixels minus 20dp converted to pixels. The height
			// is fixed at 170dp, so wide screens get a wider but not taller cover.
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			width = width - CommonUtils.dip2px(mContext, 20);
			int height = CommonUtils.dip2px(mContext, 170);
			// Replaces whatever layout params the inflated XML gave the image view, so the XML
			// size of ic_diary_index_picture is overridden once a bitmap loads.
			LayoutParams params = new LayoutParams(width, height);
			container.setLayoutParams(params);
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// On failure, shows the same drawable that setData uses as the loading placeholder, so
			// the view never stays blank.
			container.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_logo_bg));
		}

	};

	public DiaryIndexView(Context context, DiaryMainInfo info) {
		super(context);
		this.info = info;
		this.mContext = context;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		initView();
	}

	/**
	 * Used for XML inflation: info stays null, so setData binds nothing and the image loader is
	 * never created.
	 */
	public DiaryIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// Inflating with a null root drops the root layout params from the XML, so addView gives
		// the child default LinearLayout params.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_diary_index, null);
		ivHeader = (CircleImageView) v.findViewById(R.id.iv_diary_main_header);
		tvName = (TextView) v.findViewById(R.id.tv_diary_main_name);
		ivPicture = (CircleAngleView) v.findViewById(R.id.ic_diary_index_picture);
		tvIsGood = (TextView) v.findViewById(R.id.tv_diary_main_better);
		tvAddress = (TextView) v.findViewById(R.id.tv_diary_main_address);
		tvRecord = (TextView) v.findViewById(R.id.tv_diary_index_record);
		tvFavour = (TextView) v.findViewById(R.id.tv_diary_index_favour);
		tvProject = (TextView) v.findViewById(R.id.tv_diary_main_project);
		tvLook = (TextView) v.findViewById(R.id.tv_diary_main_look);
		tvComment = (TextView) v.findViewById(R.id.tv_diary_main_comment);
		vLine = v.findViewById(R.id.v_diary_index_line);
		// Must come after every findViewById above, because setData writes straight into these
		// fields.
		setData(info);
		addView(v);
	}

	/**
	 * GONE also frees the line's space, unlike INVISIBLE. Calls made before initView has found the
	 * line are ignored.
	 */
	public void setLineVisibility(boolean isShow) {
		if (vLine != null) {
			if (isShow) {
				vLine.setVisibility(View.VISIBLE);
			} else {
				vLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each missing string becomes an empty string, or "0" for the view and comment counts. An
	 * empty image URL skips loading, so the layout's own image stays.
	 */
	private void setData(DiaryMainInfo info) {
		if (info != null) {
			String url = info.getHeadurl() != null ? info.getHeadurl() : "";
			if (!"".equals(url)) {
				mBitmapUtils.display(ivHeader, url);
			}
			String name = info.getUname() != null ? info.getUname() : "";
			tvName.setText(name);
			String address = info.getProvince() != null ? info.getProvince() : "";
			tvAddress.setText(address);

			// Configures the shared display config before the cover load: RGB_565 uses 2 bytes per
			// pixel instead of 4, and the screen size caps the decoded bitmap size.
			url = info.getFm() != null ? info.getFm() : "";
			if (!"".equals(url)) {
				mBitmapDisplayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_logo_bg));
				mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
				// 得到屏幕的宽高：
				mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext));
				mBitmapUtils.display(ivPicture, url, mBitmapDisplayConfig, callback);
			}
			String isGood = info.getBetter() != null ? info.getBetter() : "";
			// Only the exact string "1" shows the badge; any other value, including null, hides
			// it.
			if ("1".equals(isGood)) {
				tvIsGood.setVisibility(View.VISIBLE);
			} else {
				tvIsGood.setVisibility(View.GONE);
			}

			String project = info.getSubname() != null ? info.getSubname() : "";
			tvProject.setText(project);

			String record = info.getRecordNum() != null ? info.getRecordNum() : "";
			// For example, a record count of "12" shows 共12篇记录,; an empty or null count hides the
			// view instead of showing an empty phrase.
			if (!"".equals(record)) {
				tvRecord.setText("共" + record + "篇记录,");
				tvRecord.setVisibility(View.VISIBLE);
			} else {
				tvRecord.setVisibility(View.GONE);
			}

			String favour = info.getZcount() != null ? info.getZcount() : "";
			// Works the same way as the record count: "5" gives 获得5个, and an empty or missing
			// value hides the view.
			if (!"".equals(favour)) {
				tvFavour.setText("获得" + favour + "个");
				tvFavour.setVisibility(View.VISIBLE);
			} else {
				tvFavour.setVisibility(View.GONE);
			}

			// View and comment counts always stay visible and fall back to "0" rather than hiding.
			String look = info.getRcount() != null ? info.getRcount() : "0";
			tvLook.setText(look);

			String comment = info.getComment() != null ? info.getComment() : "0";
			tvComment.setText(comment);
		}
	}
}
