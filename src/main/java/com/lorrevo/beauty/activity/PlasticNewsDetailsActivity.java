/*
 * Shows one plastic-surgery news article, chosen by the "news_id" extra of the launching intent,
 * with comment, like, share and consult actions. GetNewsDetailsThread fetches the article on a
 * background thread and posts a coded message to mHandler. On the main thread the handler loads
 * the article HTML into the WebView, builds the share window and picks which bottom buttons to
 * show from the hospital id. A second request through DetailsAPI fills the comment and like
 * counters; it runs again after each favour toggle, and onResume applies counts left in shared
 * preferences. Links in the article use custom prefixes that MyWebViewClient turns into screen
 * launches.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.PlasticNews;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.net.api.DetailsAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.HospitalWindow;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lorrevo.beauty.view.WeChatWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view and as the share-success callback for the
 * share window built from the loaded article.
 */
public class PlasticNewsDetailsActivity extends BaseActivity implements View.OnClickListener, CommonConstants, OnekeyShare.OnShareSucceedListener {

    private RelativeLayout relative_news_details;
    private WebView web_news_details;
    private WebSettings mWebSettings;
    private ImageView iv_loading;
    private ImageView iv_title_bar_share;
    private Button btn_refresh;
    private View view_load_failed;
    /**
     * Read once in onCreate and sent as "id", "rid" or "mid" by every request and launch below; it
     * stays null if the extra is missing.
     */
    private String mNewsId;
    private DetailsAPI mDetailsAPI;
    /**
     * Activity reference used as the Context from the background thread, the AsyncTask and the
     * handler.
     */
    private PlasticNewsDetailsActivity mActivity;
    /**
     * Set only when a 4097 message arrives, so it is null before the details load or when loading
     * fails.
     */
    private PlasticNews mPlasticNews;
    /**
     * Built only when the details arrive, so share taps before then do nothing.
     */
    private ShareWindow mShareWindow;
    private WeChatWindow mWeChatWindow;

    //底部信息
    private String type = "2";
    private TextView tvCommentNum;
    private TextView tvLikeNum;
    private Button btnComment;
    private Button btnLike;
    private LinearLayout llBottomLayout;
    // 0 代表未点赞 1代表已经点赞
    private int favourState;
    private SharedPrefsUtils mSharedPrefsUtils;
    /**
     * Read from the "intentType" extra; a value of "1" makes a "newslist:" link close this screen
     * instead of opening the news index.
     */
    String intentType;

    //底部Layout
    private RelativeLayout rlCoin;//分享
    private RelativeLayout rlQuiz;//提问

