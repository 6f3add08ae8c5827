/*
 * Edits a user's profile: initView binds the views and pop-up windows, then initData fills them
 * from the user object. Gender, area and birthday are gathered into the fields name, sex,
 * provinceId, cityId and birthday through clicks and window callbacks. A cropped picture from the
 * camera or the album is saved to a temporary file, and its path is kept in mPicturePath. On save,
 * a pending picture is uploaded first and its returned path becomes the header URL in
 * requestSaveData; otherwise the request goes out with an empty header URL. The server reply
 * reaches handler, which updates the stored user, offers nickname suggestions, or reports failure.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TempFile;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.util.UploadImageUtils;
import com.lorrevo.beauty.view.AddPictureWindow;
import com.lorrevo.beauty.view.ChangeNicknameWindow;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.SelectAreaWindow;
import com.lorrevo.beauty.view.SelectDateWindow;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for the picture source, area, date and upload callbacks, and
 * routes each of them back into the same form fields.
 */
@SuppressLint("HandlerLeak")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
		AddPictureWindow.OnPictureClickListener, SelectAreaWindow.OnAreaResultClickListener,
		UploadImageUtils.OnUploadingFinishAllListener, SelectDateWindow.OnSelectDateConfirmListener {
	CircleImageView ivHeader;// 用户头像
	/**
	 * et_user_info_sex holds the gender as text, "男" or "女"; the save button reads it back, so any
	 * other typed text is rejected.
	 */
	EditText etName,et_user_info_sex;// 用户昵称
	TextView tvSexMan, tvSexWoman;// 用户性别
	TextView tvAddress;// 用户籍贯
	TextView tvBirthday;// 用户出生日期
	LinearLayout llSexMan,llSexWoman;//男生、女生的View

	UserAPI mUserAPI;// 用户信息接口
	BitmapUtils mBitmapUtils;// 位图加载工具集合
	SelectAreaWindow mSelectAreaWindow;// 地区选择框
	SelectDateWindow mSelectDateWindow;// 日期选择框
	AddPictureWindow mAddPictureWindow;// 添加图片来源弹出框
	ChangeNicknameWindow mChangeNicknameWindow;// 更改昵称息框
	UploadImageUtils mUploadImageUtils;//上传图片工具

	/**
	 * Fixed at creation to a file under DCIM/Camera; the camera writes there, and both crop paths
	 * write their result back into this same URI, which showPicture then reads.
	 */
	Uri mImageUri;// 相机拍照传入路径
	/**
	 * Set only by showPicture; a non-empty value makes save upload the picture before sending the
	 * profile.
	 */
	String mPicturePath;// 上传图片用path
	String mPictureName;// 图片保存本地使用的图片名称

	String name = "";
	/**
	 * Holds the server gender code. setSexStatus sets it to "1" or "2", and the save button
	 * converts the gender text through setSexStatus, so the request sends the code rather than the
	 * text.
	 */
	String sex = "";
	/**
	 * provinceId, cityId and birthday start empty and change only through the area and date
	 * callbacks, so an untouched form sends empty strings for them.
	 */
	String provinceId = "";
	String cityId = "";
	String birthday = "";


	/**
	 * requestSaveData passes this handler to UserAPI; only what 1 is acted on, with obj read as
	 * the reply string, and the loading dialog is dismissed after every message whatever the
	 * outcome.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// A null or empty reply counts as a failed save.
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(UserInfoActivity.this, "保存失败");
					break;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// A missing status defaults to "0" and falls into the failure branch.
					String status = jsonObject.optString("status", "0");
					if ("1".equals(status)) {
						//保存成功
						JSONObject userJson = jsonObject.optJSONObject("userinfo");
						User tempUser = User.parse(userJson);
						// The current user is replaced and written to UserInfoKeeper only when
						// parsing yields an object; otherwise no success toast is shown.
						if(tempUser!=null){
							user = tempUser;
							UserInfoKeeper.writeUserInfo(UserInfoActivity.this, tempUser);
							ToastUtils.showShort(UserInfoActivity.this, "保存成功");
						}
						
					} else if ("2".equals(status)) {
						// 修改昵称
						List<String> nicknameList = DataUtils
								.getChangeNicknameList(jsonObject);
						// Status 2 carries nickname suggestions, which are shown in a window
						// anchored to the name field; an empty list shows nothing.
						if (nicknameList != null && !nicknameList.isEmpty()) {
							mChangeNicknameWindow = new ChangeNicknameWindow(
									UserInfoActivity.this, nicknameList);
							mChangeNicknameWindow.showWindow(etName);
						}
					} else {
						// 返回错误代码处理
						ToastUtils.showShort(UserInfoActivity.this, "保存失败");
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the dialog is still dismissed below.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
	}

	private void initView() {
		showTitle("个人资料");
		showRightBtn("保存");
		showBackBtn(true);

		ivHeader = (CircleImageView) findViewById(R.id.iv_user_info_header);
		etName = (EditText) findViewById(R.id.et_user_info_name);
		tvSexMan = (TextView) findViewById(R.id.tv_user_info_sex_man);
		llSexMan = (LinearLayout) findViewById(R.id.ll_user_info_sex_man);
		tvSexWoman = (TextView) findViewById(R.id.tv_user_info_sex_woman);
		llSexWoman = (LinearLayout) findViewById(R.id.ll_user_info_sex_woman);
		tvAddress = (TextView) findViewById(R.id.tv_user_info_address);
		tvBirthday = (TextView) findViewById(R.id.tv_user_info_birthday);
		et_user_info_sex=(EditText) findViewById(R.id.et_user_info_sex);

		mUserAPI = new UserAPI(this);
		mBitmapUtils = new BitmapUtils(this);
		mSelectAreaWindow = new SelectAreaWindow(this);
		mSelectDateWindow = new SelectDateWindow(this);
		mAddPictureWindow = new AddPictureWindow(this);

		mPictureName = ImageUtils.getPictureName(".jpg");
		// The camera output target keeps this name for the activity's lifetime, while showPicture
		// saves copies under fresh names.
		mImageUri = Uri.fromFile(new File(TempFile.getSdCardDir()
				+ "/DCIM/Camera/"
				+ mPictureName));

		mSelectDateWindow.setOnSelectDateConfirmListener(this);
		btnRight.setOnClickListener(this);
		ivHeader.setOnClickListener(this);
		llSexMan.setOnClickListener(this);
		llSexWoman.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		mAddPictureWindow.setOnPictureClickListener(this);
		mSelectAreaWindow.setOnAreaResultClickListener(this);

		initData();
	}

	private void initData() {
		String headerUrl = (user.headerUrl != null) ? user.headerUrl: "";
		if (!"".equals(headerUrl)) {
			mBitmapUtils.display(ivHeader, headerUrl);
		}

		String name = (user.name != null) ? user.name: "";
		if (!"".equals(name)) {
			etName.setText(name);
		}
//注:1=>男  2=>女
		if (user.gender==1) {
			setSexStatus(1);
			et_user_info_sex.setText("男");
		} else {
			// Any gender value other than 1, an unset one included, is shown as female.
			setSexStatus(2);
			et_user_info_sex.setText("女");
		}

		String province =(user.provinceName != null) ? user.provinceName: "";
		String city = (user.cityName != null) ? user.cityName : "";
		// The address is shown only when both names are present; otherwise the view keeps its
		// layout text.
		if (!"".equals(province) && !"".equals(city)) {
			tvAddress.setText(province + " " + city);
		}

		String birthdayText = (user.newbirthday != null) ? user.newbirthday : "";
		tvBirthday.setText("" + birthdayText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_info_header:// 用户头像
			CommonUtils.addClickStatistics(this, "Head_portrait");
			if (mAddPictureWindow != null) {
				mAddPictureWindow.showWindow();
			}
			break;
		case R.id.ll_user_info_sex_man:// 用户男性
			setSexStatus(1);
			et_user_info_sex.setText("男");
			break;
		case R.id.ll_user_info_sex_woman:// 用户女性
			setSexStatus(2);
			et_user_info_sex.setText("女");
			break;
		case R.id.tv_user_info_birthday:// 用户出生日期
			if (mSelectDateWindow != null) {
				mSelectDateWindow.showWindow(v);
			}
			break;
		case R.id.tv_user_info_address:// 用户籍贯
			if (mSelectAreaWindow != null) {
				mSelectAreaWindow.showWindow(v);
			}
			break;
		case R.id.btn_right:// 保存
			CommonUtils.addClickStatistics(this, "save_data");
			CommonUtils.hideInputKeyboard(this);
			// name and sex are stored in fields because onUploadingFinishAll reads them after an
			// upload completes.
			name = etName.getText().toString().trim();
			sex=et_user_info_sex.getText().toString().trim();
			if(sex.equals(""))
			{
				Toast.makeText(this, "请填写性别", Toast.LENGTH_SHORT).show();
				
			}else if(sex.equals("男")||sex.equals("女"))
			{
				// Converts the text to the code, "男" to "1" and "女" to "2", overwriting sex before
				// it is sent.
				setSexStatus(sex.equals("男") ? 1 : 2);
				// A picture chosen since the screen opened is uploaded first, and the save request
				// then follows from onUploadingFinishAll.
				if (mPicturePath != null && !"".equals(mPicturePath)) {
					uploadingPicture(mPicturePath);
				} else {
					// With no new picture, headerUrl is sent empty.
					requestSaveData(name, sex, "", provinceId, cityId, birthday);
				}
				
			}else
			{
				Toast.makeText(this, "请正确填写性别", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	/**
	 * 改变男女性别的按钮状态
	 * 
	 * @param flag
	 *            1 男 2女
	 */
	private void setSexStatus(int flag) {
		// Only flags 1 and 2 change anything; other values leave sex and the highlighting as they
		// are.
		switch (flag) {
		case 1: // 男
			sex = "1";
			tvSexMan.setTextColor(getResources().getColor(R.color.sex_man));
			tvSexWoman.setTextColor(getResources().getColor(
					R.color.text_hint_gray));
			TextUtil.setTextCompoundDrawables(this, tvSexMan, 0, 0,
					R.drawable.ic_user_info_man_p, 0);
			TextUtil.setTextCompoundDrawables(this, tvSexWoman, 0, 0,
					R.drawable.ic_user_info_woman_n, 0);
			break;
		case 2: // 女
			sex = "2";
			tvSexWoman.setTextColor(getResources()
					.getColor(R.color.sex_woman));
			tvSexMan.setTextColor(getResources().getColor(
					R.color.text_hint_gray));
			TextUtil.setTextCompoundDrawables(this, tvSexWoman, 0, 0,
					R.drawable.ic_user_info_woman_p, 0);
			TextUtil.setTextCompoundDrawables(this, tvSexMan, 0, 0,
					R.drawable.ic_user_info_man_n, 0);
			break;
		}
	}

	/**
	 * 请求修改用户信息
	 * @param name 姓名
	 * @param sex 性别
	 * @param headerUrl 头像路径
	 * @param provinceId 省份Id
	 * @param cityId 城市Id
	 * @param birthday 出生日期
	 */
	private void requestSaveData(String name, String sex, String headerUrl,
			String provinceId, String cityId, String birthday) {
		// The dialog is shown before validation, so the length check below must dismiss it itself.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("正在保存...");
			dialog.show();
		}
		// Names of 16 or more characters are rejected without a request: a 15-character name is
		// sent, a 16-character one is not.
		if(name.length()>=16)
		{
			ToastUtils.showShort(this, "昵称请少于16个字！");
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}else
		{
			if (mUserAPI != null) {
				// user.id identifies whose profile changes, and the reply is delivered to handler.
				mUserAPI.requestSaveUserInfoData(user.id, name, sex, headerUrl,
						provinceId, cityId, birthday, 1, handler);
			}
		}
		
	}

	/**
	 * 上传图片
	 */
	private void uploadingPicture(String picPath) {
		if (picPath != null && !"".equals(picPath)) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.setDialogTitle("正在保存...");
				dialog.show();
			}

			// UploadImageUtils takes a list, so the single path is wrapped; completion arrives in
			// onUploadingFinishAll.
			List<String> list = new ArrayList<String>();
			list.add(picPath);
			mUploadImageUtils = new UploadImageUtils(this, list);
			mUploadImageUtils.setOnUploadingFinishAllListener(this);
			mUploadImageUtils.startUploading();
		}
	}

	/**
	 * 图片上传成功回调
	 */
	@Override
	public void onUploadingFinishAll(String imagePath) {
		// A non-empty returned path continues the save with it as the header URL; an empty one
		// ends the save as failed and closes the dialog.
		if (imagePath != null && !"".equals(imagePath)) {

			requestSaveData(name, sex, imagePath, provinceId, cityId, birthday);
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtils.showShort(this, "保存失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Codes 8 and 9 come from onPictureClick; both start a 1:1, 500x500 crop whose result
		// returns with code 16.
		case 8:// 相机拍照
			if (resultCode == RESULT_OK) {
				// The camera wrote to mImageUri, so the crop reads from and writes to the same
				// URI.
				ImageUtils.cropPicture(this, mImageUri, mImageUri, 1, 1, 500, 500,
						16);
			}
			break;
		case 9:// 相册选择
			// No crop is started when the result carries no data.
			if (data != null) {
				Uri uri = data.getData();
				ImageUtils.cropPicture(this, uri, mImageUri, 1, 1, 500, 500,
						16);
			}
			break;
		case 16:// 获取裁剪图（包括拍照和相册选择两种方式）
			if (data != null) {
				// showPicture reads the crop from mImageUri, not from data.
				showPicture();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保持暂存图片，并加载显示图片
	 */
	private void showPicture() {
		if (mImageUri != null) {
			// A failed read leaves the header image and mPicturePath unchanged.
			Bitmap bitmap = ImageUtils.getBitmap(this, mImageUri);
			if (bitmap != null) {
				ivHeader.setImageBitmap(bitmap);
				
				// The upload copy gets a fresh name, separate from the camera file; mPicturePath
				// must match the name passed to saveBitmap.
				mPictureName = ImageUtils
						.getPictureName(".jpg");
				mPicturePath = TempFile.getDirectory() + "/" + mPictureName;
				TempFile.saveBitmap(bitmap, mPictureName);
				ivHeader.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onPictureClick(View v, int what) {
		// what 0 is the camera and 1 is the album; any other value does nothing.
		switch (what) {
		case 0:// 拍照
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its output to mImageUri, which case 8 in onActivityResult then
			// crops.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(camera,
					8);
			break;
		case 1:// 相册选择
			Intent album = new Intent(Intent.ACTION_PICK, null);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(album,
					9);
			break;
		}
	}

	/**
	 * 所在地区选择监听接口
	 */
	@Override
	public void onAreaResultClick(String provinceName, String provinceId,
			String cityName, String cityId) {
		// Only the IDs are kept for the save request; the names are not used here.
		this.provinceId = provinceId;
		this.cityId = cityId;
	}

	/**
	 * 时间选择结果回调
	 */
	@Override
	public void onSelectDateConfirm(String result) {
		// Both dates are reduced to day precision with the same pattern, so today's date passes
		// and tomorrow's is rejected.
		long arriveTime=TimeUtils.getTimestamp(result,"yyyy-MM-dd");
		long nowTime= TimeUtils.getTimestamp(TimeUtils.getCurrentTime("yyyy-MM-dd"),"yyyy-MM-dd");
		if (result != null && !"".equals(result)) {
			// 判断出生日期不能晚于当前日期
			if (arriveTime > nowTime) {
				ToastUtils.showShort(this, "出生日期不能晚于今天");
				tvBirthday.setText("");
			} else {
				// Only an accepted date is kept; a rejected one leaves birthday at its previous
				// value.
				birthday = result;
			}
		} else {
			ToastUtils.showShort(this, "请选择手术日期");
		}
	}
	
}
