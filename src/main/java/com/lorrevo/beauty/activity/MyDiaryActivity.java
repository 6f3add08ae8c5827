/*
 * Shows the signed-in user's post-surgery diaries as a paged pull-to-refresh list and lets the
 * user make a diary public. onRefresh and onLoadMore set pageIndex and isRefresh, then call
 * requestListData, and the handler reads those same fields when the reply arrives to decide
 * whether to replace or append, and whether to undo a page step. Making a diary public goes from
 * the item button through a confirm window to requestReportInterface, whose reply (what 55)
 * triggers a fresh refresh. onResume calls onRefresh, so every return to this screen reloads from
 * page 1.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.lorrevo.beauty.adapter.MyDiaryAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.RemindWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的术后日记 
 */
@SuppressLint("HandlerLeak")
public class MyDiaryActivity extends BaseActivity implements View.OnClickListener,
		MyListView.OnListLoadListener, AdapterView.OnItemClickListener, MyDiaryAdapter.OnMyDiarylItemViewClickListener {
	
	/** 页码标识 */
	int pageIndex = 1;
	/** 刷新标识 */
	boolean isRefresh = false;

	/** listView */
	MyListView mListView;
	/** adapter */
	MyDiaryAdapter mAdapter;
	/** list */
	List<DiaryMainInfo> mList;
	/** API */
	DiaryAPI mDiaryAPI;
	
	/** 公开日记确认弹窗 */
	RemindWindow reportAndDeleteWindow;
	/** 是否公开showtype[1.只有自己可见2.所有人可见] */
	String isshow = "";
	/** 日记id */
	String bid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_diary);
		initView();
	}
	/** 初始化 */
	private void initView() {
		showTitle("我的术后日记");
		showBackBtn(true);
		showRightCustom("创建");
		// The loading view stays up until the handler's first message, since every message ends by
		// hiding it.
		showLoadView(true);
		showNoDataView(false);
		mListView = (MyListView) findViewById(R.id.lv_my_diary);
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a page reply reports more pages than pageIndex.
		mListView.mFooterView.hide();
		mDiaryAPI = new DiaryAPI(this);
		reportAndDeleteWindow = new RemindWindow(this);
		
		mList = new ArrayList<DiaryMainInfo>();
		mAdapter = new MyDiaryAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		btnCustomBg.setOnClickListener(this);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter.setOnMyDiarylItemViewClickListener(this);
		// The confirm window only reports the click; the diary it applies to comes from the bid
		// field set in onMyDiarylItemClick.
		reportAndDeleteWindow.setOnPositiveClickListener(new ReportOnPositiveClickListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, a diary created in DiaryCreateActivity appears on
		// return, and the whole list is replaced rather than appended.
		onRefresh();
	}
	
	/** 请求列表数据，图片宽度为屏幕宽度的一半 */
	private void requestListData(int page) {
		if (mDiaryAPI != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Half the screen width is sent as the image width, e.g. a 1080-pixel-wide screen
			// requests 540; the reply comes back to the handler as what 1.
			int width = dm.widthPixels/2;
			mDiaryAPI.requestDiaryMainListData(user.id, page, width, null, true,null,null, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_custom_bg:// 创建日记
			//添加统计
			CommonUtils.addClickStatistics(this, "create_mydiary");
			Intent infoIntent = new Intent(this, DiaryCreateActivity.class);
			infoIntent.putExtra("type2", "2");//2为术后日记
			startActivity(infoIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 添加统计		
		CommonUtils.addClickStatistics(this, "my_diary");
		DiaryMainInfo info = (DiaryMainInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(this, DiarySurgeryDetailActivity.class);
			// Null fields become empty strings, so the detail screen always receives a non-null
			// title and id.
			intent.putExtra("title", info.getSubname() != null ? info.getSubname() : "");
			intent.putExtra("diaryId", info.getId() != null ? info.getId() : "");
			intent.putExtra("isEdit", "1"); //是否为我的日记进入，0不是，1是
			startActivity(intent);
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
		// The page is advanced before the reply arrives; the handler steps it back if the request
		// fails, e.g. 2 becomes 3 and returns to 2.
		pageIndex+=1;
		isRefresh = false;
		requestListData(pageIndex);
	}
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	 /**
	  * 日记条目中按钮的点击事件，flag为0时弹出公开确认窗口
	  */
	@Override
	public void onMyDiarylItemClick(int flag, DiaryMainInfo info) {
		if (info != null) {
			switch (flag) {
			case 0:			
				//添加统计
				CommonUtils.addClickStatistics(this, "private_button");
				// The chosen diary's id is kept in a field because the confirm window's listener
				// receives no item, only a view and a flag.
				isshow = info.getIsshow();
				bid = info.getId();
				// The first argument, 1, is the flag value that ReportOnPositiveClickListener acts
				// on; other flags do nothing.
				reportAndDeleteWindow.setTextShowName(1, "", "确定公开您的术后日记吗", "不,下次吧", "确定");
				reportAndDeleteWindow.showWindow();
				break;
			default:
				break;
			}
		}
	}
	
	/** 请求公开日记 */
	private void requestReportInterface(String bid) {
		if (mDiaryAPI != null) {
			// The progress dialog is dismissed in the handler's what 55 branch, whether or not the
			// request succeeded.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			mDiaryAPI.requestChangeDiaryIsshowData(bid, "1", 55, handler);
		}
	}
	/**
	 * 确认按钮事件的监听类
	 */
	class ReportOnPositiveClickListener implements
			RemindWindow.OnPositiveClickListener {

		@Override
		public void onPositiveClick(View v, int flag) {
			// No request is sent unless an item button has set a non-empty bid first.
			if (bid != null && !"".equals(bid)) {
				switch (flag) {
				case 1:// 公开
					//添加统计
					CommonUtils.addClickStatistics(MyDiaryActivity.this, "private_yes");
					requestReportInterface(bid);
					break;
				default:
					break;
				}
			} 
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://请求列表数据返回
				String result = (String) msg.obj;
				// An empty reply on load-more undoes the page step; on refresh pageIndex is
				// already 1 and is left alone.
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(MyDiaryActivity.this, R.string.request_failed_hint);
					if (!isRefresh && pageIndex > 1) {
						pageIndex -= 1;
					}
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status", "0");
					if ("1".equals(status)) {
						int totalPage = jsonObject.optInt("pages", 0);
						// Pull-load is switched off once the current page reaches the reported
						// total, e.g. pageIndex 3 with pages 3; a missing pages value counts as 0,
						// which also disables it.
						if (pageIndex >= totalPage) {
							mListView.setPullLoadEnable(false);
							mListView.mFooterView.hide();
						} else {
							mListView.setPullLoadEnable(true);
							mListView.mFooterView.show();
						}
						//添加数据
						List<DiaryMainInfo> parseList = DiaryMainInfo.parseList(jsonObject);
						if (parseList != null && !parseList.isEmpty()) {
							showNoDataView(false);
							// Clearing only on refresh means load-more pages are appended after
							// existing items.
							if (isRefresh) {//刷新并清空数据
								mList.clear();
							}
							mList.addAll(parseList);
							mAdapter.notifyDataSetChanged();
							if (isRefresh) {
								// Re-attaching the adapter after a refresh resets the list view
								// onto the freshly loaded first page.
								mListView.setAdapter(mAdapter);
							}
						} else {
							// An empty page shows the no-data view but leaves existing items in
							// mList, so on load-more the old rows remain beneath it.
							showNoDataView(true);
						}
					} else {
						//请求失败
						ToastUtils.showShort(MyDiaryActivity.this, R.string.request_failed_hint);
						if (!isRefresh && pageIndex > 1) {
							pageIndex -= 1;
						}
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged: pageIndex is not stepped back and no toast
					// is shown.
					e.printStackTrace();
				}
				break;
			case 55://公开我的术后日记
				String report = (String) msg.obj;
				if (report == null || "".equals(report)) {
					ToastUtils.showShort(MyDiaryActivity.this, R.string.load_failed);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(report);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							ToastUtils.showLong(MyDiaryActivity.this, "您的术后日记已公开");
							//刷新
							onRefresh();
						} else {
							ToastUtils.showShort(MyDiaryActivity.this, "术后日记公开失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
			// These run after every message, including what 55, so any pull-refresh or load-more
			// animation always ends.
			showLoadView(false);
			stopListViewLoad();
		};
	};
}
