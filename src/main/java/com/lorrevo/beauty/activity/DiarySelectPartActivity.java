/*
 * Lets the user pick up to three surgery items from a three-level tree loaded through DiaryAPI,
 * and saves that choice to preferences. The reply arrives in mHandler, which parses it into
 * leftLevelList. The first entry's sublevel then fills the expandable right list, and setLastData
 * replays the previously saved selection. Tapping a left entry swaps the right list, and tapping a
 * right child toggles that item into or out of resultList, which backs the top grid. Saving writes
 * seven parallel strings built by getResultArray. Leaving with a non-empty selection first asks
 * for confirmation through RemindWindow.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.adapter.DiarySelectPartLeftAdapter;
import com.lorrevo.beauty.adapter.DiarySelectPartResultAdapter;
import com.lorrevo.beauty.adapter.DiarySelectPartRightAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.DiarySelectPartInfo;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiarySelectPartActivity extends BaseActivity implements View.OnClickListener, RemindWindow.OnPositiveClickListener {
    ListView mListViewLeft;
    ExpandableListView mListViewRight;
    GridView mResultView;

    /**
     * 请求到的数据list
     */
    List<DiarySelectPartInfo> leftLevelList;
    /**
     * These lists are only changed in place (addAll, clear, add, remove), and each change is
     * followed by notifyDataSetChanged on the adapter built with that list.
     */
    DiarySelectPartLeftAdapter leftLevelAdapter;

    List<DiarySelectPartInfo> rightLevelList;
    DiarySelectPartRightAdapter rightLevelAdapter;

    /**
     * 手术部位的结果
     */
    List<DiarySelectPartInfo> resultList;
    DiarySelectPartResultAdapter mResultAdapter;

    //最多只能选择3个
    final int SELECT_MAX = 3;

    DiaryAPI mDiaryAPI;
    RemindWindow mRemindWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_select_part);
        initView();
    }

    private void initView() {
        showTitle("选择项目");
        showBackBtn(true);
        // The loading view stays up until mHandler handles the reply to requestData.
        showLoadView(true);
        showRightCustom("保存");
        mListViewLeft = (ListView) findViewById(R.id.lv_plastic_project_select_zero);
        mListViewRight = (ExpandableListView) findViewById(R.id.lv_plastic_project_select_right);
        mResultView = (GridView) findViewById(R.id.gv_diary_select_part_result);

        ShareSDK.initSDK(this, true);
        mDiaryAPI = new DiaryAPI(this);
        leftLevelList = new ArrayList<>();
        rightLevelList = new ArrayList<>();
        resultList = new ArrayList<>();

        mRemindWindow = new RemindWindow(this);
        // Confirming through onPositiveClick closes the screen without saving, so the current
        // selection is discarded.
        mRemindWindow.setTextShowName("", "已经选择了项目,是否放弃?", "否", "是");
        leftLevelAdapter = new DiarySelectPartLeftAdapter(this, leftLevelList);
        rightLevelAdapter = new DiarySelectPartRightAdapter(this, rightLevelList);
        mResultAdapter = new DiarySelectPartResultAdapter(this, resultList);
        mListViewLeft.setAdapter(leftLevelAdapter);
        mListViewRight.setAdapter(rightLevelAdapter);
        mResultView.setAdapter(mResultAdapter);
        mListViewLeft.setOnItemClickListener(leftLevelOnItemClickListener);
        mListViewRight.setOnChildClickListener(rightLevelChildClickListener);
        mResultAdapter.setOnCloseClickListener(new ResultOnCloseClickListener());
        // Both title-bar buttons come from BaseActivity and share onClick, which tells them apart
        // by view id.
        btnCustomBg.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        mRemindWindow.setOnPositiveClickListener(this);

        //请求数据
        requestData();
    }

    private void requestData() {
        if (mDiaryAPI != null) {
            // The 1 passed here is the same code mHandler handles in handleMessage; that path ends
            // in initData.
            mDiaryAPI.requestDiarySelectPartData(1, mHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_custom_bg:
                //保存结果 换页面
                if (resultList == null || resultList.isEmpty()) {
                    ToastUtils.showShort(this, "请至少选择一个手术项目");
                    return;
                }
                // The saved array is read back by setLastData on the next visit, which uses only
                // its position entries (indices 4 to 6).
                sp.saveDiarySelectPartResult(getResultArray(resultList));
                finish();
                break;
            // Same rule as the hardware back key in onKeyDown.
            case R.id.title_bar_left:
                //后退
                if (resultList != null && !resultList.isEmpty()) {
                    //提醒窗口
                    if (mRemindWindow != null) {
                        mRemindWindow.showWindow();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Joins each field of the selected items into one string per field, in list order, so index k
     * of every string refers to the same item; with two items of types 3 and 5 the first element
     * becomes "3,5". Titles are joined with "+" and all other fields with ",". Null entries are
     * skipped. Element order is type, oneId, id, title, left position, right group position, right
     * child position.
     */
    private String[] getResultArray(List<DiarySelectPartInfo> mList) {
        StringBuffer sbType = new StringBuffer();
        StringBuffer sbOneId = new StringBuffer();
        StringBuffer sbTwoId = new StringBuffer();
        StringBuffer sbTitle = new StringBuffer();
        StringBuffer leftPositions = new StringBuffer();
        StringBuffer rightGroupPositions = new StringBuffer();
        StringBuffer rightChildPositions = new StringBuffer();
        try {
            if (mList != null && !mList.isEmpty()) {
                for (int i = 0; i < mList.size(); i++) {
                    DiarySelectPartInfo mInfo = mList.get(i);
                    if (mInfo != null) {
                        sbType.append(mInfo.getType() + "").append(",");
                        sbOneId.append(mInfo.getOneId() + "").append(",");
                        sbTwoId.append(mInfo.getId() + "").append(",");
                        sbTitle.append(mInfo.getTitle() + "").append("+");
                        leftPositions.append(mInfo.getLeftPosition() + "").append(",");
                        rightGroupPositions.append(mInfo.getRightGroupPosition() + "").append(",");
                        rightChildPositions.append(mInfo.getRightChildPosition() + "").append(",");
                    }
                }
                // Drops the trailing separator left by the loop; if every entry was null the
                // buffers are empty, delete throws, and the catch leaves them empty.
                sbType.delete(sbType.length() - 1, sbType.length());
                sbOneId.delete(sbOneId.length() - 1, sbOneId.length());
                sbTwoId.delete(sbTwoId.length() - 1, sbTwoId.length());
                sbTitle.delete(sbTitle.length() - 1, sbTitle.length());
                leftPositions.delete(leftPositions.length() - 1, leftPositions.length());
                rightGroupPositions.delete(rightGroupPositions.length() - 1, rightGroupPositions.length());
                rightChildPositions.delete(rightChildPositions.length() - 1, rightChildPositions.length());
            }
        } catch (Exception e) {
        }

        // Any empty field, as from an empty or all-null list, makes the method return null instead
        // of an array.
        if ("".equals(sbType.toString()) || "".equals(sbOneId.toString()) || "".equals(sbTwoId.toString())
                || "".equals(sbTitle.toString()) || "".equals(leftPositions.toString()) || "".equals(rightGroupPositions.toString())
                || "".equals(rightChildPositions.toString())) {
            return null;
        }
        return new String[]{sbType.toString(), sbOneId.toString(), sbTwoId.toString(), sbTitle.toString(),
                leftPositions.toString(), rightGroupPositions.toString(), rightChildPositions.toString()};
    }

    /**
     * Receives the reply to requestData on the main thread and turns it into the left and right
     * lists.
     */
    public WeakHandler mHandler = new WeakHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //选择的手术部位的数据
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info)) {
                        try {
                            JSONObject json = new JSONObject(info);
                            // Only status 1 loads data; any other status or a JSON error leaves
                            // the lists empty and skips setLastData.
                            int status = json.optInt("status", 0);
                            if (status == 1) {
                                List<DiarySelectPartInfo> infoList = DiarySelectPartInfo.parseList(json);
                                initData(infoList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every what-1 message, so the loading view is hidden even when
                    // parsing fails.
                    showLoadView(false);
                    break;
            }
        }
    };

    /**
     * Appends rather than replaces, so it expects to run once, on empty lists. The first left
     * entry is pressed and its sublevel shown, which matches the default leftPosition of 0.
     */
    private void initData(List<DiarySelectPartInfo> parseList) {
        //初始化第一页
        if (parseList != null && !parseList.isEmpty()) {
            leftLevelList.addAll(parseList);
            //设置默认选中
            leftLevelList.get(0).setPress(true);
            leftLevelAdapter.notifyDataSetChanged();
            //初始化第二页的数据
            List<DiarySelectPartInfo> oneLevelList = leftLevelList.get(0).getOneLevel();
            if (oneLevelList != null && !oneLevelList.isEmpty()) {
                rightLevelList.addAll(oneLevelList);
            }
        }
        // The restore runs even when no data arrived; its index lookups then throw and are caught,
        // so nothing is selected.
        setLastData();

    }

    /**
     * Index into leftLevelList of the entry whose sublevel the right list currently shows; the
     * child-click handler reads the type and ids through it.
     */
    int leftPosition = 0;


    /**
     * 左边的点击事件
     */
    AdapterView.OnItemClickListener leftLevelOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> mAdapter, View v, int position,
                                long id) {
            DiarySelectPartInfo select = (DiarySelectPartInfo) mAdapter.getItemAtPosition(position);
            if (select != null) {
                // Exactly one left entry stays pressed: the tapped one is set and all others are
                // cleared.
                //改颜色
                select.setPress(true);
                for (int i = 0; i < leftLevelList.size(); i++) {
                    if (i != position) {
                        //选择位置不变,其他为非选中状态
                        leftLevelList.get(i).setPress(false);
                    }
                }
                leftLevelAdapter.notifyDataSetChanged();
                //改第二页的数据
                List<DiarySelectPartInfo> twoLevels = select.getOneLevel();
                // An entry with no sublevel still takes the highlight, but the right list and
                // leftPosition keep their previous values.
                if (twoLevels != null && !twoLevels.isEmpty()) {
                    leftPosition = position;
                    if (!rightLevelList.isEmpty()) {
                        rightLevelList.clear();
                    }
                    rightLevelList.addAll(twoLevels);
                    rightLevelAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * 右边点击事件
     */
    ExpandableListView.OnChildClickListener rightLevelChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView l, View v,
                                    int groupPosition, int childPosition, long id) {
            // Used only as a null check; the item that is toggled is taken from rightLevelList by
            // group and child index.
            DiarySelectPartInfo select = (DiarySelectPartInfo) l.getItemAtPosition(childPosition);

            if (select != null) {
                //添加到顶部
                addOrDeleteTopListData(leftLevelList.get(leftPosition).getId(), rightLevelList.get(groupPosition).getId(),
                        rightLevelList.get(groupPosition).getTwoLevel().get(childPosition),
                        leftPosition + "", groupPosition + "", childPosition + "");
            }
            // Returning true marks the click as handled.
            return true;
        }
    };


    /**
     * 选中的项目已在顶部时删除,否则添加到顶部
     */
    private void addOrDeleteTopListData(String type, String oneId,
                                        DiarySelectPartInfo select, String leftPosition,
                                        String rightGroupPosition, String rightChildPosition) {
        // The item's pressed flag records whether it is in resultList. Removal matches by title,
        // so a result entry with the same title is dropped. With three items selected, a fourth
        // unpressed tap fails the SELECT_MAX check and only shows a toast.
        if (select != null) {
            if (select.isPress()) {
                //删除顶部list
                if (resultList != null && !resultList.isEmpty()) {
                    for (int i = 0; i < resultList.size(); i++) {
                        String tempTitle = resultList.get(i).getTitle();
                        if (tempTitle.equals(select.getTitle())) {
                            resultList.remove(i);
                            //删除对勾
                            select.setPress(false);
                        }
                    }
                }
            } else {
                if (resultList.size() < SELECT_MAX) {
                    // getResultArray serializes these fields, so they must be set before the item
                    // joins resultList.
                    select.setType(type);
                    select.setOneId(oneId);
                    select.setLeftPosition(leftPosition);
                    select.setRightGroupPosition(rightGroupPosition);
                    select.setRightChildPosition(rightChildPosition);
                    resultList.add(select);
                    //打对勾
                    select.setPress(true);
                } else {
                    ToastUtils.showShort(this, "最多只能选3个手术项目哦");
                }
            }
            // All three views are refreshed after either branch, including the toast branch.
            mResultAdapter.notifyDataSetChanged();
            rightLevelAdapter.notifyDataSetChanged();
            leftLevelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the RemindWindow positive button is pressed.
     */
    @Override
    public void onPositiveClick(View v, int flag) {
        // Discards the current selection and closes.
        finish();
    }

    /**
     * Restores the stored selection by replaying each saved position through
     * addOrDeleteTopListData. Restored items start unpressed, so each call adds. The stored
     * positions must still be valid for the newly loaded data; a bad index or number stops the
     * restore.
     */
    private void setLastData() {
        //设置上次的选择数据
        String[] data = sp.getDiarySelectPartResult();
        // data[4] to data[6] hold the comma-separated positions written by getResultArray. A
        // shorter array throws inside the try and is caught, and items restored before a failing
        // entry stay selected.
        if (data != null && data.length > 0) {
            try {
                //初始化顶部数据
                String[] leftP = data[4].split(",");
                String[] rightGP = data[5].split(",");
                String[] rightCP = data[6].split(",");

                // With saved positions "0,2", "1,0" and "3,1", this replays left 0/group 1/child
                // 3, then left 2/group 0/child 1.
                for (int i = 0; i < leftP.length; i++) {
                    addOrDeleteTopListData(leftLevelList.get(Integer.valueOf(leftP[i])).getId(), leftLevelList.get(Integer.valueOf(leftP[i]))
                                    .getOneLevel().get(Integer.valueOf(rightGP[i])).getId(),
                            leftLevelList.get(Integer.valueOf(leftP[i])).getOneLevel()
                                    .get(Integer.valueOf(rightGP[i])).getTwoLevel().get(Integer.valueOf(rightCP[i])),
                            leftP[i], rightGP[i], rightCP[i]);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Searches every left entry's sublevels and clears the pressed flag of each child whose title
     * equals the closed item's, so its checkmark goes away in the right list. resultList itself is
     * not changed here.
     */
    class ResultOnCloseClickListener implements DiarySelectPartResultAdapter.OnCloseClickListener {

        @Override
        public void onCloseClick(DiarySelectPartInfo select, View v) {
            // With no loaded data there is nothing to uncheck.
            if (leftLevelList == null || leftLevelList.isEmpty()) {
                return;
            }
            for (int x = 0; x < leftLevelList.size(); x++) {
                List<DiarySelectPartInfo> oneLevel = leftLevelList.get(x).getOneLevel();
                for (int i = 0; i < oneLevel.size(); i++) {
                    List<DiarySelectPartInfo> twoLevel = oneLevel.get(i).getTwoLevel();
                    if (twoLevel != null && !twoLevel.isEmpty()) {
                        for (int j = 0; j < twoLevel.size(); j++) {
                            String tempTitle = twoLevel.get(j).getTitle();
                            if (tempTitle.equals(select.getTitle())) {
                                twoLevel.get(j).setPress(false);
                            }
                        }
                    }
                }
            }
            rightLevelAdapter.notifyDataSetChanged();
            leftLevelAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles only the back key's down event, with the same confirm-or-finish rule as the title
     * back button, and consumes it; other keys go to BaseActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultList != null && !resultList.isEmpty()) {
                //提醒窗口
                if (mRemindWindow != null) {
                    mRemindWindow.showWindow();
                }
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
