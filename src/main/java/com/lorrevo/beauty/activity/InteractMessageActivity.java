/*
 * Shows the user's interaction notices in a pull-to-refresh list, under a two-tab header that
 * swaps in fragments. initView builds the list, adapter and API. Every onResume and every
 * pull-refresh sets isRefresh and calls requestListData. The handler parses the JSON reply into
 * mList, or shows the no-data view when no items come back, and then always stops the list
 * indicators and hides the loading view. Tapping a notice of type "1" opens the diary record
 * detail screen. Tapping a tab hides the list and puts a fragment into the content container
 * instead.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.InformAdapter;
import com.lorrevo.beauty.adapter.InformInfo;
import com.lorrevo.beauty.fragments.InformFragment;
import com.lorrevo.beauty.fragments.PrivateLetterFragment;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.MessageAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动消息
 * 
 */
@SuppressLint("HandlerLeak")
public class InteractMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MyListView.OnListLoadListener,
		BaseActivity.OnLeftAndRightTabClickListener {

	MyListView mListView;

	MessageAPI mMessageAPI;

	List<InformInfo> mList;
	InformAdapter mAdapter;

	/**
	 * Set to true in onResume and onRefresh and never back to false in this class, so each
	 * non-empty result replaces the list contents.
	 */
	boolean isRefresh = false;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String response = (String) msg.obj;
				if (TextUtils.isEmpty(response)) {
					ToastUtils.showShort(InteractMessageActivity.this,
							R.string.request_failed_hint);
					break;
				}

				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing "status" defaults to 0 and is reported as a failed request.
					int status = jsonObject.optInt("status", 0);
					if (status == 1) { // 请求成功
						List<InformInfo> parseList = InformInfo
								.parseList(jsonObject);
						// A null or empty result shows the no-data view but leaves any items
						// already in mList on screen.
						if (parseList != null && !parseList.isEmpty()) {
							showNoDataView(false);

							if (isRefresh) {
								mList.clear();
							}

							mList.addAll(parseList);
							mAdapter.notifyDataSetChanged();
						} else {
							showNoDataView(true);
						}
					} else {
						ToastUtils.showShort(InteractMessageActivity.this,
								R.string.request_failed_hint);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(InteractMessageActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}

			// Runs for every message, so a failed or empty request still ends the pull animation
			// and hides the loading view.
			stopListViewLoad();
			showLoadView(false);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact_message);

		initView();
	}

	private void initView() {
		showTitle("互动消息");
		showBackBtn(true);
		// 通知和私信两个选项卡，私信选项卡带未读私信数
		showLeftAndRightTabBtn("通知", "私信", this, "" + user.sixincount);
		// The loading view stays up until the first handler message; the no-data view starts
		// hidden until a reply proves the list empty.
		showLoadView(true);
		showNoDataView(false);

		mListView = (MyListView) findViewById(R.id.lv_inform_list);
		mListView.setPullRefreshEnable(true);

		mMessageAPI = new MessageAPI(this);
		mList = new ArrayList<InformInfo>();
		mAdapter = new InformAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on each resume refreshes the notices after returning from the detail screen.
		isRefresh = true;
		requestListData();
	}

	private void requestListData() {
		if (mMessageAPI != null) {
			mMessageAPI.requestInformListData(user.id,
					1, handler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		CommonUtils.addClickStatistics(InteractMessageActivity.this,
				"message_record");

		// The item comes from the parent's adapter by the clicked position; a null item is
		// ignored.
		InformInfo info = (InformInfo) parent.getItemAtPosition(position);
		if (info != null) {
			// A null type becomes "", so only a non-null "1" opens a screen and every other type
			// does nothing.
			String type = "";
			if (info.getType() != null) {
				type = info.getType();
			}

			if ("1".equals(type)) { // 日记记录
				Intent intent = new Intent(InteractMessageActivity.this,
						DiaryRecordDetailActivity.class);

				String title = "";
				if (info.getSource() != null) {
					title = info.getSource();
				}

				String recordId = "";
				if (info.getSourceId() != null) {
					recordId = info.getSourceId();
				}
				
				// Floor defaults to "0" when absent, while the title and record id default to
				// empty strings.
				String floor = "0";
				if (info.getFloor() != null) {
					floor = info.getFloor();
				}

				intent.putExtra("title", title);
				intent.putExtra("recordId", recordId);
				intent.putExtra("floor", floor);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onLeftAndRightTabClick(int flag) {
		// Flag 0 loads InformFragment and any other value loads PrivateLetterFragment; nothing in
		// this class makes the list visible again.
		mListView.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_interact_message_content,
				flag == 0 ? new InformFragment() : new PrivateLetterFragment()).commit();
	}

	@Override
	public void onRefresh() {
		// A pull-refresh uses the same request as onResume and replaces the list.
		isRefresh = true;
		requestListData();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Both indicators are stopped because the handler does not track which gesture started the
	 * request.
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
