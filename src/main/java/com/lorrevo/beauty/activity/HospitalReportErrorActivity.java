/*
 * Lets the user tick one or more error categories for an institution, add a remark and post the
 * report to the server. The user and institution ids come from the launching Intent. onClick
 * stores a comma-separated type string and the remark in fields, then starts ReportErrorTask,
 * which reads those fields on a background thread. The task shows a cancelable loading dialog and
 * signs the request URL with a timestamp and an MD5 token. A reply with status 1 closes the
 * screen, and any other outcome shows a failure toast.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报错误并提交给服务器
 */
public class HospitalReportErrorActivity extends Activity implements
		View.OnClickListener, CommonConstants {
	/**
	 * Holds this activity so the inner task and its dialog listener can use it as the Context.
	 */
	public HospitalReportErrorActivity mActivity;

	private CheckBox cb_hospital_repeat;
	private CheckBox cb_info_incorrect;
	private CheckBox cb_doctor_incorrect;
	private CheckBox cb_other_error;
	private EditText et_error_remark;

	// data
	private String mUserId;
	private String mErrorType;
	private String mErrorRemark;
	private String mHospitalId;
	/**
	 * Created anew by each task in onPreExecute and dismissed in onPostExecute.
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_hospital_report_error);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		cb_hospital_repeat = (CheckBox) findViewById(R.id.cb_hospital_repeat);
		cb_info_incorrect = (CheckBox) findViewById(R.id.cb_info_incorrect);
		cb_doctor_incorrect = (CheckBox) findViewById(R.id.cb_doctor_incorrect);
		cb_other_error = (CheckBox) findViewById(R.id.cb_other_error);
		et_error_remark = (EditText) findViewById(R.id.et_error_remark);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		// data
		Intent dataIntent = getIntent();
		mUserId = dataIntent.getStringExtra("user_id");
		mHospitalId = dataIntent.getStringExtra("hospital_id");
		// init
		tv_title.setText(R.string.want_report_error);
		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		BaseApplication.getInstance().addActivity(this);
	}

	/**
	 * 提交数据给服务器
	 */
	private class ReportErrorTask extends AsyncTask<String, Integer, String> {
		// local data
		private boolean mThreadRunFlag = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = new LoadingDialog(mActivity, "正在提交...", true,
					false, true);
			// Cancelling the dialog also cancels the task, so AsyncTask calls onCancelled instead
			// of onPostExecute and no result toast or finish happens.
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					ToastUtils.showShort(mActivity, "操作已取消");
					cancel(true);
				}
			});
			mLoadingDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mThreadRunFlag = false;
		}

		@Override
		protected String doInBackground(String... params) {
			// 举报错误接口地址
			String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			String sign = "YOUR_SIGN_KEY" + mUserId;
			// timeStamp keeps the first 10 digits of the millisecond clock, i.e. whole seconds,
			// e.g. 1700000000123 becomes 1700000000; the token is the MD5 of that value followed
			// by the sign string, so it changes each second.
			String accessToken = MD5Utils.getMD5(timeStamp + sign, 1);
			// The institution id, type list and remark go in the POST body, while uid, timestamp
			// and token travel in the query string.
			Map<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("hid", mHospitalId);
			reportParams.put("type", mErrorType);
			reportParams.put("note", mErrorRemark);
			String hospitalReportErrorUrl = "http://api.example/index.php?app=gmuappaca&mod=HospitalApp&act=addJiucuo&sjbb=1&uid="
					+ mUserId
					+ "&time_stamp="
					+ timeStamp + "&access_token=" + accessToken;
			// local data
			String response = null;
			// The body clears the flag after one call, so each run of the task posts at most once.
			while (mThreadRunFlag) {
				// 报告错误
				response = HttpUtils.requestPost(hospitalReportErrorUrl,
						reportParams, "UTF-8");
				mThreadRunFlag = false;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			// A null response or the literal string failed is treated as a failed submission
			// without being parsed.
			if (result != null && !"failed".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					// Only status 1 closes the screen; a missing status reads as 0 and is reported
					// as a failure.
					if (status == 1) {
						ToastUtils.showShort(mActivity, "提交成功，我们会尽快处理");
						finish();
					} else {
						ToastUtils.showShort(mActivity, R.string.submit_failed);
					}
				} catch (JSONException e) {
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					ToastUtils.showShort(mActivity, R.string.submit_failed);
				}
			} else {
				ToastUtils.showShort(mActivity, R.string.submit_failed);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 退出
			finish();
			break;
		case R.id.btn_submit:// 点击提交
			// The remark is read when submit is pressed and may be empty; only a type is required.
			mErrorRemark = et_error_remark.getText().toString().trim();
			StringBuilder typeBuilder = new StringBuilder();
			// Each ticked box appends its code and a comma, e.g. boxes 1 and 3 give "1,3," and the
			// trailing comma is removed below to leave "1,3".
			if (cb_hospital_repeat.isChecked()) {
				typeBuilder.append("1").append(",");
			}
			if (cb_info_incorrect.isChecked()) {
				typeBuilder.append("2").append(",");
			}
			if (cb_doctor_incorrect.isChecked()) {
				typeBuilder.append("3").append(",");
			}
			if (cb_other_error.isChecked()) {
				typeBuilder.append("4").append(",");
			}
			if (typeBuilder != null && typeBuilder.length() > 0) {
				// Removing the last character drops the trailing comma; the length check means at
				// least one box was ticked.
				mErrorType = typeBuilder.deleteCharAt(typeBuilder.length() - 1)
						.toString();
				// doInBackground reads mErrorType and mErrorRemark from the fields, so they must
				// be assigned before execute.
				new ReportErrorTask().execute();
			} else {
				ToastUtils.showShort(mActivity, "请先选择错误类型");
			}
			break;
		}
	}
}
