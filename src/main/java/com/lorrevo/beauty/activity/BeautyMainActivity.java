/*
 * Lists exchangeable gifts page by page with pull-to-refresh and load-more. onRefresh and
 * onLoadMore set pageIndex and isRefresh before requesting, and the handler reads both when the
 * what-1 response arrives, so they describe the request in flight. A refresh replaces the list, a
 * load-more appends to it, and a tapped row opens the gift detail screen with its id.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.adapter.BeautyAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.BeautyInfo;
import com.lorrevo.beauty.net.api.BeautyAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优美礼品：优美币兑换礼品列表
 */
@SuppressLint("HandlerLeak")
public class BeautyMainActivity extends BaseActivity implements MyListView.OnListLoadListener, AdapterView.OnItemClickListener {

	private MyListView mListView;
	private BeautyAPI mBeautyAPI;
	private List<BeautyInfo> mList;
	private BeautyAdapter mAdapter;
	/**
	 * 1-based page of the latest request; the handler rolls it back when a load-more fails.
	 */
	private int pageIndex = 1;
	/**
	 * Starts false, so the first page is appended to the empty list just as a later page would be.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_main);
		initView();
	}

	private void initView() {
		showTitle("优美礼品");
		showBackBtn(true);
		showLoadView(true);
		mListView = (MyListView) findViewById(R.id.lv_beauty_main_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);

		mBeautyAPI = new BeautyAPI(this);
		mList = new ArrayList<BeautyInfo>();
		mAdapter = new BeautyAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		requestBeautyListData(pageIndex);
	}

	/** 请求礼品列表 */
	private void requestBeautyListData(int page) {
		if (mBeautyAPI != null) {
			mBeautyAPI.requestBeautyListData(null, null, null, page, 1, handler);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				boolean loaded = false;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.optInt("status", 0);
						int pageNum = jsonObject.optInt("pages", 0);
						if (status == 1) {
							// 当前页不小于总页数时关闭加载更多
							mListView.setPullLoadEnable(pageIndex < pageNum);
							List<BeautyInfo> list = BeautyInfo.parseList(jsonObject);
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
							showNoDataView(mList.isEmpty());
							loaded = true;
						} else {
							ToastUtils.showShort(BeautyMainActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(BeautyMainActivity.this, R.string.request_failed_hint);
				}
				// Undoes the increment from onLoadMore so the same page is retried: a failed
				// request for page 3 leaves pageIndex at 2, and the next load-more asks for 3
				// again. Page 1 and refreshes are not decremented.
				if (!loaded && !isRefresh && pageIndex > 1) {
					pageIndex -= 1;
				}
				// Both indicators are stopped on every path of this case, including JSON errors,
				// so a failed load does not leave the list spinning.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BeautyInfo info = (BeautyInfo) parent.getItemAtPosition(position);
		if (info != null) {
			// 礼品详情
			Intent intent = new Intent(this, BeautyPrivilegeDetailsActivity.class);
			intent.putExtra("activitiesId", info.getId() != null ? info.getId() : "");
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isRefresh = true;
		requestBeautyListData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		pageIndex += 1;
		isRefresh = false;
		requestBeautyListData(pageIndex);
	}
}
