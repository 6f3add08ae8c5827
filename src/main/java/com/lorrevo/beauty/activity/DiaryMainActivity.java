/*
 * Shows a paged list of diary entries that the user can sort with three tabs and filter by
 * project, and opens the create and detail screens. Every load goes through requestListData to
 * DiaryAPI. The reply comes back later to handler as a message with what 1 and a JSON string. The
 * fields pageIndex, isRefresh, order and category are shared state: callers set them before each
 * request. handler reads pageIndex and isRefresh to decide whether to clear the list, whether a
 * further page exists, and how to undo a failed page step.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiaryMainAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.SelectQaskProjectWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：日记首页
 */
@SuppressLint("HandlerLeak")
public class DiaryMainActivity extends BaseActivity implements View.OnClickListener, MyListView.OnListLoadListener,AdapterView.OnItemClickListener, SelectQaskProjectWindow.OnSelectQaskProjectListener,View.OnTouchListener {

    MyListView mListView;
    Button btnNoData;
    TextView tvAll;
    TextView tvNew;
    TextView tvHot;
    TextView tvProject;
    View vAllLine;
    View vNewLine;
    View vHotLine;
    ImageView ivProjectArrow;
    /**
     * Panel shown in place of the list when a loaded page has no entries; its button clears the
     * project filter and reloads.
     */
    LinearLayout llNoData;

    DiaryMainAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. handler clears it and appends to it in place, so the
     * adapter keeps working on the same instance.
     */
    List<DiaryMainInfo> mList;
    DiaryAPI mDiaryAPI;

    /**
     * Drop-down for the project filter; it reports each choice through OnSelectQaskProject.
     */
    SelectQaskProjectWindow mSelectProjectWindow;

    /**
     * Page last requested, starting at 1. onLoadMore advances it before the request, and handler
     * steps it back when that request fails.
     */
    int pageIndex = 1;
    /**
     * True when the pending reply should replace the list with page 1, false when it appends a
     * further page.
     */
    boolean isRefresh = false;

