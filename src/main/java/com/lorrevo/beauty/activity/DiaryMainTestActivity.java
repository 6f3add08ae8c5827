/*
 * Loads the first page of diary entries into a plain ListView with no sort or filter, and opens
 * the project-selection screen from the create button. initView sends one request through
 * DiaryAPI, and handler parses the JSON reply into mList. pageIndex and isRefresh are never
 * changed in this class, so only page 1 is requested and each reply takes the append path.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiaryMainTestAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.lib.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryMainTestActivity extends BaseActivity implements View.OnClickListener,PLA_AdapterView.OnItemClickListener {

    ListView mListView;
    DiaryMainTestAdapter mAdapter;
    List<DiaryMainInfo> mList;
    DiaryAPI mDiaryAPI;

    int pageIndex = 1;
    boolean isRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_main_test);

        initView();

    }

    /**
     * 初始化
     */
    private void initView() {
        showTitle("术后日记");
        showBackBtn(true);
        showRightCustom("创建");
        // The loading view shows until handler runs, and the no-data view starts hidden.
        showLoadView(true);
        showNoDataView(false);
        mListView = (ListView) findViewById(R.id.lv_diary_main_test);
        mList = new ArrayList<>();
        mAdapter = new DiaryMainTestAdapter(this,mList);
        mListView.setAdapter(mAdapter);

        mDiaryAPI = new DiaryAPI(this);

        btnCustomBg.setOnClickListener(this);


        // The only request runs once, when the activity is created, not on resume, so returning
        // from another screen does not reload the list.
        requestListData(pageIndex);
    }


    /**
     * 请求日记列表数据
     * @param page
     */
    private void requestListData(int page){

        if (mDiaryAPI !=null){


            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int imageWidth = screenWidth/2;

            // Half the screen width is sent, as in the main diary list, while order and category
            // are passed as null.
            mDiaryAPI.requestDiaryMainListData(user.id,page,imageWidth,null,false,null,null,1,handler);
        }
    }




    @Override
    public void onClick(View v) {
        // Creating a diary starts at the project-selection screen.
        if (v.getId() == R.id.btn_title_custom_bg) { // 创建：先选项目
            startActivity(new Intent(this, DiarySelectProjectActivity.class));
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String result = (String) msg.obj;
                    if (result !=null && !"".equals(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing status defaults to "0", which shows the failure toast.
                            String status = jsonObject.optString("status","0");
                            if ("1".equals(status)){
                                jsonObject.optInt("pages",0);

                                List<DiaryMainInfo> tempList = DiaryMainInfo.parseList(jsonObject);

                                if (tempList!=null && !tempList.isEmpty()){

                                    showNoDataView(false);

                                    // On refresh the list is cleared and a new adapter is
                                    // attached; otherwise the page is appended and the existing
                                    // adapter is notified.
                                    if (isRefresh){
                                        mList.clear();
                                    }

                                    mList.addAll(tempList);
                                    if (isRefresh){
                                        mAdapter = new DiaryMainTestAdapter(DiaryMainTestActivity.this,mList);
                                        mListView.setAdapter(mAdapter);
                                    }else{
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty page shows the no-data view but leaves any earlier
                                    // entries in mList.
                                    showNoDataView(true);
                                }
                            }else{
                                ToastUtils.showShort(DiaryMainTestActivity.this,R.string.request_failed_hint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(DiaryMainTestActivity.this,R.string.request_failed_hint);
                        }
                    }else{
                        ToastUtils.showShort(DiaryMainTestActivity.this,R.string.request_failed_hint);
                    }
                    break;
            }

            // Hides the load view after any message, success or failure.
            showLoadView(false);
        }
    };


}
