/*
 * Lets a user who forgot the password prove they own a phone number before moving on to the reset
 * screen. A click on the code button checks the number and starts GetValidateCodeTask. That task
 * sends the number to the server in the background. On success it stores the returned code and the
 * number it was sent to, then starts a countdown on the button. The next-step button checks the
 * typed number and code against those stored values on the UI thread, and only then opens
 * ResetPasswordActivity with the number.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.task.CountDownTask;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends Activity implements View.OnClickListener, CommonConstants {
	private EditText edit_mobile;
	private EditText edit_validate_code;
	private Button btn_get_validate_code;
	private RetrievePasswordActivity mActivity;
	private String mMobile;
	/**
	 * Code returned by the server on a successful request; it stays null until then, so the
	 * next-step check fails before any code arrives.
	 */
	private String mValidateCode;
	private String mCodeMobile; // 验证码对应的手机号码
	private String mInputValidateCode;
	private int mCountDownTime = 120; // 获取验证码重新获取的时间
	private int mGetValidateCodeTime = 0; // 获取验证码的次数
	
	// 重写onCreate方法
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// 设置布局文件
		setContentView(R.layout.activity_retrieve_password);
		// 找到View中的控件
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_right = (Button) findViewById(R.id.btn_right);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_validate_code = (EditText) findViewById(R.id.edit_validate_code);
		btn_get_validate_code = (Button) findViewById(R.id.btn_get_validate_code);
		// 显示标题文本
		tv_title.setText(R.string.retrieve_password);
		// 显示右上角的下一步按钮
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText(R.string.next_step);
		// 如果有保存的手机号码，则显示该手机号码
		mMobile = CommonUtils.getMobile(this);
		if (mMobile != null) {
			edit_mobile.setText(mMobile);
			CommonUtils.setCursorLocation(this, edit_mobile);
		}
		// 利用当前对象设置监听器
		iv_back.setOnClickListener(this);
		btn_get_validate_code.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		BaseApplication.getInstance().addActivity(this);
	}
	
	// 实现监听器的onClick方法
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取验证码按钮
		case R.id.btn_get_validate_code:
			// 语句：获取用户输入的手机号码
			mMobile = edit_mobile.getText().toString().trim();
			// An entry made only of spaces is trimmed to empty and rejected here.
			if (mMobile == null || "".equals(mMobile)) {
				edit_mobile.requestFocus();
				// 语句：显示一条显示吐司提示手机号码不能为空
				ToastUtils.showShort(this, R.string.mobile_null_hint);
			} else if (!CommonUtils.isMobileNumber(mMobile)) {
				edit_mobile.requestFocus();
				// 语句：显示一条显示吐司提示手机号码格式错误
				ToastUtils.showShort(this, R.string.mobile_format_error_hint);
			} else {
				// 语句：请求服务器获取验证码
				new GetValidateCodeTask().execute();
			}
			break;
		// 点击左上角的返回按钮
		case R.id.iv_back:
			// 关闭当前界面
			finish();
			break;
		// 点击右上角的下一步按钮
		case R.id.btn_right:
			// 友盟自定义事件
			Map<String, String> clickMap = new HashMap<String, String>();
			clickMap.put("device_id", CommonUtils.getIMEICode(this));
			MobclickAgent.onEvent(this, "find_password", clickMap);
			// 获取用户输入的手机号码和验证码
			mMobile = edit_mobile.getText().toString().trim();
			mInputValidateCode = edit_validate_code.getText().toString().trim();
			// 如果用户输入的手机号码为空
			if (mMobile == null || "".equals(mMobile)) {
				edit_mobile.requestFocus();
				// 语句：显示一条显示吐司提示手机号码不能为空
				ToastUtils.showShort(this, R.string.mobile_null_hint);
				break;
			}
			// 如果用户输入的手机号码格式错误
			if (!CommonUtils.isMobileNumber(mMobile)) {
				edit_mobile.requestFocus();
				// 语句：显示一条显示吐司提示手机号码格式错误
				ToastUtils.showShort(this, R.string.mobile_format_error_hint);
			   break;
			}
			// 如果用户出入的验证码为空
			 if (mInputValidateCode == null || "".equals(mInputValidateCode)) {
				 edit_validate_code.requestFocus();
				 // 语句：显示一条显示吐司提示用户输入的验证码不能为空
				 ToastUtils.showShort(this, R.string.validate_code_null_hint);
				 break;
			}
			 // 如果用户输入的验证码不正确
			 if (mValidateCode == null || !mValidateCode.equals(mInputValidateCode) || !mMobile.equals(mCodeMobile)) {
				 edit_validate_code.requestFocus();
				 // 语句：显示一条显示吐司提示验证码错误
				 ToastUtils.showShort(this, R.string.validate_code_error_hint);
			     break;
			}
			CommonUtils.hideKeyboard(this, edit_validate_code);
			// 创建并实例化意图，跳转到重置密码界面
			Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
			resetIntent.putExtra("mobile", mMobile);
			startActivity(resetIntent);
			break;
		}
	}
	
	// 自定义获取验证码异步任务
	private class GetValidateCodeTask extends AsyncTask<String, Integer, String> {
		private boolean mIsRunning = true;
		private LoadingDialog mLoadingDialog;
		
		// 在开始执行doInBackground(Params...)方法之前会首先执行onPreExecute方法
		protected void onPreExecute() {
			// Shows a cancelable loading dialog. Cancelling it dismisses the dialog and cancels
			// the task with interruption. AsyncTask then calls onCancelled instead of
			// onPostExecute, so the dialog is dismissed in the listener rather than later.
			super.onPreExecute();
			// 语句：创建出一个等待加载对话框
			mLoadingDialog = new LoadingDialog(mActivity, R.string.getting, true, false, true);
			// 设置等待加载对话框的监听器
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// 重写取消方法
				public void onCancel(DialogInterface dialog) {
					// 将对话框取消
					dialog.dismiss();
					// 语句：显示一条显示吐司提示操作已取消
					ToastUtils.showShort(mActivity, R.string.operate_canceled);
					// 将异步任务取消
					cancel(true);
				}
			});
			// 语句：显示等待加载对话框
			mLoadingDialog.show();
		}
		
		// 异步任务被取消时调用
		protected void onCancelled() {
			super.onCancelled();
			// Runs on the UI thread once the task is cancelled and clears the flag read by
			// doInBackground.
			mIsRunning = false;
		}
		
		// 在调用execute方法之后，该方法会被异步地执行
		protected String doInBackground(String... params) {
			// Current time in seconds, taken as the first 10 digits of the 13-digit millisecond
			// value; for example 1234567890123 becomes 1234567890.
			String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			// The token is a hash of the seconds string plus a fixed key, with the same seconds
			// string appended after the hash.
			String access_token = MD5Utils.getMD5(timestamp + "YOUR_ACCESS_TOKEN_KEY", 2);
			access_token += timestamp;
			// Channel and user ids from the saved push registration go into the query; string
			// concatenation turns each value, null included, into text.
			PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
			String cannel_id = pushToken.getChannelId() + "";
			String user_id = pushToken.getUserId() + "";
			StringBuilder builder = new StringBuilder("http://api.example/index.php?app=gmuappaca&mod=LoginNewApp&act=AppPushCode&sjbb=1");
			builder.append("&access_token=").append(access_token);
			builder.append("&cannel_id=").append(cannel_id);
			builder.append("&user_id=").append(user_id);
			String getValidateCodeUrl = builder.toString();
			Map<String, String> codeParams = new HashMap<String, String>();
			codeParams.put("tel", mMobile);
			codeParams.put("type", "1");
			String result = null;
			// Sends at most one request, because the flag is cleared right after the first call.
			while (mIsRunning) {
				// A null result or the text failed is treated as a failed request in
				// onPostExecute.
				result = HttpUtils.requestGet(getValidateCodeUrl, codeParams, "UTF-8");
				mIsRunning = false;
			}
			return result;
		}
		
		// 在doInBackground执行完成后，onPostExecute方法将被UI线程调用，
		// 后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 将等待加载对话框消除
			mLoadingDialog.dismiss();
			// 语句：在控制台打印输出是否收到结果（结果中含有验证码，不输出内容）
			LogUtils.getLog().d("result received:" + (result != null));
			// Any other non-null reply is parsed as JSON, and malformed text lands in the catch
			// below.
			if (result != null && !"failed".equals(result)) {
				JSONObject dataObject;
				try {
					int status;
					dataObject = new JSONObject(result);
					// optInt yields 0 when status is missing or not a number, so such a reply
					// shows the request-failed hint; values other than 0 to 3 show nothing.
					status = dataObject.optInt("status");
					if (status == 0) {
						// 语句：显示一条显示吐司提示请求失败
						ToastUtils.showShort(mActivity, R.string.request_failed_hint);
					} else if (status == 1) {
						// 语句：显示一条显示吐司提示包含验证码的短信已发送到用户手机
						ToastUtils.showShort(mActivity, "包含验证码的短信已发送至" + mMobile); 
						// The code and the number it was sent to are saved together for the
						// next-step check, and a later successful request overwrites both.
						mValidateCode = dataObject.optString("code");
						mCodeMobile = mMobile;
						mGetValidateCodeTime++;
						mCountDownTime = 120;
						// Counts only successful requests. The first two count down 120 seconds
						// and the third and later 180; the third, for example, gives a 180000 ms
						// countdown ticking every 1000 ms.
						if (mGetValidateCodeTime >= 3) {
							mCountDownTime = 180;
						}
						// 创建并实例化一个倒计时任务
						CountDownTask countDownTask = new CountDownTask(mCountDownTime * 1000,
								1000L, btn_get_validate_code);
						// 语句：倒计时任务开始计时
						countDownTask.start();
					} else if (status == 2) {
						// 语句：显示一条显示吐司提示手机号码格式错误提示
						ToastUtils.showShort(mActivity, R.string.mobile_format_error_hint);
					} else if (status == 3) {
						// 语句：显示一条显示吐司提示手机号码未注册提示
						ToastUtils.showShort(mActivity, R.string.mobile_not_register_hint);
					}
				} catch (JSONException e) {
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					// 语句：显示一条显示吐司提示获取验证码失败
			    	ToastUtils.showShort(mActivity, R.string.get_code_failed);
				}
			} else {
				// 语句：显示一条显示吐司提示获取验证码失败
		    	ToastUtils.showShort(mActivity, R.string.get_code_failed);
			}
		}
	}
}
