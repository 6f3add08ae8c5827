/*
 * Shows one consultation dialogue with a hospital and keeps its messages, header ratings and
 * bottom controls in step with the server. Dialogue data is fetched on resume, after each
 * successful send and once a minute by a timer. Every reply lands in the shared handler, which
 * parses the JSON into info and passes it to initData, which fills the header and the chat list.
 * Text is sent directly; a picked picture is uploaded first and its URL is then sent as an image
 * message. Closing is confirmed through RemindWindow, then opens the evaluation screen and
 * finishes this screen, while the timer stops once the dialogue is seen as closed or the activity
 * is destroyed.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.QaskChatAdapter;
import com.lorrevo.beauty.framework.BaseAlbumActivity;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.QaskChatInfo;
import com.lorrevo.beauty.net.api.QuestionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.util.UploadImageUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.RemindWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 咨询对话（对话详情界面）
 * </p>
 */
@SuppressLint("HandlerLeak")
public class QaskChatActivity extends BaseAlbumActivity implements View.OnClickListener,
        RemindWindow.OnPositiveClickListener, UploadImageUtils.OnUploadingFinishAllListener {
    /** 过滤指定医院信息 */
    public static final String EXCLUDE_HOSPITAL_NAME = "医美达人";

    /* 标题栏 */
    LinearLayout llTopLayout;
    CircleImageView ivHospitalHeader;
    TextView tvHospitalName;
    TextView tvAttitude;
    TextView tvQuality;
    TextView tvSpeed;

    /* 聊天内容 */
    ListView mListView;
    /**
     * The adapter is built over this same mList instance, so the list refreshes by changing mList
     * in place and calling notifyDataSetChanged; replacing the field with a new list would leave
     * the adapter on the old one.
     */
    QaskChatAdapter mAdapter;
    List<QaskChatInfo> mList;

    /* 对话已关闭 */
    LinearLayout llClose;
    TextView tv_qask_chat_bottom_left;

    /* 底部 */
    LinearLayout llBottom;
    ImageView ivPicture;
    EditText etContent;
    Button btnSend;

    /* 提示信息 */
    TranslateAnimation mHiddenAction;
    /**
     * Both animations are created again on every tap of the hint text or the arrow, not reused.
     */
    TranslateAnimation mShowAction;
    ImageView iv_qask_chat_bottom_right;
    TextView tv_qask_chat_hint_bottom; // 底部提示信息
    TextView tv_qask_chat_hint_right; // 【对话已评价的提示】
    Button btn_qask_chat_hint_right;

    /* 温馨提示 */
    ImageView iv_qask_chat_warm_prompt_close;
    LinearLayout ll_qask_chat_warm_prompt;

    /* 工具类 */
    BitmapUtils mBitmapUtils;
    RemindWindow mRemindWindow;

    /**
     * Created in initView; every request method checks it for null and silently does nothing
     * before that.
     */
    QuestionAPI mQuestionAPI;
    UploadImageUtils mLoadImageUtils;

    /* 网络请求 */
    QaskChatInfo info;
    /**
     * Latest successfully parsed dialogue. It stays null until the first good case 1 reply, so the
     * header and evaluate clicks check it before reading hospital.
     */
    String dialogueId;
    String qaskId;
    String isAccess; // 对话的状态：2代表已评价状态

    /**
     * Set to true before every refresh so the next non-empty chat list replaces the shown messages
     * instead of being appended; this class only ever assigns true.
     */
    boolean isClear;
    /**
     * Trimmed text of the last send attempt, reset to empty by initParam after a successful send.
     */
    String content = "";
    /**
     * 60 * 1000 = 60000 ms, used both as the timer's first delay and as its period.
     */
    final int INTERVAL_TIME = 60 * 1000; // 循环时间(1分钟)
    Timer timer;
    long overTime = 100000;

    @Override
    protected void initCreate() {
        // initView calls isAccess.equals, so the starting intent must carry the isAccess extra.
        setContentView(R.layout.activity_qask_chat);
        // 咨询对话参数
        dialogueId = getIntent().getStringExtra("dialogueId");
        qaskId = getIntent().getStringExtra("qaskId");
        isAccess = getIntent().getStringExtra("isAccess");
        // 注册广播
        stopReceiver();
        // Priority 500 places this receiver ahead of lower-priority receivers of the ordered
        // push_message broadcast, which is what lets onReceive abort it. The receiver stays
        // registered until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("push_message");
        intentFilter.setPriority(500);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        showTitle("咨询对话");
        showBackBtn(true);
        showRightCustom(" ");
        showLoadView(true);// 加载动画

        llTopLayout = (LinearLayout) findViewById(R.id.layout_qask_chat_title);
        ivHospitalHeader = (CircleImageView) findViewById(R.id.iv_qask_chat_hospital_head);
        tvHospitalName = (TextView) findViewById(R.id.tv_qask_chat_hospital_name);
        tvAttitude = (TextView) findViewById(R.id.tv_qask_chat_hospital_attitude);
        tvQuality = (TextView) findViewById(R.id.tv_qask_chat_hospital_quality);
        tvSpeed = (TextView) findViewById(R.id.tv_qask_chat_hospital_speed);

        mListView = (ListView) findViewById(R.id.lv_qask_chat_list);
        llClose = (LinearLayout) findViewById(R.id.ll_qask_chat_close_hint);
        llBottom = (LinearLayout) findViewById(R.id.ll_qask_chat_bottom);
        ivPicture = (ImageView) findViewById(R.id.iv_qask_chat_picture);
        etContent = (EditText) findViewById(R.id.et_qask_chat_content);
        btnSend = (Button) findViewById(R.id.btn_qask_chat_send);
        tv_qask_chat_bottom_left = (TextView) findViewById(R.id.tv_qask_chat_bottom_left);
        iv_qask_chat_bottom_right = (ImageView) findViewById(R.id.iv_qask_chat_bottom_right);
        btn_qask_chat_hint_right = (Button) findViewById(R.id.btn_qask_chat_hint_right);
        tv_qask_chat_hint_right = (TextView) findViewById(R.id.tv_qask_chat_hint_right);
        tv_qask_chat_hint_bottom = (TextView) findViewById(R.id.tv_qask_chat_hint_bottom);
        // 温馨提示
        iv_qask_chat_warm_prompt_close = (ImageView) findViewById(R.id.iv_qask_chat_warm_prompt_close);
        ll_qask_chat_warm_prompt = (LinearLayout) findViewById(R.id.ll_qask_chat_warm_prompt);

        // Evaluation state picks which hint and buttons show; onActivityResult repeats the same
        // two branches when the evaluation screen returns.
        if (isAccess.equals("2")) { // 已评价
            btn_qask_chat_hint_right.setVisibility(View.GONE);
            btnCustomBg.setText("");
            tv_qask_chat_hint_right.setVisibility(View.VISIBLE);
            tv_qask_chat_hint_bottom.setText(R.string.qask_chat_hint_bottom_p);
        } else { // 未评价
            btn_qask_chat_hint_right.setVisibility(View.VISIBLE);
            btnCustomBg.setText("评价");
            // The title button stays hidden here and only becomes visible once initData runs on
            // the first loaded dialogue.
            btnCustomBg.setVisibility(View.GONE);
            tv_qask_chat_hint_right.setVisibility(View.GONE);
            tv_qask_chat_hint_bottom.setText(R.string.qask_chat_hint_bottom_n);
        }

        // 初始化工具类
        mQuestionAPI = new QuestionAPI(this);
        mBitmapUtils = new BitmapUtils(this);
        mRemindWindow = new RemindWindow(this);
        // 绑定Listview数据
        mList = new ArrayList<QaskChatInfo>();
        mAdapter = new QaskChatAdapter(QaskChatActivity.this, mList);
        mListView.setAdapter(mAdapter);
        /* 按钮监听事件 */
        btnCustomBg.setOnClickListener(this);
        ivPicture.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btn_qask_chat_hint_right.setOnClickListener(this);
        llTopLayout.setOnClickListener(this);
        iv_qask_chat_warm_prompt_close.setOnClickListener(this);
        tv_qask_chat_bottom_left.setOnClickListener(this);
        iv_qask_chat_bottom_right.setOnClickListener(this);

        // 每一分钟循环请求对话详情数据
        timer = new Timer(true);
        timer.schedule(task, INTERVAL_TIME, INTERVAL_TIME);
        // 请求对话列表数据
        requestDialogueData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the task and the timer stops the minute refresh from firing after the
        // screen is gone; the unregister pairs with registerReceiver in initCreate.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(mReceiver);
    }

    /** 请求对话详情数据 */
    private void requestDialogueData() {
        if (mQuestionAPI != null) {
            // The number passed with the handler matches the handler's case 1, where this reply is
            // parsed and shown.
            mQuestionAPI.requestDialogueData(user.id, dialogueId, 1, handler);
        }
    }

    /** 根据网络请求的对话数据，初始化界面的数据 */
    private void initData(QaskChatInfo info) {
        if (info != null) {
            // A missing isClose is read as "0", so the dialogue is treated as still open.
            String isClose = (info.isClose != null) ? info.isClose : "0";
            // closeTime is parsed as a long and formatted as year-month-day, even when the
            // dialogue is open, because only the closed notice uses it.
            String closeTime = TimeUtils.getTime(Long.parseLong(info.closeTime), "yyyy-MM-dd");

            // An INVISIBLE arrow means the hint text is in its shown state, so the text is made
            // visible; if the user collapsed it to the arrow, a refresh leaves it collapsed.
            if (iv_qask_chat_bottom_right.getVisibility() == View.INVISIBLE) {
                /* 底部向下箭头 */
                tv_qask_chat_bottom_left.setVisibility(View.VISIBLE);
            }
            // Shows the title button on every load, including the unevaluated state where initView
            // and onActivityResult hide it.
            btnCustomBg.setVisibility(View.VISIBLE);

            if ("1".equals(isClose)) { // 对话已关闭
                setDialogueCloseStatus(closeTime);
            } else { // 对话没有关闭
                llBottom.setVisibility(View.VISIBLE);
                llClose.setVisibility(View.GONE);
                tv_qask_chat_bottom_left.setText("若无回复，24小时候自动关闭对话");
                /* 对话未关闭，则设置弹窗信息 */
                mRemindWindow.setTextShowName("提醒", "关闭对话后，将不能再追问该问题，确定要关闭吗？", "取消", "确定");
                mRemindWindow.setOnPositiveClickListener(this);
            }

            // 设置顶部的信息
            initHospitalData(info.hospital);
            // 设置集合对话信息
            initListData(info.chatList);
        }
    }

    /** 设置对话已关闭的状态 */
    private void setDialogueCloseStatus(String closeTime) {
        /* 对话已关闭 */
        llBottom.setVisibility(View.GONE);
        llClose.setVisibility(View.VISIBLE);
        tv_qask_chat_bottom_left.setText("问题超过24小时,系统自动关闭了对话");

        /* 对话已经关闭时，弹窗只显示提示信息 */
        mRemindWindow.setTextShowName(null, "您已于 " + closeTime + " 结束了该咨询", null, "知道了");
        mRemindWindow.setNegativeButtonGone(true);
        mRemindWindow.setNegativeButtonGone(true);

        /* 停止计时器 */
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /** 初始化标题栏的数据信息 */
    private void initHospitalData(HospitalCollect info) {
        if (info != null) {
            String imageUrl = (info.imageUrl != null) ? info.imageUrl : "";
            // An empty or null image URL leaves the header image as it is.
            if (!"".equals(imageUrl)) {
                mBitmapUtils.display(ivHospitalHeader, imageUrl);
            }

            if (info.name != null && !"".equals(info.name)) {
                // An exact match of the excluded name hides the whole header, passes false to the
                // adapter's setIntent and keeps the default title; any other non-empty name
                // replaces both header name and screen title.
                if (EXCLUDE_HOSPITAL_NAME.equals(info.name)) {
                /* 过滤医院信息（指定的名称时，隐藏标题栏的医院信息） */
                    mAdapter.setIntent(false);
                    llTopLayout.setVisibility(View.GONE);
                } else {
                    tvHospitalName.setText(info.name);
                    showTitle(info.name);
                }
            }

            // A null or "0" rating shows as 0.0; for example attitude "4.5" shows 态度4.5, while "0"
            // shows 态度0.0.
            tvAttitude.setText((info.attitude != null && !"0".equals(info.attitude)) ? "态度" + info.attitude
                    : "态度0.0");
            tvQuality.setText((info.quality != null && !"0".equals(info.quality)) ? "质量" + info.quality : "质量0.0");
            tvSpeed.setText((info.speed != null && !"0".equals(info.speed)) ? "速度" + info.speed : "速度0.0");
        }
    }

    /** 设置聊天的数据信息 */
    private void initListData(List<QaskChatInfo> tempList) {
        // A null or empty reply list leaves the shown messages untouched, even when isClear is
        // set. Example: 5 shown, a refresh returns 6 with isClear true, the list is cleared, 6 are
        // added and selection moves to index 5, the last message.
        if (tempList != null && !tempList.isEmpty()) {
            if (isClear) {
                mList.clear();
            }
            mList.addAll(tempList);
            mListView.setSelection(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the view id is checked.
        CommonUtils.hideInputKeyboard(this);
        switch (v.getId()) {
        case R.id.layout_qask_chat_title: // 标题栏（进入医院详情）
            // Header taps are ignored until a dialogue with a hospital has loaded.
            HospitalCollect hospital = (info != null) ? info.hospital : null;
            if (hospital != null) {
                Intent detailsIntent = new Intent(QaskChatActivity.this, HospitalDetailsActivity.class);
                detailsIntent.putExtra("hospital_id", "" + hospital.id);
                detailsIntent.putExtra("type", "1");
                startActivity(detailsIntent);
            }
            break;
        // Both the hint button and the title button open the evaluation screen with request code
        // 1; its answer is handled in onActivityResult.
        case R.id.btn_qask_chat_hint_right: // 添加评价
        case R.id.btn_title_custom_bg:
            HospitalCollect hos = (info != null) ? info.hospital : null;
            // 统计
            CommonUtils.addClickStatistics(this, "evaluate_doctor");
            // 医院评价
            if (hos != null) {
                Intent intent = new Intent(QaskChatActivity.this, QaskCloseActivity.class);
                intent.putExtra("dialogueId", "" + dialogueId); // 对话ID
                intent.putExtra("totalScore", "" + hos.star);
                intent.putExtra("titleName", "" + hos.name);
                intent.putExtra("titleHead", "" + hos.imageUrl);
                startActivityForResult(intent, 1);
            }
            break;
        case R.id.iv_qask_chat_picture: // 上传图片
            showWindow();
            break;
        case R.id.btn_qask_chat_send: // 发送对话内容
            // isTextNull returns true when the text is acceptable, not when it is empty. With an
            // image path set, only the image is uploaded and sent, and the typed text stays in the
            // box until a successful send clears it.
            content = etContent.getText().toString().trim() + "";
            if (isTextNull(content)) {
                if (getImagePath() == null || "".equals(getImagePath())) {
                    // 发送文本
                    requestSendContent(content, "", "1");
                } else {
                    // 上传图片
                    uploadingPicture(getImagePath());
                }
            }
            break;
        case R.id.tv_qask_chat_bottom_left: // 更多说明
            /* 文字隐藏 */
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mHiddenAction.setDuration(400);

            tv_qask_chat_bottom_left.setAnimation(mHiddenAction);
            tv_qask_chat_bottom_left.setVisibility(View.INVISIBLE);
            iv_qask_chat_bottom_right.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_qask_chat_bottom_right: // 箭头
            /* 文字显示 */
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(400);

            tv_qask_chat_bottom_left.setAnimation(mShowAction);
            tv_qask_chat_bottom_left.setVisibility(View.VISIBLE);
            iv_qask_chat_bottom_right.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }

    /** 发送对话内容 (消息类型（1:文字 2:图片))*/
    private void requestSendContent(String content, String imageUrl, String type) {
        if (mQuestionAPI != null) {
            // The dialog is shown only if not already up. After a successful send it stays open
            // through the refresh and is dismissed in handler case 1.
            if (dialog != null && !dialog.isShowing()) {
                dialog.setDialogTitle("正在发送...");
                dialog.show();
            }

            // Type "1" is text with an empty image URL and "2" is an image with empty text; the
            // number 4 matches the handler case that handles the send reply.
            mQuestionAPI.requestDialogueSendData(type, user.id, dialogueId, content, imageUrl, 4, handler);
        }
    }

    /** 上传图片 */
    private void uploadingPicture(String picPath) {
        // The single path is wrapped in a one-item list and a new uploader is made per upload; the
        // finished URL comes back through onUploadingFinishAll.
        if (picPath != null && !"".equals(picPath)) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setDialogTitle("正在发送...");
                dialog.show();
            }
            List<String> list = new ArrayList<String>();
            list.add(picPath);

            mLoadImageUtils = new UploadImageUtils(this, list);
            mLoadImageUtils.setOnUploadingFinishAllListener(this);
            mLoadImageUtils.startUploading();
        }
    }

    /**
     * A good URL chains into a type "2" send, which reuses the already shown dialog until the
     * handler dismisses it.
     */
    @Override
    public void onUploadingFinishAll(String imageUrl) {
        // An empty or null URL sends nothing and closes the sending dialog.
        if (imageUrl != null && !"".equals(imageUrl)) {
            // 发送图片
            requestSendContent("", imageUrl, "2");
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 过滤输入文本框的字数 */
    private boolean isTextNull(String text) {
        // The limit is 120 characters of the trimmed text; for example 121 characters are rejected
        // with a toast and nothing is sent.
        boolean isValid = false;
        if (text == null || "".equals(text)) {
            ToastUtils.showShort(QaskChatActivity.this, "请输入内容");
        } else if (text.length() > 120) {
            ToastUtils.showShort(QaskChatActivity.this, "内容不能超过60个中文字");
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onPositiveClick(View v, int flag) {
        // 统计
        CommonUtils.addClickStatistics(QaskChatActivity.this, "close_talk");
        // The flag argument is not read; every positive click leads to the close request after
        // showing the progress dialog.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setDialogTitle("正在请求...");
            dialog.show();
        }
        requesCloseChat();
    }

    /** 关闭当前对话 */
    private void requesCloseChat() {
        if (mQuestionAPI != null) {
            // The number 57 matches the handler case that handles the close reply.
            mQuestionAPI.requesCloseChat(user.id, dialogueId, 57, handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing result intent is treated as "1", so returning without data shows the
        // unevaluated state; resultCode is not read.
        String isAppraise;
        switch (requestCode) {
        case 1: // 对话评价
            if (data != null) {
                isAppraise = data.getStringExtra("isAppraise");
            } else {
                isAppraise = "1";
            }

            if (isAppraise.equals("2")) { // 已评价
                btn_qask_chat_hint_right.setVisibility(View.GONE);
                btnCustomBg.setText("");
                tv_qask_chat_hint_right.setVisibility(View.VISIBLE);
                tv_qask_chat_hint_bottom.setText(R.string.qask_chat_hint_bottom_p);
            } else { // 未评价
                btn_qask_chat_hint_right.setVisibility(View.VISIBLE);
                btnCustomBg.setText("评价");
                btnCustomBg.setVisibility(View.GONE);
                tv_qask_chat_hint_right.setVisibility(View.GONE);
                tv_qask_chat_hint_bottom.setText(R.string.qask_chat_hint_bottom_n);
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void showPicture(Bitmap bitmap) {
        // Picking a picture previews it and starts the upload at once, so the image is sent
        // without pressing the send button.
        if (bitmap != null) {
            ivPicture.setImageBitmap(bitmap);
            if (getImagePath() != null && !"".equals(getImagePath())) {
                // 开始上传图片
                uploadingPicture(getImagePath());
            }
        }
    }

    /**
     * Clearing the image path here makes the next send take the text path again, and the
     * add-picture icon replaces the preview.
     */
    private void initParam() {
        content = "";
        clearImagePath();
        etContent.setText("");
        ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_picture));
    }

    /* 广播 */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A push for this question is aborted so lower-priority receivers never get it; pushes
            // for other questions pass through, and no refresh is started here.
            if (qaskId.equals(intent.getStringExtra("questionId"))) {
                // 停止广播
                abortBroadcast();
            }
        }
    };

    /* Handler */
    @SuppressWarnings("unused")
    private int openstatus = 0;
    /**
     * Created with the no-argument constructor, this handler uses the looper of the thread that
     * creates the activity, and dispatches replies by msg.what: 1 dialogue data, 4 send, 57 close.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;

            switch (msg.what) {
            case 1: /* 初始化界面数据信息 */
                result = (String) msg.obj;
                if (result != null && !"".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "1" counts as success; a missing status defaults to "0" and
                        // shows the failure toast.
                        String status = jsonObject.optString("status", "0");
                        openstatus = jsonObject.optInt("openstatus", 0);
                        if ("1".equals(status)) {
                            // A null parse result keeps the previous info and view state.
                            QaskChatInfo bean = QaskChatInfo.parse(jsonObject);
                            if (bean != null) {
                                info = bean;
                                initData(info);
                            }
                        } else {
                            ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                    }
                } else {
                    ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                }
                // Case 1 always ends by dismissing any open dialog, which is also how a successful
                // send or upload finishes its progress display.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            case 4: /* 发送对话内容 */
                result = (String) msg.obj;
                if (result != null && !"".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status", "");
                        if ("1".equals(status)) {
                            // After a successful send the inputs are cleared and the dialogue is
                            // refetched with isClear set; the dialog stays up until that refetch
                            // arrives.
                            isClear = true;
                            initParam();
                            requestDialogueData();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                }
                break;

            case 57: /* 关闭当前对话 */
                result = (String) msg.obj;
                if (result != null && !"".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status", "");
                        if ("1".equals(status)) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // On a successful close the evaluation screen is opened and this
                            // screen finishes at once; if the hospital is null, the screen stays
                            // open with the dialog dismissed.
                            HospitalCollect hospital = info.hospital;
                            if (hospital != null) {
                                Intent intent = new Intent(QaskChatActivity.this, QaskCloseActivity.class);
                                intent.putExtra("dialogueId", "" + dialogueId); // 对话ID
                                intent.putExtra("totalScore", "" + hospital.star);
                                intent.putExtra("titleName", "" + hospital.name);
                                intent.putExtra("titleHead", "" + hospital.imageUrl);
                                startActivityForResult(intent, 1);
                                QaskChatActivity.this.finish();
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showShort(QaskChatActivity.this, R.string.request_failed_hint);
                }
                break;

            default:
                break;
            }
            // Runs after every message, including unknown what values, so the loading animation
            // started in initView ends with the first reply.
            showLoadView(false);
        }
    };

    /**
     * Runs on the timer's own thread, not the main thread, and asks for a full refresh each
     * minute.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isClear = true;
            requestDialogueData();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, for example back from the evaluation screen, refetches the
        // whole dialogue and replaces the list.
        isClear = true;
        requestDialogueData();
    }
}
