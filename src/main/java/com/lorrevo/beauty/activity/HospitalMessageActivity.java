/*
 * Shows a paged list of institution messages in a pull list and opens a detail screen for a tapped
 * row. Each request goes through InboxAPI with the current page number, and the reply comes back
 * to the shared handler. For message what 1 the handler parses the JSON, appends to or replaces
 * the rows in mList, and decides whether more pages can load. pageIndex and isRefresh are set by
 * onRefresh and onLoadMore before each request and read again when the reply arrives, so a failed
 * load-more can move the page number back.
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
import com.lorrevo.beauty.adapter.HospitalMessageAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HospitalMessageBean;
import com.lorrevo.beauty.net.api.InboxAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HospitalMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MyListView.OnListLoadListener {
	
	MyListView mListView;

	InboxAPI mInboxAPI;

	List<HospitalMessageBean> mList;
	HospitalMessageAdapter mAdapter;

	/**
	 * Page last requested, starting at 1; onLoadMore advances it before the request and
	 * rollbackPageIndex undoes that step if the reply fails.
	 */
	int pageIndex = 1;
	/**
	 * Keeps the value set by the last onRefresh or onLoadMore, so the handler uses it to decide
	 * whether to clear the rows and whether a failure may roll the page back.
	 */
	boolean isRefresh = false;// 是不是刷新操作

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_hospital_message);

		initView();
	}

	private void initView() {
		// title init
		showTitle("机构私信");
		showBackBtn(true);
		showLoadView(true);

		mListView = (MyListView) findViewById(R.id.lv_hospital_message_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a reply reports more pages than the current one.
		mListView.mFooterView.hide();

		mInboxAPI = new InboxAPI(this);
		
		mList = new ArrayList<HospitalMessageBean>();
		mAdapter = new HospitalMessageAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);

		// The handler field is assigned by its initializer when the activity is constructed, so it
		// already exists when this first request is made.
		requestListData(pageIndex);
	}

	/**
	 * 请求列表数据
	 * **/
	private void requestListData(int pageIndex) {
		// The reply is delivered to handler, which only processes messages whose what is 1.
		mInboxAPI.requestHospitalMessageListData(pageIndex, 1, handler);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(HospitalMessageActivity.this,
							R.string.request_failed_hint);
					rollbackPageIndex();
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status", "0");
					if ("1".equals(status)) {
						// 控制是否还有更多页
						int totalPage = jsonObject.optInt("pages", 0);
						// A missing pages field reads as 0, which also disables loading more; e.g.
						// pageIndex 3 with pages 3 stops paging, while pageIndex 2 with pages 3
						// shows the footer.
						if (pageIndex >= totalPage) {
							mListView.setPullLoadEnable(false);
							mListView.mFooterView.hide();
						} else {
							mListView.setPullLoadEnable(true);
							mListView.mFooterView.show();
						}

						// 返回结果处理
						if (isRefresh) {
							// Rows are cleared only for a refresh reply, so a load-more reply
							// appends after the rows already shown.
							mList.clear();
							mAdapter.notifyDataSetChanged();
						}
						List<HospitalMessageBean> parseList = HospitalMessageBean
								.parseList(jsonObject);
						if (parseList == null || parseList.isEmpty()) {
							// An empty page keeps the existing rows and shows the empty view only
							// when nothing has been loaded at all.
							showNoDataView(mList.isEmpty());
						} else {
							showNoDataView(false);
							mList.addAll(parseList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showShort(HospitalMessageActivity.this,
								R.string.request_failed_hint);
						rollbackPageIndex();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(HospitalMessageActivity.this,
							R.string.request_failed_hint);
					rollbackPageIndex();
				}
				break;
			}

			// Runs after every message, success or failure, so the pull indicators stop and the
			// loading view hides whenever a reply arrives.
			stopListViewLoad();
			showLoadView(false);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HospitalMessageBean info = (HospitalMessageBean) parent
				.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(this, PrivateLetterDetailsActivity.class);
			// A missing title or relation id is passed as an empty string, so the detail screen
			// never receives a null for these extras.
			intent.putExtra("relationTitle", info.getTitle() != null ? info.getTitle() : "");
			intent.putExtra("relationId", info.getRelationId() != null ? info.getRelationId() : "");
			startActivity(intent);
		}
	}
	

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 and marks the reply to replace the list instead of appending.
		pageIndex = 1;
		isRefresh = true;
		requestListData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Advances the page before requesting; a failed reply moves it back through
		// rollbackPageIndex.
		pageIndex++;
		isRefresh = false;
		requestListData(pageIndex);
	}

	private void rollbackPageIndex() {
		// Only a load-more past page 1 is undone; e.g. a failed request for page 3 returns
		// pageIndex to 2, while a failed refresh stays at 1.
		if (!isRefresh && pageIndex > 1) {
			pageIndex--;
		}
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
