/*
 * Shows the inbox as a pull-to-refresh list. Each resume or pull refresh calls InboxAPI with this
 * activity's handler. The handler parses the JSON reply into InboxBean items and fills the list.
 * The isRefresh flag, set before each request, is the shared state that tells the handler whether
 * to clear the old items before adding the new ones. Tapping a row reads its type and opens one of
 * four message screens, recording a click statistic first.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.InboxAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.InboxBean;
import com.lorrevo.beauty.net.api.InboxAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：收件箱
 */
@SuppressLint("HandlerLeak")
public class InboxActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        MyListView.OnListLoadListener {

    MyListView mListView;
    List<InboxBean> mList;
    InboxAdapter mAdapter;
    InboxAPI mInboxAPI;
    /**
     * Read by the handler when a reply arrives: true replaces the list contents, false appends to
     * them.
     */
    boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        initView();
    }

    private void initView() {
        showTitle("收件箱");
        showBackBtn(true);
        showLoadView(true);

        mListView = (MyListView) findViewById(R.id.lv_inbox_list);
        // mList is the list handed to the adapter. The handler changes it and then calls
        // notifyDataSetChanged, so this same instance must be kept rather than reassigned.
        mList = new ArrayList<InboxBean>();
        mAdapter = new InboxAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);

        mInboxAPI = new InboxAPI(this);

        mListView.setOnListLoadListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen reloads and replaces the list rather than appending to it.
        isRefresh = true;
        requestListData();
    }

    private void requestListData() {
        // The handler acts only on messages whose what is 1. Any other what skips parsing but
        // still stops the list's loading indicators.
        mInboxAPI.requestInboxListData(1, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InboxBean info = (InboxBean) parent.getItemAtPosition(position);
        if (info != null) {
            // A null type is treated as empty, which matches no case, so the tap does nothing.
            String type = "";
            if (info.getType() != null) {
                type = info.getType();
            }
            // Type "1" opens the private-letter screen with relationId "0" and a fixed title.
            // Types "2" to "4" open their own screens without extras.
            if ("1".equals(type)) {
                // 客服私信
                CommonUtils.addClickStatistics(this, "message_artificial");
                Intent intent = new Intent(this, PrivateLetterDetailsActivity.class);
                intent.putExtra("relationTitle", "真优美客服");
                intent.putExtra("relationId", "0");
                startActivity(intent);

            } else if ("2".equals(type)) {
                // 美容小助手
                CommonUtils.addClickStatistics(this, "message_assistant");
                startActivity(new Intent(this, BeautyHelperActivity.class));

            } else if ("3".equals(type)) {
                // 问专家消息
                CommonUtils.addClickStatistics(this, "message_hospital");
                startActivity(new Intent(this, HospitalMessageActivity.class));

            } else if ("4".equals(type)) {
                // 互动消息
                CommonUtils.addClickStatistics(this, "message_interactive");
                startActivity(new Intent(this, InteractMessageActivity.class));
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        requestListData();
    }

    @Override
    public void onLoadMore() {
        // Only clears the flag and makes no request, so a reply handled while it is false appends
        // instead of replacing.
        isRefresh = false;
    }

    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    try {
                        if (result != null && !"".equals(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing status defaults to "0", which falls into the failure
                            // toast.
                            String status = jsonObject.optString("status", "0");
                            if ("1".equals(status)) {
                                List<InboxBean> parseList = InboxBean.parseList(jsonObject);
                                // A null or empty parse result leaves the current items untouched,
                                // even on a refresh.
                                if (parseList != null && !parseList.isEmpty()) {
                                    if (isRefresh) {
                                        mList.clear();
                                    }
                                    mList.addAll(parseList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showShort(InboxActivity.this, R.string.request_failed_hint);
                            }
                        } else {
                            ToastUtils.showShort(InboxActivity.this, R.string.request_failed_hint);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(InboxActivity.this, R.string.request_failed_hint);
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, success or failure, so the pull and load-more indicators
            // and the loading view are cleared in each case.
            stopListViewLoad();
            showLoadView(false);
        };
    };
}
