/*
 * Lists the user's consultations in a pull-to-refresh list, PAGE_SIZE rows per request. Every
 * request goes through ConsultAPI with the tag 4097 and mHandler. mLoadMode and mPageIndex are set
 * before each call and read again when the reply arrives, to choose which list indicator to stop,
 * whether to replace the adapter or append, and how to roll back on failure. A first load that
 * fails shows a tap-to-retry view, and tapping a row opens the chat screen for that consultation
 * with its hospital details.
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

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.ConsultListAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.Consult;
import com.lorrevo.beauty.models.ConsultList;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.ConsultAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName MyConsultActivity 
 * @Description 我的咨询
 *
 */
public class MyConsultActivity extends Activity implements View.OnClickListener, MyListView.OnListLoadListener, CommonConstants {

	private TextView tv_title_name;
	private MyListView lv_my_consult_list;
	private View view_loading;
	private View view_load_failed;
	private View view_no_data;

	private ConsultAPI mConsultAPI;
	private String mUserId;
	/**
	 * Page number of the latest request; onLoadMore raises it and handleLoadFailed lowers it again
	 * when a load-more fails.
	 */
	private int mPageIndex = 1;
	private final int PAGE_SIZE = 20;
	/**
	 * Lets the anonymous handler and item listener pass the activity where this would refer to the
	 * inner class.
	 */
	public MyConsultActivity mActivity;

	private List<Consult> mConsultList;
	private ConsultListAdapter mConsultListAdapter;

