/*
 * Lists the user's orders from ActionAPI so that one can be attached to a diary. Tapping an order
 * whose id, hospital, hospital id and title are all non-empty saves them to sp and finishes.
 * DiaryCreateActivity then reads them back in onResume.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiaryCreateOrderListAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCreateOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvDiaryCreateOrderList;

	List<IndexPrivilegeInfo> mList;
	DiaryCreateOrderListAdapter mAdapter;

	ActionAPI mPrivilegeAPI;
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_create_order_list);
		initView();
	}

	private void initView() {
		showTitle("我的订单");
		showBackBtn(true);
		showLoadView(true);

		lvDiaryCreateOrderList = (ListView) findViewById(R.id.lv_diary_create_order_list);
		
		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new DiaryCreateOrderListAdapter(this, mList);
		lvDiaryCreateOrderList.setAdapter(mAdapter);
		mPrivilegeAPI = new ActionAPI(this);
		
		lvDiaryCreateOrderList.setOnItemClickListener(this);
		
		// Only the first page is requested; pageIndex is not changed afterwards.
		requestListData(pageIndex);
	}

	/**
	 * Handles the order list reply, what 1. Items are appended to mList, an empty list shows the
	 * no-data view, and failures toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			switch (msg.what) {

			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						jsonObject = new JSONObject(result);
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							jsonObject.optInt("pages", 0);
							IndexPrivilegeInfo parse = IndexPrivilegeInfo.parse(jsonObject);
							if (parse != null) {
								List<IndexPrivilegeInfo> tempList = parse.getPrivilegeList();
								if (tempList != null && !tempList.isEmpty()) {
									showNoDataView(false);
									// addAll appends, so a second successful reply would add
									// duplicate rows.
									mList.addAll(tempList);
									mAdapter.notifyDataSetChanged();
								} else {
									showNoDataView(true);
								}
							} else {
								ToastUtils.showShort(DiaryCreateOrderListActivity.this, R.string.request_failed_hint);
							}
						} else {
							ToastUtils.showShort(DiaryCreateOrderListActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiaryCreateOrderListActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(DiaryCreateOrderListActivity.this, R.string.request_failed_hint);
				}
				break;

			default:
				break;
			}

			// Runs after every message, so the load view is hidden on success and failure alike.
			showLoadView(false);
		};
	};

	private void requestListData(int page) {
		if (mPrivilegeAPI != null) {
			// The final 1 is the what code that the handler's only branch expects.
			mPrivilegeAPI.requestMyOrderListData(user.id, "1", page, 1, handler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		if (info != null) {
			// If any of the four fields is empty, the tap is ignored and the list stays open.
			if (!"".equals(info.getId()) && !"".equals(info.getHospital()) && !"".equals(info.getHid()) && !"".equals(info.getTitle())) {
				sp.saveOrderId(info.getId());
				sp.saveOrderHospital(info.getHospital());
				sp.saveOrderHid(info.getHid());
				sp.saveOrderTitle(info.getTitle());
				finish();
			}
		}
	}

}
