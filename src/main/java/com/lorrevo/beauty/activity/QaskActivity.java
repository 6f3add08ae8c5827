/*
 * Screen for composing an anonymous question: the user picks a consultation project, types the
 * question, may attach up to three pictures and submits. Setup asks QaskAPI for hot projects, and
 * the reply comes back to the handler as message 1. The handler then rebuilds the project picker
 * from the returned content and opens it. Submitting first validates the input, uploads any
 * selected pictures through UploadImageUtils, then calls the submit API, whose reply comes back as
 * message 35. Personal data (sex, age, location, province and city ids) is reloaded from sp in
 * onResume and fed into the submit request.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseGridPictureActivity;
import com.lorrevo.beauty.net.api.QaskAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.util.UploadImageUtils;
import com.lorrevo.beauty.view.QaskWindow;
import com.lorrevo.beauty.view.SelectDialog;
import com.lorrevo.beauty.view.SelectQaskProjectWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问
 */
@SuppressLint("HandlerLeak")
public class QaskActivity extends BaseGridPictureActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, QaskWindow.OnQaskPositiveClickListener {

	TextView tvProjcet,tv_qask_select_project_information,tv_qask_select_project_location;
	/**
	 * Value -1 means no project is chosen yet; isMeetCondition blocks submission until the picker
	 * listener stores a different type.
	 */
	int projectType = -1;// 咨询项目
	CheckBox cbIsKorea;
	EditText etContent;// 问题

	LinearLayout llInformation;// 个人信息
	ImageView ivProjcetArrow;// 选择项目箭头
	SelectQaskProjectWindow mSelectQaskProjectWindow; // 选择咨询项目弹窗
	QaskWindow mQaskWindow;// 非工作时间提交成功弹窗

	QaskAPI mQaskAPI;
	UploadImageUtils mUploadImageUtils;

