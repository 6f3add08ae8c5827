/*
 * Shows the signed-in user's notification list and opens a diary record when a notification of
 * type "1" is tapped. The view setup creates the list, adapter and MessageAPI, then sends the
 * first request; the reply comes back to handler, which parses the JSON, fills mList and switches
 * between the list and the no-data image. A pull-down refresh sets isRefresh and requests again,
 * so later replies replace the items instead of adding to them. Tapping an item also copies the
 * user's sixincount into the saved unread-message count.
 */
package com.lorrevo.beauty.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorrevo.beauty.activity.DiaryRecordDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.InformAdapter;
import com.lorrevo.beauty.adapter.InformInfo;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.MessageAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:消息通知
 */
@SuppressLint("HandlerLeak")
public class InformFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyListView.OnListLoadListener {

    /**
     * mList is the same list object given to mAdapter, so the handler changes it in place and then
     * calls notifyDataSetChanged.
     */
    MyListView mListView;
    List<InformInfo> mList;
    InformAdapter mAdapter;

    MessageAPI mMessageAPI;
    //是否下拉刷新标记
    boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inform, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The loading view stays visible until the first reply, when handler hides ivLoading
        // whatever the outcome.
        showLoadView(true, view);
        showNoDataView(false, view);
        mListView = (MyListView) view.findViewById(R.id.lv_inform_list);
        mListView.setPullRefreshEnable(true);
        // The API object must exist before requestListData runs, because that method sends nothing
        // while mMessageAPI is null.
        mMessageAPI = new MessageAPI(getActivity());
        mList = new ArrayList<InformInfo>();
        mAdapter = new InformAdapter(getActivity(), mList);

        mListView.setAdapter(mAdapter);
        mListView.setOnListLoadListener(this);
        mListView.setOnItemClickListener(this);
        requestListData();
    }
    // 请求接口获取数据
    private void requestListData() {
        if(mMessageAPI != null){
            // The reply is delivered to handler, which reads it under msg.what 1.
            mMessageAPI.requestInformListData(user.id, 1, handler);
        }
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only code 1 is parsed; any other code skips the switch but still reaches
            // stopListViewLoad.
            switch (msg.what) {
                case 1:
                    String response = (String)msg.obj;
                    if(!TextUtils.isEmpty(response)){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A status other than 1, a JSON error or an empty response each show
                            // the same toast and leave the current items untouched.
                            if(jsonObject.optInt("status", 0) == 1){
                                List<InformInfo> informlist = InformInfo.parseList(jsonObject);
                                if(informlist != null && !informlist.isEmpty()){
                                    mListView.setVisibility(View.VISIBLE);
                                    ivNoData.setVisibility(View.GONE);
                                    // 下拉刷新时清除之前的消息
                                    if(isRefresh){
                                        mList.clear();
                                    }
                                    mList.addAll(informlist);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    // An empty parsed list hides the list view even if it already
                                    // held items from an earlier reply.
                                    mListView.setVisibility(View.GONE);
                                    ivNoData.setVisibility(View.VISIBLE);
                                }

                            }else{
                                ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
                        }
                    }else{
                        ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
                    }
                    ivLoading.setVisibility(View.GONE);
                    break;
            }
            // This runs for every message, so the pull indicators stop after failures as well as
            // successes.
            stopListViewLoad();
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item is read through the parent view rather than by indexing mList directly.
        InformInfo info = (InformInfo) parent.getItemAtPosition(position);
        if (info != null) {
            // 更新保存的未读消息数
            setInformUserCount(user);

            // 根据消息类型跳转页面
            String type = "";
            // A null type becomes "", so it matches no case and nothing opens.
            if (info.getType() != null) {
                type = info.getType();
            }
            if ("1".equals(type)) { // 跳日记
                Intent intent = new Intent(getActivity(), DiaryRecordDetailActivity.class);
                intent.putExtra("title", info.getSource() != null ? info.getSource() : "");
                intent.putExtra("recordId", info.getSourceId() != null ? info.getSourceId() : "");
                startActivity(intent);
            }
        }

    }

    /**
     * The saved unread count becomes sixincount, clamped at zero: 5 stays 5, and -3 becomes 0. The
     * updated user is then written back through UserInfoKeeper.
     */
    private void setInformUserCount(User user) {
        if (user != null) {
            int infoCount = 0;
            if (user.sixincount > 0) {
                infoCount = user.sixincount;
            } else {
                infoCount = 0;
            }
            user.newMsgCount = infoCount;
            UserInfoKeeper.writeUserInfo(getActivity(), user);
        }
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        requestListData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Both indicators are stopped no matter which gesture started the request.
     */
    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }


}
