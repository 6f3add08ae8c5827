/*
 * Lists the signed-in user's cosmetic-surgery offers as a paged pull-to-refresh list and opens an
 * offer's details on tap. Page 1 is requested once at creation; onRefresh resets to page 1 and
 * onLoadMore advances pageIndex before requesting. The handler replaces or appends items according
 * to isRefresh, and a local loaded flag decides whether a failed load-more must step pageIndex
 * back.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.adapter.MyActionListAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的整形优惠列表
 */
@SuppressLint("HandlerLeak")
public class MyPrivilegeActivity extends BaseActivity implements MyListView.OnListLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/** 页码标识 */
	int pageIndex = 1;
	/** 刷新标识 */
	boolean isRefresh = false;

	/** listView */
	MyListView mListView;
	/** adapter */
	MyActionListAdapter mAdapter;
	/** list */
	List<IndexPrivilegeInfo> mList;
	
	/** API */
	ActionAPI mPrivilegeAPI;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_action);
		initView();
	}
	
	private void initView() {
		showTitle("我的整形优惠");
		showBackBtn(true);
		showLoadView(true);
		mListView = (MyListView) findViewById(R.id.lv_my_action_list);
		mListView.setPullRefreshEnable(true);
		// Pull-load is allowed from the start, but the footer stays hidden until a reply reports
		// more pages.
		mListView.setPullLoadEnable(true);
		mListView.mFooterView.hide();

		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new MyActionListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mPrivilegeAPI = new ActionAPI(this);
		
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		// This first request runs with isRefresh false and pageIndex 1, so items are appended to
		// the empty list and a failure is never rolled back.
		requestListData(1);
	}
	
	/** 请求列表数据 */
	private void requestListData(int page) {
		if (mPrivilegeAPI != null) {
			mPrivilegeAPI.requestMyActionListData(user.id, page, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//添加统计
		CommonUtils.addClickStatistics(this, "discounts_click");
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(this, MyPrivilegeDetailActivity.class);
			// The offer's aid, not its id, identifies it to the detail screen.
			intent.putExtra("applyId", "" + info.getAid());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isRefresh = true;
		requestListData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the reply; the handler undoes this if the page does not
		// load, e.g. 3 returns to 2.
		pageIndex+=1;
		isRefresh = false;
		requestListData(pageIndex);
	}
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// loaded starts true for messages other than what 1, so they never trigger the
			// rollback below; a list reply must prove itself.
			boolean loaded = msg.what != 1;
			switch (msg.what) {
			case 1://请求列表数据返回
				String result = (String) msg.obj;
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(MyPrivilegeActivity.this, R.string.request_failed_hint);
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status", 0);
					if (status == 1) {
						int pageNum = jsonObject.optInt("pages", 0);//获取页数
						IndexPrivilegeInfo parse = IndexPrivilegeInfo.parse(jsonObject);
						if (parse != null) {
							// Only a successfully parsed reply marks the page as loaded; an empty
							// result, a non-1 status, a failed parse or a JSON error all leave it
							// false.
							loaded = true;
							//设置上拉加载与隐藏
							if (pageIndex >= pageNum) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
								mListView.mFooterView.show();
							}
							//添加数据
							List<IndexPrivilegeInfo> tempList = parse.getPrivilegeList();
							if (tempList != null && !tempList.isEmpty()) {
								showNoDataView(false);
								if (isRefresh) {//刷新并清空数据
									mList.clear();
								}
								mList.addAll(tempList);
								mAdapter.notifyDataSetChanged();
							} else {
								showNoDataView(true);
							}
						} else {
							ToastUtils.showShort(MyPrivilegeActivity.this, R.string.request_failed_hint);
						}
					} else {
						ToastUtils.showShort(MyPrivilegeActivity.this, R.string.request_failed_hint);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the other failures, a malformed reply both toasts and falls through
					// to the rollback.
					ToastUtils.showShort(MyPrivilegeActivity.this, R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
			// Rolls back only a failed load-more beyond page 1, e.g. pageIndex 3 with status 0
			// returns to 2; refreshes and the first page are left alone.
			if (!loaded && !isRefresh && pageIndex > 1) {
				pageIndex -= 1;
			}
			showLoadView(false);
			stopListViewLoad();
		};
	};
}
