/*
 * Shows up to maxNumber picture slots in a grid. Each slot is filled from the first source its
 * item has: an in-memory bitmap, a local file path, a remote URL, or else an add-picture icon.
 * Only the remote branch is asynchronous; when it completes and a handler was passed, the adapter
 * sends an empty message so the owner can react. The list is shared by reference with the caller.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.SendPictureInfo;
import com.lorrevo.beauty.util.ImageUtils;

import java.util.List;

/**
 * 发图网格：已选图片显示图片（先用 Bitmap，再用本地路径，再用网络地址），空位显示"添加图片"。
 * 给了 handler 时，每张网络图片加载完成后向它发消息 291。
 */
public class SendPictureAdapter extends BaseAdapter {

	/** 网络图片加载完成的消息 */
	private static final int WHAT_DOWNLOAD_COMPLETE = 291;

	Context mContext;
	List<SendPictureInfo> mList;
	/** 最多几张，列表不会超过它 */
	int maxNumber;
	Handler mHandler;
	BitmapUtils mBitmapUtils;

	public SendPictureAdapter(Context context, List<SendPictureInfo> list, int maxNumber) {
		this(context, list, maxNumber, null);
	}

	public SendPictureAdapter(Context context, List<SendPictureInfo> list, int maxNumber, Handler handler) {
		this.mContext = context;
		this.mList = list;
		this.maxNumber = maxNumber;
		this.mHandler = handler;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// Caps the rows: a list of 12 with maxNumber 9 shows 9 slots, and a null list shows none.
		return mList != null ? Math.min(mList.size(), maxNumber) : 0;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_send_picture_item, null);
		}
		// There is no ViewHolder here, so the image view is looked up on every bind.
		ImageView ivPicture = (ImageView) convertView.findViewById(R.id.iv_send_picture_item);

		SendPictureInfo info = mList.get(position);
		// Nulls become "" so the branches below test a single empty value.
		String path = info.getPicturePath() != null ? info.getPicturePath() : "";
		String url = info.getPictureUrl() != null ? info.getPictureUrl() : "";
		if (info.getPictureBitmap() != null) {
			ivPicture.setImageBitmap(info.getPictureBitmap());
		} else if (!"".equals(path)) {
			// The bitmap comes back from ImageUtils within this call, on every bind, since nothing
			// here caches it.
			ivPicture.setImageBitmap(ImageUtils.getLocaleBitmap(path));
		} else if (!"".equals(url)) {
			mBitmapUtils.display(ivPicture, url, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The callback sets the image itself before notifying the handler.
					container.setImageBitmap(bitmap);
					if (mHandler != null) {
						mHandler.sendEmptyMessage(WHAT_DOWNLOAD_COMPLETE);
					}
				}

				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				}
			});
		} else {
			// 空位：添加图片
			ivPicture.setImageResource(R.drawable.ic_add_picture);
		}
		return convertView;
	}
}