	/* 
	 * 加载模式：1为刷新；2为加载更多
	 * */
	private int mLoadMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_my_consult);
		ImageButton title_bar_left = (ImageButton) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(android.view.View.VISIBLE);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		lv_my_consult_list = (MyListView) findViewById(R.id.lv_my_consult_list);
		view_loading = findViewById(R.id.view_loading);
		ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// The animation is taken from the background and started in a posted Runnable, so it
		// starts once the view is attached rather than during onCreate.
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		iv_loading.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		view_load_failed = findViewById(R.id.view_load_failed);
		view_no_data = findViewById(R.id.view_no_data);

		mConsultAPI = new ConsultAPI(this);
		User user = UserInfoKeeper.readUserInfo(this);
		// The user id is read once and reused for every request, including retries.
		mUserId = user.id;

		tv_title_name.setText(R.string.my_consult);

		lv_my_consult_list.setPullRefreshEnable(true);
		// Load-more stays off until a reply shows more pages than mPageIndex.
		lv_my_consult_list.setPullLoadEnable(false);

		String nowTime = TimeUtils.getCurrentTime("MM月dd日 HH:mm:ss");
		lv_my_consult_list.setRefreshTime(nowTime);

		view_loading.setVisibility(View.VISIBLE);
		mLoadMode = 1;
		mPageIndex = 1;
		// The tag passed here is the msg.what the handler switches on; a message with any other
		// what only hides the loading and no-data views.
		mConsultAPI.requestMyConsult(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);

		title_bar_left.setOnClickListener(this);
		view_load_failed.setOnClickListener(this);
		lv_my_consult_list.setOnListLoadListener(this);
		lv_my_consult_list.setOnItemClickListener(mOnConsultItemClickListener);
		BaseApplication.getInstance().addActivity(this);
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
	

	public WeakHandler mHandler = new WeakHandler(MyConsultActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs before the switch, so the loading and no-data views are hidden whatever the
			// reply; the no-data view is shown again below only for an empty result.
			view_loading.setVisibility(View.GONE);
			view_no_data.setVisibility(View.GONE);
			String response = (String) msg.obj;
			LogUtils.getLog().d("response:" + response);
			switch (msg.what) {
			// 获取咨询列表
			case 4097:
				// Stops only the indicator that matches the mode set by the request that produced
				// this reply.
				if (mLoadMode == 1) {
					lv_my_consult_list.stopRefresh();
				}
				else if (mLoadMode == 2) {
					lv_my_consult_list.stopLoadMore();
				}

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int status = jsonObject.optInt("status", 0);
						if (1 == status) {
							ConsultList consults = ConsultList.parse(jsonObject);
							int totalCount = consults.totalCount;
							
							int totalPage = consults.totalPage;
							List<Consult> consultList = consults.consultList;

							// totalCount, not the size of the returned page, decides whether the
							// no-data view appears.
							if (totalCount > 0) {
								if (mLoadMode == 1) {
									String nowTime = TimeUtils.getCurrentTime("MM月dd日 HH:mm:ss");
									lv_my_consult_list.setRefreshTime(nowTime);

									// A refresh replaces the list and builds a new adapter over
									// it, dropping rows from earlier pages.
									mConsultList = consultList;
									mConsultListAdapter = new ConsultListAdapter(mActivity, mConsultList);
									lv_my_consult_list.setAdapter(mConsultListAdapter); 
								}
								else if (mLoadMode == 2) {
									// Load-more appends the page in order to the existing list; if
									// no earlier reply has filled mConsultList, the page is not
									// added.
									if (mConsultList != null && consultList != null) {
										for (int i = 0; i < consultList.size(); i++) {
											mConsultList.add(consultList.get(i));
										}
										
										mConsultListAdapter.notifyDataSetChanged();
									}
								}
								
								// Example: totalPage 4 with mPageIndex 4 turns load-more off; with
								// mPageIndex 2 it stays on.
								if (mPageIndex >= totalPage) {
									lv_my_consult_list.setPullLoadEnable(false);
								}
								else {
									lv_my_consult_list.setPullLoadEnable(true);
								}
							}
							else {
								view_no_data.setVisibility(View.VISIBLE);
							}
						}
						else {
							ToastUtils.showShort(mActivity, R.string.request_failed_hint);
							handleLoadFailed();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(mActivity, R.string.request_failed_hint);
						handleLoadFailed();
					}
				}
				else {
					ToastUtils.showShort(mActivity, R.string.request_failed_hint);
					handleLoadFailed();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 网络加载失败
		case R.id.view_load_failed:
			// Retry repeats the first-page request in refresh mode.
			view_load_failed.setVisibility(View.GONE);
			view_loading.setVisibility(View.VISIBLE);
			mLoadMode = 1;
			mPageIndex = 1;
			mConsultAPI.requestMyConsult(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
			break;

		// 标题返回键
		case R.id.title_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mLoadMode = 1;
		mPageIndex = 1;
		mConsultAPI.requestMyConsult(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
	}

	@Override
	public void onLoadMore() {
		mLoadMode = 2;
		mPageIndex += 1;
		mConsultAPI.requestMyConsult(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
	}

	private void handleLoadFailed() {
		// A failed load-more steps back one page so the next pull asks for it again; a failed
		// refresh shows the retry view only when no list was ever loaded, otherwise the rows
		// already shown stay.
		if (mLoadMode == 2) {
			mPageIndex -= 1;
		}
		else if (mConsultList == null) {
			view_load_failed.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener mOnConsultItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mConsultList != null) {
				// Subtracts one from the list position before indexing, so position 3 opens
				// element 2 of mConsultList.
				Consult consult = mConsultList.get(position - 1);
				HospitalCollect hospital = consult.hospital;
				
				Intent consultChatIntent = new Intent(mActivity, ConsultChatActivity.class);
				consultChatIntent.putExtra("consult_id", consult.id);
				// Hospital extras are added only when the consultation has a hospital; otherwise
				// only consult_id is passed.
				if (hospital != null) {
					consultChatIntent.putExtra("hospital_id", hospital.id);
					consultChatIntent.putExtra("hospital_name", hospital.name);
					consultChatIntent.putExtra("is_vip", hospital.isVip);
				}
				startActivity(consultChatIntent);
			}
		}
	};

}
