/*
 * Lets the user replace their phone number by requesting a verification code for the typed number
 * and then submitting that number with the code. The countdown button, the voice link and the
 * submit button all validate input through isMeetCondition, which shows a toast for the first
 * problem it finds. The handler stores the server's code in messageCode when the reply status is
 * "1". tempMobile records which number that code was requested for. Submitting succeeds only when
 * both the code and the number match, and then the number is saved through sp and the screen
 * closes.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.LoginAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CountDownCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderChangePhoneActivity extends BaseActivity implements View.OnClickListener, CountDownCodeButton.OnCountDownCodeClickListener, TextWatcher {

    private EditText etPhone;
    private ImageView ivDelete;
    private EditText etCode;
    private CountDownCodeButton btnSend;
    private Button btnCommit;
    private TextView tvVoice;
    /**
     * Number the last accepted code request was sent to; it is set only in onCountDownCodeClick
     * after the number passes validation.
     */
    String tempMobile = "";

    private LoginAPI mLoginAPI;
    private String mobile = "";
    /**
     * Filled by the handler from the reply's "code" field; while it is empty, voice requests are
     * refused and no submitted code can match.
     */
    private String messageCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_change_phone);
        initView();

    }

    private void initView() {
        showTitle("更改手机号");
        showBackBtn(true);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelete = (ImageView) findViewById(R.id.iv_phone_delete);
        etCode = (EditText) findViewById(R.id.et_code);
        btnSend = (CountDownCodeButton) findViewById(R.id.btn_send);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvVoice = (TextView) findViewById(R.id.tv_voice);

        mLoginAPI = new LoginAPI(this);

        etPhone.addTextChangedListener(this);

        ivDelete.setOnClickListener(this);
        btnSend.setOnCountDownCodeClickListener(this);
        btnCommit.setOnClickListener(this);
        tvVoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the delete icon, so mobile always holds
        // the current input.
        mobile = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_phone_delete:
                etPhone.setText("");
                ivDelete.setVisibility(View.GONE);
                CommonUtils.showInputKeyboard(this);
                break;
            case R.id.tv_voice:
                CommonUtils.addClickStatistics(this, "change_phone_validation");
                // Only the phone number is checked here; the code field may be empty when asking
                // for a voice code.
                if (isMeetCondition(mobile, code, false)) {
                    if (messageCode != null && !"".equals(messageCode)) {
                        requestZymSendMessageCode(mobile, messageCode);
                    } else {
                        ToastUtils.showShort(this, "请先点击获取验证码!");
                    }
                }
                break;
            case R.id.btn_commit:
                CommonUtils.addClickStatistics(this, "change_phone_submit");
                if (isMeetCondition(mobile, code, true)) {
                    // Reached only when the typed code equals messageCode and the number equals
                    // tempMobile; the activity finishes without setting a result.
                    sp.saveUserMobile(mobile);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCountDownCodeClick(View v) {
        CommonUtils.addClickStatistics(this, "user_code");
        mobile = etPhone.getText().toString().trim();
        // A null code with the flag false means only the presence and format of the number are
        // checked.
        if (isMeetCondition(mobile, null, false)) {
            tempMobile = mobile;
            // The countdown and the "sent" toast happen as soon as the request is issued, before
            // any reply arrives.
            btnSend.setIsCountDown(true);
            sendMessageCode(mobile);
            ToastUtils.showShort(this, "验证码已发至" + mobile);
        } else {
            btnSend.setIsCountDown(false);
        }

    }

    /**
     * 发送验证码
     */
    private void sendMessageCode(String phone) {
        requestZymSendMessageCode(phone, null);
    }

    /**
     * The messageCode parameter shadows the field: a non-empty value takes the voice branch with
     * its extra toast, while null or empty sends a plain request, as sendMessageCode does. An
     * empty phone or a null API makes the call do nothing.
     */
    private void requestZymSendMessageCode(String phone, String messageCode) {
        if (mLoginAPI != null) {
            if (phone != null && !"".equals(phone)) {
                if (messageCode != null && !"".equals(messageCode)) {
                    // 25 is the same value the handler below switches on.
                    mLoginAPI.requestSendMessageCode(phone, messageCode, 25, handler);
                    ToastUtils.showShort(this, "语音验证码将以4001234567电话的形式通知您，请注意接听");
                } else {
                    mLoginAPI.requestSendMessageCode(phone, null, 25, handler);
                }
            }
        }
    }

    /**
     * 检验输入的信息是否符合要求
     *
     * @return true  符合
     * false 不符合
     */
    private boolean isMeetCondition(String mobile, String code, boolean checkMessageCode) {
        // Checks run in order: number present, number format, then, only when checkMessageCode is
        // set, code present and code matching. For example, if a code was requested for one number
        // and the field is then edited to another number, entering the correct code still fails
        // because mobile no longer equals tempMobile.
        boolean isMeet = false;
        if (mobile != null && !"".equals(mobile)) {
            if (!CommonUtils.isMobileNumber(mobile)) {
                ToastUtils.showShort(this, "您输入的手机号码有误!");
            } else {
                if (checkMessageCode) {
                    if (code == null || "".equals(code)) {
                        ToastUtils.showShort(this, "请输入验证码!");
                    } else if (!code.equals(messageCode) || !mobile.equals(tempMobile)) {
                        ToastUtils.showShort(this, "您输入的验证码有误!");
                    } else {
                        isMeet = true;
                    }
                } else {
                    isMeet = true;
                }

            }
        } else {
            ToastUtils.showShort(this, "请输入手机号码!");
        }
        return isMeet;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 25:
                    // msg.obj is read as the raw response text; null or empty text counts as a
                    // failure.
                    String request = (String) msg.obj;
                    if (request != null && !"".equals(request)) {
                        try {
                            JSONObject json = new JSONObject(request);
                            // A reply without "status" defaults to "0" and is treated as a
                            // failure.
                            String status = json.optString("status", "0");
                            if ("1".equals(status)) {
                                // A missing "code" field stores "", which keeps the voice and
                                // submit paths blocked.
                                messageCode = json.optString("code", "");
                            } else {
                                ToastUtils.showShort(ConfirmOrderChangePhoneActivity.this, R.string.get_code_failed);
                            }

                        } catch (JSONException e) {
                            // A parse error is only logged, with no toast, and messageCode keeps
                            // its previous value.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(ConfirmOrderChangePhoneActivity.this, R.string.get_code_failed);
                    }

                    break;

                default:
                    break;
            }
            // The dialog is closed for every message, including any with an unhandled what.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means text made only of spaces, such as "  ", becomes "" and hides the delete
        // icon.
        String content = s.toString().trim();
        if (content == null || "".equals(content)) {
            ivDelete.setVisibility(View.GONE);
        } else {
            if (content.length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one when this
        // instance is reused.
        setIntent(intent);
    }




}
