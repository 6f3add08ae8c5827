/*
 * Binds diary entries to rows of a home-page list. getView reuses each row's views through a
 * ViewHolder stored as the row tag, and fills text fields, turning null or empty values into
 * hidden views or defaults. It also starts asynchronous loads of the avatar and the before and
 * after photos through one shared BitmapUtils. The before/after loads report to a shared callback,
 * which crops each loaded bitmap with shearBitmap. The crop shape depends on the Boolean tag that
 * getView puts on the after-photo view, so that tag must be set before display is called for it.
 */
package com.lorrevo.beauty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 首页日记adapter
 */
@SuppressLint("UseSparseArrays")
public class DiaryMainAdapter extends BaseAdapter {

	/**
	 * Backing data, held by reference; getCount treats null as empty, but getItem and getView
	 * index it directly.
	 */
	List<DiaryMainInfo> mList;
	Context mContext;
	BitmapUtils mBitmapUtils;
	BitmapDisplayConfig mBitmapDisplayConfig;
	/**
	 * Scratch flag rewritten on every getView call: true when the row has no before photo. Its
	 * only reader is the view tag it is copied into.
	 */
	boolean isSingle = false;

	/**
	 * 异步回调
	 */
	BitmapLoadCallBack<ImageView> callback = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView imageView, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The crop shape follows the flag tagged on the view in getView: half-height strips when
			// no pre-op image was set, squares otherwise.
			if (Boolean.TRUE.equals(imageView.getTag())) {
				imageView.setImageBitmap(shearBitmap(bitmap, false));
			} else {
				imageView.setImageBitmap(shearBitmap(bitmap, true));

			}
		}

		// Any failed before or after load shows the default logo in place of the photo.
		@Override
		public void onLoadFailed(ImageView imageView, String uri,
				Drawable drawable) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_default_logo_bg));
		}
	};

	public DiaryMainAdapter(Context context, List<DiaryMainInfo> list) {
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(context);
		// 设置异步显示的图片配置
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		mBitmapDisplayConfig.setLoadingDrawable(mContext.getResources()
				.getDrawable(R.drawable.ic_default_logo_bg));
		// RGB_565 decodes at 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
		// memory, and the max size caps decoding at the screen size.
		mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(mContext));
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
		// Row position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its views; a recycled row gets them back from the
		// holder set as its tag. Each field below must therefore be set on every call, or the row
		// keeps the previous entry's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_diary_main, null);
			holder = new ViewHolder();
			holder.ivHeader = (CircleImageView) convertView
					.findViewById(R.id.iv_diary_main_header);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_diary_main_name);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_diary_main_address);
			holder.tvRecord = (TextView) convertView
					.findViewById(R.id.tv_diary_index_record);
			holder.tvFavour = (TextView) convertView
					.findViewById(R.id.tv_diary_index_favour);

			holder.flPictureLeft = (FrameLayout) convertView
					.findViewById(R.id.fl_diary_main_picture_left);
			holder.ivPictureLeft = (ImageView) convertView
					.findViewById(R.id.iv_diary_main_picture_left);
			holder.tvPictureLeft = (TextView) convertView
					.findViewById(R.id.tv_diary_main_picture_left_day);
			holder.ivPictureRight = (ImageView) convertView
					.findViewById(R.id.iv_diary_main_picture_right);
			holder.tvPictureRight = (TextView) convertView
					.findViewById(R.id.tv_diary_main_picture_right_day);
			holder.tvIsBetter = (TextView) convertView
					.findViewById(R.id.tv_diary_main_better);

			holder.tvProject = (TextView) convertView
					.findViewById(R.id.tv_diary_main_project);
			holder.tvLook = (TextView) convertView
					.findViewById(R.id.tv_diary_main_look);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_diary_main_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DiaryMainInfo info = mList.get(position);

		// 设置头像
		String headurl = "";
		if (info.getHeadurl() != null) {
			headurl = info.getHeadurl();
		}
		if (!"".equals(headurl)) {
			mBitmapUtils.display(holder.ivHeader, headurl);
		}
		// 设置名字
		String name = "";
		if (info.getUname() != null) {
			name = info.getUname();
		}
		holder.tvName.setText(name);
		// 设置地址
		String address = "";
		if (info.getProvince() != null) {
			address = info.getProvince();
		}
		if (!"".equals(address)) {
			holder.tvAddress.setVisibility(View.VISIBLE);
			holder.tvAddress.setText(address);
		} else {
			holder.tvAddress.setVisibility(View.GONE);
		}
		// 设置记录篇数
		String record = "";
		if (info.getRecordNum() != null) {
			record = info.getRecordNum();
		}
		if (!"".equals(record)) {
			holder.tvRecord.setText("共" + record + "篇记录,");
			holder.tvRecord.setVisibility(View.VISIBLE);
		} else {
			holder.tvRecord.setVisibility(View.GONE);
		}
		// 设置获得点赞数
		String favour = "";
		if (info.getZcount() != null) {
			favour = info.getZcount();
		}
		// A like count of "0" is hidden the same as a missing one; any other string, numeric or
		// not, is shown as given.
		if ("".equals(favour) || "0".equals(favour)) {
			holder.tvFavour.setVisibility(View.GONE);
		} else {
			holder.tvFavour.setText("获得" + favour + "个");
			holder.tvFavour.setVisibility(View.VISIBLE);
		}

		// 设置术前图
		String imgBefore = "";
		if (info.getImg() != null) {
			imgBefore = info.getImg();
		}
		// isSingle is tagged on the after-image view before its load starts, so the callback can pick
		// the crop shape; the before-image view, never tagged, always gets squares.
		if (!"".equals(imgBefore)) {
			isSingle = false;
			holder.flPictureLeft.setVisibility(View.VISIBLE);
			mBitmapUtils.display(holder.ivPictureLeft, imgBefore,
					mBitmapDisplayConfig, callback);
		} else {
			isSingle = true;
			holder.flPictureLeft.setVisibility(View.GONE);
		}
		holder.ivPictureRight.setTag(isSingle);
		holder.tvPictureLeft.setText("术前");
		// 设置术后图
		String imgLater = "";
		if (info.getFm() != null) {
			imgLater = info.getFm();
		}
		if (!"".equals(imgLater)) {
			mBitmapUtils.display(holder.ivPictureRight, imgLater,
					mBitmapDisplayConfig, callback);
		} else {
			// With no after photo the default logo is set directly, without going through the
			// callback.
			holder.ivPictureRight.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_default_logo_bg));
		}
		// A missing day falls back to "0", which shows the day-of-surgery label; any other value,
		// e.g. "7", becomes 第7天.
		String dayLater = "0";
		if (info.getOptday() != null) {
			dayLater = info.getOptday();
		}
		if (dayLater.equals("0")) {
			holder.tvPictureRight.setText("手术当天");
		} else {
			holder.tvPictureRight.setText("第" + dayLater + "天");
		}

		// 设置是否变漂亮
		String better = "";
		if (info.getBetter() != null) {
			better = info.getBetter();
		}
		// Only the exact string "1" shows the better badge.
		if ("1".equals(better)) {
			holder.tvIsBetter.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsBetter.setVisibility(View.GONE);
		}

		// 设置项目名
		holder.tvProject.setText(info.getSubname() != null ? info.getSubname()
				: "");
		// 设置浏览数
		holder.tvLook.setText(info.getRcount() != null ? info.getRcount() : "0");
		// 设置评论数
		holder.tvComment.setText(info.getComment() != null ? info.getComment()
				: "0");
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept as that row's tag.
	 */
	class ViewHolder {
		CircleImageView ivHeader;
		TextView tvName;
		TextView tvAddress;
		TextView tvRecord;
		TextView tvFavour;
		FrameLayout flPictureLeft;
		ImageView ivPictureLeft;
		TextView tvPictureLeft;
		ImageView ivPictureRight;
		TextView tvPictureRight;
		TextView tvIsBetter;
		TextView tvProject;
		TextView tvLook;
		TextView tvComment;
	}

	/**
	 * Crops without scaling. A wide bitmap keeps a horizontally centred window whose side is its
	 * height; a tall or square one keeps the top window whose side is its width; isSquare false
	 * halves the window's height. Example: 800×600 gives subValue 100 and a 600×600 square from
	 * x=100, or a 600×300 strip; 400×600 gives 400×400 from the top, or 400×200.
	 */
	private Bitmap shearBitmap(Bitmap bitmap, boolean isSquare) {
		try {
			int mapWidth = bitmap.getWidth();
			int mapHeight = bitmap.getHeight();
			if (mapWidth > mapHeight) {
				int subValue = (mapWidth - mapHeight) / 2;
				if (isSquare) {
					bitmap = Bitmap.createBitmap(bitmap, subValue, 0, mapHeight,
							mapHeight);

				} else {
					bitmap = Bitmap.createBitmap(bitmap, subValue, 0, mapHeight,
							mapHeight / 2);
				}
			} else {
				if (isSquare) {
					bitmap = Bitmap
							.createBitmap(bitmap, 0, 0, mapWidth, mapWidth);
				} else {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, mapWidth,
							mapWidth / 2);
				}
			}
			return bitmap;
		} catch (Exception e) {
			return bitmap;
		}
	}
}
