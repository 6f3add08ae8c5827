/*
 * Shows the rich-bill ranking list, with the user's rank passed in by the launching screen.
 * onCreate starts a loading animation and asks UserAPI for the list with request code 4097. The
 * reply comes back as a message to mHandler, which parses it and rebuilds the adapter on success.
 * Otherwise it shows a retry view when nothing has been loaded yet. Pull-to-refresh and tapping
 * the retry view send the same request again, so every load goes through that one handler path.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.adapter.RichBillListAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.RichBill;
import com.lorrevo.beauty.models.RichBillList;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RichListActivity extends Activity implements CommonConstants, View.OnClickListener, MyListView.OnListLoadListener { 
	private RichListActivity mActivity;
	private ImageView iv_loading;
	private View view_load_failed;
	private MyListView lv_rich_bill_list;
	private RichBillListAdapter mRichBillListAdapter;
	private TextView tv_rich_list_rank;
	private List<RichBill> mRichBillList;
	private UserAPI mUserAPI;
	private String mUserId;
	
	// 创建一个Handler对象
	public WeakHandler mHandler = new WeakHandler(this) {
		// 重写handleMessage方法
		@Override
		public void handleMessage(Message msg) {
			iv_loading.setVisibility(View.GONE);
			view_load_failed.setVisibility(View.GONE);
			
			lv_rich_bill_list.stopRefresh();
			switch (msg.what) {
			// Request code passed to requestRichList; other codes get only the cleanup above.
			case 4097:
				String richListResultText = (String) msg.obj;
				if (!TextUtils.isEmpty(richListResultText)) {
					try {
						JSONObject jsonObject = new JSONObject(richListResultText);
						// A missing status defaults to 0 and is handled as a failure.
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							// 刷新时间
							lv_rich_bill_list.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
							
							RichBillList richBills = RichBillList.parse(jsonObject);
							List<RichBill> richBillList = richBills.richBillList;
							mRichBillList = richBillList;
							// Each success replaces the list and builds a new adapter rather than
							// updating the old one, so a refresh shows only the latest reply.
							mRichBillListAdapter = new RichBillListAdapter(mActivity, mRichBillList, lv_rich_bill_list);
							lv_rich_bill_list.setAdapter(mRichBillListAdapter);
						} else {
							ToastUtils.showShort(mActivity, R.string.request_failed_hint);
							// The retry view appears only when nothing was shown before; a failed
							// refresh keeps the current list on screen.
							if (mRichBillList == null || mRichBillList.size() == 0) {
								view_load_failed.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						LogUtils.getLog().e("JSONException:" + e.getMessage());
						e.printStackTrace();
						ToastUtils.showShort(mActivity, R.string.request_failed_hint);
						if (mRichBillList == null || mRichBillList.size() == 0) {
							view_load_failed.setVisibility(View.VISIBLE);
						}
					}
				} else {
					ToastUtils.showShort(mActivity, R.string.request_failed_hint);
					if (mRichBillList == null || mRichBillList.size() == 0) {
						view_load_failed.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_rich_list);
		
		ImageView title_bar_left = (ImageView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		Button btn_right = (Button) findViewById(R.id.btn_right);
		lv_rich_bill_list = (MyListView) findViewById(R.id.lv_rich_bill_list);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		tv_rich_list_rank = (TextView) findViewById(R.id.tv_rich_list_rank);
		
		// 创建出一个动画帧对象
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		// Started from a posted Runnable so the animation begins after the view is attached to the
		// window.
		iv_loading.post(new Runnable() {
			// 重写run方法
			public void run() {
				animationDrawable.start();
			}
		});
		
		view_load_failed = findViewById(R.id.view_load_failed);
		
		mUserAPI = new UserAPI(this);
		User user = UserInfoKeeper.readUserInfo(this);
		// Requests are made for the stored user's id, read once here.
		mUserId = user.id;
		
		tv_title_name.setText(R.string.rich_list);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText(R.string.present_center);
		
		// 刷新时间
		lv_rich_bill_list.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		// 是否可以进行下拉刷新
	    lv_rich_bill_list.setPullRefreshEnable(true);
	    // 是否可以加载更多
	    lv_rich_bill_list.setPullLoadEnable(false);
	    
	    // 排名
	    String rank = getIntent().getStringExtra("rank");
	    // Without a rank extra, getStringExtra returns null and the text shows null inside the
	    // phrase.
	    tv_rich_list_rank.setText("当前排名" + rank + "位");
	    
		// 语句：请求账单列表
		mUserAPI.requestRichList(mUserId, 4097, mHandler);
		
		title_bar_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		view_load_failed.setOnClickListener(this);
		lv_rich_bill_list.setOnListLoadListener(this);
		BaseApplication.getInstance().addActivity(this);
	}
	
	// 重写onResume方法	
	protected void onResume() {
		super.onResume();
		// 友盟统计分析
		MobclickAgent.onResume(this);
	}
		
	// 重写OnPause方法
	protected void onPause() {
		super.onPause();
		// 友盟统计分析
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_load_failed:
			view_load_failed.setVisibility(View.GONE);
			iv_loading.setVisibility(View.VISIBLE);
			// 语句：请求账单列表
			mUserAPI.requestRichList(mUserId, 4097, mHandler);
			break;
		case R.id.btn_right:
			// Navigates only after a list reply has been parsed successfully, since mRichBillList
			// is set only on success.
			if (mRichBillList != null) {
				Intent presentIntent = new Intent(this, BeautyMainActivity.class);
				startActivity(presentIntent);
			}
			break;
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		
	}
	
	public void onRefresh() {
		// 语句：请求账单列表
		mUserAPI.requestRichList(mUserId, 4097, mHandler);
	}
}
