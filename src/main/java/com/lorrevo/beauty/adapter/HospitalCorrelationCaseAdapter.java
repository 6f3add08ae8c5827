/*
 * Shows PlasticCase entries as items with a picture and a title. Each position's view is built
 * once and served from a position-keyed map on later calls, so the list's recycled views are not
 * used. The notifyDataSetChanged override empties the map before the base call, so after a data
 * change every position is inflated and loaded again. Pictures load through BitmapUtils with one
 * shared display config and a callback that sets the bitmap or falls back to the default image.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticCase;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.HashMap;
import java.util.List;

/****
 * 相关案例
 */
@SuppressLint("UseSparseArrays")
public class HospitalCorrelationCaseAdapter extends BaseAdapter {

	Context mContext;
	List<PlasticCase> mList;
	BitmapUtils mBitmapUtils;
	/**
	 * One config is reused for every load; each build sets the same loading drawable, RGB_565
	 * format and screen-size cap before display.
	 */
	BitmapDisplayConfig mBitmapDisplayConfig;

	/**
	 * These point at the views of the item being built and are only meaningful during that build.
	 */
	ImageView ivImage;
	TextView tvContent;

	// 按位置缓存已创建的条目视图
	HashMap<Integer, View> viewMap;

	public HospitalCorrelationCaseAdapter(Context context, List<PlasticCase> mList) {
		this.mContext = context;
		this.mList = mList;

		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();

		// Keyed by position. A position's view is built once and returned unchanged until
		// notifyDataSetChanged says that mList has changed.
		viewMap = new HashMap<Integer, View>();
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
	public void notifyDataSetChanged() {
		// The cache is cleared before the base call, or items requested during the refresh would
		// come back with the old entries' views.
		viewMap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The passed convertView is replaced by the cached view for this position, so a view built
		// for one position is never shown at another.
		convertView = viewMap.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_correlation_case_item, null);

			ivImage = (ImageView) convertView.findViewById(R.id.iv_hospital_correlation_case_picture);
			tvContent = (TextView) convertView.findViewById(R.id.tv_hospital_correlation_case_content);

			PlasticCase info = mList.get(position);

			String imageUrl = (info.imageUrl != null) ? info.imageUrl : "";
			// With an empty URL no load starts and the picture stays as the layout defines it.
			if (!"".equals(imageUrl)) {
				mBitmapDisplayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
				// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and the max size caps
				// decoding at the screen size.
				mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
				mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext));
				mBitmapUtils.display(ivImage, imageUrl, mBitmapDisplayConfig, callback);
			}

			tvContent.setText(info.title != null ? info.title : "");

			viewMap.put(position, convertView);
		}

		return convertView;
	}

	/**
	 * Called by BitmapUtils for the loads started in getView.
	 */
	BitmapLoadCallBack<ImageView> callback = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView imageView, String uri, Drawable failedDrawable) {
			// A failed load shows the same default image that the config uses while loading.
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
		}

	};
}
