/*
 * Shows the signed-in user's gift list in a pull-to-refresh list that loads one page per request.
 * initView binds MyBeautyAdapter to the shared mList and requests page 1 through BeautyAPI.
 * Replies arrive on mHandler as what 1, which parses the JSON, turns load-more on or off by
 * comparing pageIndex with the reported page count, and either replaces the rows (refresh) or
 * appends them. onRefresh and onLoadMore set pageIndex and isRefresh before each request, and
 * onRequestFailed steps back a failed load-more page. Tapping a row opens a details screen with
 * that row's lid.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.MyBeautyAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.MyBeautyInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.BeautyAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName MyBeautyActivity 
 * @Description 我的美人计
 *
 */
public class MyBeautyActivity extends Activity implements View.OnClickListener, MyListView.OnListLoadListener, AdapterView.OnItemClickListener {

	private ImageButton ibtnBack;
	private TextView tvTitle;
	private MyListView mListView;
	private BeautyAPI mBeautyAPI;
	private ImageView ivLoading, ivNoData;
	private User mUser;
	
	private List<MyBeautyInfo> mList;
	/**
	 * Page number of the latest request, starting at 1; onLoadMore raises it before requesting and
	 * onRequestFailed lowers it again if that page fails.
	 */
	private int pageIndex = 1;
	private MyBeautyAdapter mAdapter;
	/**
	 * True while a pull-to-refresh reply is pending, so the handler clears mList before adding
	 * rows; false for load-more, which appends.
	 */
	private boolean isRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_beauty);
		initView();
	}
	
	private void initView() {
		BaseApplication.getInstance().addActivity(this);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		((AnimationDrawable) ivLoading.getDrawable()).start();
		ibtnBack = (ImageButton) findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText("我的礼品");
		
		mListView = (MyListView) findViewById(R.id.lv_my_beauty_list);
		ivNoData = (ImageView) findViewById(R.id.iv_no_data);
		
		ibtnBack.setOnClickListener(this);
		
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply reports more pages than pageIndex.
		mListView.setPullLoadEnable(false);
		String nowTime = TimeUtils.getCurrentTime("MM月dd日 HH:mm");
		mListView.setRefreshTime(nowTime);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		ShareSDK.initSDK(this, true);
		mBeautyAPI = new BeautyAPI(this);
		// The user read here supplies the id for every later page request.
		mUser = UserInfoKeeper.readUserInfo(this);
		
		mList = new ArrayList<MyBeautyInfo>();
		// The adapter works on mList itself, so the handler updates rows by changing mList and
		// calling notifyDataSetChanged instead of building a new adapter.
		mAdapter = new MyBeautyAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);
		requestMyBeautyData(pageIndex);
	}
	
	/**
	 * Receives the replies to requestMyBeautyData, which hands this handler to BeautyAPI; only
	 * what 1 is processed.
	 */
	public WeakHandler mHandler = new WeakHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String response = (String) msg.obj;
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int status = jsonObject.optInt("status", 0);
						int pageNum = jsonObject.optInt("pages", 0);
						if (1 == status) {
							
							// Example: with pages 3, pageIndex 3 turns load-more off and pageIndex
							// 2 leaves it on; a missing pages field reads as 0, which also turns
							// it off.
							if (pageIndex >= pageNum) {
								mListView.setPullLoadEnable(false);
							}
							else {
								mListView.setPullLoadEnable(true);
							}
							
							List<MyBeautyInfo> list = MyBeautyInfo.parseList(jsonObject);
							// An empty or null page hides the list and shows the no-data image,
							// even on load-more, and leaves mList unchanged.
							if (list != null && !list.isEmpty()) {
								mListView.setVisibility(View.VISIBLE);
								ivNoData.setVisibility(View.GONE);
								if (isRefresh) {
									mList.clear();
								}
								mList.addAll(list);
								mAdapter.notifyDataSetChanged();
							}
							else {
								mListView.setVisibility(View.GONE);
								ivNoData.setVisibility(View.VISIBLE);
							}
						}
						else {
							onRequestFailed();
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						onRequestFailed();
					}
				}
				else {
					onRequestFailed();
				}
				// Runs for every what-1 reply, success or failure, so the list's refresh and
				// load-more indicators and the first loading image always stop.
				stopListViewLoad();
				ivLoading.setVisibility(View.GONE);
				break;
			}

			default:
				break;
			}
		}
	};
	
	/**
	 * Sends the request for the given page with the current user's id; the reply comes back on
	 * mHandler as what 1.
	 */
	private void requestMyBeautyData(int page) {
		if (mBeautyAPI != null) {
			mBeautyAPI.requestMyBeautyData(mUser.id, page, 1, mHandler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonUtils.addClickStatistics(this, "gift_details");
		// The row is read through the parent view, not by indexing mList, and a null item is
		// ignored; a missing lid is sent as an empty string so the extra is always present.
		MyBeautyInfo info = (MyBeautyInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(this, BeautyPrivilegeDetailsActivity.class);
			intent.putExtra("activitiesId", info.getLid() != null ? info.getLid() : "");
			startActivity(intent);
		}
		
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1 and marks the reply to replace mList.
		pageIndex = 1;
		isRefresh = true;
		requestMyBeautyData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Advances before requesting; if that page fails, onRequestFailed steps back so the next
		// load-more asks for the same page again.
		pageIndex += 1;
		isRefresh = false;
		requestMyBeautyData(pageIndex);
	}
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	private void onRequestFailed() {
		ToastUtils.showShort(MyBeautyActivity.this, R.string.request_failed_hint);
		// Only a failed load-more past page 1 rolls back; a failed refresh keeps pageIndex at 1.
		// Example: a failed request for page 3 leaves pageIndex at 2.
		if (!isRefresh && pageIndex > 1) {
			pageIndex -= 1;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the ShareSDK.initSDK call in initView.
		ShareSDK.stopSDK(this);
	}
}
