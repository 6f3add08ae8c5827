/*
 * Shows the paged list of all institutions, with pull-to-refresh, load-more, a search button and
 * tap-to-details. Every load goes through requestHospitalList, which calls the global institution
 * search with an empty keyword and the page number; the reply comes back to the handler as code 1.
 * pageIndex and isRefresh are shared between the list callbacks and the handler. onRefresh resets
 * to page 1 and marks the next reply to replace the list, while onLoadMore advances the page and
 * marks it to append. The handler switches load-more on or off from the reply's page count.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.adapter.HospitalCollectAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容机构：机构列表，可搜索
 */
@SuppressLint("HandlerLeak")
public class HospitalMainActivity extends BaseActivity implements View.OnClickListener, MyListView.OnListLoadListener, AdapterView.OnItemClickListener {

	private MyListView mListView;
	private List<HospitalCollect> mList;
	private HospitalCollectAdapter mAdapter;
	private IndexAPI mIndexAPI;
	/**
	 * Page currently requested or shown, starting at 1.
	 */
	private int pageIndex = 1;
	/**
	 * True when the next reply should replace mList rather than append to it. The first load
	 * leaves it false and appends to the empty list.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_main);
		initView();
	}

	private void initView() {
		showTitle("美容机构");
		showBackBtn(true);
		showRightBtn("搜索");
		btnRight.setOnClickListener(this);
		showLoadView(true);
		mListView = (MyListView) findViewById(R.id.lv_hospital_main_list);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply reports more pages than the current one.
		mListView.setPullLoadEnable(false);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mList = new ArrayList<HospitalCollect>();
		mAdapter = new HospitalCollectAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mIndexAPI = new IndexAPI(this);
		requestHospitalList(pageIndex);
	}

	/** 关键字为空时返回全部机构 */
	private void requestHospitalList(int page) {
		if (mIndexAPI != null) {
			mIndexAPI.requestGlobalSearchHospital(user.id, "", page, 1, handler);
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
						if ("1".equals(jsonObject.optString("status", ""))) {
							// Example: with "pages" 3, pages 1 and 2 leave load-more on and page 3
							// turns it off. A missing "pages" counts as 0 and turns it off.
							mListView.setPullLoadEnable(pageIndex < jsonObject.optInt("pages", 0));
							if (isRefresh) {
								mList.clear();
							}
							List<HospitalCollect> list = HospitalCollect.parseInlandList(jsonObject);
							if (list != null) {
								mList.addAll(list);
							}
							mAdapter.notifyDataSetChanged();
							showNoDataView(mList.isEmpty());
							loaded = true;
						} else {
							ToastUtils.showShort(HospitalMainActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(HospitalMainActivity.this, R.string.request_failed_hint);
				}
				// A failed load-more undoes its page advance. If onLoadMore moved pageIndex to 3
				// and the reply failed, it returns to 2, so the next load-more asks for page 3
				// again. Page 1 is never decremented.
				if (!loaded && pageIndex > 1) {
					pageIndex -= 1;
				}
				// Both indicators are stopped whatever the outcome, since the handler does not
				// know whether the request came from a refresh or a load-more.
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
		// The row is read through the list's adapter rather than by indexing mList.
		HospitalCollect hospital = (HospitalCollect) parent.getItemAtPosition(position);
		if (hospital != null) {
			Intent intent = new Intent(this, HospitalDetailsActivity.class);
			// An isAbroad of 0 is sent as type "1" and any other value as "2"; the id is sent as a
			// string.
			intent.putExtra("type", hospital.isAbroad == 0 ? "1" : "2");
			intent.putExtra("hospital_id", hospital.id + "");
			intent.putExtra("bean", hospital);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:// 搜索机构
			Intent intent = new Intent(this, HospitalSearchActivity.class);
			intent.putExtra("user_id", user.id);
			intent.putExtra("stateType", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isRefresh = true;
		requestHospitalList(pageIndex);
	}

	@Override
	public void onLoadMore() {
		pageIndex += 1;
		isRefresh = false;
		requestHospitalList(pageIndex);
	}
}
