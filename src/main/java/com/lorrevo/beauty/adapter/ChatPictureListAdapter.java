/*
 * Feeds a grid of picture URLs and loads each through BitmapUtils. The constructor wires the
 * grid's item clicks to open PicturePreviewActivity with the tapped URL. It must receive the same
 * GridView the adapter is set on, since the click handler indexes this adapter's array by
 * position.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.activity.PicturePreviewActivity;
import com.lorrevo.beauty.activity.R;

/**
 * 对话里的图片网格。点一张图片用 PicturePreviewActivity 预览（preview_flag 2：网络图片）。
 */
public class ChatPictureListAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mPictureUrlArray;
	private BitmapUtils mBitmapUtils;

	public ChatPictureListAdapter(Context context, String[] pictureUrlArray, GridView gridView) {
		this.mContext = context;
		this.mPictureUrlArray = pictureUrlArray;
		mBitmapUtils = new BitmapUtils(mContext);
		// Setting the listener here replaces any item click listener the grid already had.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PicturePreviewActivity.class);
				intent.putExtra("preview_flag", 2);
				// position indexes mPictureUrlArray directly, the same array that getView reads.
				intent.putExtra("picture_url", mPictureUrlArray[position]);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		// A null array shows no cells.
		return mPictureUrlArray != null ? mPictureUrlArray.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPictureUrlArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is used: findViewById runs on every call, for new and recycled cells
			// alike.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_picture_list_item, null);
		}
		ImageView ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture_list_item);
		String url = mPictureUrlArray[position];
		if (url != null && !"".equals(url)) {
			mBitmapUtils.display(ivPicture, url);
		} else {
			// Cleared for a blank URL so a recycled cell doesn't keep an old picture.
			ivPicture.setImageDrawable(null);
		}
		return convertView;
	}
}
