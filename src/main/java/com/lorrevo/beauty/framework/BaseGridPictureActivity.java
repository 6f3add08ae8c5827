/*
 * Base screen that shows up to MAX_NUMBER picture slots in a GridView, ending with one empty
 * placeholder slot while there is room. Tapping the placeholder opens the picker (showWindow);
 * tapping a filled slot opens a preview of every filled slot. The picked bitmap arrives in
 * showPicture, which fills the slot at the remembered position, and notifyGridViewData then adds a
 * new placeholder if the count is still below the limit. Helper methods read back the local paths,
 * and message 291 on the handler passes those paths to a registered listener.
 */
package com.lorrevo.beauty.framework;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrevo.beauty.adapter.SendPictureAdapter;
import com.lorrevo.beauty.models.SendPictureInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.view.PicturePreviewWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BaseGridPictureActivity 基础GridView上传图片Activity
 */
@SuppressLint("HandlerLeak")
public abstract class BaseGridPictureActivity extends BaseAlbumActivity {
	
	protected GridView mGridView;// 图片显示GridView
	SendPictureAdapter mSendPictureAdapter;// 图片适配器
	List<SendPictureInfo> mSendPictureList;// 图片集合对象
	PicturePreviewWindow mPicturePreviewWindow;// 预览窗体
	/**
	 * Index of the last tapped slot; showPicture writes the next picked image into this slot.
	 */
	int position = 0;// 选择图片位置
	int MAX_NUMBER = 3;// 最大数量

	/**
	 * Must be called before initView, because the adapter receives a copy of the value when it is
	 * built; later changes affect only the checks in this class.
	 */
	protected void setMaxNumber(int number){
		MAX_NUMBER = number;
	}

	@Override
	protected void initView() {
		mGridView = setGridViewById();
		mSendPictureList = new ArrayList<SendPictureInfo>();
		// The grid starts with a single empty slot, which acts as the "add picture" cell.
		mSendPictureList.add(new SendPictureInfo());
		mSendPictureAdapter = new SendPictureAdapter(BaseGridPictureActivity.this, mSendPictureList,MAX_NUMBER,handler);
		mGridView.setAdapter(mSendPictureAdapter);
		mGridView.setOnItemClickListener(new MyGridItemClickListener());
	}

	/**
	 * @Description 获取预览图片集合
	 * @param mList
	 * @return
	 */
	private List<String> getPicturePreviewList(List<SendPictureInfo> mList) {
		List<String> tempList = new ArrayList<String>();
		if ((mList != null) && !mList.isEmpty()) {
			for (int i = 0; i < mList.size(); i++) {
				SendPictureInfo tempObj = mList.get(i);
				if (tempObj != null) {
					String tempUrl = "";
					String tempPath = "";
					if (tempObj.getPictureUrl() != null) {
						tempUrl = tempObj.getPictureUrl();
					}
					if (tempObj.getPicturePath() != null) {
						tempPath = tempObj.getPicturePath();
					}
					// A remote URL takes priority over a local path, and slots that have neither,
					// such as the placeholder, are skipped.
					if (!"".equals(tempUrl)) {
						tempList.add(tempUrl);
					} else if (!"".equals(tempPath)) {
						tempList.add("" + tempObj.getPicturePath());
					}
				}
			}
		}
		return tempList;
	}

	@Override
	protected void showPicture(Bitmap bitmap) {
		SendPictureInfo info = new SendPictureInfo();
		info.setPictureBitmap(bitmap);
		// The slot takes both the bitmap and the current image path, which is what
		// getImagePathList and isSelectImage look at later.
		info.setPicturePath(getImagePath());
		notifyGridViewData(info, position);

	}

	/**
	 * @Description 设置GridView
	 * @return
	 */
	protected abstract GridView setGridViewById();
	
	/**
	 * @Description 刷新GridView数据
	 * @param mList
	 */
	protected void notifyGridViewData(List<SendPictureInfo> mList) {
		// Filling index i turns the last slot non-empty, so a placeholder is added and index i+1
		// exists for the next item. With MAX 3 and two URLs, [empty] becomes [A, empty] and then
		// [A, B, empty]; with three URLs it ends as [A, B, C] with no placeholder.
		if ((mList != null) && !mList.isEmpty() && (mList.size() <= MAX_NUMBER)) {
			for (int i = 0; i < mList.size(); i++) {
				notifyGridViewData(mList.get(i), i);
			}
		}
	}

