/*
 * Lets the user type a hospital name, shows matches from a server search, and saves the chosen or
 * typed name before closing. Each text change goes to afterTextChanged, which keeps at most one
 * DiaryAPI request pending; handler shows each reply in mList. isSearch and staleResponses are
 * shared by the two methods. afterTextChanged sets them when a request goes out or the field is
 * cleared. handler uses them to drop replies meant for a cleared field and to allow the next
 * request.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiarySelectHospitalAdapter;
import com.lorrevo.beauty.db.HospitalDao;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiarySelectHospitalInfo;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：选择机构
 */
@SuppressLint("HandlerLeak")
public class DiarySelectHospitalActivity extends BaseActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener {

    EditText etContent;
    MyListView mListView;

    DiaryAPI mDiaryAPI;
    DiarySelectHospitalAdapter mAdapter;
    HospitalDao mHospitalDao;

    List<DiarySelectHospitalInfo> allList;      //全部机构列表
    List<DiarySelectHospitalInfo> mList;        //当前搜索结果列表

    /**
     * True from the moment a hospital list request is sent until its response arrives. While it is
     * true, more keystrokes send no new request. The handler resets it after each current response.
     */
    boolean isSearch = false;

    /** Number of pending responses whose request was left behind by clearing the field. */
    int staleResponses = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_select_hospital);

        initView();

    }

    /**
     * 初始化
     */
    private void initView() {
        showTitle("选择机构");
        showBackBtn(true);
        showRightCustom("保存");

        etContent   = (EditText)    findViewById(R.id.et_diary_select_hospital_content);
        mListView   = (MyListView)  findViewById(R.id.lv_diary_select_hospital_list);

        mDiaryAPI = new DiaryAPI(this);

        // No paging or pull refresh; the list only mirrors search replies.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        allList = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new DiarySelectHospitalAdapter(this,mList);
        mListView.setAdapter(mAdapter);

        mHospitalDao = new HospitalDao(this);

        btnCustomBg.setOnClickListener(this);
        // The listener also fires when onItemClick sets the text, so picking a row can send a new
        // search.
        etContent.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);

        initData();
    }


    private void initData(){
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_custom_bg:

                String content = etContent.getText().toString().trim();

                if (content !=null && !"".equals(content)){
                    // For non-empty content, getResultArray returns two entries: the matched id
                    // and title, or "0" and the typed text.
                    String[] array = getResultArray(content);
                    if (array !=null && array.length>0){
                        // Stored as id then name through sp before the screen closes.
                        sp.saveDiarySelectHospitalResult(new String[]{""+array[0],""+array[1]});
                        finish();
                    }else{
                        ToastUtils.showShort(this,"请选择机构");
                    }
                }else{
                    ToastUtils.showShort(this,"请输入机构名称");
                }

                break;
            default:
                break;
        }
    }


    /**
     * 获取选中的机构信息
     * @return  [0]=机构ID，[1]=机构名称
     */
    private String[] getResultArray(String content){
        // Only an exact title match in the current results gives a real id. For example, with
        // results holding id 12 titled "A", content "A" gives ["12","A"], while "AB" gives
        // ["0","AB"]. Null or empty content gives null.
        if (content !=null && !"".equals(content)){
            if (mList!=null && !mList.isEmpty()){
                for (int i=0;i<mList.size();i++){
                    DiarySelectHospitalInfo info = mList.get(i);
                    if (info!=null && content.equals(info.getTitle())){
                        return new String[]{""+info.getId(),""+info.getTitle()};
                    }
                }
                return new String[]{"0",content};
            }else{
                return new String[]{"0",content};
            }

        }
        return null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so input made only of spaces counts as empty.
        String keyWord = s.toString().trim();
        if (keyWord !=null && !"".equals(keyWord)){

            getSearchResultList(keyWord);

            // Only one request is pending at a time, and keystrokes while it waits send none. So
            // the shown results may match an earlier keyword: "a" sends a request, and "ab" typed
            // before the reply sends nothing. The next change after the reply sends a fresh
            // request.
            if (isSearch == false){
                getHopitalList();
                isSearch = true;
            }

        }else{
            // Clearing empties the list at once. A request still pending is counted as stale so
            // its reply is dropped, and isSearch is reset so the next keystroke sends a new
            // request right away.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            if (isSearch){
                staleResponses++;
            }
            isSearch = false;
        }
    }




    /**
     * 根据关键字获取搜索结果
     * @param keyword
     * @return
     */
    private List<DiarySelectHospitalInfo> getSearchResultList(String keyword){
        // Case-sensitive substring match on the title, with a null title treated as empty; the
        // result is never null and is empty when the keyword or allList is empty.
        List<DiarySelectHospitalInfo> tempList = new ArrayList<>();
        if (keyword !=null && !"".equals(keyword)){
            if (allList!=null && !allList.isEmpty()){
                for (int i=0;i<allList.size();i++){
                    DiarySelectHospitalInfo info = allList.get(i);
                    if (info!=null){
                        String title = info.getTitle() !=null ? info.getTitle():"";
                        if (title.contains(keyword)){
                            tempList.add(info);
                        }
                    }
                }
                return tempList;
            }
        }
        return tempList;
    }

    /**
     * 获取机构列表
     */
    private void getHopitalList(){
        if (mDiaryAPI !=null){
            // Reads the field again rather than taking a parameter, and always asks for page 1.
            String keyword = etContent.getText().toString().trim();
            mDiaryAPI.requestHospitalList(keyword,1,handler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiarySelectHospitalInfo info = (DiarySelectHospitalInfo) parent.getItemAtPosition(position);
        if (info!=null){
            // Setting the text runs afterTextChanged, which may send a search for the exact title;
            // saving then finds it by exact match if that title is still in mList.
            etContent.setText(""+info.getTitle());
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Stale replies are counted, not matched, so the first replies to arrive are
                    // dropped, one per count. The break skips the isSearch reset, so a newer
                    // pending request still blocks extra ones. For example, type "a", clear, then
                    // type "b": the first reply lowers the count from 1 to 0 and is ignored, and
                    // the second is shown.
                    if (staleResponses > 0){
                        staleResponses--;
                        break;
                    }
                    String result = (String) msg.obj;
                    System.out.println(result);
                    if (result !=null && !"".equals(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing status reads as empty. Any status other than "1" leaves
                            // the list as it is and shows no message.
                            String status = jsonObject.optString("status","");
                            if ("1".equals(status)){
                                List<DiarySelectHospitalInfo> tempList = DiarySelectHospitalInfo.getHospitalList(result);
                                if (tempList!=null && !tempList.isEmpty()){
                                    // A response that was left behind by clearing the field was
                                    // skipped above. An empty result clears the list either way.
                                    mList.clear();
                                    mList.addAll(tempList);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Only a null or empty reply shows the failure toast.
                        ToastUtils.showShort(DiarySelectHospitalActivity.this,R.string.request_failed_hint);
                    }

                    // Reset after every current response, success or failure, so the next change
                    // to the text sends a fresh request.
                    isSearch = false;
                    break;
            }

        }
    };
}
