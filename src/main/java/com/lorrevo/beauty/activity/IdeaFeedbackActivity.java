/*
 * Collects a feedback text and a contact (edit_qq or a mobile number) and posts them to the
 * server. onClick checks the inputs in a fixed order and, if they pass, starts SendIdeaTask. The
 * task shows a cancellable dialog. Off the UI thread it builds a URL from a time-based token, the
 * stored push token, the app version and the saved user id, and posts the three fields. Back on
 * the UI thread it reads the JSON status and either closes the screen or shows an error.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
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

/** 该类是用于实现用户可提交建议的意见界面
 */
public class IdeaFeedbackActivity extends Activity implements View.OnClickListener, CommonConstants
{
	/**
	 * Set to this in onCreate; SendIdeaTask uses it as the Context for the dialog, toasts and the
	 * stored-data readers.
	 */
	public IdeaFeedbackActivity mActivity;	
	private TextView tv_title_name;
	private EditText edit_idea;
	private EditText edit_qq;
	private EditText edit_mobile;

	private String mIdeaContent; // 用户意见
	private String mQQ; 		// 用户QQ
	private String mMobile; 	// 用户手机号

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		
		setContentView(R.layout.activity_idea_feedback);
		
		// 获取控件
		ImageButton title_bar_left = (ImageButton) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		Button btn_right = (Button) findViewById(R.id.btn_right);	
		edit_idea = (EditText) findViewById(R.id.edit_idea);
		edit_qq = (EditText) findViewById(R.id.edit_qq);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		
		// 设置控件属性
		title_bar_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		tv_title_name.setText(R.string.idea_feedback);
		btn_right.setText(R.string.submit);
		edit_idea.requestFocus();	//获得焦点
		
		// 设置点击事件
		title_bar_left.setOnClickListener(this);	//返回键
		btn_right.setOnClickListener(this);	//提交按钮
		
