/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and opens an order's details
 * on tap. onResume and onRefresh request page 1; onLoadMore requests the page after pageIndex
 * without changing it, and the handler advances pageIndex only once that page has parsed. Both the
 * title back button and the hardware back key open IndexTabActivity with intentFlag "4" instead of
 * finishing.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.adapter.MyOrderListAdapter;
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
 * 我的订单
 *
 */
@SuppressLint("HandlerLeak")
public class MyOrderListActivity extends BaseActivity implements MyListView.OnListLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/** 页码标识 */
	int pageIndex = 1;
	/** 刷新标识 */
	boolean isRefresh = false;

	/** listView */
	MyListView mListView;
	/** adapter */
	MyOrderListAdapter mAdapter;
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
		showTitle("我的订单");
		showBackBtn(true);
		showLoadView(true);
		mListView = (MyListView) findViewById(R.id.lv_my_action_list);
		mListView.setPullRefreshEnable(true);
		// Pull-load starts disabled and is enabled only when a reply shows more pages than
		// pageIndex.
		mListView.setPullLoadEnable(false);
		mListView.mFooterView.hide();

		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new MyOrderListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mPrivilegeAPI = new ActionAPI(this);
		
		// Registering this activity on the back button replaces the usual finish with a jump to
		// IndexTabActivity.
		ibtnBack.setOnClickListener(this);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1 and replaces the list, so order status changes made in
		// OrderDetailActivity show on return.
		pageIndex = 1;
		isRefresh = true;
		requestListData(pageIndex);
	}
	
	/** 请求列表数据 */
	private void requestListData(int page) {
		if (mPrivilegeAPI != null) {
			// The reply is delivered to the handler with what 1.
			mPrivilegeAPI.requestMyOrderListData(user.id, null, page, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:	// 回退
			Intent backIntent = new Intent(this, IndexTabActivity.class);
			backIntent.putExtra("intentFlag", "4");	//处理回退到我的页面
			startActivity(backIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		// Id and title are compared only with the empty string, so a null id or title still opens
		// the detail screen.
		if (info != null && !"".equals(info.getId()) && !"".equals(info.getTitle())) {
			//添加统计
			setClickListenerStatus(info.getStatus() != null ? info.getStatus() : "");
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderId", "" + info.getId());
			startActivity(intent);
		}
	}
	
	/**
	 * 按订单状态添加点击统计
	 * @param orderStatus
	 */
	private void setClickListenerStatus(String orderStatus) {
		// Status values outside 1 to 7, and the empty string passed for a null status, record no
		// statistic.
		if ("1".equals(orderStatus)) { //1.待付款
			CommonUtils.addClickStatistics(this, "order_wait_payment");
		} else if ("2".equals(orderStatus)) { //2.已付款
			CommonUtils.addClickStatistics(this, "order_prepaid");
		} else if ("3".equals(orderStatus)) { //3.医院确认
			CommonUtils.addClickStatistics(this, "order_hospital_confirm");
		} else if ("4".equals(orderStatus)) { //4.审核
			CommonUtils.addClickStatistics(this, "order_audit");
		} else if ("5".equals(orderStatus)) { //5.退款
			CommonUtils.addClickStatistics(this, "order_refunds");
		} else if ("6".equals(orderStatus)) { //6.订单失效
			CommonUtils.addClickStatistics(this, "order_failure");
		} else if ("7".equals(orderStatus)) { //7.已消费
			CommonUtils.addClickStatistics(this, "order_consumption");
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
		isRefresh = false;
		// pageIndex is not changed here; the handler commits the step only after a successful
		// parse, so a failed load-more needs no rollback.
		requestListData(pageIndex + 1);
	}
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://请求列表数据返回
				String result = (String) msg.obj;
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(MyOrderListActivity.this, R.string.request_failed_hint);
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt reads the status whether the server sends it as a number or a numeric
					// string; a missing status counts as 0 and fails.
					int status = jsonObject.optInt("status", 0);
					if (status == 1) {
						int pageNum = jsonObject.optInt("pages", 0);//获取页数
						IndexPrivilegeInfo parse = IndexPrivilegeInfo.parse(jsonObject);
						if (parse != null) {
							// Commits a load-more step, e.g. pageIndex 1 with load-more requesting
							// 2 becomes 2; a refresh leaves it at 1.
							if (!isRefresh) {
								pageIndex += 1;
							}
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
								// An empty page shows the no-data view without clearing items
								// already in mList.
								showNoDataView(true);
							}
						} else {
							ToastUtils.showShort(MyOrderListActivity.this, R.string.request_failed_hint);
						}
					} else {
						ToastUtils.showShort(MyOrderListActivity.this, R.string.request_failed_hint);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// These run after every message, including failures, so the loading view and list
			// animations always stop.
			showLoadView(false);
			stopListViewLoad();
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressBackKeyFlag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed on key-down and routed to the "mine" tab via intentFlag "4"; other
			// actions fall through to the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				pressBackKeyFlag = true;
				Intent backIntent = new Intent(this, IndexTabActivity.class);
				backIntent.putExtra("intentFlag", "4");	//处理回退到我的页面
				startActivity(backIntent);
			} else {
				pressBackKeyFlag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			pressBackKeyFlag = super.onKeyDown(keyCode, event);
			break;
		}
		return pressBackKeyFlag;
	}
	
}
