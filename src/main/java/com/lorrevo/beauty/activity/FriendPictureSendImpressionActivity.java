/*
 * Lets the user write a short impression, attach up to three cropped photos and submit them
 * against a hospital, first uploading each photo and then posting the text with the returned image
 * URLs. Photos come from the camera or the album, go through a 500x500 crop into mImageUri, and
 * are then copied to a temp file and stored in the grid slot the user tapped (position). On
 * submit, the uploadable slots are counted into uploadPicNumber and uploaded on a worker thread.
 * The shared handler gathers the URLs until that count is reached, then sends the commit and shows
 * the success dialog. When type is "3" a hospital list is fetched and the user must pick one.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.SendPictureAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.ListViewInfo;
import com.lorrevo.beauty.models.SendPictureInfo;
import com.lorrevo.beauty.models.UpLoadImageInfo;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TempFile;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.AddPictureWindow;
import com.lorrevo.beauty.view.ListViewWindow;
import com.lorrevo.beauty.view.PromptDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：发送印象（附图片），可选择预约的医院
 * 
 */
@SuppressLint("HandlerLeak") 
public class FriendPictureSendImpressionActivity extends BaseActivity implements AddPictureWindow.OnPictureClickListener,View.OnClickListener,AdapterView.OnItemClickListener {

	GridView mGridView;
	EditText etContent;
	TextView tvSelectHospital;

	
	/**
	 * Comes from the intent and is replaced by the list selection; submit is refused while it is
	 * null or empty.
	 */
	String hospitalId;
	String hospitalName;
	/**
	 * Intent extra that decides whether the hospital picker is shown ("3") and how many activities
	 * the success dialog closes.
	 */
	String type;

	
	//弹出窗体
	AddPictureWindow mAddPictureWindow;
	HospitalAPI mHospitalAPI;
	ListViewWindow selectHospitalWindow;
	
	PromptDialog mPromptDialog;

	String mPictureName;
	//用来代表图片的路径
	String mPicturePath;
	/**
	 * Fixed at setup, so every camera shot and crop writes to the same file; showPicture copies it
	 * out under a new name before the next pick overwrites it.
	 */
	Uri mImageUri;
	/**
	 * Grid slot last tapped; showPicture writes the new picture into this index.
	 */
	int position = 0;
	
	
	SendPictureAdapter mSendPictureAdapter;
	List<SendPictureInfo> mSendPictureList;
	List<String> imageUrlList;
	