		BaseApplication.getInstance().addActivity(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 返回键
		case R.id.title_bar_left:
			finish();
			break;	
		// 提交按钮
		case R.id.btn_right:
			mIdeaContent = edit_idea.getText().toString().trim();	// 得到用户意见
			mQQ = edit_qq.getText().toString().trim();	// 得到用户的QQ
			mMobile = edit_mobile.getText().toString().trim(); // 得到用户手机号

			// Checks run in this order and stop at the first failure, which focuses the failing
			// field: empty feedback, both contacts empty, QQ too short, invalid mobile. Example:
			// feedback "good", QQ empty, mobile "123" fails only the mobile check.
			if (TextUtils.isEmpty(mIdeaContent))
			{
				// 用户意见为空，提示用户去输入
				edit_idea.requestFocus();				
				ToastUtils.showShort(this, R.string.idea_feedback_null_hint);
			}
			else if (TextUtils.isEmpty(mQQ) && TextUtils.isEmpty(mMobile))
			{
				// 用户QQ和用户手机号都没填，提示去输入
				edit_qq.requestFocus();				
				ToastUtils.showShort(this, R.string.idea_feedback_contact_mode_null_hint);
			}
			else if (!TextUtils.isEmpty(mQQ) && CommonUtils.getCharLength(mQQ) < 5)
			{
				edit_qq.requestFocus();
				ToastUtils.showShort(this, R.string.input_qq_error_hint);
			}
			else if (!TextUtils.isEmpty(mMobile) && !CommonUtils.isMobileNumber(mMobile))
			{
				edit_mobile.requestFocus();
				ToastUtils.showShort(this, R.string.input_mobile_error_hint);
			}
			else
			{
				//隐藏软键盘
				CommonUtils.hideKeyboard(this, edit_idea);
				// 提交意见信息
				new SendIdeaTask().execute();					
			}
			break;

		default:
			break;
		}
	}
	
	/** 提交意见的异步任务类
	 */
	private class SendIdeaTask extends AsyncTask<String, Integer, String>
	{
		private LoadingDialog mLoadingDialog;
		/**
		 * Checked by the loop in doInBackground; it is cleared after one POST and also by
		 * onCancelled.
		 */
		boolean mThreadRunningFlag = true;
		
		@Override
		protected void onPreExecute()
		{
			// 显示进度对话框
			mLoadingDialog = new LoadingDialog(mActivity, R.string.submiting, true, false, true);
			mLoadingDialog.show();
			
			// 设置取消监听器
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Cancelling the dialog cancels the task, so onCancelled runs instead of
					// onPostExecute and the dialog-dismiss code there is skipped.
					SendIdeaTask.this.cancel(true);
					
					ToastUtils.showShort(mActivity, R.string.operate_canceled);
				}
			});
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			mThreadRunningFlag = false;
		}

		/**
		 * 开启线程向服务端发送用户意见
		 */
		@Override
		protected String doInBackground(String... params)
		{
			String responseStr = null;
			long currentMillis = System.currentTimeMillis();
			String strMillis = String.valueOf(currentMillis);
			// First 10 digits of the millisecond clock, i.e. seconds while the clock has 13
			// digits.
			String expiredTime = strMillis.substring(0, 10);
			String strAccess_token = expiredTime + "MD5_SALT_PLACEHOLDER";
			// Unlike the search screen, the time comes first in the hashed text, and the plain
			// seconds value is appended after the hash.
			String access_token = MD5Utils.getMD5(strAccess_token, 2) + expiredTime;
			PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
			// Concatenation with "" turns a null channel or user id into the text "null" in the
			// URL instead of throwing.
			String channelId = "" + pushToken.getChannelId();
			String userId = "" + pushToken.getUserId();
			String version = CommonUtils.getAppVersion2(mActivity);
			User userInfo = UserInfoKeeper.readUserInfo(mActivity);
			String uid = userInfo.id;
			
			// The identifying values go in the query string; the feedback fields travel in the
			// POST body through conditionParams.
			StringBuilder builder = new StringBuilder("http://api.example/index.php?app=gmuappaca&mod=IndexApp&act=appDoQuestion&sjbb=1");
			builder.append("&access_token=").append(access_token);
			builder.append("&cannel_id=").append(channelId);
			builder.append("&user_id=").append(userId);
			builder.append("&version=").append(version);
			builder.append("&uid=").append(uid);
			
			String ideaFeedbackUrl = builder.toString();
			
			// 参数集合
			Map<String, String> conditionParams = new HashMap<String, String>();
			
			conditionParams.put("note", mIdeaContent);
			conditionParams.put("qq", mQQ);
			conditionParams.put("tel", mMobile);
			
			// 向服务端发送用户意见
			while (mThreadRunningFlag)
			{
				// The flag is cleared right after the request, so the POST is sent at most once;
				// if it was already cleared, no request is sent and null is returned.
				responseStr = HttpUtils.requestPost(ideaFeedbackUrl, conditionParams, "UTF-8");
				
				mThreadRunningFlag = false;
			}
			
			return responseStr;
		}

		/**
		 * 线程完毕后获取其返回值
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			
			LogUtils.getLog().d("result:" + result);

			// A null or empty result shows the request-failed hint; only status 1 clears the text
			// and closes the screen.
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// A missing status defaults to 0 and is reported as a failed submit.
					int responseCode = jsonObject.optInt("status", 0);
					if (responseCode == 1)
					{
						// 输入框为空
						edit_idea.setText("");					
						ToastUtils.showShort(mActivity, R.string.idea_feedback_success);
						finish();
					}
					else
					{
						// 提示用户用户意见提交失败
						ToastUtils.showShort(mActivity, R.string.submit_failed);
					}
				}
				catch (JSONException e)
				{
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					ToastUtils.showShort(mActivity, R.string.request_failed_hint);
				}
			}
			else
			{
				ToastUtils.showShort(mActivity, R.string.request_failed_hint);
			}
		}
	}
}
