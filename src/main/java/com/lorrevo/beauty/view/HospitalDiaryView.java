/*
 * Renders one diary entry as a row: author avatar and name, province, record and favour counts, a
 * before-and-after picture pair, the day since the operation, a better badge, the project name,
 * and view and comment counts. The (Context, DiaryMainInfo) constructor creates the image loader
 * and binds the entry once. The layout-inflation constructor only inflates, because info is null
 * there and setData does nothing. The isSingle field is set while binding and read later by the
 * image load callback to choose how each loaded picture is cropped.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class HospitalDiaryView extends LinearLayout {
	CircleImageView ivHeader;
	TextView tvName, tvAddress, tvRecord, tvFavour, tvPictureLeft, tvPictureRight, tvIsBetter, tvProject, tvLook, tvComment;
	ImageView ivPictureLeft, ivPictureRight;
	FrameLayout flPictureLeft;
	private View vLine;

	BitmapUtils mBitmapUtils;
	BitmapDisplayConfig mBitmapDisplayConfig;
	Context mContext;
	DiaryMainInfo info;
	/**
	 * True when the entry has no left picture. In that case the callback crops loaded images to a
	 * half-height strip instead of a square.
	 */
	boolean isSingle = false;

	public HospitalDiaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public HospitalDiaryView(Context context, DiaryMainInfo info) {
		super(context);
		this.info = info;
		this.mContext = context;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_diary_main, null);
		ivHeader = (CircleImageView) view.findViewById(R.id.iv_diary_main_header);
		tvName = (TextView) view.findViewById(R.id.tv_diary_main_name);
		tvAddress = (TextView) view.findViewById(R.id.tv_diary_main_address);
		tvRecord = (TextView) view.findViewById(R.id.tv_diary_index_record);
		tvFavour = (TextView) view.findViewById(R.id.tv_diary_index_favour);

		flPictureLeft = (FrameLayout) view.findViewById(R.id.fl_diary_main_picture_left);
		ivPictureLeft = (ImageView) view.findViewById(R.id.iv_diary_main_picture_left);
		tvPictureLeft = (TextView) view.findViewById(R.id.tv_diary_main_picture_left_day);
		ivPictureRight = (ImageView) view.findViewById(R.id.iv_diary_main_picture_right);
		tvPictureRight = (TextView) view.findViewById(R.id.tv_diary_main_picture_right_day);

		tvIsBetter = (TextView) view.findViewById(R.id.tv_diary_main_better);
		tvProject = (TextView) view.findViewById(R.id.tv_diary_main_project);

		tvLook = (TextView) view.findViewById(R.id.tv_diary_main_look);
		tvComment = (TextView) view.findViewById(R.id.tv_diary_main_comment);

		vLine = view.findViewById(R.id.diary_v_line);

		setData(info);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * vLine is null only if the inflated layout has no view with that id, so this check lets the
	 * call pass without effect in that case.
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

	private void setData(DiaryMainInfo info) {
		if (info != null) {
			String headUrl = info.getHeadurl() != null ? info.getHeadurl() : "";
			if (!"".equals(headUrl)) {
				mBitmapUtils.display(ivHeader, headUrl);
			}

			tvName.setText(info.getUname() != null ? info.getUname() : "");

			String address = info.getProvince() != null ? info.getProvince() : "";
			// The province, record and favour views are hidden, not left blank, when their values
			// are missing.
			if (!"".equals(address)) {
				tvAddress.setVisibility(View.VISIBLE);
				tvAddress.setText(address);
			} else {
				tvAddress.setVisibility(View.GONE);
			}

			String record = info.getRecordNum() != null ? info.getRecordNum() : "";
			if (!"".equals(record)) {
				// For example, a record value "3" shows 共3篇记录,.
				tvRecord.setText("共" + record + "篇记录,");
				tvRecord.setVisibility(View.VISIBLE);
			} else {
				tvRecord.setVisibility(View.GONE);
			}

			String favour = info.getZcount() != null ? info.getZcount() : "";
			// A favour count of "0" is hidden in the same way as a missing one.
			if ("".equals(favour) || "0".equals(favour)) {
				tvFavour.setVisibility(View.GONE);
			} else {
				tvFavour.setText("获得" + favour);
				tvFavour.setVisibility(View.VISIBLE);
			}

			String leftPictureUrl = info.getImg() != null ? info.getImg() : "";
			// isSingle is set here before any picture load starts, so the callback sees the same
			// value for both the left and the right picture.
			if (!"".equals(leftPictureUrl)) {
				isSingle = false;
				flPictureLeft.setVisibility(View.VISIBLE);
				mBitmapUtils.display(ivPictureLeft, leftPictureUrl, mBitmapDisplayConfig, callback);
			} else {
				isSingle = true;
				flPictureLeft.setVisibility(View.GONE);
			}
			tvPictureLeft.setText("以前");

			String rightPictureUrl = info.getFm() != null ? info.getFm() : "";
			if (!"".equals(rightPictureUrl)) {
				mBitmapUtils.display(ivPictureRight, rightPictureUrl, mBitmapDisplayConfig, callback);
			}

			// A missing day counts as day 0 and shows the operation-day label. Any other value is
			// shown as 第N天, so "7" gives 第7天.
			String day = info.getOptday() != null ? info.getOptday() : "0";
			if (day.equals("0")) {
				tvPictureRight.setText("手术当天");
			} else {
				tvPictureRight.setText("第" + day + "天");
			}

			String better = info.getBetter() != null ? info.getBetter() : "";
			// The badge is shown only for the exact string "1".
			if ("1".equals(better)) {
				tvIsBetter.setVisibility(View.VISIBLE);
			} else {
				tvIsBetter.setVisibility(View.GONE);
			}

			tvProject.setText(info.getSubname() != null ? info.getSubname() : "");
			tvLook.setText(info.getRcount() != null ? info.getRcount() : "0");
			tvComment.setText(info.getComment() != null ? info.getComment() : "0");
		}
	}

	/**
	 * This is a field initializer, so it already exists when the constructors call initView and
	 * setData hands it to display. Loaded bitmaps are cropped before they are shown, and failed
	 * loads fall back to the large default image.
	 */
	BitmapLoadCallBack<ImageView> callback = new BitmapLoadCallBack<ImageView>() {
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			if (isSingle) {
				container.setImageBitmap(shearBitmap(bitmap, false));
			} else {
				container.setImageBitmap(shearBitmap(bitmap, true));
			}
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			container.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image_big));
		}
	};

	/**
	 * Crops from the horizontal centre of landscape images and from the top-left of portrait or
	 * square ones. For 800x600, clipX is 100: square gives 600x600 starting at x 100, and
	 * non-square gives 600x300. For 600x800 the crop starts at 0,0 and is 600x600 or 600x300. Any
	 * exception, for example from a null bitmap, returns the input uncropped.
	 */
	private Bitmap shearBitmap(Bitmap bitmap, boolean isSquare) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width > height) {
				int clipX = (width - height) / 2;
				if (isSquare) {
					bitmap = Bitmap.createBitmap(bitmap, clipX, 0, height, height);
				} else {
					bitmap = Bitmap.createBitmap(bitmap, clipX, 0, height, height / 2);
				}

			} else {
				if (isSquare) {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width);
				} else {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width / 2);
				}

			}
		} catch (Exception ex) {
		}
		return bitmap;
	}
}
