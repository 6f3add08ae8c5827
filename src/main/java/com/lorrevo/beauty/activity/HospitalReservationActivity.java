/*
 * Collects a consultation booking for one institution and submits it through ReservationAPI. Text
 * fields are read when the title bar's right button is pressed. Sex, area ids and project type are
 * stored as soon as the radio group, the area window or the project list reports a choice.
 * isMeetCondition checks the values in a fixed order and stops at the first problem with a toast.
 * If the checks pass, requestSubmit shows a progress dialog and sends the form. A status 1 reply
 * shows a reminder window, and its only button closes the screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.ListViewInfo;
import com.lorrevo.beauty.net.api.ReservationAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.ListViewWindow;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.SelectAreaWindow;
import com.lorrevo.beauty.view.SelectDateWindow;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HospitalReservationActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SelectAreaWindow.OnAreaResultClickListener,
		ListViewWindow.OnSelectListItemListener,
		RemindWindow.OnPositiveClickListener {

	EditText etName;
	RadioGroup rgSex;
	EditText etAge;
	TextView tvAddress;
	EditText etPhone;
	TextView tvTime;
	TextView tvProject;
	EditText etOpinion;

	String name;
	String sex = "2";// 1为男，2为女
	String age;
	String phone;
	/**
	 * Set only from onAreaResultClick; provinceId must be non-empty before submit, while cityId is
	 * passed on as received.
	 */
	String provinceId;
	String cityId;
	String time;
	/**
	 * Filled from the type of the chosen ListViewInfo in onSelectListItem.
	 */
	String projectType;
	String opinion;

	/**
	 * Read from the launching Intent extra hospitalId and sent with each submission.
	 */
	String hospitalId;

	SelectAreaWindow mSelectAreaWindow;
	SelectDateWindow mSelectDateWindow;
	ListViewWindow mSelectProjectWindow;

	ReservationAPI mReservationAPI;
	RemindWindow mRemindWindow;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_hospital_reservation);
		hospitalId = getIntent().getStringExtra("hospitalId");
		initView();
	}

	private void initView() {
		// title init
		showTitle("预约面诊");
		showBackBtn(true);
		showRightBtn("提交");

		etName = (EditText) findViewById(R.id.et_hospital_reservation_name);
		rgSex = (RadioGroup) findViewById(R.id.rg_hospital_reservation_sex);
		etAge = (EditText) findViewById(R.id.et_hospital_reservation_age);
		tvAddress = (TextView) findViewById(R.id.tv_hospital_reservation_address);
		etPhone = (EditText) findViewById(R.id.et_hospital_reservation_phone);
		tvTime = (TextView) findViewById(R.id.tv_hospital_reservation_time);
		tvProject = (TextView) findViewById(R.id.tv_hospital_reservation_project);
		etOpinion = (EditText) findViewById(R.id.et_hospital_reservation_opinion);

		mSelectAreaWindow = new SelectAreaWindow(this);
		mSelectDateWindow = new SelectDateWindow(this);
		// The date window's limits are set from today's date as returned by TimeUtils.
		Integer[] currentDateArray = TimeUtils.getCurrentDateArray();
		mSelectDateWindow.setDateLimit(currentDateArray[0], 0,
				currentDateArray[1], 0, currentDateArray[2], 0);
		mSelectProjectWindow = new ListViewWindow(this, tvProject,
				DataUtils.getProjectTypeList());
		mReservationAPI = new ReservationAPI(this);
		mRemindWindow = new RemindWindow(this);
		mRemindWindow.setTextShowName("提交成功", "温馨提示：提交成功后医院会主动联系您，请注意查收来电或短信哦！",
				"", "知道了");
		// Only the positive button stays visible, so the reminder can only be closed through
		// onPositiveClick.
		mRemindWindow.setNegativeButtonGone(true);

		btnRight.setOnClickListener(this);
		rgSex.setOnCheckedChangeListener(this);

		tvAddress.setOnClickListener(this);
		mSelectAreaWindow.setOnAreaResultClickListener(this);
		tvTime.setOnClickListener(this);
		tvProject.setOnClickListener(this);
		mSelectProjectWindow.setOnSelectListItemListener(this);

		mRemindWindow.setOnPositiveClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for every click before handling it.
		CommonUtils.hideInputKeyboard(this);
		switch (v.getId()) {
		case R.id.btn_right:
			// Prefixing "" and trimming yields each value as a string without surrounding spaces;
			// time is taken from the text shown in tvTime.
			name = "" + etName.getText().toString().trim();
			age = "" + etAge.getText().toString().trim();
			phone = "" + etPhone.getText().toString().trim();
			time = "" + tvTime.getText().toString().trim();
			opinion = "" + etOpinion.getText().toString().trim();
			// Values are stored in fields first because isMeetCondition reads time, provinceId and
			// the others from fields; nothing is sent unless it returns true.
			if (isMeetCondition(name, age, phone, opinion)) {
				requestSubmit(name, age, phone, opinion);
			}
			break;

		case R.id.tv_hospital_reservation_address:
			mSelectAreaWindow.showWindow(v);
			break;
		case R.id.tv_hospital_reservation_time:
			mSelectDateWindow.showWindow(v);
			break;
		case R.id.tv_hospital_reservation_project:
			mSelectProjectWindow.showWindow(v);
			break;
		}
	}
	
	/**
	 * 请求：预约提交
	 * **/
	private void requestSubmit(String name, String age, String phone,
			String opinion) {
		if (mReservationAPI != null) {
			// The progress dialog is shown only if it exists and is not already up; the handler
			// dismisses it after the reply.
			if (dialog != null && !dialog.isShowing()) {
				dialog.setDialogTitle("提交中...");
				dialog.show();
			}
			// sex, the area ids, time and project type come from fields rather than parameters;
			// sex stays 2 if the radio group was never changed.
			mReservationAPI.requestReservationSubmit(user.id, hospitalId, name,
					sex, age, phone, provinceId, cityId, time, projectType,
					opinion, 1, handler);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// An empty reply only shows a toast; the dialog is still dismissed after the
				// switch.
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(HospitalReservationActivity.this,
							R.string.request_failed_hint);
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status", "0");
					// Status is compared as text with a default of 0, so a missing field counts as
					// a failure.
					if ("1".equals(status)) {
						// 处理返回结果
						if (mRemindWindow != null) {
							mRemindWindow.showWindow();
						}
					} else {
						ToastUtils.showShort(HospitalReservationActivity.this,
								R.string.request_failed_hint);
					}
				} catch (Exception e) {
					ToastUtils.showShort(HospitalReservationActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}

			// Runs after every message, so the progress dialog closes whether the submit succeeded
			// or not.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	private boolean isMeetCondition(String name, String age, String phone,
			String opinion) {
		// Checks stop at the first failure in this order: name, age, phone, area, date, and each
		// failure shows its own toast.
		if (name == null || "".equals(name)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请输入您的姓名");
			return false;
		} else if (age == null || "".equals(age)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请输入您的年龄");
			return false;
		} else {
			try {
				// Age must parse as an integer from 10 to 80 inclusive; e.g. 9 or 81 is rejected,
				// and text such as 2x fails to parse and gets the same toast.
				int intAge = Integer.parseInt(age);
				if (intAge < 10 || intAge > 80) {
					ToastUtils.showShort(HospitalReservationActivity.this,
							"请输入正确的年龄");
					return false;
				}
			} catch (Exception e) {
				ToastUtils.showShort(HospitalReservationActivity.this,
						"请输入正确的年龄");
				return false;
			}
		}
		if (phone == null || "".equals(phone)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请输入联系电话");
			return false;
		} else if (!CommonUtils.isMobileNumber(phone)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请输入正确的联系方式");
			return false;
		} else if (provinceId == null || "".equals(provinceId)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请选择所在城市");
			return false;
		} else if (time == null || "".equals(time)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请选择面诊时间");
			return false;
		} else {
			// A negative day count from TimeUtils between today and the chosen date is rejected as
			// a past date; a count of 0 passes.
			String currentTime = TimeUtils.getCurrentTime("yyyy-MM-dd");
			int daysBetweenNumber = TimeUtils.getDaysBetweenNumber(
					currentTime, time);
			if (daysBetweenNumber < 0) {
				ToastUtils.showShort(HospitalReservationActivity.this, "不能选择历史日期哦");
				return false;
			}
		}
		if (projectType == null || "".equals(projectType)) {
			ToastUtils.showShort(HospitalReservationActivity.this, "请选择预约项目");
		}
		return true;
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches requires the whole string to fit, e.g. 13812345678 passes, while 12812345678 or
		// a 12-digit number fails.
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves sex unchanged.
		switch (checkedId) {
		case R.id.rbtn_hospital_reservation_sex_woman:
			sex = "2";
			break;
		case R.id.rbtn_hospital_reservation_sex_man:
			sex = "1";
			break;
		}
	}

	@Override
	public void onAreaResultClick(String provinceName, String provinceId,
			String cityName, String cityId) {
		// The names are ignored; only the ids are kept for validation and submission.
		this.provinceId = provinceId;
		this.cityId = cityId;
	}

	@Override
	public void onSelectListItem(ListViewInfo info) {
		// Stores the type code of the chosen item as the project sent with the booking.
		projectType = info.getType();
	}

	@Override
	public void onPositiveClick(View v, int flag) {
		// 点击提示后，退出
		finish();
	}
}
