/*
 * Builds one list row per position for a diary list, laying out the after and before photos at
 * sizes derived from the screen width. getView inflates a fresh view the first time a position is
 * requested, fills it through the shared view fields, and caches it in viewMap. convertView is
 * ignored, and later calls for that position return the cached view without reading mList again.
 * Photo loads go through a shared callback that rescales each loaded bitmap to half the screen
 * width before setting it.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.HashMap;
import java.util.List;

public class DiaryMainTestAdapter extends BaseAdapter {

	List<DiaryMainInfo> mList;
	Context mContext;
	BitmapUtils mBitmapUtils;
	BitmapDisplayConfig mBitmapDisplayConfig;

	/**
	 * Shared across positions and reassigned whenever a new row is inflated, so they point only at
	 * the most recently built row.
	 */
	ImageView ivLater, ivBefore;
	RelativeLayout rlBefore;
	TextView tvLook, tvFavor, tvComment, tvProject, tvBeforeDay, tvLaterDay,tvHospital;
	/**
	 * Usable content width: display width minus 14 pixels, set once in the constructor.
	 */
	int width = 0;

	/**
	 * Position-to-view cache; it gains an entry for every distinct position shown and is not
	 * cleared in this class.
	 */
	HashMap<Integer, View> viewMap;
	/**
	 * 异步回调
	 */
	BitmapLoadCallBack<ImageView> callback = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView imageView, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			int mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// Scales to half the screen width, keeping the aspect ratio: on a 1080-pixel screen an
			// 800×600 bitmap becomes 540×405 (540*600/800). A bitmap already 540 wide is set
			// unchanged.
			int newWidth = mScreenWidth / 2;
			int bmpWidth = bitmap.getWidth();
			int bmpHight = bitmap.getHeight();

			if (newWidth - bmpWidth != 0) {
				int beHight = newWidth * bmpHight / bmpWidth;
				bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, beHight,
						true);
			}
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView imageView, String uri,
				Drawable drawable) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_default_image));
		}
	};

	public DiaryMainTestAdapter(Context context, List<DiaryMainInfo> list) {
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		mBitmapDisplayConfig.setLoadingDrawable(mContext.getResources()
				.getDrawable(R.drawable.ic_default_image));
		mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(mContext));
		viewMap = new HashMap<Integer, View>();
		WindowManager winManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = winManager.getDefaultDisplay();
		width = display.getWidth() - 14;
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
		// A cache hit skips all the binding below, so changes to an entry whose row was already
		// built do not show.
		View view = viewMap.get(position);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.diary_main_item_test, null);

			ivLater = ((ImageView) view.findViewById(R.id.ic_diary_index_picture_right));
			ivBefore = (ImageView) view
					.findViewById(R.id.ic_diary_index_picture_left);
			rlBefore = (RelativeLayout) view
					.findViewById(R.id.rl_diary_index_picture_left);
			tvLook = (TextView) view.findViewById(R.id.tv_diary_index_look);
			tvFavor = (TextView) view.findViewById(R.id.tv_diary_index_favour);
			tvComment = (TextView) view
					.findViewById(R.id.tv_diary_index_comment);
			tvProject = (TextView) view
					.findViewById(R.id.tv_diary_index_project);

			DiaryMainInfo info = mList.get(position);

			String imgLater = "";
			if (info.getFm() != null) {
				imgLater = info.getFm();
			}

			String imgBefore = "";
			if (info.getImg() != null) {
				imgBefore = info.getImg();
			}

			// 术后图
			if (!"".equals(imgLater)) {
				ViewGroup.LayoutParams para;
				para = ivLater.getLayoutParams();
				// With both photos each gets a square of half the width; with only the after photo
				// it takes the full width. For example, width 1066 gives 533 or 1066.
				if (!"".equals(imgBefore)) {
					para.height = width/2;
					para.width = width/2;
				}else {
					para.height = width;
					para.width = width;
				}
				ivLater.setLayoutParams(para);
				mBitmapUtils.display(ivLater, imgLater, mBitmapDisplayConfig,
						callback);
			}
			
			// 设置术前图
			if (!"".equals(imgBefore)) {
				rlBefore.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams para = ivBefore.getLayoutParams();
				para.height = width/2;
				para.width = width/2;
				ivBefore.setLayoutParams(para);
				mBitmapUtils.display(ivBefore, imgBefore, mBitmapDisplayConfig,
						callback);
			} else {
				// Without a before photo its whole container is removed from layout.
				rlBefore.setVisibility(View.GONE);
			}

			// 浏览数
			String rcount = "";
			// Null counts fall back to "0"; empty strings are shown as they are.
			if (info.getRcount() != null) {
				rcount = info.getRcount();
			} else {
				rcount = "0";
			}
			tvLook.setText("" + rcount);
			// 获赞数
			String zcount = "";
			if (info.getZcount() != null) {
				zcount = info.getZcount();
			} else {
				zcount = "0";
			}
			tvFavor.setText("" + zcount);
			// 评论数
			String comment = "";
			if (info.getComment() != null) {
				comment = info.getComment();
			} else {
				comment = "0";
			}
			tvComment.setText(""+ comment);

			// 项目
			String projectStr = "";
			if (info.getSubname() != null) {
				projectStr = info.getSubname();
			}
			// The project label is hidden rather than left blank when the name is null or empty.
			if (!"".equals(projectStr)) {
				tvProject.setVisibility(View.VISIBLE);
				tvProject.setText("" + projectStr);
			}else{
				tvProject.setVisibility(View.GONE);
			}

			// Cached only after binding, so each position's view is built and its photos loaded
			// once.
			viewMap.put(position, view);
		}

		return view;
	}
}
