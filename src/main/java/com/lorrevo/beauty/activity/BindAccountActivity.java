/*
 * Lets the signed-in user link or unlink five social accounts (Sina Weibo, Tencent Weibo, QQ,
 * Renren, WeChat) through ShareSDK, and shows each account's state. onResume reads each platform's
 * stored authorization to draw the rows. onClick either removes an existing authorization or
 * starts one. The SDK's listener callbacks do not touch views; they only post a message code to
 * mHandler, and handleMessage does the toasts, the UserAPI.finishTask calls and the row updates.
 * ShareSDK is started in onCreate and stopped in onDestroy, so every platform lookup happens
 * between the two.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.HashMap;

public class BindAccountActivity extends Activity implements View.OnClickListener,
        PlatformActionListener {
    /**
     * Set to this in onCreate and used by the handler and onClick as the Context for toasts and
     * platform lookups, so it is null until onCreate has run.
     */
    public BindAccountActivity mActivity;
    /**
     * Each platform row has three views: a status icon, a status text and a name text. onCreate
     * fills all fifteen fields, and onResume, onClick and the handler rewrite them.
     */
    private ImageView iv_sina_bind_status;
    private ImageView iv_tencent_bind_status;
    private ImageView iv_qq_bind_status;
    private ImageView iv_renren_bind_status;
    private ImageView iv_wechat_bind_status;
    private TextView tv_sina_bind_status;
    private TextView tv_sina_name;
    private TextView tv_tencent_bind_status;
    private TextView tv_tencent_name;
    private TextView tv_qq_bind_status;
    private TextView tv_qq_name;
    private TextView tv_renren_name;
    private TextView tv_renren_bind_status;
    private TextView tv_wechat_name;
    private TextView tv_wechat_bind_status;
    /**
     * Read once from the stored user info in onCreate and passed as the first argument of every
     * finishTask call.
     */
    private String mUserId;
    private UserAPI mUserAPI;

    /**
     * Messages with code 4113, 4114 or 4115 come from onComplete, onCancel and onError. mHandler
     * is also passed to finishTask. Any other what value goes through the switch with no effect,
     * including anything finishTask may post back here.
     */
    public WeakHandler mHandler = new WeakHandler(
            BindAccountActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success finishTask is called with 36865 every time. A second call with 8193
                // happens only when a platform name came with the message, and then the name picks
                // which row to update.
                case 4113:
                    ToastUtils.showShort(mActivity, R.string.bind_success);
                    mUserAPI.finishTask(mUserId, 3, 36865,
                            mHandler);

                    // The name is the one onComplete took from Platform.getName(). It is compared
                    // with each platform's NAME constant, so a name that matches none of the five
                    // still gets both finishTask calls but changes no row.
                    String platformName = (String) msg.obj;
                    if (!TextUtils.isEmpty(platformName)) {
                        mUserAPI.finishTask(mUserId, 3,
                                8193,
                                mHandler);
                        if (SinaWeibo.NAME.equals(platformName)) {
                            Platform platform = ShareSDK.getPlatform(
                                    BindAccountActivity.this, SinaWeibo.NAME);
                            // Reads the user name the SDK saved for this platform. If it is null
                            // or empty, the row keeps its current label and only the status text
                            // and icon change.
                            String nickname = platform.getDb().getUserName();
                            if (!TextUtils.isEmpty(nickname)) {
                                tv_sina_name.setText(nickname);
                            }
                            tv_sina_bind_status.setText(getResources().getString(R.string.bind));
                            iv_sina_bind_status.setImageResource(R.drawable.ic_status_bind);
                        } else if (TencentWeibo.NAME.equals(platformName)) {
                            Platform platform = ShareSDK.getPlatform(
                                    BindAccountActivity.this,
                                    TencentWeibo.NAME);
                            String nickname = platform.getDb().getUserName();
                            if (!TextUtils.isEmpty(nickname)) {
                                tv_tencent_name.setText(nickname);
                            }
                            tv_tencent_bind_status.setText(getResources().getString(R.string.bind));
                            iv_tencent_bind_status.setImageResource(R.drawable.ic_status_bind);
                        } else if (QQ.NAME.equals(platformName)) {
                            Platform platform = ShareSDK.getPlatform(
                                    BindAccountActivity.this, QQ.NAME);
                            String nickname = platform.getDb().getUserName();
                            if (!TextUtils.isEmpty(nickname)) {
                                tv_qq_name.setText(nickname);
                            }
                            tv_qq_bind_status.setText(getResources().getString(R.string.bind));
                            iv_qq_bind_status.setImageResource(R.drawable.ic_status_bind);
                        } else if (Renren.NAME.equals(platformName)) {
                            Platform platform = ShareSDK.getPlatform(
                                    BindAccountActivity.this, Renren.NAME);
                            String nickname = platform.getDb().getUserName();
                            if (!TextUtils.isEmpty(nickname)) {
                                tv_renren_name.setText(nickname);
                            }
                            tv_renren_bind_status.setText(getResources().getString(R.string.bind));
                            iv_renren_bind_status.setImageResource(R.drawable.ic_status_bind);
                        } else if (Wechat.NAME.equals(platformName)) {
                            Platform platform = ShareSDK.getPlatform(
                                    BindAccountActivity.this, Wechat.NAME);
                            String nickname = platform.getDb().getUserName();
                            if (!TextUtils.isEmpty(nickname)) {
                                tv_wechat_name.setText(nickname);
                            }
                            tv_wechat_bind_status.setText(getResources().getString(R.string.bind));
                            iv_wechat_bind_status.setImageResource(R.drawable.ic_status_bind);
                        }
                    }
                    break;
                case 4114:
                    ToastUtils.showShort(mActivity, R.string.bind_canceled);
                    break;
                case 4115:
                    ToastUtils.showShort(mActivity, R.string.bind_failed);
                    break;
            }
        }
    };

    /**
     * The views are looked up before anything else, because onResume and the handler write to
     * these fields. ShareSDK.initSDK runs here, and onResume always follows onCreate, so the SDK
     * is started before any getPlatform call in this class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_authorize);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        RelativeLayout layout_sina_weibo = (RelativeLayout) findViewById(R.id.layout_sina_weibo);
        tv_sina_name = (TextView) findViewById(R.id.tv_sina_name);
        tv_sina_bind_status = (TextView) findViewById(R.id.tv_sina_bind_status);
        iv_sina_bind_status = (ImageView) findViewById(R.id.iv_sina_bind_status);
        RelativeLayout layout_tencent_weibo = (RelativeLayout) findViewById(R.id.layout_tencent_weibo);
        tv_tencent_name = (TextView) findViewById(R.id.tv_tencent_name);
        tv_tencent_bind_status = (TextView) findViewById(R.id.tv_tencent_bind_status);
        iv_tencent_bind_status = (ImageView) findViewById(R.id.iv_tencent_bind_status);
        RelativeLayout layout_qq = (RelativeLayout) findViewById(R.id.layout_qq);
        tv_qq_name = (TextView) findViewById(R.id.tv_qq_name);
        tv_qq_bind_status = (TextView) findViewById(R.id.tv_qq_bind_status);
        iv_qq_bind_status = (ImageView) findViewById(R.id.iv_qq_bind_status);
        RelativeLayout layout_renren = (RelativeLayout) findViewById(R.id.layout_renren);
        tv_renren_name = (TextView) findViewById(R.id.tv_renren_name);
        tv_renren_bind_status = (TextView) findViewById(R.id.tv_renren_bind_status);
        iv_renren_bind_status = (ImageView) findViewById(R.id.iv_renren_bind_status);
        RelativeLayout layout_wechat = (RelativeLayout) findViewById(R.id.layout_wechat);
        tv_wechat_name = (TextView) findViewById(R.id.tv_wechat_name);
        tv_wechat_bind_status = (TextView) findViewById(R.id.tv_wechat_bind_status);
        iv_wechat_bind_status = (ImageView) findViewById(R.id.iv_wechat_bind_status);
        mUserAPI = new UserAPI(this);
        // The stored user is dereferenced straight away. The id it gives is the value used later
        // in every task report.
        User userBean = UserInfoKeeper.readUserInfo(this);
        mUserId = userBean.id;

        ShareSDK.initSDK(this, true);

        tv_title.setText(R.string.account_bind);

        iv_back.setOnClickListener(this);
        layout_sina_weibo.setOnClickListener(this);
        layout_tencent_weibo.setOnClickListener(this);
        layout_qq.setOnClickListener(this);
        layout_renren.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        // Registers this screen with the application object's list of activities.
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * Runs every time the screen comes back into view. It rebuilds the rows from the
     * authorizations ShareSDK has stored, so links made or removed elsewhere are shown. For Sina
     * Weibo, Tencent Weibo and QQ, each valid platform also triggers finishTask with 36865. For
     * example, if Sina and QQ are both authorized, two such calls go out on each resume. Renren
     * and WeChat only update their views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        if (weibo.isValid()) {
            String nickname = weibo.getDb().getUserName();
            // Only null is skipped here. An empty user name would blank the label, unlike the
            // isEmpty check used in the handler.
            if (nickname != null) {
                tv_sina_name.setText(nickname);
            }
            // A bound row here hides its status text. The handler instead sets that text to the
            // bind string after a fresh authorization.
            tv_sina_bind_status.setVisibility(View.GONE);
            iv_sina_bind_status.setImageResource(R.drawable.ic_status_bind);
            mUserAPI.finishTask(mUserId, 3,
                    36865, mHandler);

        }
        Platform twb = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        if (twb.isValid()) {
            String nickname = twb.getDb().getUserName();
            if (nickname != null) {
                tv_tencent_name.setText(nickname);
            }
            tv_tencent_bind_status.setVisibility(View.GONE);
            iv_tencent_bind_status.setImageResource(R.drawable.ic_status_bind);
            mUserAPI.finishTask(mUserId, 3,
                    36865, mHandler);

        }

        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
        if (qq.isValid()) {
            String nickname = qq.getDb().getUserName();
            if (nickname != null) {
                tv_qq_name.setText(nickname);
            }
            tv_qq_bind_status.setVisibility(View.GONE);
            iv_qq_bind_status.setImageResource(R.drawable.ic_status_bind);
            mUserAPI.finishTask(mUserId, 3,
                    36865, mHandler);

        }
        Platform renren = ShareSDK.getPlatform(this, Renren.NAME);
        if (renren.isValid()) {
            String nickname = renren.getDb().getUserName();
            if (nickname != null) {
                tv_renren_name.setText(nickname);
            }
            tv_renren_bind_status.setVisibility(View.GONE);
            iv_renren_bind_status.setImageResource(R.drawable.ic_status_bind);


        }
        Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
        if (wechat.isValid()) {
            String nickname = wechat.getDb().getUserName();
            if (nickname != null) {
                tv_wechat_name.setText(nickname);
            }
            tv_wechat_bind_status.setVisibility(View.GONE);
            iv_wechat_bind_status.setImageResource(R.drawable.ic_status_bind);


        }

    }

    /**
     * Pairs with initSDK in onCreate. After this call, no platform should be looked up for this
     * activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        ShareSDK.stopSDK(this);
    }

    /**
     * Each platform row toggles its binding. If the platform already holds a valid authorization,
     * the account is removed at once and the row is reset to the platform's default label and the
     * unbind icon. Otherwise this activity is set as the listener and authorize() starts, and the
     * result arrives later through onComplete, onCancel or onError.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sina_weibo:
                Platform sinaWeibo = ShareSDK.getPlatform(mActivity, SinaWeibo.NAME);
                if (sinaWeibo.isValid()) {
                    // Unbinding is local and synchronous. No message is posted and finishTask is
                    // not called, so only this branch updates the views.
                    sinaWeibo.removeAccount();
                    ToastUtils.showShort(
                            this, R.string.authorization_canceled);
                    tv_sina_name.setText(R.string.sinaweibo);
                    iv_sina_bind_status.setImageResource(R.drawable.ic_status_unbind);
                } else {
                    // The listener must be set before authorize(); without it the callbacks below
                    // would not fire and the row would never update.
                    sinaWeibo.setPlatformActionListener(this);
                    sinaWeibo.authorize();
                }
                break;
            case R.id.layout_wechat:
                Platform wechat = ShareSDK.getPlatform(mActivity, Wechat.NAME);
                if (wechat.isValid()) {
                    wechat.removeAccount();
                    ToastUtils.showShort(
                            this, R.string.authorization_canceled);
                    // The WeChat row goes back to the invite_weixin string, while the other rows
                    // go back to their platform name strings.
                    tv_wechat_name.setText(R.string.invite_weixin);
                    iv_wechat_bind_status.setImageResource(R.drawable.ic_status_unbind);
                } else {
                    wechat.setPlatformActionListener(this);
                    wechat.authorize();
                }
                break;
            case R.id.layout_qq:
                Platform qq = ShareSDK.getPlatform(mActivity, QQ.NAME);
                if (qq.isValid()) {
                    qq.removeAccount();
                    ToastUtils.showShort(
                            this, R.string.authorization_canceled);
                    tv_qq_name.setText(R.string.qq);
                    iv_qq_bind_status.setImageResource(R.drawable.ic_status_unbind);
                } else {
                    qq.setPlatformActionListener(this);
                    qq.authorize();
                }
                break;
            case R.id.layout_renren:
                Platform renRen = ShareSDK.getPlatform(mActivity, Renren.NAME);
                if (renRen.isValid()) {
                    renRen.removeAccount();
                    ToastUtils.showShort(
                            this, R.string.authorization_canceled);
                    tv_renren_name.setText(R.string.renren);
                    iv_renren_bind_status.setImageResource(R.drawable.ic_status_unbind);
                } else {
                    renRen.setPlatformActionListener(this);
                    renRen.authorize();
                }
                break;
            case R.id.layout_tencent_weibo:
                Platform tWeibo = ShareSDK.getPlatform(mActivity, TencentWeibo.NAME);
                if (tWeibo.isValid()) {
                    tWeibo.removeAccount();
                    ToastUtils.showShort(
                            this, R.string.authorization_canceled);
                    tv_tencent_name.setText(R.string.tencentweibo);
                    iv_tencent_bind_status.setImageResource(R.drawable.ic_status_unbind);
                } else {
                    tWeibo.setPlatformActionListener(this);
                    tWeibo.authorize();
                }
                break;
            // The back arrow, made visible in onCreate, simply closes this screen.
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * The action code and the returned user data map are ignored. Only the platform name travels,
     * as msg.obj, and the handler uses it to find the SDK's stored user name itself.
     */
    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> hashMap) {
        Message msg = mHandler.obtainMessage(4113,
                platform.getName());
        mHandler.sendMessage(msg);
    }

    /**
     * Cancelling posts code 4114, which only shows a toast and leaves the row unchanged.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(4114);
    }

    /**
     * The throwable is dropped. The user sees only the generic bind_failed toast from code 4115,
     * and the row stays unbound.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mHandler.sendEmptyMessage(4115);
    }

}
