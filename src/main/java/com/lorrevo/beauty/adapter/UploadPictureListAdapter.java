/*
 * Shows picked photos in an adapter view followed by one extra "add photo" cell, and deletes a
 * photo when its delete icon is tapped. mPictureList supplies the bitmaps and mPictureFileList the
 * matching files, so the two lists must stay index-aligned; both are the caller's lists, edited in
 * place. getCount reports one more than the picture count, and getView treats the position equal
 * to that count as the add cell. After a deletion the adapter refreshes itself and sends message
 * 4097 to the caller's handler.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PictureItem;

import java.io.File;
import java.util.List;

/**
 * 上传照片适配器
 */
public class UploadPictureListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List <PictureItem> mPictureList;
	private List <File>	mPictureFileList;
	/**
	 * Holds whichever row holder was bound last; getView reassigns it on every call before using
	 * it.
	 */
	private ViewHolder mViewHolder;
	/**
	 * When the picture count reaches this, the add cell is hidden: with 3 and three pictures,
	 * position 3 is the add cell and is set GONE.
	 */
	private int mMaxSize;
	private Handler mHandler;
	
	public UploadPictureListAdapter(Context mContext, List<PictureItem> mPictureList, int maxSize,List<File>mPictureFileList,Handler mHandler) {
		this.mContext = mContext;
		this.mPictureList = mPictureList;
		this.mPictureFileList=mPictureFileList;
		this.mMaxSize=maxSize;
		this.mInflater = LayoutInflater.from(mContext);
		this.mHandler=mHandler;
	}

	@Override
	public int getCount() {
		// 多出一项用于显示添加照片按钮
		return mPictureList != null ? mPictureList.size()+1 :0;
	}

	@Override
	public Object getItem(int position) {
		return mPictureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PictureItem pictureItem;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_upload_picture_list_item, null);
			mViewHolder = new ViewHolder();
			
			mViewHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			mViewHolder.iv_upload_picture = (ImageView) convertView
					.findViewById(R.id.iv_upload_picture);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_add_photo_normal);
		
		// A recycled row may have been the hidden add cell, so visibility is reset before every
		// bind.
		mViewHolder.iv_upload_picture.setVisibility(View.VISIBLE);
		
		if (mPictureList!=null) {
			
			if(position == mPictureList.size()){
				
				// The placeholder follows the add cell's position: with two pictures the add cell
				// is position 2 and gets the "three" drawable; at position 3 or above no case
				// matches and the row keeps whatever image it had.
				switch (position) {
				case 0:
					mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_one));
					break;
				case 1:
					mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_two));
					break;
				case 2:
					mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_three));
					break;
				default:
					break;
				}
				
				mViewHolder.iv_delete.setVisibility(View.GONE);
				
				if (position==mMaxSize) {
					mViewHolder.iv_upload_picture.setVisibility(View.GONE);
				}
			
			}else {
				
				mViewHolder.iv_delete.setVisibility(View.VISIBLE);
				pictureItem=mPictureList.get(position);
				mViewHolder.iv_upload_picture.setImageBitmap(pictureItem.pictureBitmap);
			}
			
		}else {
			
			mViewHolder.iv_delete.setVisibility(View.GONE);
			
			switch (position) {
			case 0:
				mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_one));
				break;
			case 1:
				mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_two));
				break;
			case 2:
				mViewHolder.iv_upload_picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_photo_normal_three));
				break;
			default:
				break;
			}
			
			
		}
		
		
		// The listener captures this bind's position; it deletes the file on disk, then removes
		// that index from both lists to keep them aligned, and notifyDataSetChanged rebinds every
		// row so later taps use the shifted positions.
		mViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				File f=mPictureFileList.get(position);
				f.delete();
				mPictureFileList.remove(position);
				mPictureList.remove(position);
				UploadPictureListAdapter.this.notifyDataSetChanged();
				mHandler.sendEmptyMessage(4097);
			}
		});
		
		
		
		
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_delete;
		ImageView iv_upload_picture;
	}

}
