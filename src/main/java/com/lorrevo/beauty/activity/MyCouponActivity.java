/*
 * Shows the user's cashback coupons in a plain list filled by one request made at start-up.
 * initView sets up the title bar with a usage-guide right button and a reminder dialog, binds
 * CouponListAdapter to mList and calls requestListData. The reply arrives on handler as what 1;
 * the parsed result is kept in info and its coupon rows are appended to mList. info then supplies
 * the guide URL for the right button, and the dialog's positive button opens the privilege main
 * screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.CouponListAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.MyCouponBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * @ClassName MyCouponActivity 
 * @Description 我的返现券界面
 *
 */
@SuppressLint("HandlerLeak")
public class MyCouponActivity extends BaseActivity implements View.OnClickListener, RemindWindow.OnPositiveClickListener {

	CouponListAdapter mAdapter;
	ListView mListView;
	ArrayList<MyCouponBean> mList;
	LinearLayout llNoData;
	ActionAPI mActionAPI;
	RemindWindow mRemindWindow;
	/**
	 * Result of the last successful parse; while it is null the right button does nothing.
	 */
	MyCouponBean info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		initView();
	}
	
	private void initView() {
		showTitle("我的返现券");
		showBackBtn(true);
		showRightBtn("使用说明");
		// The loading view stays up until handler runs and is hidden at the end of every message.
		showLoadView(true);
		mListView = (ListView) findViewById(R.id.lv_my_coupon_list);
		llNoData = (LinearLayout) findViewById(R.id.ll_my_coupon_no_data);
		
		mActionAPI = new ActionAPI(this);
		mRemindWindow = new RemindWindow(this);
		mRemindWindow.setTextShowName("提示", "使用该返现券需要去优惠中心报名活动哦！", "知道了", "马上去报名");
		mList = new ArrayList<MyCouponBean>();
		mAdapter = new CouponListAdapter(this, mList, -1);
		mListView.setAdapter(mAdapter);
		btnRight.setOnClickListener(this);
		mRemindWindow.setOnPositiveClickListener(this);
		requestListData(1);
	}
	
	/**
	 * Created along with the activity on the main thread, so it is bound to the main looper and
	 * its view updates run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status", "0");
						// optString turns a numeric status of 1 into "1" as well, so both JSON
						// forms pass this check.
						if ("1".equals(status)) {
							MyCouponBean parse = MyCouponBean.parse(json);
							if (parse != null) {
								info = parse;
								List<MyCouponBean> tempList = parse.getCouponList();
								if (tempList != null && !tempList.isEmpty()) {
									mListView.setVisibility(View.VISIBLE);
									llNoData.setVisibility(View.GONE);
									// Rows are appended without clearing, so each successful reply
									// adds to what mList already holds.
									mList.addAll(tempList);
									mAdapter.notifyDataSetChanged();
								} else {
									mListView.setVisibility(View.GONE);
									llNoData.setVisibility(View.VISIBLE);
								}
								
							}
						} else {
							ToastUtils.showShort(MyCouponActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						// A malformed reply only prints the stack trace with no toast; the loading
						// view still closes below.
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(MyCouponActivity.this, R.string.request_failed_hint);
				}
				break;
			}
			default:
				break;
			}
			// Runs after the switch for any what value.
			showLoadView(false);
		};
	};
	
	private void requestListData(int pageIndex) {
		if (mActionAPI != null) {
			// The user id comes from the user field inherited from BaseActivity; the reply comes
			// back on handler as what 1.
			mActionAPI.requestMyCoupon(user.id, null, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right: {
			// The button does nothing until a reply has been parsed; a missing guide is sent as an
			// empty URL so the extra is always set.
			if (info != null) {
				CommonUtils.addClickStatistics(this, "voucher_instructions");
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "使用说明");
				intent.putExtra("url", info.getGuide() != null ? info.getGuide() : "");
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onPositiveClick(View v, int flag) {
		// Opens the privilege main screen whatever the view or flag.
		startActivity(new Intent(this, PrivilegeMainActivity.class));	
		
	}
}
