/*
 * Runs a global search screen: the user types a keyword and presses the keyboard's search action,
 * which hides the keyboard, shows the results panel and calls IndexAPI with request code 54 and
 * this activity's handler. The handler parses the JSON reply into diary, privilege and hospital
 * lists and builds one clickable row per item in three sections; each row opens its item's detail
 * screen. While the input is empty, a panel with three entry links to the per-category search
 * screens is shown instead. mSearchKey is the state shared between the search action and the
 * "more" links, which forward it as the "keyword" extra.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.HospitalDetailsPrivilegeView;
import com.lorrevo.beauty.view.HospitalDiaryView;
import com.lorrevo.beauty.view.HospitalView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索界面
 */
public class GlobalSearchActivity extends BaseActivity implements
        OnClickListener {

    private EditText etGlobalSearchContent; // 搜索输入框
    private Button btnGlobalCancel; // 取消
    private RelativeLayout rlGlobalSearchAll; // 搜索全部
    private RelativeLayout rlGlobalSearchContent; // 搜索内容列表
    private ImageView ivGlobalSearchDelete; // 清空
    private TextView tvGlobalSearchHospital; // 搜索所有医院
    private TextView tvGlobalSearchPrivilege; // 搜索所有优惠
    private TextView tvGlobalSearchDiary; // 搜索所有日记
    private LinearLayout llGlobalHospital; // 搜索所有医院模块
    private LinearLayout llGlobalHospitalList; // 搜索所有医院列表
    private TextView tvGlobalSearchMoreHospital; // 搜索更多医院
    private LinearLayout llGlobalPrivilege; // 搜索所有优惠模块
    private LinearLayout llGlobalPrivilegeList; // 搜索所有优惠列表
    private TextView tvGlobalSearchMorePrivilege; // 搜索更多优惠
    private LinearLayout llGlobalDiary; // 搜索所有日记模块
    private LinearLayout llGlobalDiaryList; // 搜索所有日记列表
    private TextView tvGlobalSearchMoreDiary; // 查看更多日记

    /**
     * Created in initView; both the search action and requestData skip the network call when it is
     * null.
     */
    private IndexAPI mIndexAPI; // 公共API
    /**
     * Holds the trimmed text of the last search action and is read by the three "more" links. It
     * is null until the first search action, and a search with only spaces sets it to "" even
     * though no request is sent.
     */
    private String mSearchKey; // 搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_global_search);
        // 初始化View
        initView();
    }

    /*
     * Function : 初始化View
     */
    private void initView() {
        etGlobalSearchContent = (EditText) findViewById(R.id.et_global_search_content);
        btnGlobalCancel = (Button) findViewById(R.id.btn_global_cancel);
        rlGlobalSearchAll = (RelativeLayout) findViewById(R.id.rl_global_search_all);
        rlGlobalSearchContent = (RelativeLayout) findViewById(R.id.rl_global_search_content);
        ivGlobalSearchDelete = (ImageView) findViewById(R.id.iv_global_search_delete);
        tvGlobalSearchHospital = (TextView) findViewById(R.id.tv_global_search_hospital);
        tvGlobalSearchPrivilege = (TextView) findViewById(R.id.tv_global_search_privilege);
        tvGlobalSearchDiary = (TextView) findViewById(R.id.tv_global_search_diary);
        llGlobalHospital = (LinearLayout) findViewById(R.id.ll_global_hospital);
        llGlobalHospitalList = (LinearLayout) findViewById(R.id.ll_global_hospital_list);
        tvGlobalSearchMoreHospital = (TextView) findViewById(R.id.tv_global_search_more_hospital);
        llGlobalPrivilege = (LinearLayout) findViewById(R.id.ll_global_privilege);
        llGlobalPrivilegeList = (LinearLayout) findViewById(R.id.ll_global_privilege_list);
        tvGlobalSearchMorePrivilege = (TextView) findViewById(R.id.tv_global_search_more_privilege);
        llGlobalDiary = (LinearLayout) findViewById(R.id.ll_global_diary);
        llGlobalDiaryList = (LinearLayout) findViewById(R.id.ll_global_diary_list);
        tvGlobalSearchMoreDiary = (TextView) findViewById(R.id.tv_global_search_more_diary);
        mIndexAPI = new IndexAPI(this);

        // Starting state: the entry-link panel is visible and the results panel stays hidden until
        // a non-empty search is made.
        rlGlobalSearchAll.setVisibility(View.VISIBLE);
        rlGlobalSearchContent.setVisibility(View.GONE);
        btnGlobalCancel.setOnClickListener(this);
        tvGlobalSearchMoreHospital.setOnClickListener(this);
        tvGlobalSearchMorePrivilege.setOnClickListener(this);
        tvGlobalSearchMoreDiary.setOnClickListener(this);
        tvGlobalSearchHospital.setOnClickListener(this);
        tvGlobalSearchPrivilege.setOnClickListener(this);
        tvGlobalSearchDiary.setOnClickListener(this);
        ivGlobalSearchDelete.setOnClickListener(this);
        // The watcher only toggles the entry-link panel; the search itself starts only from the
        // editor action listener.
        etGlobalSearchContent.addTextChangedListener(mTextWatcher);
        etGlobalSearchContent.setOnEditorActionListener(myOnEditorActionListener);
    }

    /*
     * Function : 请求搜索数据
     */
    private void requestData(String keyword) {
        // dialog comes from the base class and serves as a progress indicator; the handler
        // dismisses it when the reply arrives.
        if (dialog != null) {
            dialog.setTitle("搜索中...");
            dialog.show();
        }
        // The code 54 passed below comes back as msg.what and must match the case label in
        // handleMessage, or the reply is ignored.
        if (mIndexAPI != null) {
            // 执行数据请求
            mIndexAPI.requestGlobalSearch(keyword, 54, handler);
        }
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        // Only the three "more" cases use this variable; the entry links build their intents
        // inline.
        Intent intent = null;

        switch (v.getId()) {
            // 清空搜索框
            case R.id.iv_global_search_delete:
                // Clearing the text fires the watcher with empty text, so the entry-link panel
                // reappears; the results panel is hidden explicitly because the watcher never
                // touches it.
                etGlobalSearchContent.setText("");
                rlGlobalSearchContent.setVisibility(View.GONE);
                break;
            // 点击退出
            case R.id.btn_global_cancel:
                GlobalSearchActivity.this.finish();
                break;
            // 点击查看所有医院
            case R.id.tv_global_search_hospital:
                // Entry links open the category search screens without a keyword extra, unlike the
                // "more" links below.
                CommonUtils.addClickStatistics(this, "entire_Search_hospital");
                startActivity(new Intent(GlobalSearchActivity.this,
                        GlobalSearchHospitalActivity.class));
                break;
            // 点击查看所有优惠
            case R.id.tv_global_search_privilege:
                CommonUtils.addClickStatistics(this, "entire_Search_discount");
                startActivity(new Intent(GlobalSearchActivity.this,
                        GlobalSearchPrivilegeActivity.class));
                break;
            // 点击查看所有日记
            case R.id.tv_global_search_diary:
                CommonUtils.addClickStatistics(this, "entire_Search_diary");
                startActivity(new Intent(GlobalSearchActivity.this,
                        GlobalSearchDiaryActivity.class));
                break;
            // 点击查看更多医院
            case R.id.tv_global_search_more_hospital:
                CommonUtils.addClickStatistics(this, "entire_Search_more_hospital");
                intent = new Intent(GlobalSearchActivity.this, GlobalSearchHospitalActivity.class);
                // Forwards the last searched keyword, which is null before any search action and
                // "" after an empty one.
                intent.putExtra("keyword", mSearchKey);
                startActivity(intent);
                break;
            // 点击查看更多优惠
            case R.id.tv_global_search_more_privilege:
                CommonUtils.addClickStatistics(this, "entire_Search_more_discount");
                intent = new Intent(GlobalSearchActivity.this, GlobalSearchPrivilegeActivity.class);
                intent.putExtra("keyword", mSearchKey);
                startActivity(intent);
                break;
            // 点击查看更多日记
            case R.id.tv_global_search_more_diary:
                CommonUtils.addClickStatistics(this, "entire_Search_more_diary");
                intent = new Intent(GlobalSearchActivity.this, GlobalSearchDiaryActivity.class);
                intent.putExtra("keyword", mSearchKey);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Visibility follows the length only: typing "a" hides the entry-link panel, and
            // deleting back to "" shows it again.
            if (s.length() == 0) {
                rlGlobalSearchAll.setVisibility(View.VISIBLE);
            } else {
                rlGlobalSearchAll.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed by returning true; any other action returns false
            // so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtils.addClickStatistics(GlobalSearchActivity.this, "entire_Search_Search");
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) etGlobalSearchContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // 获取搜索内容
                mSearchKey = etGlobalSearchContent.getText().toString().trim();
                // trim() reduces input such as "  " to "", which takes the else branch with a hint
                // toast instead of a request.
                if (mSearchKey != null && !"".equals(mSearchKey)) {
                    CommonUtils.hideKeyboard(GlobalSearchActivity.this, etGlobalSearchContent);
                    rlGlobalSearchAll.setVisibility(View.GONE);
                    rlGlobalSearchContent.setVisibility(View.VISIBLE);

                    // requestData repeats this null check, so the call is guarded twice.
                    if (mIndexAPI != null) {
                        // 请求搜索数据
                        requestData(mSearchKey);
                    }
                } else {
                    ToastUtils.showShort(
                            GlobalSearchActivity.this,
                            "请输入搜索内容");
                    // An empty search resets both panels to the starting state.
                    rlGlobalSearchAll.setVisibility(View.VISIBLE);
                    rlGlobalSearchContent.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }
    };

    // 接收返回数据的Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // The handler is created with the no-argument constructor while the activity is being
        // built, so messages are handled on that thread's looper, where touching views is allowed.
        @Override
        public void handleMessage(Message msg) {

            String json;
            switch (msg.what) {
                // 全局搜索结果
                case 54:
                    // The dialog is dismissed both here and again at the end of the method; the
                    // second call covers every other message code.
                    dialog.dismiss();
                    json = (String) msg.obj;
                    // A null or empty reply is treated as a failed request and only shows the
                    // failure hint.
                    if (json != null && !"".equals(json)) {
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            // If the reply has no "data" object, this is null and is handed to the
                            // three parsers as is.
                            JSONObject dataJsonObj = jsonObj.optJSONObject("data");
                            String status = jsonObj.optString("status", "");
                            // Only status "1" rebuilds the sections; any other status changes no
                            // views, so rows from an earlier search stay on screen.
                            if ("1".equals(status)) {

                                // 获取日记列表数据
                                List<DiaryMainInfo> diaryList = DiaryMainInfo.parseGlobalList(dataJsonObj);
                                // Each create method shows or hides its own section, so the order
                                // of these three calls does not affect the result.
                                createDiaryView(diaryList);

                                // 获取优惠列表数据
                                List<IndexPrivilegeInfo> privilegeList = IndexPrivilegeInfo.parseGlobalSearchList(dataJsonObj);
                                createPrivilegeView(privilegeList);

                                // 获取医院列表数据
                                List<HospitalCollect> hospitalList = HospitalCollect.parseGlobalList(dataJsonObj);
                                createHospitalView(hospitalList);

                                // For example, a reply with zero diaries, zero privileges and zero
                                // hospitals hides the whole results panel and shows a "no matching
                                // content" toast; if any one list has items, the panel stays
                                // visible.
                                if (diaryList.isEmpty() && privilegeList.isEmpty() && hospitalList.isEmpty()) {
                                    // 如果三者都为空
                                    rlGlobalSearchContent.setVisibility(View.GONE);
                                    ToastUtils.showShort(GlobalSearchActivity.this, "无符合条件的内容");
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the dialog is still dismissed at
                            // the end.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(GlobalSearchActivity.this,
                                R.string.request_failed_hint);
                    }
                    break;

                default:
                    break;
            }
            dialog.dismiss();
        }

    };

    /*
     * Function : 创建医院View Param : list 医院列表
     */
    private void createHospitalView(List<HospitalCollect> list) {
        // The section is shown only for a non-empty list, and the old rows are removed first so
        // repeated searches replace rather than stack. Null entries are skipped: a list of three
        // with one null shows the section with two rows.
        if (list != null && !list.isEmpty()) {
            llGlobalHospital.setVisibility(View.VISIBLE);
            llGlobalHospitalList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                HospitalCollect collect = list.get(i);
                if (collect != null) {
                    HospitalView view = new HospitalView(this, collect);
                    view.setOnClickListener(new HospitalViewOnClickListener(collect));
                    view.setLineVisibility(true);
                    llGlobalHospitalList.addView(view);
                }
            }
        } else {
            llGlobalHospital.setVisibility(View.GONE);
        }
    }

    /**
     * 医院View点击
     */
    class HospitalViewOnClickListener implements OnClickListener {

        /**
         * Each row gets its own listener instance, so the captured item decides which hospital
         * opens.
         */
        private HospitalCollect info;

        public HospitalViewOnClickListener(HospitalCollect info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (info != null) {
                CommonUtils.addClickStatistics(GlobalSearchActivity.this, "entire_Search_hospital_details");
                Intent intent = new Intent(GlobalSearchActivity.this,
                        HospitalDetailsActivity.class);
                // The hospital id is turned into a string by concatenation (12 becomes "12"), and
                // the whole object is passed as "bean", which putExtra accepts only because the
                // type is Serializable or Parcelable.
                intent.putExtra("type", info.isAbroad);
                intent.putExtra("hospital_id", info.id + "");
                intent.putExtra("bean", info);
                startActivity(intent);
            }
        }

    }

    /*
     * Function : 创建日记View Param : list 日记列表
     */
    private void createDiaryView(List<DiaryMainInfo> list) {
        // Same pattern as the hospital section: the section is visible only with items, old rows
        // are cleared, and null entries are skipped.
        if (list != null && !list.isEmpty()) {
            llGlobalDiary.setVisibility(View.VISIBLE);
            llGlobalDiaryList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                DiaryMainInfo info = list.get(i);
                if (info != null) {
                    HospitalDiaryView view = new HospitalDiaryView(this, info);
                    view.setOnClickListener(new DiaryViewOnClickListener(info));
                    view.setLineVisibility(true);
                    llGlobalDiaryList.addView(view);
                }
            }
        } else {
            llGlobalDiary.setVisibility(View.GONE);
        }
    }

    /*
     * Function : 创建折扣优惠View Param : list 折扣优惠列表
     */
    private void createPrivilegeView(List<IndexPrivilegeInfo> list) {
        // Same pattern as the other two sections, except that no line visibility is set on these
        // rows.
        if (list != null && !list.isEmpty()) {
            llGlobalPrivilege.setVisibility(View.VISIBLE);
            llGlobalPrivilegeList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                IndexPrivilegeInfo info = list.get(i);
                if (info != null) {
                    HospitalDetailsPrivilegeView view = new HospitalDetailsPrivilegeView(this, info);
                    view.setOnClickListener(new PrivilegeViewOnClickListener(info));
                    llGlobalPrivilegeList.addView(view);
                }
            }
        } else {
            llGlobalPrivilege.setVisibility(View.GONE);
        }
    }

    /**
     * 日记View点击
     */
    class DiaryViewOnClickListener implements OnClickListener {

        /**
         * The diary captured for this row; it supplies the title, id and owner check when the row
         * is clicked.
         */
        private DiaryMainInfo info;

        public DiaryViewOnClickListener(DiaryMainInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // This statistic is recorded on every click, while the second one below is recorded
            // only when an item is attached.
            CommonUtils.addClickStatistics(GlobalSearchActivity.this, "hospital_diary_details");
            if (info != null) {
                CommonUtils.addClickStatistics(GlobalSearchActivity.this, "entire_Search_diary_details");
                Intent intent = new Intent(GlobalSearchActivity.this, DiarySurgeryDetailActivity.class);
                String id = info.getId();
                // A null subname or id is replaced by "", so the detail screen always receives
                // string extras.
                intent.putExtra("title", info.getSubname() != null ? info.getSubname() : "");
                intent.putExtra("diaryId", id != null ? id : "");
                // user comes from the base class; "isEdit" is added only when the diary's owner id
                // equals the current user's id, otherwise the extra is absent.
                if (user.id.equals(info.getUid())) {
                    intent.putExtra("isEdit", "1");
                }
                startActivity(intent);
            }
        }

    }

    /**
     * 折扣推荐点击事件监听器
     */
    class PrivilegeViewOnClickListener implements OnClickListener {

        /**
         * The privilege captured for this row; only its id is forwarded on click.
         */
        private IndexPrivilegeInfo info;

        public PrivilegeViewOnClickListener(IndexPrivilegeInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Recorded on every click, before the null check on the item.
            CommonUtils.addClickStatistics(GlobalSearchActivity.this, "hospital_More");
            if (info != null) {
                CommonUtils.addClickStatistics(GlobalSearchActivity.this, "entire_Search_discount_details");
                Intent intent = new Intent(GlobalSearchActivity.this,
                        PrivilegeDetailActivity.class);
                // A null id is sent as "" under "action_id" rather than leaving the extra missing.
                intent.putExtra("action_id", info.getId() != null ? info
                        .getId() : "");
                startActivity(intent);
            }
        }

    }
}
