/*
 * Shows one submitted question and its replies. The question header is drawn first from the
 * serializable "bean" extra, then redrawn with the reply list each time the details request
 * answers on the handler. That request runs on every onResume, after a successful top-click
 * change, and when a matching "push_message" broadcast arrives. The `type` field, taken from the
 * intent or else derived from the hospital id in initTopData, decides which waiting state
 * initListData shows when no replies exist. For type "2", a Timer and a worker thread animate a
 * visitor count and a round progress bar; the timer ticks come back to the UI through the same
 * handler.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.QaskDetailsAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.Qask;
import com.lorrevo.beauty.models.QaskDetailsInfo;
import com.lorrevo.beauty.net.api.QuestionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问详情界面
 */
@SuppressLint("HandlerLeak")
public class QaskDetailsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        QaskDetailsAdapter.OnQaskDetailsTopClickListener {

    QuestionAPI mQuestionAPI;

    TextView tvType;
    TextView tvTime;
    TextView tvName;
    TextView tvListTop;
    LinearLayout llPicture;
    ListView mListView;
    BitmapUtils mBitmapUtils;
    QaskDetailsAdapter mAdapter;
    List<QaskDetailsInfo> mList;
    LinearLayout llNoData_img;
    LinearLayout llNoData_pro;
    LinearLayout llListTop;
    Button btnSpitslot;
    TextView tv_qask_details_hint_top;
    TextView tv_qask_details_hint_bottom;
    private TextView tv_noData_img_top;
    private ImageView iv_noData_img;
    private TextView tv_noData_img_bottom;
    private LinearLayout ll_qask_details_bottom;
    PicturePreviewWindow mPicturePreviewWindow;

