/*
 * Collects an invite code typed by the signed-in user and submits it to a remote endpoint in a
 * background task. onCreate reads the stored user's id and wires the back and submit buttons to
 * onClick. onClick checks the trimmed input, keeps it in mInviteCode and starts SubmitCodeTask.
 * The task shows a cancellable loading dialog and sends a GET request carrying a time-based access
 * token, push ids, the user id and the code. It then maps the returned status either to a reward
 * toast followed by finish(), or to a message toast. mUserId and mInviteCode must be set before
 * the task runs, because doInBackground reads them directly.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteInviteCodeActivity extends Activity implements CommonConstants, View.OnClickListener {
	/**
	 * Kept so the inner task and its dialog listener can pass this activity wherever a Context is
	 * needed.
	 */
	public WriteInviteCodeActivity mActivity;
	private String mUserId;
	private String mInviteCode;

	private EditText edit_invite_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		setContentView(R.layout.activity_write_invite_code);

		ImageButton title_bar_left = (ImageButton) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		edit_invite_code = (EditText) findViewById(R.id.edit_invite_code);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);

		User user = UserInfoKeeper.readUserInfo(this);
		// Read once here; doInBackground later sends it as the uid parameter.
		mUserId = user.id;

		tv_title_name.setText(R.string.write_invite_code);
		edit_invite_code.requestFocus();

		title_bar_left.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.btn_submit:
			CommonUtils.addClickStatistics(this, "invitefriend_submit");
			// Stored in a field rather than passed to execute(), because the task reads
			// mInviteCode directly and ignores its params.
			mInviteCode = edit_invite_code.getText().toString().trim();
			// Input made only of spaces trims to empty, so no request is sent and focus returns to
			// the field.
			if (TextUtils.isEmpty(mInviteCode)) {
				ToastUtils.showShort(this, R.string.input_invite_code_hint);
				edit_invite_code.requestFocus();
				break;
			}
			CommonUtils.hideKeyboard(this, edit_invite_code);
			new SubmitCodeTask().execute();

			break;
		default:
			break;
		}
	}

	private class SubmitCodeTask extends AsyncTask<String, Integer, String> {
		/**
		 * onCancelled clears this flag, and doInBackground also clears it after its first request,
		 * so the while loop below sends at most one request.
		 */
		private boolean mIsRunning = true;
		private LoadingDialog mLoadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = new LoadingDialog(mActivity, R.string.in_submit, true, false, true);
			// Backing out of the dialog cancels the task. cancel(true) also interrupts the worker
			// thread, and a cancelled AsyncTask runs onCancelled instead of onPostExecute, so no
			// result toast appears.
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					ToastUtils.showShort(mActivity, R.string.operate_canceled);
					cancel(true);
				}
			});
			mLoadingDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mIsRunning = false;
		}

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			// The first ten digits of the millisecond clock give the time in whole seconds, e.g.
			// 1234567890123 becomes "1234567890". The same string is hashed together with the
			// salt, and then appended again in plain form.
			String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			String access_token = MD5Utils.getMD5(timeStamp + "YOUR_API_SALT", 2) + timeStamp;// 验证码
			PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
			// Concatenating with "" turns each id into text, so a null id is sent as the word
			// null.
			String channelId = pushToken.getChannelId() + "";
			String userId = pushToken.getUserId() + "";

			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("access_token", access_token);
			queryParams.put("cannel_id", channelId);
			queryParams.put("user_id", userId);
			queryParams.put("uid", mUserId);
			queryParams.put("code", mInviteCode);

			while (mIsRunning) {
				json = HttpUtils.requestGet("http://api.example/index.php?app=gmuappaca&mod=IndexApp&act=appCheckInvtecode&sjbb=1",
						queryParams, "UTF-8");
				mIsRunning = false;
			}
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			// The dialog is dismissed before the result is examined, so every outcome, failures
			// included, removes it.
			mLoadingDialog.dismiss();
			LogUtils.getLog().d("result:" + json);
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject result = new JSONObject(json);

					// A missing or non-numeric status yields 0, which matches no branch below, so
					// the screen stays open and no message is shown.
					int status = result.optInt("status", 0);
					if (status == 1) {// 领取成功
						// Status 1 reuses the sign-in toast layout, hides its second counter and
						// shows a fixed +50 coin gain, then closes the activity.
						LayoutInflater mLi = LayoutInflater.from(WriteInviteCodeActivity.this);
						View layout = mLi.inflate(R.layout.view_sign_in_toast, null);
						TextView tv_add_beauty_coin_count = (TextView) layout.findViewById(R.id.tv_add_beauty_coin_count);
						TextView tv_usercp = (TextView) layout.findViewById(R.id.tv_usercp);
						TextView tv_add_usercp_count = (TextView) layout.findViewById(R.id.tv_add_usercp_count);
						tv_usercp.setVisibility(View.GONE);
						tv_add_usercp_count.setVisibility(View.GONE);

						tv_add_beauty_coin_count.setText("+50");

						Toast toast = new Toast(WriteInviteCodeActivity.this);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
						finish();
					}

					else if (status == 2) {// 已经领取过了
						ToastUtils.showShort(mActivity, "您已填写并领取优美币了哦");
					}

					else if (status == 3) {// 不能填写本人邀请码
						ToastUtils.showShort(mActivity, "您不能填写自己的邀请码哦");
					}

					else if (status == 4) { // 邀请码不正确
						ToastUtils.showShort(mActivity, "您填写的邀请码不正确哦，请找核对后重新填写");
					}

				} catch (JSONException e) {
					// Malformed JSON gets the same failure toast as an empty or null response.
					e.printStackTrace();
					ToastUtils.showShort(mActivity, R.string.request_failed_hint);
				}
			} else {
				ToastUtils.showShort(mActivity, R.string.request_failed_hint);
			}
		}
	}
}