	String content;
	/**
	 * String flag "0" or "1", set by onCheckedChanged and sent as-is in the submit request.
	 */
	String isAllowKorea = "0";// 是否允许韩国机构
	/**
	 * Filled from sp in onResume; when it is null or empty, isMeetCondition refuses to submit and
	 * sends the user to the personal-data screen.
	 */
	String cityId; // 所在地区id（市ID）
	String provinceId; // 所在地区id（省id）
	String age_str,sex_str,province_str,city_str,location_str;
	int score,userscore;
	
	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_qask);
	}

	@Override
	protected GridView setGridViewById() {
		return (GridView) findViewById(R.id.gv_qask_picture_list);
	}

	@Override
	protected void initView() {
		super.initView();
		showTitle("匿名提问，有问必答");
		showBackBtn(true);
		showRightBtn("提交");
		// Caps the picture grid at three, the same count the submit step checks with getImageNum()
		// < 3.
		setMaxNumber(3);
		// The load view stays up until the handler's hot-project branch hides it.
		showLoadView(true);

		tvProjcet = (TextView) findViewById(R.id.tv_qask_select_project);
		ivProjcetArrow = (ImageView) findViewById(R.id.iv_qask_select_project_arrow);
		cbIsKorea = (CheckBox) findViewById(R.id.cb_qask_is_korea);
		etContent = (EditText) findViewById(R.id.et_qask_question_content);
		tv_qask_select_project_information = (TextView) findViewById(R.id.tv_qask_select_project_information);
		tv_qask_select_project_location = (TextView) findViewById(R.id.tv_qask_select_project_location);
		
		llInformation = (LinearLayout) findViewById(R.id.ll_qask_select_project_information);

		mQaskAPI = new QaskAPI(this);
		// 初始化选择咨询项目弹窗
		mSelectQaskProjectWindow = new SelectQaskProjectWindow(this, tvProjcet, ivProjcetArrow,-1,"");
		mQaskWindow = new QaskWindow(this);
		

		btnRight.setOnClickListener(this);
		tvProjcet.setOnClickListener(this);
		ivProjcetArrow.setOnClickListener(this);
		cbIsKorea.setOnCheckedChangeListener(this);
		mQaskWindow.setOnQaskPositiveClickListener(this);
		tv_qask_select_project_information.setOnClickListener(this);
		llInformation.setOnClickListener(this);

		// The reply arrives on handler with what = 1.
		requestQaskProject();
	}

	/**
	 * 请求问答热门项目
	 */
	private void requestQaskProject() {
		if (mQaskAPI != null) {
			mQaskAPI.requestQaskHotProject(user.id, 1, handler);
		}
	}

	/**
	 * Receives both API replies; after either case it dismisses the progress dialog and hides the
	 * load view, whatever the outcome.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data;
			switch (msg.what) {
			case 1:// 请求问答主页热门项目返回
				data = (String) msg.obj;
				// Null or empty data skips parsing, but the picker built in initView is still
				// opened below.
				if (data != null && !"".equals(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						String status = jsonObject.optString("status", "0");
						String content = jsonObject.optString("content", "");
						score = jsonObject.optInt("score", 0);
						userscore = jsonObject.optInt("userscore", 0);
						// Status "3" means a duplicate question, "4" means sensitive words, and
						// "1" means success. Only "1" rebuilds the picker with the returned
						// content.
						if("3".equals(status)){
							showNoticeDialog("亲，您这是重复的问题，请修改后重新提问哦");
						}else if("4".equals(status)){
							showNoticeDialog("<html>亲，我们检测到您提交的问题中含有<font color='#ff85a4'>敏感词汇</font>，请重新输入</html>");
						}else if("1".equals(status)){
							mSelectQaskProjectWindow = new SelectQaskProjectWindow(QaskActivity.this, tvProjcet, ivProjcetArrow,-1,content);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The listener is attached here, after any rebuild, so that selections from the
				// current window reach projectType.
				if (mSelectQaskProjectWindow != null) {
					// 给选择弹窗设置监听事件
					mSelectQaskProjectWindow.setOnSelectQaskProjectListener(new MyOnSelectQaskProjectListener());
					mSelectQaskProjectWindow.showWindow(tvProjcet, ivProjcetArrow);
				}
				break;
			case 35:// 图片和问答提交接口返回
				data = (String) msg.obj;
				if (data != null && !"".equals(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// getString throws if question_id is missing; the catch below then
							// swallows it and shows no toast.
							String qaskId = jsonObject.getString("question_id");
							// During work time the screen opens the details screen with type "2"
							// and finishes itself. Otherwise it shows QaskWindow, whose positive
							// click finishes via onQaskPositiveClick.
							if(CommonUtils.isWorkTime()){//工作时间
								Intent qaskDetailsIntent = new Intent(QaskActivity.this, QaskDetailsActivity.class);
								qaskDetailsIntent.putExtra("qaskId", qaskId);
								qaskDetailsIntent.putExtra("type","2");
								startActivity(qaskDetailsIntent);
								QaskActivity.this.finish();
							}else{//非工作时间
								mQaskWindow.showWindow();
							}
						}else if("3".equals(status)){
							showNoticeDialog("亲，您这是重复的问题，请修改后重新提问哦");
						}else if("4".equals(status)){
							showNoticeDialog("<html>亲，我们检测到您提交的问题中含有<font color='#ff85a4'>敏感词汇</font>，请重新输入</html>");
						}else{
							ToastUtils.showShort(QaskActivity.this, R.string.submit_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtils.showShort(QaskActivity.this, R.string.submit_failed);
				}
				break;
			default:
				break;
			}
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			showLoadView(false);
		}
	};

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		CommonUtils.hideInputKeyboard(QaskActivity.this);
		switch (v.getId()) {
		case R.id.ll_qask_select_project_information:
		case R.id.tv_qask_select_project_information:
			// 跳转到个人信息界面
			CommonUtils.addClickStatistics(QaskActivity.this, "questions_data");
			Intent it = new Intent(QaskActivity.this, QaskInformationActivity.class);
            Bundle b = new Bundle();  
            b.putInt("type", 1);  
            it.putExtras(b); 
			startActivity(it);	
			break;
		case R.id.tv_qask_select_project:
		case R.id.iv_qask_select_project_arrow:
			// 弹出选择咨询项目弹窗
			if (mSelectQaskProjectWindow != null) {
				mSelectQaskProjectWindow.showWindow(tvProjcet, ivProjcetArrow);
			}
			break;
		case R.id.btn_right:
			// 提交
			CommonUtils.addClickStatistics(QaskActivity.this, "question_submit");
			// Kept in a field because MyOnUploadingFinishAllListener reads it later, after the
			// asynchronous upload ends.
			content = etContent.getText().toString().trim();
			if (isMeetCondition(content)) {   
				// With fewer than three pictures a prompt appears: "继续上传" only dismisses it so
				// more can be added, and "提交" takes the same path as the else branch below.
				if(getImageNum() < 3){
					SelectDialog sd = new SelectDialog(QaskActivity.this, R.style.Dialog);
					sd.setTitle("温馨提示");
					sd.setMessage("<html>亲，上传<font color='#ff85a4'>3张</font>照片有利于机构提供<font color='#ff85a4'>更优质更准确</font>的回答哦</html>");
					sd.setNegativeButton("继续上传",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					sd.setPositiveButton("提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// When pictures are selected, the upload runs first and the submit is
							// fired from the upload listener with the URLs; otherwise the submit
							// is sent with an empty pics string.
							if (isSelectImage()) {
								uploadingPicture();
							} else {
								requestSubmitInterface(content, "");
							}
						}
					});
					sd.create(true, false);
					sd.show();
				}else{
					if (isSelectImage()) {
						uploadingPicture();
					} else {
						requestSubmitInterface(content, "");
					}
				}
			}
			break;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadingPicture() {
		// The dialog is shown only when it is not already showing, so the later
		// requestSubmitInterface call after an upload does not show it again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}
		mUploadImageUtils = new UploadImageUtils(QaskActivity.this, getImagePathList());
		mUploadImageUtils.setOnUploadingFinishAllListener(new MyOnUploadingFinishAllListener());
		mUploadImageUtils.startUploading();
	}

	/**
	 * 提交接口
	 */
	private void requestSubmitInterface(String content, String pics) {

		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}

		if (mQaskAPI != null) {
			// 调用提交接口
			String xy = BaseApplication.locationInfo.getLongitude()+","+BaseApplication.locationInfo.getLatitude();
			String s= ""+BaseApplication.locationInfo.getProvince();
			// Sends the province name and id loaded from sp rather than the city; the reply comes
			// back on handler as what = 35.
			mQaskAPI.requestQaskSubmit(user.id, content, pics, xy, province_str,provinceId, age_str, sex_str, projectType, isAllowKorea, 35, handler);
		}
	}

	/**
	 * 判断是否符合提交条件
	 */
	private boolean isMeetCondition(String content) {
		// The checks run in order, and the first failure shows its message and returns false. For
		// example, an empty question with no project reports only the missing project.
		if (projectType == -1) {
			ToastUtils.showShort(QaskActivity.this, "请选择咨询项目");
			return false;
		} else if (TextUtils.isEmpty(content)) {
			ToastUtils.showShort(QaskActivity.this, "请输入问题");
			return false;
		} else if (CommonUtils.getCharLength(content) < 20) {
			ToastUtils.showShort(QaskActivity.this, "问题描述晒与10个字，请详细描述后再提交");
			return false;
		} else if (CommonUtils.getCharLength(content) > 280) {
			ToastUtils.showShort(QaskActivity.this, "字数不能多于140个汉字！");
			return false;
		} else if (cityId == null || cityId.equals("")) {
			SelectDialog sd = new SelectDialog(QaskActivity.this, R.style.Dialog);
			sd.setTitle("温馨提示");
			sd.setMessage("<html>亲，请把<font color='#ff85a4'>资料填写完整</font>哦，这样机构才能提供更全面更准确的回答哦</html>");
			sd.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent it = new Intent(QaskActivity.this, QaskInformationActivity.class);
		            Bundle b = new Bundle();  
		            b.putInt("type", 1);  
		            it.putExtras(b); 
					startActivity(it);
				}
			});
			sd.create(true, false);
			sd.show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 接收结果
	 * 
	 */
	class MyOnSelectQaskProjectListener implements SelectQaskProjectWindow.OnSelectQaskProjectListener {
		@Override
		public void OnSelectQaskProject(int type,String title) {
			if (type != -1) {
				projectType = type;
				tvProjcet.setTextColor(Color.parseColor("#ff85a4"));
				Drawable drawable= getResources().getDrawable(R.drawable.qask_index_top_window_title_left);
				// setCompoundDrawables draws using the drawable's bounds, so without setBounds the
				// icon would have zero size and not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvProjcet.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}

	/**
	 * 上传多张图片完成监听事件
	 * 
	 */
	class MyOnUploadingFinishAllListener implements UploadImageUtils.OnUploadingFinishAllListener {
		@Override
		public void onUploadingFinishAll(String imageUrls) {
			if (imageUrls != null && !"".equals(imageUrls)) {
				requestSubmitInterface(content, imageUrls);
			} else {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				ToastUtils.showShort(QaskActivity.this, R.string.submit_failed);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CommonUtils.addClickStatistics(QaskActivity.this, "questions_Korea");
		if (isChecked) {
			isAllowKorea = "1";
		} else {
			isAllowKorea = "0";
		}
	}

	@Override
	public void onQaskPositiveClick(View v) {
		// The positive button of the off-hours window closes this screen.
		finish();
	}

	/**
	 * Single-button notice dialog used for the duplicate and sensitive-word replies.
	 */
	private void showNoticeDialog(String message) {
		SelectDialog sd = new SelectDialog(QaskActivity.this, R.style.Dialog);
		sd.setTitle("温馨提示");
		sd.setMessage(message);
		sd.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		sd.create(true, false);
		sd.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Read by fixed index (0 sex, 1 age, 2 location, 3 province id, 4 city id, 5 province, 6
		// city), so the array needs at least seven entries. Running in onResume picks up edits
		// made on the personal-data screen when the user comes back.
		String [] s = sp.getQaskInfo();
		if(s !=null){
			sex_str = s[0];
			age_str = s[1];
			location_str = s[2];
			provinceId = s[3];
			cityId = s[4];
			province_str = s[5];
			city_str = s[6];

			// The summary label changes only when both sex and age are non-empty; otherwise the
			// layout text stays.
			if(!"".equals(sex_str) && !"".equals(age_str)){
				tv_qask_select_project_information.setText(sex_str + "," + age_str +"岁");
			}
			
			// The location label is made visible only for a non-empty location; nothing here hides
			// it again.
			if(!"".equals(location_str)){
				tv_qask_select_project_location.setVisibility(View.VISIBLE);
				tv_qask_select_project_location.setText(location_str);
			}
		}
		
	}
}