	/**
	 * Caps the grid: slots are only appended while the list is shorter than this.
	 */
	final int MAX_NUMBER  = 3;
	/**
	 * Trimmed text captured on submit and read again by the handler when the last upload returns.
	 */
	String content = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_impression);
		
		hospitalName = getIntent().getStringExtra("hospitalName");
		hospitalId = getIntent().getStringExtra("hospitalId");
		type = getIntent().getStringExtra("type");
		
		initView();
	}
	
	private void initView(){
		
		showTitle(hospitalName != null?hospitalName: "到院签到");
		showBackBtn(true);
		showRightBtn("提交");
		
		mGridView = (GridView) findViewById(R.id.gv_send_impression_picture);
		etContent = (EditText) findViewById(R.id.et_send_impression_content);
		tvSelectHospital = (TextView) findViewById(R.id.tv_send_impression_hospital);
		
		mHospitalAPI = new HospitalAPI(this);
		mAddPictureWindow = new AddPictureWindow(this);
		// A file name is created here only to build mImageUri; each saved picture gets a fresh
		// name in showPicture.
		mPictureName = ImageUtils.getPictureName(".jpg");
		mImageUri = Uri.fromFile(new File(CommonUtils.getSdCardDir() + "/DCIM/Camera/" + mPictureName));
		

		mPromptDialog = new PromptDialog(this, false, R.style.Dialog);
		mPromptDialog.setValue("提交成功", "您提交的内容会在24小时内审核通过,要耐心哦~!", "确定");
		mPromptDialog.setButtonClickListener(new MyButtonClickListener());
		
		imageUrlList = new ArrayList<String>();
		mSendPictureList = new ArrayList<SendPictureInfo>();
		mSendPictureAdapter = new SendPictureAdapter(this, mSendPictureList, MAX_NUMBER);
		mGridView.setAdapter(mSendPictureAdapter);
		
		mAddPictureWindow.setOnPictureClickListener(this);
		btnRight.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		tvSelectHospital.setOnClickListener(this);
		
		initData();
	}
	
	private void initData(){
		
		// Only type "3" shows the picker and loads hospitals; other types rely on the hospitalId
		// passed in the intent.
		if("3".equals(type)){
			tvSelectHospital.setVisibility(View.VISIBLE);
			
			requestHospitalData();
		}
		
		// Seeds one empty slot that the adapter shows as the add button; filled slots grow the
		// list in notifyGridViewData.
		mSendPictureList.add(new SendPictureInfo());
		mSendPictureAdapter.notifyDataSetChanged();
	}
	
	private void requestHospitalData(){
		
		if(mHospitalAPI != null){
			
			showLoadView(true);
			// The reply arrives as message 20, which builds selectHospitalWindow; until then
			// tapping the hospital field does nothing.
			mHospitalAPI.requestFriendPictureOrderHospitalData(user.id, 20, handler);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right://提交
			
			content = etContent.getText().toString().trim();
			
			CommonUtils.hideInputKeyboard(this);
			
			// Both checks run before the hospital check, so an over-long text or a missing first
			// photo is reported before a missing hospital.
			if(isContentPass(content) && isPicturePass(mSendPictureList)){
				
				if(hospitalId == null || "".equals(hospitalId)){
					ToastUtils.showShort(this, "请选择预约的医院");
				}else{
					
					requestImageUploading(mSendPictureList);
				}
			}
			break;
			
		case R.id.tv_send_impression_hospital://选择医院
			
			if(selectHospitalWindow != null){
				selectHospitalWindow.showWindow(v);
			}
			break;
			
		default:
			break;
		}
	}
	
	
	private void requestImageUploading(final List<SendPictureInfo> mList){
		
		if(dialog != null && !dialog.isShowing()){
			dialog.setDialogTitle("正在发送...");
			dialog.show();
		}
		
		// Cleared with the counter so that a resubmit does not add URLs left from an earlier
		// attempt to the completion count.
		imageUrlList.clear();
		// The count must be fixed before the thread starts, because handler message 2 compares the
		// collected URL count with it.
		uploadPicNumber = 0;
		if(mList != null){
			for(SendPictureInfo info : mList){
				if(isUploadable(info)){
					uploadPicNumber ++;
				}
			}
		}
		
		// Uploads run off the UI thread; each result returns to handler with what 2, in whatever
		// order the uploads finish.
		new Thread(){
			public void run() {
				
				if(mList != null && !mList.isEmpty()){
					
					for(int i = 0 ; i < mList.size() ; i++){
						
						// Skips the trailing empty slot, matching the count taken before the
						// thread starts.
						if(isUploadable(mList.get(i))){

							ImageUtils.uploadingImage(FriendPictureSendImpressionActivity.this, mList.get(i).getPicturePath(), 2, handler);
						}
					}
				}
			};
		}.start();
	}
	
	/**
	 * A slot counts only when bitmap, name and path are all present and neither string is empty,
	 * which excludes the empty add slot.
	 */
	private boolean isUploadable(SendPictureInfo info){
		return info != null && info.getPictureBitmap() != null
				&& info.getPictureName() != null && !"".equals(info.getPictureName())
				&& info.getPicturePath() != null && !"".equals(info.getPicturePath());
	}
	
	private void requestSendData(String content, List<String> imageUrlList){
		
		if(dialog != null && !dialog.isShowing()){
			dialog.setDialogTitle("正在发送...");
			dialog.show();
		}
		
		if(mHospitalAPI != null){
			// Reply comes back as message 1, which shows the success dialog when status is "1".
			mHospitalAPI.requestFriendPictureCommit(user.id, hospitalId, content, imageUrlList, 1, handler);
		}
	}

	
	
	private boolean isContentPass(String content){
		
		boolean flag = true;
		
		// Empty text passes; only text over 100 characters is rejected, e.g. 101 characters shows
		// the toast and returns false.
		if(content != null && !"".equals(content) && content.length() > 100){
			
			flag = false;
			ToastUtils.showLong(this, "内容不能超过50个汉字");
		}
		
		return flag;
	}
	
	
	private boolean isPicturePass(List<SendPictureInfo> mList){
		
		boolean flag = true;
		// With a single slot that slot must hold a picture, so a post needs at least one photo; a
		// longer list already implies one was added.
		if(mList.size() == 1){
			
			Bitmap pictureBitmap = mList.get(0).getPictureBitmap();
			String pictureName = mList.get(0).getPictureName();
			String picturePath = mList.get(0).getPicturePath();

			if(pictureBitmap == null || pictureName == null || picturePath == null){
				
				flag = false;
			}
		}
		
		return flag;
	}
	
	/****************************************************************************
	 ******************************************************************
	 * 对话框及弹出框的监听事件
	 ******************************************************************
	 ****************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		CommonUtils.hideInputKeyboard(this);
		
		if(mAddPictureWindow != null){
			
			// Remembered so the picture chosen in the popup replaces this slot, whether it is the
			// empty add slot or an existing photo.
			this.position = position;
			mAddPictureWindow.showWindow();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 8:// 调用相机拍照

			if (resultCode == RESULT_OK) {
				// The camera wrote to mImageUri, which is both the crop input and output; the crop
				// result returns as request 16.
				ImageUtils.cropPicture(this, mImageUri, mImageUri, 1, 1, 500, 500, 16);
			}
			break;

		case 9:// 直接从相册中获取

			if (data != null) {
				Uri uri = data.getData();
				// Album pictures are cropped from their own URI into mImageUri, so both paths end
				// in the same file.
				ImageUtils.cropPicture(this, uri, mImageUri, 1, 1, 500, 500, 16);
			}
			break;

		case 16:// 取得裁剪后的图片

			// Only the intent's presence is checked; the picture itself is read back from
			// mImageUri.
			if (data != null) {
				showPicture();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void showPicture() {

		if (mImageUri != null) {
			
			Bitmap bitmap = ImageUtils.getBitmap(this, mImageUri);
			
			if (bitmap != null) {
				
				mPictureName = ImageUtils.getPictureName(".jpg");
				
				// The path is built here with the same directory and name that TempFile.saveBitmap
				// is given, so it points at the saved copy.
				mPicturePath = TempFile.getDirectory() + "/" + mPictureName;
				TempFile.saveBitmap(bitmap, mPictureName);
				
				SendPictureInfo mSendPictureInfo = new SendPictureInfo();
				mSendPictureInfo.setPictureBitmap(bitmap);
				mSendPictureInfo.setPictureName(mPictureName);
				mSendPictureInfo.setPicturePath(mPicturePath);
				
				notifyGridViewData(mSendPictureInfo, mSendPictureList, position);//同步Adpater的数据，而且还能增加图片的个数
			}
		}
	}
	
	
	/**
	 * Overwritten for every slot in the loop, so after it only the last slot's state decides
	 * whether a new empty slot is added.
	 */
	boolean isNull = true;
	/**
	 * Example: [empty] with position 0 filled gives [pic] then appends [pic, empty]; a third photo
	 * at index 2 gives three filled slots and no append since size is not below 3; replacing index
	 * 0 in [pic, empty] leaves the last slot empty, so nothing is added.
	 */
	private void notifyGridViewData(SendPictureInfo mSendPictureInfo, List<SendPictureInfo> mList, int position){
		
		if(mSendPictureInfo != null && mList != null && !mList.isEmpty()){
			
			//这里用来同步集合中图片信息的
			for(int i = 0 ; i < mList.size() ; i++){
				
				if(i == position){
					
					mList.get(i).setPictureBitmap(mSendPictureInfo.getPictureBitmap());
					mList.get(i).setPictureName(mSendPictureInfo.getPictureName());
					mList.get(i).setPicturePath(mSendPictureInfo.getPicturePath());
				}
				
				//1.检测图片的内容是否为空
				String pictureName = mList.get(i).getPictureName();
				String picturePath = mList.get(i).getPicturePath();
				Bitmap pictureBitmap = mList.get(i).getPictureBitmap();
				
				if(pictureName != null && picturePath != null && pictureBitmap != null){
					
					isNull = false;
				}else{
					isNull = true;
				}
			}
			
			//2.判断照片是否为空,只有在不为空的情况下进行扩充List集合的 长度
			if(isNull == false && mList.size() < MAX_NUMBER){
				
				//通过改变集合长度,动态添加图片
				mList.add(new SendPictureInfo());
			}
			
			mSendPictureAdapter.notifyDataSetChanged();
			
		}
	}
	
	
	@Override
	public void onPictureClick(View v, int what) {
		switch (what) {
		case 0:
			// EXTRA_OUTPUT makes the camera write the full image to mImageUri; request code 8
			// leads to the crop step.
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(camera, 8);
			break;

		case 1:
			// Request code 9; the chosen image URI arrives in the result intent's data.
			Intent album = new Intent(Intent.ACTION_PICK, null);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(album, 9);
			break;
			
		default:
			break;
		}
	}
	
	
	
	/****************************************************************************
	 ******************************************************************
	 * 网络请求结果处理：提交成功后弹出提示对话框
	 ******************************************************************
	 ****************************************************************************/

	int uploadPicNumber = 0;
	
	/**
	 * Runs on the main thread and serves three requests by what: 1 commit, 2 single upload, 20
	 * hospital list. Every message ends with showLoadView(false).
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				
			// Reached only after all uploads succeed; the sending dialog is closed here on every
			// outcome.
			case 1://发送数据给服务器
				
				
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {

					try {
						
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {

							//显示发表成功的对话框
							if(mPromptDialog != null && !mPromptDialog.isShowing()){
								
								mPromptDialog.show();
							}
							
						} else {

							
							ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					
					ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
				}
				
				//关闭发送中的对话框
				if(dialog != null && dialog.isShowing()){
					
					dialog.dismiss();
				}
				break;
				
				
			case 2://上传图片

				String upload = (String) msg.obj;
				if (upload != null && !"".equals(upload)) {

					try {
						
						JSONObject jsonObject = new JSONObject(upload);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {

							UpLoadImageInfo temp = UpLoadImageInfo.parse(jsonObject);
							if (temp != null) {

								String upLoadPictureUrl = "";
								if(temp.getPicUrl() != null){
									upLoadPictureUrl = temp.getPicUrl();
								}else{
									upLoadPictureUrl = "";
								}
								
								// A null URL is stored as "", so it still counts toward
								// completion.
								imageUrlList.add(upLoadPictureUrl);//所有图片上传完成后，提交内容
								
								// Example: two photos set uploadPicNumber to 2; the first reply
								// makes the size 1 and waits, the second makes it 2 and triggers
								// the commit with both URLs.
								if(imageUrlList.size() == uploadPicNumber){
									
									requestSendData(content, imageUrlList);
								}
							}
						} else {
							
							// A failed upload closes the dialog, and the URLs collected so far
							// stay in the list until the next submit clears them.
							if(dialog != null && dialog.isShowing()){
								
								dialog.dismiss();
							}
							
							ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
					}

				} else {
					
					if(dialog != null && dialog.isShowing()){
						
						dialog.dismiss();
					}
					ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
				}
				
				break;
				
				
			case 20://获取医院列表

				String search = (String) msg.obj;
				if (search != null && !"".equals(search)) {

					try {
						
						JSONObject jsonObject = new JSONObject(search);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {

							
							// Maps each hoslist entry's hid and title into ListViewInfo; the
							// window is built only when at least one hospital is returned.
							List<ListViewInfo> mList = ListViewInfo.parseList(jsonObject, "hoslist", "hid", null, "title", null);
							if(mList != null && !mList.isEmpty()){
								selectHospitalWindow = new ListViewWindow(FriendPictureSendImpressionActivity.this, tvSelectHospital, mList);
								selectHospitalWindow.setOnSelectListItemListener(new MySelectHospitalListItemListener());
							}

						} else {

							ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					
					ToastUtils.showShort(FriendPictureSendImpressionActivity.this, R.string.request_failed_hint);
				}
				break;
				
			default:
				break;
			}
			
			showLoadView(false);
		};
	};
	
	
	/*****************************************************************************
	 ******************************************************************************
	 * 							对话框的按钮点击事件
	 *****************************************************************************
	 *****************************************************************************/
	//确定按钮：type为1或3时只关闭当前页面，否则同时关闭上一个页面
	class MyButtonClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Finishes entries from the end of the application's activity list: one for type "1"
			// or "3", otherwise the last two, which requires at least two entries.
			List<Activity> activityList = BaseApplication.getInstance().getActivityList();
			
			if("1".equals(type) || "3".equals(type)){
				
				activityList.get(activityList.size()-1).finish();			
			}else{
				
				activityList.get(activityList.size()-1).finish();			
				activityList.get(activityList.size()-2).finish();
			}
		}
	}

	//选择医院监听事件
	class MySelectHospitalListItemListener implements ListViewWindow.OnSelectListItemListener{

		@Override
		public void onSelectListItem(ListViewInfo info) {
			
			if(info != null){
				
				// A selection without an id becomes "0", which still passes the submit check.
				hospitalId = info.getId() != null?info.getId():"0";
			}
		}
	}
}