    //咨询电话多层Layout布局
    private RelativeLayout rlTel;//免费电话
    private RelativeLayout rlHospital;//机构页
    private RelativeLayout rlConsult;//立即咨询
    /**
     * Declared but never assigned or used in this class.
     */
    private HospitalWindow mHospitalWindow;  //弹出窗口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below must be looked up after setContentView; findViewById returns null before
        // the layout is set.
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_news_details);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_bar_share = (ImageView) findViewById(R.id.iv_title_bar_share);
        relative_news_details = (RelativeLayout) findViewById(R.id.relative_news_details);
        web_news_details = (WebView) findViewById(R.id.web_news_details);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);

        tvCommentNum = (TextView) findViewById(R.id.tv_case_details_commentNum);
        tvLikeNum = (TextView) findViewById(R.id.tv_case_details_likeNum);
        btnComment = (Button) findViewById(R.id.btn_case_details_comment);
        btnLike = (Button) findViewById(R.id.btn_case_details_like);
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_case_details_bottom);

        //初始化底部Layout操作 RelativeLayout
        rlCoin = (RelativeLayout) findViewById(R.id.rl_case_details_coin);
        rlQuiz = (RelativeLayout) findViewById(R.id.rl_case_details_quiz);
        rlTel = (RelativeLayout) findViewById(R.id.rl_case_details_tel);
        rlHospital = (RelativeLayout) findViewById(R.id.rl_case_details_hospital);
        rlConsult = (RelativeLayout) findViewById(R.id.rl_case_details_consult);

        // The spinner frames come from the ImageView background, so the layout must give
        // iv_loading an AnimationDrawable background or this cast fails.
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();

        // Starting is deferred with post so it runs after the view is attached; an
        // AnimationDrawable started directly in onCreate may stay on its first frame.
        iv_loading.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        view_load_failed = findViewById(R.id.view_load_failed);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);

        Intent dataIntent = getIntent();
        mNewsId = dataIntent.getStringExtra("news_id");
        intentType = dataIntent.getStringExtra("intentType");
        // The share SDK must be initialised before the ShareWindow is built when the details
        // arrive.
        ShareSDK.initSDK(this, true);
        mDetailsAPI = new DetailsAPI(this);
        mSharedPrefsUtils = SharedPrefsUtils.getElseSharedPreferences(this);

        // Dialog for hospitals that do not offer consulting: its positive button opens the free
        // phone screen and its negative button opens anonymous questions, through the two
        // listeners at the end of the class.
        remindWindow = new RemindWindow(this, true);
        remindWindow.setTextShowName("温馨提示", "亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来解答您的问题，给您带来的不便敬请谅解。", "匿名提问", "匿名电话");
        remindWindow.setOnPositiveClickListener(myOnPositiveClickListener);
        remindWindow.setOnNegativeClickListener(myOnNegativeClickListener);

        iv_back.setOnClickListener(this);
        iv_title_bar_share.setOnClickListener(this);
        findViewById(R.id.iv_title_bar_favour).setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnLike.setOnClickListener(this);

        //底部Layout点击事件
        rlCoin.setOnClickListener(this);
        rlQuiz.setOnClickListener(this);
        rlTel.setOnClickListener(this);
        rlHospital.setOnClickListener(this);
        rlConsult.setOnClickListener(this);

        tv_title.setText(R.string.newest_plastic_news);
        iv_title_bar_share.setVisibility(View.VISIBLE);

        mWeChatWindow = new WeChatWindow(this, "YOUR_WECHAT_ID");

        // Settings must be applied before GetNewsDetailsThread posts content, otherwise the first
        // load would run without JavaScript and image blocking.
        initWebSettings();

        // The article and the bottom counts are fetched at the same time on separate threads, so
        // their handler messages can arrive in either order.
        new GetNewsDetailsThread().start();
        requestBottomInfo();
    }

    /**
     * Runs the bottom-bar count request off the UI thread and gives it mHandler. It is called from
     * onCreate and again after each successful favour toggle, so the like count follows the new
     * state.
     */
    private void requestBottomInfo() {
        new Thread() {
            @Override
            public void run() {
                if (mDetailsAPI != null) {
                    // type "2" is the content type also sent by the comment, like and favour
                    // requests.
                    mDetailsAPI.requestDetailsBottom(mNewsId, type, 1, mHandler);
                }
            }
        }.start();
    }

    /**
     * Applies state that other screens leave in shared preferences. Each stored value is used once
     * and then reset to the "-1" marker, so returning again does not re-apply old counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (mSharedPrefsUtils != null) {
            // getFavourState must hold a decimal string; "-1" means nothing to apply, while "0" or
            // "1" replaces favourState, which LikeActivity later receives.
            if (Integer.parseInt(mSharedPrefsUtils.getFavourState()) != -1) {
                favourState = Integer.parseInt(mSharedPrefsUtils.getFavourState());
                mSharedPrefsUtils.saveFavourState("-1");
            }

            String commentNum = mSharedPrefsUtils.getCommentNum();
            // Null, empty and "-1" leave the counter unchanged. "0" hides it, and any other value
            // is shown as stored, without the 99 limit that setBottomData applies.
            if (commentNum != null && !"".equals(commentNum) && !"-1".equals(commentNum)) {
                if (!"0".equals(commentNum)) {
                    tvCommentNum.setVisibility(View.VISIBLE);
                    tvCommentNum.setText(commentNum);
                } else {
                    tvCommentNum.setVisibility(View.GONE);
                }
                mSharedPrefsUtils.saveCommentNum("-1");
            }

            String likeNum = mSharedPrefsUtils.getLikeNum();
            if (likeNum != null && !"".equals(likeNum) && !"-1".equals(likeNum)) {
                if (!"0".equals(likeNum)) {
                    tvLikeNum.setVisibility(View.VISIBLE);
                    tvLikeNum.setText(likeNum);
                } else {
                    tvLikeNum.setVisibility(View.GONE);
                }
                mSharedPrefsUtils.saveLikeNum("-1");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Chooses the bottom bar layout. For example, hid 15 shows call, hospital and consult and
     * hides share and question, while hid 0 or -1 shows only share and question. A null info
     * leaves visibility as set in the layout.
     */
    private void setButtonStatus(PlasticNews info) {
        if (info != null) {
            int hid = info.hid;
            if (hid > 0) {
                rlTel.setVisibility(View.VISIBLE);
                rlHospital.setVisibility(View.VISIBLE);
                rlConsult.setVisibility(View.VISIBLE);
                rlCoin.setVisibility(View.GONE);
                rlQuiz.setVisibility(View.GONE);
            } else {
                rlCoin.setVisibility(View.VISIBLE);
                rlQuiz.setVisibility(View.VISIBLE);
                rlTel.setVisibility(View.GONE);
                rlHospital.setVisibility(View.GONE);
                rlConsult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the bottom bar and fills both counters from server strings. Empty strings become -1
     * and hide the counter, zero also hides it, and values of 99 or more display as "99". For
     * example, "150" shows "99" and "7" shows "7". Non-empty values must be decimal integers for
     * Integer.parseInt.
     */
    private void setBottomData(String rcount, String lcount) {
        llBottomLayout.setVisibility(View.VISIBLE);
        //赋值评论数量数字
        int commentNum = TextUtils.isEmpty(rcount) ? -1 : Integer.parseInt(rcount);
        if (commentNum != -1 && commentNum > 0) {
            tvCommentNum.setVisibility(View.VISIBLE);
            if (commentNum >= 99) {
                tvCommentNum.setText("99");
            } else {
                tvCommentNum.setText(commentNum + "");
            }
        } else {
            tvCommentNum.setText("");
            tvCommentNum.setVisibility(View.GONE);
        }

        //赋值点赞数量数字
        int likeNum = TextUtils.isEmpty(lcount) ? -1 : Integer.parseInt(lcount);
        if (likeNum != -1 && likeNum > 0) {
            tvLikeNum.setVisibility(View.VISIBLE);
            if (likeNum >= 99) {
                tvLikeNum.setText("99");
            } else {
                tvLikeNum.setText(likeNum + "");
            }
        } else {
            tvLikeNum.setText("");
            tvLikeNum.setVisibility(View.GONE);
        }
    }

    /**
     * JavaScript is enabled because the article HTML can run scripts; the suppression only
     * silences the lint warning about that call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        mWebSettings = web_news_details.getSettings();
        mWebSettings.setPluginsEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setSupportZoom(true);
        // Images are held back during the first layout so text renders first; onPageFinished turns
        // blocking off again to fetch them.
        mWebSettings.setBlockNetworkImage(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);

        web_news_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间
        web_news_details.setVerticalScrollBarEnabled(true);
        web_news_details.setHorizontalScrollBarEnabled(false);
        // The custom client handles every link, and the chrome client drives the loading spinner
        // and the share button.
        web_news_details.setWebViewClient(new MyWebViewClient());
        web_news_details.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 底部分享 */
            case R.id.rl_case_details_coin:
                // Null until details arrive, so early taps are ignored.
                if (mShareWindow != null) {
                    mShareWindow.showWindow(v);
                }
                break;
            /** 底部线上咨询 */
            case R.id.rl_case_details_quiz:
                CommonUtils.addClickStatistics(this, "official_consult");
                Intent questionIntent = new Intent(this, QaskActivity.class);
                startActivity(questionIntent);
                break;
            /** 底部免费电话 */
            case R.id.rl_case_details_tel:
                CommonUtils.addClickStatistics(this, "information_call");
                Intent callIntent = new Intent(this, FreePhoneActivity.class);
                // Passes the hospital id and free phone number of the loaded article; this button
                // is visible only when hid > 0 after the details arrive.
                callIntent.putExtra("hospitalId", mPlasticNews.hid + "");
                callIntent.putExtra("tel", mPlasticNews.freeTel);
                startActivity(callIntent);
                break;
            /** 底部机构页 */
            case R.id.rl_case_details_hospital:
                if (mPlasticNews != null) {
                    CommonUtils.addClickStatistics(this, "information_mechanism");
                    // A hid of -1 is treated as 0, and only positive ids open the hospital page,
                    // so a missing hospital does nothing.
                    int hid = mPlasticNews.hid == -1 ? 0 : mPlasticNews.hid;
                    if (hid > 0) {
                        Intent detailsIntent = new Intent(this, HospitalDetailsActivity.class);
                        detailsIntent.putExtra("hospital_id", hid + "");
                        detailsIntent.putExtra("type", "1");
                        startActivity(detailsIntent);
                    }
                }
                break;
            /** 底部立即咨询  服务器判断是否VIP 是VIP就直接跳到医院咨询页。非VIP就弹出温馨提示框 */
            case R.id.rl_case_details_consult:
                CommonUtils.addClickStatistics(this, "information_consultation");
                // An isVip value of 1 opens the hospital consult screen with the article title,
                // image and id as header data; any other value shows the remind dialog, which
                // offers the phone and anonymous question screens instead.
                if (mPlasticNews.isVip == 1) {
                    Intent consultIntent = new Intent(this, HospitalConsultActivity.class);
                    consultIntent.putExtra("titleName", mPlasticNews.title + "");
                    consultIntent.putExtra("typeName", "资讯");
                    consultIntent.putExtra("hospital_id", mPlasticNews.hid + "");
                    consultIntent.putExtra("type", "3");
                    consultIntent.putExtra("head_img", mPlasticNews.imageUrl + "");
                    consultIntent.putExtra("head_id", mPlasticNews.id + "");
                    startActivity(consultIntent);
                } else {
                    remindWindow.showWindow();
                }

                break;
            /** 查看评论 */
            case R.id.btn_case_details_comment:
                Intent intentComment = new Intent(this, CommentActivity.class);
                intentComment.putExtra("mid", mNewsId);
                intentComment.putExtra("type", type);
                startActivity(intentComment);
                break;
            /** 赞得人 */
            case R.id.btn_case_details_like:
                Intent intentLike = new Intent(this, LikeActivity.class);
                intentLike.putExtra("rid", mNewsId);
                intentLike.putExtra("type", type);
                // Sends the current favour state so the like screen can show whether this user
                // already liked the article.
                intentLike.putExtra("favourState", favourState);
                startActivity(intentLike);
                break;
            // Hides the failure view and retries only the article fetch; the bottom counts are not
            // requested again here.
            case R.id.btn_refresh:
                if (CommonUtils.isNetworkAvailable(this)) {
                    view_load_failed.setVisibility(View.GONE);
                    iv_loading.setVisibility(View.VISIBLE);
                    new GetNewsDetailsThread().start();
                } else {
                    ToastUtils.showShort(this, R.string.network_connect_failed_hint);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_bar_favour:
                // A fresh AsyncTask is needed for each tap because an AsyncTask instance can be
                // executed only once.
                new FavourTask().execute();
                break;
            case R.id.iv_title_bar_share:
                if (mShareWindow != null) {
                    CommonUtils.addClickStatistics(this, "information_share");
                    mShareWindow.showWindow(v);
                }
                break;

            default:
                break;
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * The WebView is removed from its parent before destroy, because a WebView should be detached
     * before it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (relative_news_details != null && web_news_details != null) {
            relative_news_details.removeView(web_news_details);
            web_news_details.removeAllViews();
            web_news_details.destroy();
        }
    }

    /**
     * Only replaces the stored intent. mNewsId was read in onCreate, so the article shown does not
     * change until the activity is recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Maps custom link prefixes in the article to app screens and returns true for every URL, so
     * the WebView never loads a link itself. URLs without a known prefix are loaded in this
     * WebView through loadUrl.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("wxshare:")) {
                if (mWeChatWindow != null) {
                    // The text after the prefix is the WeChat id to display; "wxshare:abc" shows
                    // "abc".
                    String number = url.substring("wxshare:".length());

                    mWeChatWindow.setWechatNumber(number);
                    mWeChatWindow.showWindow(view);
                }
            } else if (url.startsWith("webad:")) {
                String uriString = "http:" + url.substring("webad:".length());
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                startActivity(viewIntent);
            } else if (url.startsWith("preferentiallist:")) {
                startActivity(new Intent(PlasticNewsDetailsActivity.this, PrivilegeMainActivity.class));
            } else if (url.startsWith("newslist:")) {
                // When the intent marks that we came from the news list, finishing returns there
                // instead of stacking a second index screen.
                if (intentType != null && "1".equals(intentType)) {
                    finish();
                } else {
                    startActivity(new Intent(PlasticNewsDetailsActivity.this, PlasticNewsIndexActivity.class));
                }
            } else if (url.startsWith("adddiary:")) {
                startActivity(new Intent(PlasticNewsDetailsActivity.this, DiaryCreateActivity.class));
            } else if (url.startsWith("newsdetail:")) {
                // Opens another instance of this activity for the linked id, so article chains
                // stack on the back stack.
                String id = url.substring("newsdetail:".length());
                Intent detailsIntent = new Intent(PlasticNewsDetailsActivity.this, PlasticNewsDetailsActivity.class);
                detailsIntent.putExtra("news_id", id);
                startActivity(detailsIntent);
            } else if (url.startsWith("preferentialdetail:")) {
                String id = url.substring("preferentialdetail:".length());
                Intent actionDetailsIntent = new Intent(PlasticNewsDetailsActivity.this, PrivilegeDetailActivity.class);
                actionDetailsIntent.putExtra("action_id", id);
                startActivity(actionDetailsIntent);
            } else if (url.startsWith("diarydetail:")) {
                String id = url.substring("diarydetail:".length());
                Intent intent = new Intent(PlasticNewsDetailsActivity.this, DiarySurgeryDetailActivity.class);
                intent.putExtra("diaryId", id);
                startActivity(intent);
            } else if (url.startsWith("prodetail:")) {
                // Expects at least three comma-separated parts: type, first-level id and
                // second-level id. For example, "prodetail:1,5,9" opens the project screen with
                // type "1", ids "5" and "9", while fewer parts do nothing.
                String ids = url.substring("prodetail:".length());
                if (ids != null && !"".equals(ids) && ids.contains(",")) {
                    String[] idArray = ids.split(",");
                    if (idArray != null && idArray.length > 2) {
                        Intent intent = new Intent(PlasticNewsDetailsActivity.this, PlasticProjectDetailsActivity.class);
                        intent.putExtra("type", idArray[0] + "");
                        intent.putExtra("oneLevelId", idArray[1] + "");
                        intent.putExtra("twoLevelId", idArray[2] + "");
                        startActivity(intent);
                    }
                }

            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image blocking set in initWebSettings once the page text is in place.
            mWebSettings.setBlockNetworkImage(false);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The share button stays disabled while the page is loading and is enabled again at
            // 100 percent.
            if (newProgress == 100) {
                iv_loading.setVisibility(View.GONE);
                iv_title_bar_share.setEnabled(true);
            } else {
                iv_loading.setVisibility(View.VISIBLE);
                iv_title_bar_share.setEnabled(false);
            }
        }
    }

    /**
     * Receives every background result on the main thread. The spinner is hidden first for each
     * message, and the 4097 case shows it again while the article renders.
     */
    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            iv_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by GetNewsDetailsThread when the response is null or "failed".
                case 4096:
                    ToastUtils.showShort(mActivity, R.string.network_connect_failed_hint);
                    view_load_failed.setVisibility(View.VISIBLE);
                    break;
                // Sent for a non-1, non-2 status or a JSON error. It falls through into case 1,
                // but an empty message carries no obj, so result is empty and the bottom bar is
                // left alone.
                case 4099:
                    ToastUtils.showShort(mActivity, R.string.request_failed_hint);
                    view_load_failed.setVisibility(View.VISIBLE);
                    // 无 break，继续执行底部数据分支
                case 1:
                    // Bottom-count reply. The outer object holds "rcount" and "lcount" objects,
                    // each with a field of the same name. For example,
                    // {"status":1,"rcount":{"rcount":"5"},"lcount":{"lcount":"12"}} gives
                    // setBottomData("5","12").
                    String result = (String) msg.obj;

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("status", 0);
                            if (status == 1) {
                                String rcount = jsonObject.optString("rcount", "");
                                // optString returns a nested object as its JSON text, so it is
                                // parsed again here; a missing key gives "" and a JSONException,
                                // which skips the update.
                                JSONObject rcountObj = new JSONObject(rcount);
                                String commentNum = rcountObj.optString("rcount", "");
                                String lcount = jsonObject.optString("lcount", "");
                                JSONObject lcountObj = new JSONObject(lcount);
                                String likeNum = lcountObj.optString("lcount", "");
                                setBottomData(commentNum, likeNum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 4097:
                    iv_loading.setVisibility(View.VISIBLE);
                    // Article reply: it carries the share data, the HTML content and the initial
                    // favour state.
                    mPlasticNews = (PlasticNews) msg.obj;
                    if (mPlasticNews != null) {
                        mShareWindow = new ShareWindow(PlasticNewsDetailsActivity.this, mPlasticNews.share);
                        mShareWindow.setShareSucceedListener(PlasticNewsDetailsActivity.this);
                        //设置文章内容
                        String content = mPlasticNews.content;
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                // A null base URL means relative links and resources in the
                                // content have no site to resolve against.
                                web_news_details.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                            } catch (Exception e) {
                                LogUtils.getLog("Exception:" + e.getMessage());
                            }
                        }
                        // This server value replaces anything onResume applied earlier.
                        favourState = mPlasticNews.favour;
                        setButtonStatus(mPlasticNews);
                    }
                    break;
                // Sent when the details request returns status 2.
                case 4098:
                    ToastUtils.showShort(mActivity, R.string.request_failed_hint);
                    view_load_failed.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the signed request for the article and turns the result into one handler message.
     * Status 1 sends 4097 with the parsed news, status 2 sends 4098, and other statuses or bad
     * JSON send 4099.
     */
    private class GetNewsDetailsThread extends Thread {

        @Override
        public void run() {
            // The first ten digits of the millisecond clock are the time in seconds; for example,
            // "1234567890123" becomes "1234567890".
            final String mTimeSot = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            String mMd5Text = MD5Utils.getMD5(mTimeSot + "YOUR_API_SALT", 2);
            // The access token is the MD5 digest of the seconds value plus a fixed suffix,
            // followed by the plain seconds, so the server can recompute it.
            String mAccessToken = mMd5Text + mTimeSot;
            PushToken info = PushTokenKeeper.readPushToken(mActivity);
            // Concatenating with "" turns a null id into the text "null" rather than throwing.
            String channelId = info.getChannelId() + "";
            String userId = info.getUserId() + "";
            User user = UserInfoKeeper.readUserInfo(mActivity);
            String uid = user.id;
            //获取当前app的版本号
            String version = CommonUtils.getAppVersion(mActivity);

            Map<String, String> searchParams = new HashMap<String, String>();
            searchParams.put("access_token", mAccessToken);
            searchParams.put("cannel_id", channelId);
            searchParams.put("user_id", userId);
            searchParams.put("version", version);
            searchParams.put("id", mNewsId);
            searchParams.put("uid", uid);

            String response = HttpUtils.requestGet("http://api.example/index.php?app=gmuappaca&mod=NewsApp&act=appViewNews&sjbb=1", searchParams, "UTF-8");
            LogUtils.getLog().d("response:" + response);
            if (response != null && !"failed".equals(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status", 0);
                    if (status == 1) {
                        // The share block arrives under "fenxiang" separately from "data" and is
                        // attached to the news object before it is posted.
                        PlasticNews plasticNews = PlasticNews.parse(jsonObject.optJSONObject("data"));
                        Share share = Share.parse(jsonObject.optJSONObject("fenxiang"));
                        plasticNews.share = share;
                        Message msg = mHandler.obtainMessage(4097, plasticNews);
                        mHandler.sendMessage(msg);
                    } else if (status == 2) {
                        mHandler.sendEmptyMessage(4098);
                    } else {
                        mHandler.sendEmptyMessage(4099);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(4099);
                }
            } else {
                mHandler.sendEmptyMessage(4096);
            }
        }

    }

    /**
     * Toggles this user's favour on the article. A cancellable loading dialog is shown, the signed
     * request runs in the background, and on success the local state is flipped and the bottom
     * counts are refreshed.
     */
    private class FavourTask extends AsyncTask<String, Integer, String> {

        private LoadingDialog mLoadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog = new LoadingDialog(mActivity, R.string.in_submit, true, false, true);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    ToastUtils.showShort(mActivity, R.string.operate_canceled);
                    // Cancelling the task means onPostExecute is skipped and onCancelled runs
                    // instead, so the state is not toggled.
                    cancel(true);
                }
            });
            mLoadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same timestamp and token scheme as GetNewsDetailsThread, so each attempt sends a new
            // token.
            String mTimeSot = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            String mMd5Text = MD5Utils.getMD5(mTimeSot + "YOUR_API_SALT", 2);
            String mAccessToken = mMd5Text + mTimeSot;
            PushToken info = PushTokenKeeper.readPushToken(mActivity);
            String channelId = info.getChannelId() + "";
            String userId = info.getUserId() + "";
            User user = UserInfoKeeper.readUserInfo(mActivity);
            String uid = user.id;
            //获取当前app的版本号
            String version = CommonUtils.getAppVersion(mActivity);

            Map<String, String> searchParams = new HashMap<String, String>();
            searchParams.put("access_token", mAccessToken);
            searchParams.put("cannel_id", channelId);
            searchParams.put("user_id", userId);
            searchParams.put("version", version);
            searchParams.put("rid", mNewsId);
            searchParams.put("type", "2");
            searchParams.put("uid", uid);

            return HttpUtils.requestGet("http://api.example/index.php?app=gmuappaca&mod=NewsApp&act=appzan&sjbb=1", searchParams, "UTF-8");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            LogUtils.getLog().d("result:" + result);
            if (result != null && !"failed".equals(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status", 0);
                    if (status == 1) {
                        // The state is flipped only on status 1; values other than 0 or 1 are left
                        // as they are.
                        if (favourState == 0) {
                            favourState = 1;
                        } else if (favourState == 1) {
                            favourState = 0;
                        }
                        // Refetches the counts so the like number matches the new state.
                        requestBottomInfo();
                    } else {
                        ToastUtils.showShort(mActivity, R.string.favour_operate_failed_hint);
                    }
                } catch (JSONException e) {
                    LogUtils.getLog().e("JSONException:" + e.getMessage());
                    e.printStackTrace();
                    ToastUtils.showShort(mActivity, R.string.favour_operate_failed_hint);
                }
            } else {
                ToastUtils.showShort(mActivity, R.string.request_failed_hint);
            }

        }

    }

    @Override
    public void onShareSucceed() {
        // Runs when the share window reports success; the UserAPI call hands its reply to
        // mHandler, like the other requests.
        sp.saveShareState("1", "6");
        new UserAPI(this).finishTask(user.id, 6, -1, mHandler);
    }

    /**
     * Created and given its listeners in onCreate before any click can reach it.
     */
    private RemindWindow remindWindow;
    RemindWindow.OnNegativeClickListener myOnNegativeClickListener = new RemindWindow.OnNegativeClickListener() {

        @Override
        public void onNegativeClick(View v, int flag) {
            Intent questionIntent = new Intent(PlasticNewsDetailsActivity.this, QaskActivity.class);
            startActivity(questionIntent);
        }
    };
    RemindWindow.OnPositiveClickListener myOnPositiveClickListener = new RemindWindow.OnPositiveClickListener() {

        @Override
        public void onPositiveClick(View v, int flag) {
            Intent callIntent = new Intent(PlasticNewsDetailsActivity.this, FreePhoneActivity.class);
            callIntent.putExtra("hospitalId", mPlasticNews.hid + "");
            // A missing free phone number is sent as an empty string.
            callIntent.putExtra("tel", mPlasticNews.freeTel != null ? mPlasticNews.freeTel : "");
            startActivity(callIntent);
        }
    };
}