    TextView tv_my_qask_details_num;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Required by the broadcast receiver, which calls equals on it, and sent as the question id in
     * every request and launched screen.
     */
    String qaskId;
    private Timer timer;
    MyTimerTask mMyTimerTask;
    /**
     * Running value shown during the count animation; each timer tick moves it a random part of
     * the way toward totality.
     */
    int access_num = 0;//随机数
    /**
     * Number of random animation ticks already shown; compared against max_num in the 2457 branch.
     */
    int execute_num = 0;
    /**
     * Percent fed to the round progress bar by the worker thread started in initListData; it is a
     * field and is never set back to 0.
     */
    private int progress = 0;
    /**
     * Final visitor count parsed from "accessNum" on every details response; the animation ends on
     * this value.
     */
    private int totality = 0;
    /**
     * Random ticks before the exact total appears; stays 2 unless the type "2" empty-list branch
     * redraws it in the range 2 to 8.
     */
    private int max_num = 2;
    private View v_qask_details_line_dashed;
    private TextView tv_qask_details_name_hospital;
    private LinearLayout layout_head_qask_details;
    private ImageView iv_head_qask_details;
    private TextView tv_top_title_qask_details;
    private TextView tv_top_content_qask_details;
    Qask itemInfo;
    /**
     * Never null after onCreate, since a missing extra becomes "", so the equals calls on it below
     * cannot throw.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qask_details);
        // The question id must arrive in the intent, because requests, launched screens and the
        // receiver all use it.
        this.qaskId = getIntent().getStringExtra("qaskId");
        type = getIntent().getStringExtra("type") != null?getIntent().getStringExtra("type"):"";
        // May be null; setItemData then skips the early header and the screen waits for the
        // network response.
        itemInfo = (Qask) getIntent().getSerializableExtra("bean");
        stopReceiver();
        initView();
        IntentFilter intentFilter = new IntentFilter("push_message");
        intentFilter.setPriority(500);
        // The priority applies when the broadcast is ordered, letting this receiver see it before
        // lower-priority receivers, which abortBroadcast in mReceiver can then hide it from.
        registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        showTitle("我的提问");
        showBackBtn(true);
        showLoadView(true);

        tvType = (TextView) findViewById(R.id.tv_qask_details_type);
        tvTime = (TextView) findViewById(R.id.tv_qask_details_time);
        tvName = (TextView) findViewById(R.id.tv_qask_details_name);
        llPicture = (LinearLayout) findViewById(R.id.ll_qask_details_picture);
        mListView = (ListView) findViewById(R.id.lv_qask_details_list);
        llNoData_img = (LinearLayout) findViewById(R.id.ll_noData_img);
        llNoData_pro = (LinearLayout) findViewById(R.id.ll_noData_pro);
        btnSpitslot = (Button) findViewById(R.id.btn_my_qask_details_spitslot);
        llListTop = (LinearLayout) findViewById(R.id.ll_qask_details_replyNum);
        tvListTop = (TextView) findViewById(R.id.tv_qask_details_replyNum);
        tv_qask_details_hint_top = (TextView) findViewById(R.id.tv_qask_details_hint_top);
        tv_qask_details_hint_bottom = (TextView) findViewById(R.id.tv_qask_details_hint_bottom);

        tv_my_qask_details_num = (TextView) findViewById(R.id.tv_my_qask_details_num);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar_my_qask_details);
        tv_noData_img_bottom = (TextView) findViewById(R.id.tv_noData_img_bottom);
        tv_noData_img_top = (TextView) findViewById(R.id.tv_noData_img_top);
        iv_noData_img = (ImageView) findViewById(R.id.iv_noData_img);
        v_qask_details_line_dashed = findViewById(R.id.v_qask_details_line_dashed);
        tv_qask_details_name_hospital = (TextView) findViewById(R.id.tv_qask_details_name_hospital);
        layout_head_qask_details = (LinearLayout) findViewById(R.id.layout_head_qask_details);
        iv_head_qask_details = (ImageView) findViewById(R.id.iv_head_qask_details);
        tv_top_title_qask_details = (TextView) findViewById(R.id.tv_top_title_qask_details);
        tv_top_content_qask_details = (TextView) findViewById(R.id.tv_top_content_qask_details);

        ll_qask_details_bottom = (LinearLayout) findViewById(R.id.ll_qask_details_bottom);
        mQuestionAPI = new QuestionAPI(this);
        mBitmapUtils = new BitmapUtils(this);

        // The adapter keeps this exact list, so later updates must change its contents in place
        // rather than assign a new list.
        mList = new ArrayList<QaskDetailsInfo>();
        mAdapter = new QaskDetailsAdapter(this, mList);
        mAdapter.setonQaskDetailsTopClickListener(this);
        mListView.setAdapter(mAdapter);

        btnSpitslot.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        ll_qask_details_bottom.setOnClickListener(this);
        // Fills the header from the intent bean before any network data, so the question is
        // visible while loading.
        setItemData(itemInfo);

    }

    private void setItemData(Qask info){
        if(info !=null){
            initTopData(info);
        }
    }



    /**
     * The 1 passed with the handler is the message code read by the first case of the handler; the
     * null check skips the request if initView has not yet run.
     */
    private void requestDetailsData() {
        if (mQuestionAPI != null) {
            mQuestionAPI.requestQaskDetailsData(user.id, qaskId, 1, handler);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the button and the bottom bar open the same private-letter screen with relation id
        // "0" and this question id.
        switch (v.getId()) {
            case R.id.btn_my_qask_details_spitslot:
                Intent spitslotIntent = new Intent(this,PrivateLetterDetailsActivity.class);
                spitslotIntent.putExtra("relationId","0");
                spitslotIntent.putExtra("qaskId", qaskId);
                startActivity(spitslotIntent);
                break;
            case R.id.ll_qask_details_bottom:
                Intent it = new Intent(this,PrivateLetterDetailsActivity.class);
                it.putExtra("relationId","0");
                it.putExtra("qaskId", qaskId);
                startActivity(it);
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message lands here on the main thread: 1 carries the details JSON, 2457 is a
            // timer tick from MyTimerTask, and 2456 carries the answer to changeQaskDetailsData.
            switch (msg.what) {
                case 1: {
                    String result = (String) msg.obj;
                    if (result != null && !"".equals(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status", "0");
                            // Read before the status check, so even a failed response replaces the
                            // total the animation will end on; a missing key gives 0.
                            totality = Integer.parseInt(jsonObject.optString("accessNum", "0"));
                            // Resets the shown count on each response; a running animation
                            // overwrites it on its next tick.
                            tv_my_qask_details_num.setText("0");
                            if ("1".equals(status)) {
                                QaskDetailsInfo info = QaskDetailsInfo.parse(jsonObject);
                                if (info != null) {
                                    // The header is redrawn from the server copy, replacing what
                                    // the intent bean showed.
                                    initTopData(info.topInfo);
                                    initListData(info.qaskDetailsList, info.topInfo);
                                }
                            } else {
                                ToastUtils.showShort(QaskDetailsActivity.this, R.string.request_failed_hint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(QaskDetailsActivity.this, R.string.request_failed_hint);
                    }

                }
                break;
                case 2457:
                    // execute_num counts ticks and is not reset on a reload. Once it reaches max_num,
                    // even a smaller one drawn on a reload, the exact total is shown and the timer is
                    // cancelled, so the count always ends on the server value.
                    if (execute_num < max_num) {
                        // Math.random() is below 1, so each step adds between 0 and one less than
                        // the remaining gap. With totality 100 and access_num 0, a draw of 0.4
                        // adds 40; the next step adds at most 59. A random step therefore never
                        // reaches the total, and only the else branch shows it exactly.
                        access_num += (int) (Math.random() * (totality - access_num));
                        tv_my_qask_details_num.setText(access_num + "");
                        execute_num++;
                    } else {
                        tv_my_qask_details_num.setText(totality + "");
                        if (timer != null)
                            timer.cancel();
                    }
                    break;
                case 2456: {
                    String re = (String) msg.obj;
                    if (re != null && !"".equals(re)) {
                        try {
                            JSONObject obj = new JSONObject(re);
                            String status = obj.optString("status", "0");

                            if ("1".equals(status)) {
                                // A successful change does not patch the list locally; it reloads
                                // all details, which come back through case 1.
                                requestDetailsData();
                            } else {
                                ToastUtils.showShort(QaskDetailsActivity.this, R.string.request_failed_hint);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(QaskDetailsActivity.this, R.string.request_failed_hint);

                    }

                }
                break;
            }
            // Runs after every message, timer ticks included, so the loading view is hidden
            // whichever branch ran.
            showLoadView(false);
        }
    };

    private void initTopData(Qask info) {
        if (info != null) {
            // An empty or null hospital id counts as 0 and so takes the second branch below.
            int hid = Integer.parseInt(info.hospitalId != null && !"".equals(info.hospitalId) ? info.hospitalId
                    : "0");
            if (hid > 0) {// 机构
                // Derived only when no type came in the intent; an intent-supplied type wins over
                // the hospital id.
                if(type.equals("")){
                    type = "3";
                }
                llListTop.setVisibility(View.GONE);

                // sourceType is compared with equals on the field itself, so it must be non-null
                // here and again below.
                if (info.sourceType.equals("3")){
                    tvType.setText("咨询：资讯内容");
                }else if (info.sourceType.equals("4")){
                    tvType.setText("咨询：案例内容");
                }else if (info.sourceType.equals("5")){
                    tvType.setText("咨询：优惠内容");
                }else{
                    tvType.setText(info.categoryName != null && !"".equals(info.categoryName) ? "咨询项目 : "
                            + info.categoryName
                            : "");
                }
            } else {// 平台
                if(type.equals("")){
                    type = "1";
                }
                tvType.setText(info.categoryName != null && !"".equals(info.categoryName) ? "咨询项目 : " + info.categoryName : "");
                llListTop.setVisibility(View.VISIBLE);
            }

            tvTime.setText(info.publishTime != null ? info.publishTime : "刚刚");
            // The content is HTML-escaped before going inside the markup, so tags typed by the
            // user appear as text rather than being parsed by Html.fromHtml.
            String name = "<html><font color='#ff85a4'>问 : </font>" + TextUtils.htmlEncode(info.content != null ? info.content : "") + "</html>";
            tvName.setText(Html.fromHtml(name));
            if (info.imageUrlArray != null && info.imageUrlArray.length > 0) {
                llPicture.setVisibility(View.VISIBLE);
                createItemView(this, Arrays.asList(info.imageUrlArray), llPicture, 30, 4);
            }

            if (info.nrcount > 0) {// 如果列表已经回复了
                llListTop.setVisibility(View.GONE);
            } else {
                llListTop.setVisibility(View.GONE);
            }
            if(type.equals("3")){//医院
                tv_qask_details_name_hospital.setVisibility(View.VISIBLE);
                v_qask_details_line_dashed.setVisibility(View.VISIBLE);
                tv_qask_details_name_hospital.setText("向"+info.hospitalName+"提问:");
                // For type "3" the question appears in plain text without the coloured prefix, and
                // the hospital line above names whom it was asked of.
                tvName.setText(info.content != null ? info.content : "");
            }else{
                tv_qask_details_name_hospital.setVisibility(View.GONE);
                v_qask_details_line_dashed.setVisibility(View.GONE);
            }
            // Sources "3" and "4" show the source title and image only; "5" also shows the price
            // line; any other value hides the whole source block.
            if(info.sourceType.equals("3")|| info.sourceType.equals("4")) {
                layout_head_qask_details.setVisibility(View.VISIBLE);
                tv_top_content_qask_details.setVisibility(View.GONE);
                tv_top_title_qask_details.setText(info.sourceTitle);

                String sliimg = info.sourceImg;
                // Only an empty string counts as missing here; any other value is passed to
                // BitmapUtils for loading.
                if(!"".equals(sliimg)){
                    mBitmapUtils.display(iv_head_qask_details, sliimg);
                } else {
                    iv_head_qask_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
            }else if(info.sourceType.equals("5")){
                layout_head_qask_details.setVisibility(View.VISIBLE);
                tv_top_content_qask_details.setVisibility(View.VISIBLE);
                tv_top_title_qask_details.setText(info.sourceTitle);
                tv_top_content_qask_details.setText("￥" + info.sourcePrice);
                String slimg = info.sourceImg;
                if(!"".equals(slimg)){
                    mBitmapUtils.display(iv_head_qask_details, slimg);
                } else {
                    iv_head_qask_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
            }else{
                layout_head_qask_details.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Builds one ImageView per URL in the given container; returns without touching the container
     * when the list is null or empty.
     */
    private void createItemView(Context mContext, List<String> institutionList, LinearLayout view, int intervalDip, int number) {
        if (institutionList == null || institutionList.isEmpty())
            return;
        // Old thumbnails are dropped first, since the header is built once from the intent bean
        // and again on every details response.
        view.removeAllViews();
        for (int i = 0; i < institutionList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            iv.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.color.light_gray));
            iv.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_private_letter_default));
            iv.setOnClickListener(new ItemPictureOnClickListener(i, institutionList));
            // Receives the index, the spacing in dip and the number argument, which this class
            // always passes as 30 and 4.
            ImageUtils.setImageViewParams(mContext, iv, i, intervalDip, number);
            String url = institutionList.get(i);
            // Null or empty entries keep the default image set above, so each URL still has a view
            // and indexes still line up with the preview list.
            if (url != null
                    && !"".equals(url)) {
                mBitmapUtils.display(iv, url);
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_private_letter_default));
            }
            view.addView(iv);
        }
    }

    /**
     * Holds the tapped index and the full URL list so the preview opens on the picture that was
     * touched and can page through the rest.
     */
    class ItemPictureOnClickListener implements View.OnClickListener {
        int position;
        List<String> pictureList;

        public ItemPictureOnClickListener(int position, List<String> pictureList) {
            this.position = position;
            this.pictureList = pictureList;
        }

        @Override
        public void onClick(View v) {
            // A new preview window is built on every tap and stored in the field.
            mPicturePreviewWindow = new PicturePreviewWindow(
                    QaskDetailsActivity.this, pictureList);
            mPicturePreviewWindow.showWindow();
            mPicturePreviewWindow.showViewPager(position);
        }
    }

    private void initListData(List<QaskDetailsInfo> qaskDetailsList, Qask info) {
        // With no replies, the state shown depends on type: "2" starts the count and progress
        // animation, while "1" and "3" read the top item's isDo, where -1, 0 and any positive
        // value choose between three fixed layouts.
        if (qaskDetailsList == null || qaskDetailsList.isEmpty()) {
            if (type.equals("2")) {
                // Math.random() * 7 truncates to 0 through 6, so max_num lands between 2 and 8.
                max_num = (int) (Math.random() * 7) + 2;
                llNoData_pro.setVisibility(View.VISIBLE);
                llNoData_img.setVisibility(View.GONE);
                timer = new Timer(true);
                mMyTimerTask = new MyTimerTask();
                // The first tick comes after one second and then one every second; with max_num 3,
                // ticks one to three show random steps and the fourth shows the total and cancels
                // the timer.
                timer.schedule(mMyTimerTask, 1000, 1 * 1000);
                // Spreads the bar over roughly max_num seconds: progress rises by 3 from 0 and the
                // loop stops after 102, which is 34 sleeps. With max_num 5, each sleep is 5000 /
                // 33 = 151 ms, about 5.1 seconds in all.
                final int sleep_time = max_num * 1000 / 33;

                // A new timer and thread start on every empty type "2" response, and each new
                // thread runs only while progress is at most 100.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progress <= 100) {
                            progress = progress + 3;
                            mRoundProgressBar.setProgress(progress);
                            try {
                                Thread.sleep(sleep_time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            } else if(type.equals("1")){
                // isDo is read from the top item, so this branch needs a non-null info.
                if (info.isDo == -1) {//就一个提问问题违规
                    llNoData_pro.setVisibility(View.GONE);
                    llNoData_img.setVisibility(View.VISIBLE);
                    ll_qask_details_bottom.setVisibility(View.VISIBLE);
                    tv_noData_img_top.setText("很抱歉！");
                    tv_noData_img_bottom.setText("我们检测到您的提问内容涉嫌违规，\n将不能继续发送！");
                    iv_noData_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_no_reply_ku));
                }else if (info.isDo == 0)//发送成功等待回复
                {
                    llNoData_pro.setVisibility(View.VISIBLE);
                    llNoData_img.setVisibility(View.GONE);
                    tv_qask_details_hint_top.setText("真优美承诺5分钟必回！");
                    tv_qask_details_hint_bottom.setVisibility(View.VISIBLE);
                    // The waiting state shows a full ring straight away instead of animating it.
                    mRoundProgressBar.setProgress(100);
                } else if (info.isDo > 0){
                    llNoData_pro.setVisibility(View.GONE);
                    llNoData_img.setVisibility(View.VISIBLE);
                    tv_noData_img_top.setText("请稍后...");
                    tv_noData_img_bottom.setText("我们正在为您匹配最优质的几家机构");
                    iv_noData_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_no_reply_xiao));
                }

            }else if(type.equals("3")){
                if (info.isDo == -1) {
                    llNoData_pro.setVisibility(View.GONE);
                    llNoData_img.setVisibility(View.VISIBLE);
                    ll_qask_details_bottom.setVisibility(View.VISIBLE);
                    tv_noData_img_top.setText("很抱歉！");
                    tv_noData_img_bottom.setText("我们检测到您的提问内容涉嫌违规，\n将不能继续发送！");
                    iv_noData_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_no_reply_ku));
                }else if (info.isDo == 0)//发送成功等待回复
                {
                    llNoData_pro.setVisibility(View.VISIBLE);
                    llNoData_img.setVisibility(View.GONE);
                    tv_qask_details_hint_top.setText("请您耐心等待");
                    tv_qask_details_hint_bottom.setVisibility(View.GONE);
                    mRoundProgressBar.setProgress(100);
                } else if (info.isDo > 0){
                    llNoData_pro.setVisibility(View.GONE);
                    llNoData_img.setVisibility(View.VISIBLE);
                    tv_noData_img_top.setText("已发送");
                    tv_noData_img_bottom.setText("等待机构回复，请稍后...");
                    iv_noData_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_no_reply_xiao));
                }
            }
        } else {
            llNoData_pro.setVisibility(View.GONE);
            llNoData_img.setVisibility(View.GONE);
            // Clear then addAll keeps the adapter's list reference, so notifyDataSetChanged
            // redraws the new replies.
            mList.clear();
            mList.addAll(qaskDetailsList);
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The id and access flag are turned into strings with "" + before going into the chat
        // intent's extras.
        QaskDetailsInfo info = (QaskDetailsInfo) parent
                .getItemAtPosition(position);

        if (info != null) {
            Intent intent = new Intent(this, QaskChatActivity.class);
            intent.putExtra("dialogueId", "" + info.id);
            intent.putExtra("isAccess", ""+info.isAccess);
            intent.putExtra("qaskId", qaskId);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first start, so changes made in the
        // chat or private-letter screens show up.
        requestDetailsData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onQaskDetailsTopClick(int flag, QaskDetailsInfo info) {
        CommonUtils.addClickStatistics(this, "question_star");
        if (info != null) {
            if (mQuestionAPI != null) {
                showLoadView(true);
                // Shows the loader first; the answer comes back with code 2456, and on status "1"
                // the handler reloads the full details.
                mQuestionAPI.changeQaskDetailsData(user.id, info.id, info.sort, 2456, handler);
            }
        }

    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            Message message = new Message();
            message.what = 2457;
            handler.sendMessage(message);
        }

    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other questions are ignored and passed on; a match reloads this
            // screen and stops the broadcast from reaching lower-priority receivers.
            if(qaskId.equals(intent.getStringExtra("questionId"))) {
                requestDetailsData();
                this.abortBroadcast();
            }
        }
    };

}
