/*
 * Hosts the app's four main tabs in one content frame and keeps the bottom bar, number bubbles and
 * a first-login hint in step with them. The string intentFlag, "1" to "4", is the shared tab
 * state: bar clicks and onNewIntent set it, setButtonClickStatus recolours the bar from it, and
 * setFragmentStatus shows the matching fragment. setFragmentStatus goes through switchFragment,
 * which hides every added tab in one transaction before adding or showing the target. Bubble
 * counts are fetched on a background thread on each resume and on three of the tab clicks. The
 * handler, created on the main thread, parses that reply and updates the badges, while the plus
 * icon and its menu items start other activities.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：主界面框架
 */
public class IndexTabActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private final static String TAG = "IndexTabActivity";

    TextView tvMain, tvConsult, tvHome, tvFacelift;
    FrameLayout flMain, flConsult, flHome, flFacelift;
    TextView tvConsultNumber, tvHomeNumber, tvFaceliftNumber;
    ImageView ivPlus;
    LinearLayout llPulsParent, llPulsContent;
    TextView tvIssue, tvIdea, tvTravel;
    LinearLayout llFirstHint;
    Button btnFirstHintAsk;

    IndexFragment mIndexFragment;
    MyQaskFragment mMyQaskFragment;
    FaceliftFriendFragment mFaceliftFriendFragment;
    UserHomeFragment mUserHomeFragment;
    IndexAPI mIndexAPI;
    /**
     * Starts at "1", so the first tab shown is the IndexFragment. It keeps the last chosen tab
     * across onNewIntent calls that carry no flag.
     */
    String intentFlag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_tab);

        initView();
    }

    private void initView() {
        flMain = (FrameLayout) findViewById(R.id.fl_index_bottom_main);
        flConsult = (FrameLayout) findViewById(R.id.fl_index_bottom_consult);
        flHome = (FrameLayout) findViewById(R.id.fl_index_bottom_home);
        flFacelift = (FrameLayout) findViewById(R.id.fl_index_bottom_facelift);
        tvFaceliftNumber = (TextView) findViewById(R.id.tv_index_bottom_facelift_number);
        tvMain = (TextView) findViewById(R.id.tv_index_bottom_main);
        tvConsult = (TextView) findViewById(R.id.tv_index_bottom_consult);
        tvHome = (TextView) findViewById(R.id.tv_index_bottom_home);
        tvFacelift = (TextView) findViewById(R.id.tv_index_bottom_facelift);
        tvConsultNumber = (TextView) findViewById(R.id.tv_index_bottom_consult_number);
        tvHomeNumber = (TextView) findViewById(R.id.tv_index_bottom_home_number);
        ivPlus = (ImageView) findViewById(R.id.iv_index_bottom_plus);
        llPulsParent = (LinearLayout) findViewById(R.id.ll_index_plus);
        llPulsContent = (LinearLayout) findViewById(R.id.view_plus_window_content);
        tvIssue = (TextView) findViewById(R.id.tv_plus_window_issue);
        tvIdea = (TextView) findViewById(R.id.tv_plus_window_idea);
        tvTravel = (TextView) findViewById(R.id.tv_plus_window_travel);
        llFirstHint = (LinearLayout) findViewById(R.id.view_first_login_index_window);
        btnFirstHintAsk = (Button) findViewById(R.id.btn_first_login_window_ask);

        mIndexAPI = new IndexAPI(this);
        // Fragments restored by the framework are found by their class-name tag, the same tag
        // switchFragment adds them with. A recreated activity therefore reuses them instead of
        // stacking new copies in the frame.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(IndexFragment.class.getName());
        mIndexFragment = restored != null ? (IndexFragment) restored : new IndexFragment();
        restored = getSupportFragmentManager().findFragmentByTag(MyQaskFragment.class.getName());
        mMyQaskFragment = restored != null ? (MyQaskFragment) restored : new MyQaskFragment();
        restored = getSupportFragmentManager().findFragmentByTag(FaceliftFriendFragment.class.getName());
        mFaceliftFriendFragment = restored != null ? (FaceliftFriendFragment) restored : new FaceliftFriendFragment();
        restored = getSupportFragmentManager().findFragmentByTag(UserHomeFragment.class.getName());
        mUserHomeFragment = restored != null ? (UserHomeFragment) restored : new UserHomeFragment();

        flMain.setOnClickListener(this);
        flConsult.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        flHome.setOnClickListener(this);
        flFacelift.setOnClickListener(this);
        tvIssue.setOnClickListener(this);
        tvIdea.setOnClickListener(this);
        tvTravel.setOnClickListener(this);
        llPulsParent.setOnTouchListener(this);
        llFirstHint.setOnTouchListener(this);
        btnFirstHintAsk.setOnClickListener(this);

        // Only the fragment is switched here; the bar colours are changed by setButtonClickStatus,
        // which runs on clicks and in onNewIntent.
        initFirstHint();
        setFragmentStatus(intentFlag);
    }

    private void setFragmentStatus(String flag) {
        // Mapping is 1 IndexFragment, 2 MyQaskFragment, 3 FaceliftFriendFragment, 4
        // UserHomeFragment. Numbers outside 1 to 4 match no case and change nothing, and a
        // non-numeric flag makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(flag)) {
            case 1: // 首页
                switchFragment(mIndexFragment, null);
                break;
            case 2: // 我的问题
                switchFragment(mMyQaskFragment, null);
                break;
            case 3: // 整容圈
                switchFragment(mFaceliftFriendFragment, null);
                break;
            case 4: // 个人主页
                switchFragment(mUserHomeFragment, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBubbleData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent below returns this new intent and not the one
        // that first started the activity.
        setIntent(intent);

        // A missing or empty intentFlag extra keeps the current tab, but the bar and fragment are
        // still reapplied for it.
        String tempFlag = getIntent().getStringExtra("intentFlag");
        if (tempFlag != null && !"".equals(tempFlag)) {
            intentFlag = tempFlag;
        }
        setButtonClickStatus(intentFlag);

        setFragmentStatus(intentFlag);
    }

    // 请求首页数字气泡数据
    private void requestBubbleData() {
        // The request is started off the main thread and the handler is passed along with it.
        // Because the handler was created on the main thread, its handleMessage runs there and the
        // badge views are only touched on that thread.
        new Thread() {
            @Override
            public void run() {
                if (mIndexAPI != null) {
                    // 37 is the only what value the handler acts on.
                    mIndexAPI.requestIndexBubbleData(user.id, 37, handler);
                }
            }
        }.start();
    }

    // 初始化登录时是否显示提示弹窗
    private void initFirstHint() {
        if (sp != null) {
            // When getIsFirstLoginApp returns "-1" or "2", the hint is shown and "3" is saved; "3"
            // or any other value takes the GONE branch. When sp is null nothing changes and the
            // layout's own visibility stands.
            if ("-1".equals(sp.getIsFirstLoginApp()) || "2".equals(sp.getIsFirstLoginApp())) {
                llFirstHint.setVisibility(View.VISIBLE);
                sp.saveIsFirstLoginApp("3");
            } else {
                llFirstHint.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 37:
                    String response = (String) msg.obj;
                    try {
                        if (response != null && !"".equals(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "1" updates the bubbles. A missing or other status, an
                            // empty reply or bad JSON leaves the current badges as they are, and
                            // no error is shown.
                            String status = jsonObject.optString("status", "");
                            if ("1".equals(status)) {
                                // 问专家消息
                                String kwcount = jsonObject.optString("kwcount", "");
                                // 美容小助手消息
                                String mscount = jsonObject.optString("mscount", "");
                                // 他们的整容梦 我的消息
                                String faceliftCount = jsonObject.optString("crcount", "");
                                // kwcount goes to the consult badge, mscount to the home badge and
                                // crcount to the facelift badge. Absent keys become empty strings,
                                // which hide their badge.
                                initButtonBubble(kwcount, mscount, faceliftCount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };
    };

    // 设置底部按钮气泡
    private void initButtonBubble(String kwcount, String mscount, String faceliftCount) {
        // 问专家消息
        if (kwcount != null && !"".equals(kwcount) && !"0".equals(kwcount)) {
            // A count is shown only when it is non-null, non-empty and not "0": for example "5"
            // shows 5, while "0" or "" hides the badge. The text is shown as received, without
            // parsing, so "00" would still show.
            tvConsultNumber.setVisibility(View.VISIBLE);
            tvConsultNumber.setText("" + kwcount);
        } else {
            tvConsultNumber.setVisibility(View.GONE);
        }

        // 美容小助手消息
        if (mscount != null && !"".equals(mscount) && !"0".equals(mscount)) {
            tvHomeNumber.setVisibility(View.VISIBLE);
            tvHomeNumber.setText("" + mscount);
        } else {
            tvHomeNumber.setVisibility(View.GONE);
        }

        // 他们的整容梦 我的消息
        if (faceliftCount != null && !"".equals(faceliftCount) && !"0".equals(faceliftCount)) {
            tvFaceliftNumber.setVisibility(View.VISIBLE);
            tvFaceliftNumber.setText("" + faceliftCount);
        } else {
            tvFaceliftNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each bar button sets intentFlag, recolours the bar, then switches the fragment, in that
        // order. The consult, home and facelift buttons also refresh the bubble counts, the main
        // button does not, and home maps to "4" while facelift maps to "3".
        switch (v.getId()) {
            case R.id.fl_index_bottom_main: // 底部按钮组
                intentFlag = "1";
                setButtonClickStatus(intentFlag);

                setFragmentStatus(intentFlag);
                break;

            case R.id.fl_index_bottom_consult:
                CommonUtils.addClickStatistics(this, "my_question");

                requestBubbleData();
                intentFlag = "2";
                setButtonClickStatus(intentFlag);

                setFragmentStatus(intentFlag);
                break;

            case R.id.fl_index_bottom_home:
                CommonUtils.addClickStatistics(this, "myspace");

                requestBubbleData();
                intentFlag = "4";
                setButtonClickStatus(intentFlag);

                setFragmentStatus(intentFlag);
                break;

            case R.id.fl_index_bottom_facelift:
                CommonUtils.addClickStatistics(this, "friend_circle");

                requestBubbleData();
                intentFlag = "3";
                setButtonClickStatus(intentFlag);

                setFragmentStatus(intentFlag);
                break;

            case R.id.iv_index_bottom_plus: // 首页 +号
                CommonUtils.addClickStatistics(this, "index_questions");

                startActivity(new Intent(this, QaskActivity.class));
                break;

            case R.id.btn_first_login_window_ask: // 登录时 提示语 点击
                // Hides the hint before opening the question screen, so it is already gone when
                // the user comes back.
                llFirstHint.setVisibility(View.GONE);
                startActivity(new Intent(this, QaskActivity.class));
                break;

            case R.id.tv_plus_window_issue: // +号里面的 提问
                CommonUtils.addClickStatistics(this, "my_question");

                startActivity(new Intent(this, QaskActivity.class));
                break;

            case R.id.tv_plus_window_travel: // +号里面的 游记
                CommonUtils.addClickStatistics(this, "travel_notes_index");

                startActivity(new Intent(this, TravelMainActivity.class));
                break;

            case R.id.tv_plus_window_idea: // +号里面的 意见反馈
                CommonUtils.addClickStatistics(this, "advise");

                // The feedback entry reuses the private-letter screen with relationId "0", like
                // the customer-service row in InboxActivity, but sends no relationTitle extra.
                Intent spitslotIntent = new Intent(this, PrivateLetterDetailsActivity.class);
                spitslotIntent.putExtra("relationId", "0");
                startActivity(spitslotIntent);
                break;
        }
    }

    /* 切换 Fragment */
    public void switchFragment(Fragment fragment, Bundle arguments) {
        // Any exception while building or committing the transaction is caught and ignored, with
        // nothing reported to the caller.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Every added tab fragment is hidden in the same transaction, so only the target is
            // left showing after commit.
            hideFragment(ft);
            // A fragment is added only once, tagged with its class name, and later switches just
            // show it. Arguments are set only on that first add, and each call from
            // setFragmentStatus passes null.
            if (!fragment.isAdded()) { // 先判断是否被add过
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
                ft.add(R.id.fl_index_tab_content, fragment, fragment.getClass().getName());
                ft.commit();
            } else {
                ft.show(fragment);
                ft.commit();
            }
        } catch (Exception e) {
        }
    }

    /* 隐藏Fragment */
    public void hideFragment(FragmentTransaction ft) {
        // 如果不为空，就先隐藏起来
        if (mIndexFragment != null && mIndexFragment.isAdded()) {
            // Each check skips fragments that were never added, such as the fresh instances from
            // initView before their first switch.
            ft.hide(mIndexFragment);
        }
        if (mMyQaskFragment != null && mMyQaskFragment.isAdded()) {
            ft.hide(mMyQaskFragment);
        }
        if (mFaceliftFriendFragment != null && mFaceliftFriendFragment.isAdded()) {
            ft.hide(mFaceliftFriendFragment);
        }
        if (mUserHomeFragment != null && mUserHomeFragment.isAdded()) {
            ft.hide(mUserHomeFragment);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 任意触摸都关闭第一次登录的提示弹窗
        llFirstHint.setVisibility(View.GONE);
        // Returning true consumes the touch, so touches on llPulsParent or llFirstHint do not
        // reach the views beneath. A touch on either view hides the first-login hint, not
        // llPulsParent.
        return true;
    }

    Animation.AnimationListener closeAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /** 关闭+号弹窗 动画监听 */
        @Override
        public void onAnimationEnd(Animation animation) {
            // The plus window's parent is hidden only once the close animation ends, so it stays
            // on screen while the animation plays.
            llPulsParent.setVisibility(View.GONE);
        }

    };

    // 设置底部按钮的点击状态
    private void setButtonClickStatus(String flag) {
        // Each case colours the chosen tab pink_light with its _p icon and the other three
        // text_gray with their _n icons; for example "3" highlights tvFacelift. The numbering
        // matches setFragmentStatus, and a non-numeric flag throws NumberFormatException here as
        // well.
        switch (Integer.parseInt(flag)) {
            case 1:
                tvMain.setTextColor(getResources().getColor(R.color.pink_light));
                TextUtil.setTextCompoundDrawables(this, tvMain, R.drawable.ic_index_bottom_main_p, 0, 0, 0);
                tvConsult.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvConsult, R.drawable.ic_index_bottom_consult_n, 0, 0, 0);
                tvHome.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvHome, R.drawable.ic_index_bottom_home_n, 0, 0, 0);
                tvFacelift.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvFacelift, R.drawable.ic_index_bottom_facelift_n, 0, 0, 0);
                break;

            case 2:
                tvConsult.setTextColor(getResources().getColor(R.color.pink_light));
                TextUtil.setTextCompoundDrawables(this, tvConsult, R.drawable.ic_index_bottom_consult_p, 0, 0, 0);
                tvMain.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvMain, R.drawable.ic_index_bottom_main_n, 0, 0, 0);
                tvHome.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvHome, R.drawable.ic_index_bottom_home_n, 0, 0, 0);
                tvFacelift.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvFacelift, R.drawable.ic_index_bottom_facelift_n, 0, 0, 0);
                break;

            case 3:
                tvFacelift.setTextColor(getResources().getColor(R.color.pink_light));
                TextUtil.setTextCompoundDrawables(this, tvFacelift, R.drawable.ic_index_bottom_facelift_p, 0, 0, 0);
                tvHome.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvHome, R.drawable.ic_index_bottom_home_n, 0, 0, 0);
                tvConsult.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvConsult, R.drawable.ic_index_bottom_consult_n, 0, 0, 0);
                tvMain.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvMain, R.drawable.ic_index_bottom_main_n, 0, 0, 0);
                break;

            case 4:
                tvHome.setTextColor(getResources().getColor(R.color.pink_light));
                TextUtil.setTextCompoundDrawables(this, tvHome, R.drawable.ic_index_bottom_home_p, 0, 0, 0);
                tvConsult.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvConsult, R.drawable.ic_index_bottom_consult_n, 0, 0, 0);
                tvMain.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvMain, R.drawable.ic_index_bottom_main_n, 0, 0, 0);
                tvFacelift.setTextColor(getResources().getColor(R.color.text_gray));
                TextUtil.setTextCompoundDrawables(this, tvFacelift, R.drawable.ic_index_bottom_facelift_n, 0, 0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press shows exitWindow and is consumed when exitWindow exists. Otherwise, and for
        // other keys, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && exitWindow != null) {
            exitWindow.showWindow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
