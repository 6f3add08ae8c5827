/*
 * Lists diaries similar to the one whose bid the launching screen passes, loading them page by
 * page from DiaryAPI. requestListData sends the page, order, category and an image width. The
 * reply arrives on handler, which appends or replaces items and turns load-more on or off from the
 * page count. onResume, onRefresh, onLoadMore and the project selector set pageIndex and isRefresh
 * before each request, and handler reads them when the reply comes back. A failed load-more steps
 * pageIndex back so the same page is asked for again.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@SuppressLint("HandlerLeak")
public class SameDiaryListActivity extends BaseActivity implements MyListView.OnListLoadListener, 
																	AdapterView.OnItemClickListener, 
																	SelectQaskProjectWindow.OnSelectQaskProjectListener {
	// 同类日记界面
	
	MyListView mListView;//简单的日记界面的listview
	LinearLayout llNoData;//显示没有数据的layout
	
	List<DiaryMainInfo> mList;
	DiaryMainAdapter mAdapter;
	DiaryAPI mDiaryAPI;
	String bid;
	
	// 当前页数
	int pageIndex = 1;
	// 是否刷新
	boolean isRefresh = false;
	// 排序标准
	String order = "0";
	// 种类
	String category = "0";
	TextView tvAll;
	TextView tvNew;
	TextView tvHot;
	SelectQaskProjectWindow mSelectProjectWindow;
	TextView tvProject;
	ImageView ivProjectArrow;
	
	//占位View
	View vAllLine;
	View vNewLine;
	View vHotLine;
	
	Button btnNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_diary_list);
		bid = getIntent().getStringExtra("bid");
		initView();
	}
	
	private void initView(){
		showTitle("同类日记");
		showBackBtn(true);
		showLoadView(true);
		
		mListView = (MyListView) findViewById(R.id.lv_diary_main);
		llNoData = (LinearLayout) findViewById(R.id.ll_diary_main_no_data);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		
		// The footer starts hidden; handler shows it only when more pages remain.
		mListView.mFooterView.hide();
		//设置适配器
		mList = new ArrayList<DiaryMainInfo>();
		mAdapter = new DiaryMainAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		//接口对象
		mDiaryAPI = new DiaryAPI(this);
		mSelectProjectWindow = new SelectQaskProjectWindow(SameDiaryListActivity.this,
				tvProject, ivProjectArrow);
		// The selector starts on the all option, matching category 0.
		mSelectProjectWindow.setSelectPosition("全部");
		// 设置监听器
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mSelectProjectWindow.setOnSelectQaskProjectListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 设置为刷新
		isRefresh = true;
		// 重置当前页数
		pageIndex = 1;

		// Every return to the screen reloads from page 1, replacing the current items once the
		// reply arrives.
		requestListData(pageIndex, order, category, false);
	}
	
	private void requestListData(int page, String order, String category,
			boolean isShowDialog) {
		if (isShowDialog) {
			// The inherited dialog is shown only when asked for and not already on screen; handler
			// dismisses it after each reply.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
		if (mDiaryAPI != null) {
			// 获取屏幕分辨率
			int screenW = getResources().getDisplayMetrics().widthPixels;
			// Images are requested at half the screen width; for example 1080 pixels gives 540.
			int imgW = screenW / 2;
			// Sends the inherited user's id with the bid from the intent; the reply reaches
			// handler as message 1.
			mDiaryAPI.requestDiaryMainListData(user.id, page, imgW,bid, false, order,
					category, 1, handler);
		}
	}
	@Override
	public void OnSelectQaskProject(int type, String title) {
		//执行调用selectproject后执行此方法
		if ("全部".equals(title)) {
			// The all option maps to category 0 whatever type the window reports.
			type = 0;
			tvProject.setText("按项目查看");
		}
		// Reloads only when the category changes, passing the new type directly because category
		// is updated after the call. For example, with category 0 and type 5 it requests page 1
		// with 5, and picking 5 again sends nothing.
		if (!category.equals("" + type)) {
			// 重置当前页数
			pageIndex = 1;
			// 设置刷新状态
			isRefresh = true;
			// 请求服务器
			requestListData(pageIndex, order, type + "", true);
		}
		// 将选择项目赋给category
		category = type + "";
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String dataJson = (String) msg.obj;
				if (dataJson == null || "".equals(dataJson)) {
					// A failed load-more steps pageIndex back so the next pull asks for the same
					// page; a refresh or page 1 is left as is.
					if (!isRefresh && pageIndex > 1) pageIndex--;
					ToastUtils.showShort(SameDiaryListActivity.this, R.string.request_failed_hint);
					break;
				}
				try {
					JSONObject objData = new JSONObject(dataJson);
					String state = objData.optString("status", "0");
					if ("1".equals(state)) {
						int pages = objData.optInt("pages", 0);
						// With pages 3, loading page 3 turns load-more off and hides the footer; a
						// missing pages value of 0 also turns it off.
						if (pageIndex >= pages) {
							mListView.setPullLoadEnable(false);
							mListView.mFooterView.hide();
						} else {
							mListView.setPullLoadEnable(true);
							mListView.mFooterView.show();
						}
						// 如果是下拉刷新，则清除list
						if (isRefresh && mList != null && !mList.isEmpty()) {
							mList.clear();
						}
						List<DiaryMainInfo> listTemp = DiaryMainInfo.parseList(objData);

						// An empty page shows the no-data layout in place of the list.
						if (listTemp == null || listTemp.isEmpty()) {
							// 如果返回数据为空
							llNoData.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						} else {
							llNoData.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							mList.addAll(listTemp);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// 数据请求失败
						if (!isRefresh && pageIndex > 1) pageIndex--;
						ToastUtils.showShort(SameDiaryListActivity.this, R.string.request_failed_hint);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (!isRefresh && pageIndex > 1) pageIndex--;
					ToastUtils.showShort(SameDiaryListActivity.this, R.string.request_failed_hint);
				}
				break;
			}
			// Runs for every message, success or failure, ending the loading view, any list pull
			// and the dialog.
			showLoadView(false);
			// 关闭listview下拉和上拉
			stopListViewLoad();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonUtils.addClickStatistics(this, "moresimilar_details");
		DiaryMainInfo infoTemp = (DiaryMainInfo) parent
				.getItemAtPosition(position);

		if (infoTemp != null) {
			Intent intent = new Intent(this, DiarySurgeryDetailActivity.class);
			// Title and id fall back to empty text when missing.
			intent.putExtra("title",
					infoTemp.getSubname() != null ? infoTemp.getSubname() : "");
			intent.putExtra("diaryId",
					infoTemp.getId() != null ? infoTemp.getId() : "");

			User user = UserInfoKeeper.readUserInfo(SameDiaryListActivity.this);
			// Opens the diary in edit mode when the current user wrote it.
			if (user.id.equals(infoTemp.getUid())) {
				intent.putExtra("isEdit", "1");
			}
			intent.putExtra("bean", infoTemp);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// 重置当前页数
		pageIndex = 1;
		// 设为刷新
		isRefresh = true;
		requestListData(pageIndex, order, category,false);
	}

	@Override
	public void onLoadMore() {
		// 设置页数++
		pageIndex++;
		// 取消刷新
		isRefresh = false;
		// With isRefresh false, handler appends the reply instead of clearing the list.
		requestListData(pageIndex, order, category,false);
	}

	/**
	 * 停止listview加载
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