	/**
	 * Shared flag that notifyGridViewData overwrites for each slot it checks.
	 */
	boolean isNull = true;
	/**
	 * @Description 刷新GridView数据
	 * @param mSendPictureInfo
	 * @param position
	 */
	protected void notifyGridViewData(SendPictureInfo mSendPictureInfo,
			final int position) {
		if ((mSendPictureInfo != null) && (mSendPictureList != null)
				&& !mSendPictureList.isEmpty()) {
			for (int i = 0; i < mSendPictureList.size(); i++) {
				// The four fields are copied into the existing slot object rather than replacing
				// it.
				if (i == position) {
					mSendPictureList.get(i).setPictureBitmap(mSendPictureInfo.getPictureBitmap());
					mSendPictureList.get(i).setPictureName(mSendPictureInfo.getPictureName());
					mSendPictureList.get(i).setPicturePath(mSendPictureInfo.getPicturePath());
					mSendPictureList.get(i).setPictureUrl(mSendPictureInfo.getPictureUrl());
				}
				String tempPath = mSendPictureList.get(i).getPicturePath();
				String tempUrl = mSendPictureList.get(i).getPictureUrl();
				// A slot counts as empty only when both its path and its URL are null; because the
				// flag is overwritten on every pass, the last slot decides the outcome.
				if((tempPath == null) && (tempUrl == null)){
					isNull = true;
				}else{
					isNull = false;
				}
			}
			if(!isNull){
				// A new placeholder is added only while there is room below the limit.
				if (mSendPictureList.size() < MAX_NUMBER) {
					mSendPictureList.add(new SendPictureInfo());
				}
			}
			mSendPictureAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Description 获取已选择的图片路径集合
	 * @return
	 */
	protected List<String> getImagePathList() {
		List<String> tempList = new ArrayList<String>();
		if ((mSendPictureList != null) && !mSendPictureList.isEmpty()) {
			for (int i = 0; i < mSendPictureList.size(); i++) {
				String tempPath = mSendPictureList.get(i).getPicturePath();
				if ((tempPath != null) && !"".equals(tempPath)) {
					tempList.add(tempPath);
				}
			}
		}
		return tempList;
	}

	protected int getImageNum(){
		// Counts every slot, including a trailing empty placeholder when one is present.
		return mSendPictureList.size();
	}

	/**
	 * @Description 是否有选择图片
	 * @return
	 */
	protected boolean isSelectImage() {
		if ((mSendPictureList != null) && !mSendPictureList.isEmpty()) {
			for (int i = 0; i < mSendPictureList.size(); i++) {
				String tempPath = mSendPictureList.get(i).getPicturePath();
				if ((tempPath != null) && !"".equals(tempPath)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @ClassName MyGridItemClickListener
	 */
	class MyGridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommonUtils.addClickStatistics(BaseGridPictureActivity.this, "questions_photo");
			CommonUtils.hideInputKeyboard(BaseGridPictureActivity.this);
			BaseGridPictureActivity.this.position = position;
			SendPictureInfo mObj = (SendPictureInfo) parent.getItemAtPosition(position);
			if (mObj != null) {
				String picturePath = "";
				String pictureUrl = "";
				if (mObj.getPictureUrl() != null) {
					pictureUrl = mObj.getPictureUrl();
				}
				if (mObj.getPicturePath() != null) {
					picturePath = mObj.getPicturePath();
				}
				// An empty slot opens the picker; a filled slot opens the preview at the tapped
				// position.
				if (("".equals(pictureUrl)) && ("".equals(picturePath))) {
					showWindow();
				} else {
					mPicturePreviewWindow = new PicturePreviewWindow(
							BaseGridPictureActivity.this,
							getPicturePreviewList(mSendPictureList));
					mPicturePreviewWindow.showWindow();
					mPicturePreviewWindow.showViewPager(position);
				}
			}

		}

	}

	/**
	 * @Description 将图片地址集合转换为GridView图片对象集合
	 * @param imgList
	 * @return
	 */
	protected List<SendPictureInfo> getGridViewImageList(List<String> imgList) {
		List<SendPictureInfo> tempList = new ArrayList<SendPictureInfo>();
		if ((imgList != null) && !imgList.isEmpty()) {
			for (int i = 0; i < imgList.size(); i++) {
				SendPictureInfo imageInfo = new SendPictureInfo();
				// The "" prefix turns a null element into the text "null".
				imageInfo.setPictureUrl("" + imgList.get(i));
				tempList.add(imageInfo);
			}
		}
		return tempList;
	}
	
	
	public interface OnImageDownloadCompleteListener{
		public void onImageDownloadComplete(List<String> imgList);
	}
	
	OnImageDownloadCompleteListener imageDownloadCompleteListener;
	/**
	 * This handler is passed to SendPictureAdapter in initView.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				// Message 291 hands the current local path list to the registered listener, if
				// there is one.
				case 291:
					if (imageDownloadCompleteListener != null) {
						imageDownloadCompleteListener.onImageDownloadComplete(getImagePathList());
					}
					break;
			}
		}
		
	};
	
	
	
	public void setOnImageDownloadCompleteListener(OnImageDownloadCompleteListener listener){
		imageDownloadCompleteListener = listener;
	}
}
