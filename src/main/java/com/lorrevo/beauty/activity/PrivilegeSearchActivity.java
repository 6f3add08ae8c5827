/*
 * Searches privileges by keyword and shows the matches in a paged list that loads further pages as
 * the user scrolls. The IME search action resets paging, opens a loading dialog and starts
 * PrivilegeSearchThread. The thread builds timestamped request parameters, performs a blocking
 * GET, parses the reply into fields and posts a numeric code to mHandler. On the main thread the
 * handler replaces the list (mode 1) or appends to it (mode 2) and toggles load-more. onLoadMore
 * raises the page index before starting the thread again, and a failed load-more lowers it back.
 * mPageIndex, mLoadMode, mPrivilegeList and mPrivilegeCount are shared between the worker and the
 * main thread, so the order of these field writes matters.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠信息搜索界面
 */
public class PrivilegeSearchActivity extends Activity implements View.OnClickListener, MyListView.OnListLoadListener,
		CommonConstants {

	// 控件
	private EditText et_search_content;
	/**
	 * Shows the total match count from the reply's "count" field.
	 */
	private TextView tv_privilege_count;
	private MyListView lv_privilege_list;

	// 数据结构
	private List<IndexPrivilegeInfo> mPrivilegeList;
	private IndexPrivilegeAdapter mPrivilegeListAdapter;
	/**
	 * Starts empty so onLoadMore does nothing before a first successful search; a mode-1 result
	 * points it at the same list object handed to the new adapter, and mode 2 appends to it.
	 */
	private List<IndexPrivilegeInfo> mAllPrivilegeList = new ArrayList<IndexPrivilegeInfo>();

	// 传递数据
	private String mUserId;
	private String mSearchKey;
	private String mPrivilegeCount;

	/**
	 * A search sets it to 1; load-more raises it to 2, 3 and so on; a failed load-more takes it
	 * back by one so the same page is asked for again.
	 */
	private int mPageIndex = 1; // 页码，每次发送获取下一页数据的请求时递增
	private int mPageSize = 10; // 每页的数量

	/**
	 * Set before the thread starts and read by the handler to choose between replacing and
	 * appending results.
	 */
	private int mLoadMode = 1; // 1：初始加载，2：加载更多

	// 加载提示框
	private LoadingDialog mLoadingDialog;

	public PrivilegeSearchActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		setContentView(R.layout.activity_privilege_search);

		et_search_content = (EditText) findViewById(R.id.et_search_content);
		Button btn_search = (Button) findViewById(R.id.btn_search);
		tv_privilege_count = (TextView) findViewById(R.id.tv_hospital_count);
		lv_privilege_list = (MyListView) findViewById(R.id.lv_privilege_list);
		mUserId = getIntent().getStringExtra("user_id");

		lv_privilege_list.setPullRefreshEnable(false);
		lv_privilege_list.setPullLoadEnable(true);

		// 为button设置点击事件的监听器
		btn_search.setOnClickListener(this);

		// 为listView条目设置点击事件的监听器
		lv_privilege_list.setOnItemClickListener(mPrivilegeItemClickListener);

		lv_privilege_list.setOnListLoadListener(this);

		// 为editText设置搜索键监听器
		et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) et_search_content.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					mSearchKey = et_search_content.getText().toString().trim(); // 获取editText的内容

					// 判断搜索框的内容是否为空，如果为空，则吐丝提醒用户输入搜索内容
					if (null != mSearchKey && !"".equals(mSearchKey)) {
						// 统计搜索点击
						CommonUtils.addClickStatistics(PrivilegeSearchActivity.this, "Search_mechanism");

						CommonUtils.hideKeyboard(mActivity, et_search_content); // 隐藏键盘
						// 启动加载提示框
						mLoadingDialog = new LoadingDialog(mActivity, "正在加载...", true, false, true);
						mLoadingDialog.show();
						// 重置页码和每页数量
						mPageIndex = 1;
						mPageSize = 10;
						mLoadMode = 1; // 初始加载

						// 发送向服务器加载数据的网络请求，请求数据
						new PrivilegeSearchThread().start();
					} else {
						ToastUtils.showShort(mActivity, "请输入搜索内容");
					}
					// Returning true consumes the search action, even when the input was empty.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_search:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// 无下拉刷新功能
	}

	@Override
	public void onLoadMore() {
		// 表示数据还没有加载
		if (mAllPrivilegeList == null || mAllPrivilegeList.size() <= 0)
			return;

		// 数据已加载，开始加载下一页数据
		mPageIndex++;
		mPageSize = 10;
		mLoadMode = 2; // 加载更多

		new PrivilegeSearchThread().start();
	}

	/**
	 * 优惠信息项的点击事件监听器
	 */
	private AdapterView.OnItemClickListener mPrivilegeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 获取点击的条目对应的优惠对象
			IndexPrivilegeInfo mPrivilegeInfo = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
			// 跳转到优惠详情页面
			Intent detailsIntent = new Intent(PrivilegeSearchActivity.this, PrivilegeDetailActivity.class);
			// The whole object goes in as an extra, so IndexPrivilegeInfo must be Serializable or
			// Parcelable.
			detailsIntent.putExtra("action_id", mPrivilegeInfo.getId());
			detailsIntent.putExtra("bean", mPrivilegeInfo);
			startActivity(detailsIntent);
		}
	};// end mPrivilegeItemClickListener

	/**
	 * 发送向服务器加载数据的网络请求的线程
	 */
	private class PrivilegeSearchThread extends Thread {
		@Override
		public void run() {
			Map<String, String> requestParams = new HashMap<String, String>();

			// A 13-digit millisecond clock value keeps only its first 10 digits, i.e. whole
			// seconds.
			String time_stamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			// The token is the MD5Utils digest of the seconds string joined with a fixed suffix,
			// followed by the plain seconds string.
			String access_token = MD5Utils.getMD5(time_stamp + "YOUR_ACCESS_TOKEN_SALT", 2) + time_stamp;
			requestParams.put("uid", mUserId);
			requestParams.put("time_stamp", time_stamp);
			requestParams.put("access_token", access_token);
			requestParams.put("keyword", mSearchKey);
			requestParams.put("page_index", String.valueOf(mPageIndex));
			requestParams.put("page_size", String.valueOf(mPageSize));

			// Blocks this worker thread; the reply string "failed" is treated like a null reply
			// and mapped to 4096.
			String mResponseData = HttpUtils.requestGet(
					"http://api.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewHuoDong&sjbb=1",
					requestParams, "UTF-8");
			LogUtils.getLog().d("response:" + mResponseData);
			// 判断服务器的返回数据的有效性
			if (null != mResponseData && !"failed".equals(mResponseData)) {
				// 解析接收到的服务器返回的数据，获取状态码和优惠集合
				try {
					JSONObject mPrivilegeObject = new JSONObject(mResponseData);
					int status = mPrivilegeObject.optInt("status");
					if (status == 1) {
						// With 3 pages, page 2 sends 4101 (keep loading) and page 3 sends 4100
						// (stop); this message is queued before the result code, so the handler
						// sees them in that order.
						int total_page = mPrivilegeObject.optInt("pages");
						if (mPageIndex < total_page) {
							// 有下一页
							mHandler.sendEmptyMessage(4101);// 开启加载更多
						} else {
							// 没有下一页
							mHandler.sendEmptyMessage(4100);// 关闭加载更多
						}

						// Kept as the raw string and shown unchanged in the count label.
						mPrivilegeCount = mPrivilegeObject.optString("count"); // 获取数据条数

						List<IndexPrivilegeInfo> privilegeList = IndexPrivilegeInfo.parseList(mPrivilegeObject);

						// 判断获取到的优惠集合的有效性
						if (null != privilegeList && !privilegeList.isEmpty()) {
							// Written here and read by the handler after 4097 arrives, so the
							// message queue carries the hand-off.
							mPrivilegeList = privilegeList;
							mHandler.sendEmptyMessage(4097); // 有搜索结果
						} else {
							mHandler.sendEmptyMessage(4098); // 获取到的结果为空
						}
					} else if (status == 2) {
						// Status 2 means the server has nothing more for this page or keyword.
						mHandler.sendEmptyMessage(4099); // 没有更多数据
					} else {
						mHandler.sendEmptyMessage(4096); // 服务器异常
					}
				} catch (JSONException e) {
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					mHandler.sendEmptyMessage(4096); // JSON解析异常,认为服务器异常
				}
			} else {
				mHandler.sendEmptyMessage(4096);
			}
		}// end run()
	}// end PrivilegeSearchThread

	/**
	 * 在主线程中处理子线程发送过来的消息
	 */
	public WeakHandler mHandler = new WeakHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 4096 covers null replies, "failed", bad JSON and unknown statuses; in mode 2 page 3
			// failing sets the index back to 2, so the next load-more asks for page 3 again.
			case 4096:// 加载失败
				mLoadingDialog.dismiss();
				if (mLoadMode == 2) {
					lv_privilege_list.stopLoadMore();
					mPageIndex--;
				}
				ToastUtils.showShort(mActivity, R.string.load_failed);
				break;
			case 4097:// 加载完成
				mLoadingDialog.dismiss();
				tv_privilege_count.setVisibility(View.VISIBLE);
				tv_privilege_count.setText("优惠信息共" + mPrivilegeCount + "条");
				if (mLoadMode == 1) {
					// Mode 1 replaces both the list and the adapter, discarding any earlier
					// search's rows.
					mAllPrivilegeList = mPrivilegeList;
					mPrivilegeListAdapter = new IndexPrivilegeAdapter(mActivity, mPrivilegeList);
					lv_privilege_list.setAdapter(mPrivilegeListAdapter);
				} else if (mLoadMode == 2) {
					lv_privilege_list.stopLoadMore();
					// Mode 2 appends the new page to the list the adapter was built with, then
					// notifyDataSetChanged redraws the rows.
					for (int i = 0; i < mPrivilegeList.size(); i++) {
						mAllPrivilegeList.add(mPrivilegeList.get(i));
					}
					mPrivilegeListAdapter.notifyDataSetChanged();
				}
				break;
			case 4098:// 没有搜索结果
				mLoadingDialog.dismiss();
				// An empty page closes the load-more footer but keeps the existing rows.
				lv_privilege_list.stopLoadMore();
				ToastUtils.showShort(mActivity, "没有找到符合条件的优惠");
				break;
			case 4099:// 没有更多数据
				mLoadingDialog.dismiss();
				if (mLoadMode == 2) {
					lv_privilege_list.stopLoadMore();
					ToastUtils.showShort(mActivity, "没有更多的优惠啦");
				} else {
					ToastUtils.showShort(mActivity, "没有找到符合条件的优惠");
				}
				break;
			case 4100:// 关闭加载更多
				// 4100 and 4101 only change load-more state and never touch the dialog.
				lv_privilege_list.setPullLoadEnable(false);
				break;
			case 4101:// 开启加载更多
				lv_privilege_list.setPullLoadEnable(true);
				// The list's footer view is also shown when load-more is turned back on.
				lv_privilege_list.mFooterView.show();
				break;
			default:
				break;
			}
		};
	};// end mHandler
}
