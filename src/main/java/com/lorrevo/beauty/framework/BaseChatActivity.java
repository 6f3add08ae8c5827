/*
 * Base screen for a text-and-picture chat list that subclasses connect to a server. init loads the
 * layout, binds the views, puts mList behind a BaseChatAdapter, and starts the first load through
 * requestListData with code 1. The send button checks the text; if an image path is set, the image
 * is uploaded first and the finish listener then calls requestSendData with the returned URL,
 * otherwise requestSendData is called straight away with an empty URL. Subclass requests report
 * back through handler: code 1 carries the list response, code 4 the send response, each as a JSON
 * string in msg.obj.
 */
package com.lorrevo.beauty.framework;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.BaseChatAdapter;
import com.lorrevo.beauty.models.BaseChatInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.util.UploadImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the title, initView, both requests and the list parsing, and post each reply
 * to the handler they are given, using the code they are given.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseChatActivity extends BaseAlbumActivity {
	
	private static final String TAG = "BaseChatActivity";
	ListView mListView;
	EditText etContent;
	ImageView ivPicture;
	Button btnSend;
	BaseChatAdapter mAdapter;
	List<BaseChatInfo> mList;
	
	UploadImageUtils mUploadImageUtils;
	/**
	 * Trimmed text captured when send is pressed; it is kept as a field because the upload
	 * listener sends it later, once the image upload finishes.
	 */
	String content = "";
	
	/**
	 * When true, the next non-empty list result replaces mList instead of being appended; it
	 * starts false, so the first load simply fills the empty list.
	 */
	boolean isClear = false;
	
	Timer timer;
	final int INTERVAL_TIME = 90000;
	
	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_base_chat);
		init();
	}

	@Override
	protected void showPicture(Bitmap bitmap) {
		if(bitmap != null){
			ivPicture.setImageBitmap(bitmap);
		}
	}

	/**
	 * @Description 初始化
	 */
	private void init(){
		// A null subclass title falls back to the default chat title.
		showTitle((setTitle() != null) ? setTitle() : "聊天");
		showBackBtn(true);
		// The loading view stays up until the handler processes the first code 1 reply.
		showLoadView(true);
		mListView = (ListView) findViewById(R.id.lv_base_chat_listview);
		ivPicture = (ImageView) findViewById(R.id.iv_base_chat_addPicture);
		etContent = (EditText) findViewById(R.id.et_base_chat_content);
		btnSend = (Button) findViewById(R.id.btn_base_chat_send);
		// Runs after the four base views are bound, so subclasses can use them.
		initView();
		MyOnClickListener listener = new MyOnClickListener();
		btnSend.setOnClickListener(listener);
		ivPicture.setOnClickListener(listener);
		mList = new ArrayList<BaseChatInfo>();
		mAdapter = new BaseChatAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		// Starts the first list load; the reply comes back to handler as code 1.
		requestListData(handler,1);
	}
	
	/**
	 * @Description 发消息时调用，上传图片
	 * @param imgUrl
	 */
	private void uploadingPicture(String imgUrl){
		// An empty path returns before the dialog is shown, so nothing is sent.
		if((imgUrl == null) || "".equals(imgUrl)){
			return;
		}
		if(dialog !=null && !dialog.isShowing()){
			dialog.setDialogTitle("正在发送...");
			dialog.show();
		}
		List<String> mPathList = new ArrayList<String>();
		mPathList.add(imgUrl);
		// A fresh uploader is built for each send, holding the single image path; its finish
		// listener continues the send.
		mUploadImageUtils = new UploadImageUtils(BaseChatActivity.this,mPathList);
		mUploadImageUtils.setOnUploadingFinishAllListener(new MyOnUploadingFinishAllListener());
		mUploadImageUtils.startUploading();
	}
	
	/**
	 * @Description 判断输入的内容是否为空
	 */
	private boolean isTextNull(String msg){
		boolean isNotNull = false;
		if((msg == null) || "".equals(msg)){
			ToastUtils.showShort(BaseChatActivity.this, "请输入内容");
		}else if(msg.length() > 120) {
			ToastUtils.showShort(BaseChatActivity.this, "内容不能超过60个中文字");
		}else {
			isNotNull = true;
		}
		return isNotNull;
	}
	
	/**
	 * @Description 初始化
	 */
	private void initParam(){
		imagePath = "";
		content = "";
		etContent.setText("");
		ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo));
	}
	
	// 1: list request result, 4: send request result
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					String jsonData = (String) msg.obj;
					if((jsonData != null) && !"".equals(jsonData)){
						try {
							JSONObject jsonObject = new JSONObject(jsonData);
							String status = jsonObject.optString("status","");
							// Only status "1" counts as success; any other value shows the failure
							// toast.
							if("1".equals(status)){
								List<BaseChatInfo> mListData = parseListData(jsonObject);
								// A null or empty parsed list leaves the current messages
								// unchanged.
								if((mListData != null) && !mListData.isEmpty()){
									if(isClear){
										mList.clear();
									}
									mList.addAll(mListData);
									mAdapter.notifyDataSetChanged();
									// Scrolls to the last item so the newest message is visible.
									mListView.setSelection(mList.size() - 1);
								}
							}else {
								ToastUtils.showShort(BaseChatActivity.this, R.string.request_failed_hint);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						ToastUtils.showShort(BaseChatActivity.this, R.string.request_failed_hint);
					}
					// Also closes the sending dialog left open by a successful send, because that
					// path reloads through this case.
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
					showLoadView(false);
					break;
				case 4:
					String jsonData1 = (String) msg.obj;
					if((jsonData1 != null) && !"".equals(jsonData1)){
						try {
							JSONObject jsonObject = new JSONObject(jsonData1);
							String status = jsonObject.optString("status","");
							if("1".equals(status)){
								// On success the input is reset and the list is reloaded in
								// replace mode; the dialog stays open until the code 1 reply
								// closes it.
								isClear = true;
								initParam();
								requestListData(handler,1);
							}else {
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								ToastUtils.showShort(BaseChatActivity.this, R.string.request_failed_hint);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(dialog != null && dialog.isShowing()){
								dialog.dismiss();
							}
							ToastUtils.showShort(BaseChatActivity.this, R.string.request_failed_hint);
						}
					}else {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						ToastUtils.showShort(BaseChatActivity.this, R.string.request_failed_hint);
					}
					break;
			}
		}
	};
	
	/**
	 * @ClassName MyOnUploadingFinishAllListener
	 */
	class MyOnUploadingFinishAllListener implements UploadImageUtils.OnUploadingFinishAllListener{

		@Override
		public void onUploadingFinishAll(String imgUrl) {
			// An empty URL from the upload aborts the send and only dismisses the dialog, so the
			// typed text stays in the box.
			if((imgUrl != null) && !"".equals(imgUrl)){
				requestSendData(handler, 4, content, imgUrl);
			}else if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * @ClassName MyOnClickListener 按钮点击事件监听类
	 */
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_base_chat_addPicture://选择图片
					CommonUtils.hideInputKeyboard(BaseChatActivity.this);
					showWindow();
					break;
				case R.id.btn_base_chat_send://发送信息
					CommonUtils.hideInputKeyboard(BaseChatActivity.this);
					// Surrounding spaces are removed before the check, so "  hi " is sent as "hi".
					content = etContent.getText().toString().trim();
					if(isTextNull(content)){
						// With an image chosen, the upload runs first and the send happens in
						// MyOnUploadingFinishAllListener; without one, the send request goes out
						// at once with an empty URL.
						if((getImagePath() != null) && !"".equals(getImagePath())){
							uploadingPicture(getImagePath());//上传图片
						}else {
							if(dialog !=null && !dialog.isShowing()){
								dialog.setDialogTitle("正在发送...");
								dialog.show();
							}
							requestSendData(handler, 4, content,"");
						}	
					}
					break;
			}
		}
		
	}
	
	/**
	 * On each run it requests the list again with isClear set, so the reply replaces the shown
	 * messages.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			isClear = true;
			requestListData(handler, 1);
		}
	};

	/**
	 * @Description 设置标题
	 * @return
	 */
	protected abstract String setTitle();
	
	/**
	 * @Description 初始化控件
	 */
	@Override
	protected abstract void initView();
	
	/**
	 * @Description 向服务器请求数据
	 * @param mHandler
	 * @param REQUEST
	 */
	protected abstract void requestListData(Handler mHandler,int REQUEST);
	
	/**
	 * Receives the whole response object, and only when its status is "1"; returning null or an
	 * empty list leaves the display unchanged.
	 */
	protected abstract List<BaseChatInfo> parseListData(JSONObject jsonObj);
	
	/**
	 * @Description 向服务器请求发送数据
	 * @param mHandler
	 * @param REQUEST
	 * @param content
	 * @param imgUrl
	 */
	protected abstract void requestSendData(Handler mHandler,int REQUEST,String content ,String imgUrl);
}