    /**
     * Sort value sent with each request: "0" for all, "1" for hot and "2" for new, as set by the
     * tabs in onTouch.
     */
    String order = "0";
    /**
     * Project filter sent with each request; "0" means no filter, and other values are the type
     * numbers reported by the project window.
     */
    String category = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_main);

        initView();

    }

    /**
     * 初始化
     */
    private void initView() {

        showTitle("术后日记");
        showBackBtn(true);
        showRightCustom("创建");
        // The loading view stays up until the first reply reaches handler, which hides it.
        showLoadView(true);

        mListView = (MyListView) findViewById(R.id.lv_diary_main);

        tvAll   = (TextView) findViewById(R.id.tv_diary_main_search_all);
        tvNew   = (TextView) findViewById(R.id.tv_diary_main_search_new);
        tvHot   = (TextView) findViewById(R.id.tv_diary_main_search_hot);
        vAllLine = findViewById(R.id.v_diary_main_search_all_line);
        vNewLine = findViewById(R.id.v_diary_main_search_new_line);
        vHotLine = findViewById(R.id.v_diary_main_search_hot_line);
        tvProject = (TextView) findViewById(R.id.tv_diary_main_search_project);
        ivProjectArrow = (ImageView) findViewById(R.id.iv_diary_main_search_project_arrow);

        llNoData = (LinearLayout)   findViewById(R.id.ll_diary_main_no_data);
        btnNoData= (Button)         findViewById(R.id.btn_diary_main_no_data);

        // Both pull gestures start enabled but the footer is hidden; after each reply, handler
        // decides whether a further page exists and shows or hides the footer.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.mFooterView.hide();

        mList = new ArrayList<>();
        mAdapter = new DiaryMainAdapter(this,mList);
        mListView.setAdapter(mAdapter);

        mDiaryAPI = new DiaryAPI(this);

        mSelectProjectWindow = new SelectQaskProjectWindow(this,tvProject,ivProjectArrow);
        // Marks the all entry as chosen, so the window starts in step with category "0".
        mSelectProjectWindow.setSelectPosition("全部");

        btnCustomBg.setOnClickListener(this);
        btnNoData.setOnClickListener(this);

        // The tabs react on touch-down through onTouch, not through onClick.
        tvAll.setOnTouchListener(this);
        tvNew.setOnTouchListener(this);
        tvHot.setOnTouchListener(this);
        tvProject.setOnTouchListener(this);
        ivProjectArrow.setOnTouchListener(this);
        mListView.setOnListLoadListener(this);

        mListView.setOnItemClickListener(this);
        mSelectProjectWindow.setOnSelectQaskProjectListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to this screen, for example after creating a diary, so
        // the list is replaced rather than appended.
        pageIndex = 1;
        isRefresh = true;
        requestListData(pageIndex,order,category,false);
    }


    /**
     * 请求日记列表数据
     * @param page
     */
    private void requestListData(int page,String order,String category,boolean isShowDialog){
        // The progress dialog is only requested for filter changes the user picks; pull refresh,
        // load-more and resume pass false and rely on the list's own animation.
        if (isShowDialog){
            if (dialog !=null && !dialog.isShowing()){
                dialog.show();
            }
        }

        if (mDiaryAPI !=null){
            // Half the screen width is sent with the request; for example, a screen 1080 px wide
            // gives 540.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int imageWidth = screenWidth/2;
            // The reply arrives later on handler and nothing here waits for it, so pageIndex and
            // isRefresh must already be set for this request.
            mDiaryAPI.requestDiaryMainListData(user.id,page,imageWidth,null,false,order,category,1,handler);
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears only the project filter and keeps the current sort, then reloads page 1 with
            // the dialog.
            case R.id.btn_diary_main_no_data:

                category = "0";
                tvProject.setText("按项目查看");
                mSelectProjectWindow.setSelectPosition("全部");

                pageIndex = 1;
                isRefresh = true;
                requestListData(pageIndex,order,category,true);
                break;
            case R.id.btn_title_custom_bg:
                CommonUtils.addClickStatistics(this,"create_diary");

                startActivity(new Intent(this,DiaryCreateActivity.class));

                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Acts on touch-down only, so one gesture fires once; returning false leaves the event
        // unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN){

            switch (v.getId()){
                case R.id.tv_diary_main_search_all: //全部
                    setSearchButtonStatus(0);
                    order = "0";
                    pageIndex = 1;
                    isRefresh = true;
                    // Any open project window is closed before the list is reloaded under the new
                    // sort.
                    mSelectProjectWindow.dismissWindow();
                    requestListData(pageIndex,order,category,true);
                    break;
                case R.id.tv_diary_main_search_hot:  //最热
                    CommonUtils.addClickStatistics(this,"diary_heat");

                    setSearchButtonStatus(1);
                    order = "1";
                    pageIndex = 1;
                    isRefresh = true;
                    mSelectProjectWindow.dismissWindow();
                    requestListData(pageIndex,order,category,true);
                    break;
                case R.id.tv_diary_main_search_new: //最新
                    CommonUtils.addClickStatistics(this,"diary_new");

                    setSearchButtonStatus(2);
                    order = "2";
                    pageIndex = 1;
                    isRefresh = true;
                    mSelectProjectWindow.dismissWindow();
                    requestListData(pageIndex,order,category,true);
                    break;
                // Arrow and label share one case, so touching either one opens the project window.
                case R.id.iv_diary_main_search_project_arrow:
                case R.id.tv_diary_main_search_project: //项目
                    CommonUtils.addClickStatistics(this,"diary_project");

                    mSelectProjectWindow.showWindow(tvProject,ivProjectArrow);
                    break;
                case R.id.btn_title_custom_bg:
                    CommonUtils.addClickStatistics(this,"create_diary");

                    startActivity(new Intent(this,DiaryCreateActivity.class));
                    break;
                default:
                    break;
            }
        }

        return false;
    }


    /**
     * 设置搜索条件按钮状态
     */
    private void setSearchButtonStatus(int type){
        // The type matches the order value: 0 for all, 1 for hot, 2 for new. The chosen tab gets
        // the default text color and a visible underline. The other two turn light gray, and their
        // underlines become INVISIBLE, which keeps their space so the tab row does not shift.
        switch (type){
            case 0:
                tvAll.setTextColor(getResources().getColor(R.color.text_default));
                tvNew.setTextColor(getResources().getColor(R.color.text_light_gray));
                tvHot.setTextColor(getResources().getColor(R.color.text_light_gray));

                vAllLine.setVisibility(View.VISIBLE);
                vNewLine.setVisibility(View.INVISIBLE);
                vHotLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvHot.setTextColor(getResources().getColor(R.color.text_default));
                tvAll.setTextColor(getResources().getColor(R.color.text_light_gray));
                tvNew.setTextColor(getResources().getColor(R.color.text_light_gray));

                vHotLine.setVisibility(View.VISIBLE);
                vAllLine.setVisibility(View.INVISIBLE);
                vNewLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvNew.setTextColor(getResources().getColor(R.color.text_default));
                tvAll.setTextColor(getResources().getColor(R.color.text_light_gray));
                tvHot.setTextColor(getResources().getColor(R.color.text_light_gray));

                vNewLine.setVisibility(View.VISIBLE);
                vAllLine.setVisibility(View.INVISIBLE);
                vHotLine.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void OnSelectQaskProject(int type, String title) {
        // Choosing "全部" forces type 0 and resets the label, so it maps to the no-filter value.
        if ("全部".equals(title)){
            type = 0;
            tvProject.setText("按项目查看");
        }

        // Reloads only when the choice differs from the current filter. For example, with category
        // "0" and type 3 the value "3" is new, so page 1 is requested; picking 3 again sends
        // nothing.
        if (!category.equals(""+type)){
            pageIndex = 1;
            isRefresh = true;
            requestListData(pageIndex,order,""+type,true);
        }

        // Stored after the request is sent, because the new value is passed directly above; later
        // refreshes and load-more read it from here.
        category = ""+type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiaryMainInfo info = (DiaryMainInfo) parent.getItemAtPosition(position);
        if (info !=null){

            CommonUtils.addClickStatistics(this,"diary_details");

            Intent intent = new Intent(this,DiarySurgeryDetailActivity.class);
            // A null subname or id is passed as an empty string.
            intent.putExtra("title",info.getSubname() !=null ? info.getSubname():"");
            intent.putExtra("diaryId",info.getId() !=null ? info.getId():"");

            // The stored user is read here, and the isEdit flag is added only when that user's id
            // equals the diary's uid, so the flag marks the user's own diaries.
            User user = UserInfoKeeper.readUserInfo(this);

            if (user.id.equals(info.getUid())){
                intent.putExtra("isEdit","1");
            }

            intent.putExtra("bean",info);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        isRefresh = true;
        requestListData(pageIndex,order,category,false);
    }

    @Override
    public void onLoadMore() {
        // Advances first; if the reply fails, handler steps back. For example, page 2 failing
        // returns pageIndex to 1, so the next load-more asks for page 2 again.
        pageIndex ++;
        isRefresh = false;
        requestListData(pageIndex,order,category,false);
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
                            // A missing status defaults to "0" and takes the failure path.
                            String status = jsonObject.optString("status","0");
                            if ("1".equals(status)){
                                int totalPage = jsonObject.optInt("pages",0);

                                // Load-more turns off once the current page reaches the reported
                                // total. For example, page 2 of 5 keeps the footer and page 5 of 5
                                // hides it. A missing pages value reads as 0, which also turns
                                // load-more off.
                                if (pageIndex>=totalPage){
                                    mListView.setPullLoadEnable(false);
                                    mListView.mFooterView.hide();
                                }else{
                                    mListView.setPullLoadEnable(true);
                                    mListView.mFooterView.show();
                                }

                                // The list is cleared only here, after a successful reply, so a
                                // failed refresh keeps the old entries on screen.
                                if (isRefresh){
                                    if (mList!=null && !mList.isEmpty()){
                                        mList.clear();
                                    }
                                }

                                List<DiaryMainInfo> tempList = DiaryMainInfo.parseList(jsonObject);

                                if (tempList!=null && !tempList.isEmpty()){
                                    llNoData.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);

                                    mList.addAll(tempList);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    // An empty parsed page hides the list and shows the no-data
                                    // panel instead.
                                    llNoData.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            }else{
                                // Each failure path undoes the page step only for load-more; a
                                // refresh stays on page 1.
                                if (!isRefresh) pageIndex--;
                                ToastUtils.showShort(DiaryMainActivity.this,R.string.request_failed_hint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isRefresh) pageIndex--;
                            ToastUtils.showShort(DiaryMainActivity.this,R.string.request_failed_hint);
                        }
                    }else{
                        if (!isRefresh) pageIndex--;
                        ToastUtils.showShort(DiaryMainActivity.this,R.string.request_failed_hint);
                    }
                    break;
            }

            // Runs after every message, success or failure, to hide the load view, stop both list
            // animations and close the dialog.
            showLoadView(false);
            stopListViewLoad();
            if (dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };


    /**
     * 停止刷新加载动画
     */
    private void stopListViewLoad(){
        // Both animations are stopped because the same reply path ends both refresh and load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

}
