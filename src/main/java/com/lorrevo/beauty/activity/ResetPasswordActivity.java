/*
 * Sets a new password for a mobile number passed in by the previous screen. The confirm button
 * checks the two password fields in a fixed order and starts ResetPasswordTask only when every
 * check passes. The task builds a token from the current time, salts and hashes the password,
 * posts both in the background and shows a cancelable dialog while it waits. On success it saves a
 * user holding the returned uid and the mobile, finishes every activity registered in
 * BaseApplication and opens LoginMainActivity.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 功能描述：重置密码
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener, CommonConstants{
    
    /**
     * The inner task uses this reference as its context for dialogs, toasts and saved preferences.
     */
    private ResetPasswordActivity mActivity;
    private EditText edit_password, edit_confirm_password;
    /**
     * onClick sets the passwords before the task starts, and the task's background thread then
     * reads mPassword.
     */
    private String mMobile, mPassword, mConfirmPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_reset_password);
        
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_right = (Button) findViewById(R.id.btn_right);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        mMobile = getIntent().getStringExtra("mobile");
        tv_title.setText(R.string.set_password);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.ok);
        iv_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // Registering here means the success path finishes this screen along with the others.
        BaseApplication.getInstance().addActivity(this);
        
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.btn_right:
            // Both inputs are trimmed, so spaces before or after the text do not count.
            mPassword = edit_password.getText().toString().trim();
            mConfirmPassword = edit_confirm_password.getText().toString().trim();
            // The checks run in this order; the first one that fails shows its toast and moves
            // focus, and the rest are skipped.
            if (TextUtils.isEmpty(mPassword)) {
                ToastUtils.showShort(this, R.string.input_passord_hint);
                edit_password.requestFocus();
            } else if (CommonUtils.getCharLength(mPassword) < 6 || CommonUtils.getCharLength(mPassword) > 24) {
                ToastUtils.showShort(this, R.string.password_format_error_hint);
                edit_password.requestFocus();
            } else if (!mPassword.matches("[0-9A-Za-z]*")) {
                ToastUtils.showShort(mActivity, R.string.password_format_error_hint);
                edit_password.requestFocus();
            } else if (TextUtils.isEmpty(mConfirmPassword)) {
                ToastUtils.showShort(this, R.string.input_confirm_passord_hint);
                edit_confirm_password.requestFocus();
            } else if (!mConfirmPassword.equals(mPassword)) {
                ToastUtils.showShort(this, R.string.two_password_not_match_hint);
                // On a mismatch only the confirm field is cleared, and the first password is kept.
                edit_confirm_password.setText("");
                edit_confirm_password.requestFocus();
            } else {
                CommonUtils.hideKeyboard(this, edit_confirm_password);
                new ResetPasswordTask().execute();
            }
            break;
        default:
            break;
        }
    }
    private class ResetPasswordTask extends AsyncTask<String, Integer, String> {
        
        /**
         * Cleared by onCancelled and by the loop in doInBackground, so at most one post is made.
         */
        private boolean mIsRunning = true;
        private String mRandomNum, mCodePassword;
        private LoadingDialog mLoadingDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog = new LoadingDialog(mActivity, R.string.submiting, true, false, true);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    ToastUtils.showShort(mActivity, R.string.operate_canceled);
                    // After cancel(true) AsyncTask calls onCancelled instead of onPostExecute, so
                    // no result toast follows the cancel toast.
                    ResetPasswordTask.this.cancel(true);
                }
            });
            mLoadingDialog.show();
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mIsRunning = false;
        }
        /**
         * 获取5位数随机数
         */
        public String getRandomNum() {
            // Draws until the number has 5 characters. A draw such as 4821 has only 4 and is drawn
            // again, so the result is always between 10000 and 99999.
            String temp = "";
            do {
                // Math.random()*100000 ,取得0-100000(不包括100000)的随机数
                temp = String.valueOf(((int) (Math.random() * 100000)));
            } while (CommonUtils.getCharLength(temp) != 5);
            return temp;
        }
        
        @Override
        protected String doInBackground(String... params) {
            // The first 10 digits of the millisecond clock give the seconds; for example
            // 1234567890123 becomes "1234567890".
            String time_stamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            // The token is the hash of the timestamp joined to the app key, followed by the
            // timestamp in plain form.
            String access_token = MD5Utils.getMD5(time_stamp + "YOUR_APP_KEY", 2) + time_stamp;
            // The push channel id and push user id are sent as query parameters with the request.
            PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
            String cannel_id = "" + pushToken.getChannelId();
            String user_id = "" + pushToken.getUserId();
            
            StringBuilder urlBuilder = new StringBuilder("http://api.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appDoSetForgetPassword&sjbb=1");
            urlBuilder.append("&access_token=").append(access_token);
            urlBuilder.append("&cannel_id=").append(cannel_id);
            urlBuilder.append("&user_id=").append(user_id);
            String url = urlBuilder.toString();
            
            mRandomNum = getRandomNum();
            // The password is hashed, the random salt is appended and the result is hashed again;
            // the salt goes to the server as login_salt.
            mCodePassword = MD5Utils.getMD5(MD5Utils.getMD5(mPassword, 2) + mRandomNum, 2);
            LogUtils.getLog().d("mRandomNum:" + mRandomNum);
            Map<String, String> map = new HashMap<String, String>();
            map.put("tel", mMobile);
            map.put("password", mCodePassword);
            map.put("login_salt", mRandomNum);
            
            String result = null;
            // The body clears the flag, so it runs at most once. If the task was cancelled before
            // this point, no post is made and null is returned.
            while (mIsRunning) {
                result = HttpUtils.requestPost(url, map, "UTF-8");
                mIsRunning = false;
            }
            
            return result;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            LogUtils.getLog().d("result:" + result);
            // A null result or the string "failed" from HttpUtils counts as a failed submit.
            if (result == null || "failed".equals(result)) {
                ToastUtils.showShort(mActivity, R.string.submit_failed);
            } else {
                try {
                    JSONObject jsondata = new JSONObject(result);
                    // A missing status reads as 0 and takes the request-failed branch.
                    int status = jsondata.optInt("status");
                    if (status == 1) {
                        ToastUtils.showShort(mActivity, R.string.submit_success);
                        // A missing uid is stored as an empty string.
                        String uid = jsondata.optString("uid", "");
                        User user = new User();
                        user.id = uid;
                        user.mobile = mMobile;
                        UserInfoKeeper.writeUserInfo(mActivity, user);
                        // Every registered activity is finished, this one included, before the
                        // login screen starts, so back does not return to the reset flow.
                        for (Activity a : BaseApplication.getInstance().getActivityList()) a.finish();
                        Intent intent = new Intent(mActivity, LoginMainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(mActivity, R.string.request_failed_hint);
                    }
                } catch (JSONException e) {
                    LogUtils.getLog().e("JSONException:" + e.getMessage());
                    e.printStackTrace();
                    ToastUtils.showShort(mActivity, R.string.request_failed_hint);
                }
            }
        }
    }
}
