/*
 * Searches hospitals by keyword and shows them in a paged list with pull-to-refresh and load-more;
 * tapping a row opens that hospital's details. A keyword from the launching intent, or from the
 * keyboard's search action, requests page 1. Refresh resets to page 1 and load-more advances
 * pageIndex. requestHospitalList sends the keyword and page through IndexAPI, and handler parses
 * the reply, fills the mList behind mAdapter and turns load-more on or off. Each trigger sets
 * pageIndex, isRefresh and mSearchKey before requesting, and handler reads them when the reply
 * arrives.
 */
package com.lorrevo.beauty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.HospitalCollectAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.MyListView.OnListLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchHospitalActivity extends BaseActivity implements
		OnClickListener, OnListLoadListener {

	private ImageView ivGlobalSearchHospitalBack;
	private EditText etGlobalSearchHospitalContent;
	private ImageView ivGlobalSearchHospitalDelete;
	private Button btnGlobalSearchHospitalCancel;
	private MyListView lvGlobalSearchHospitalList;
	private String mSearchKey;
	private IndexAPI mIndexAPI;
	/**
	 * Backing list of mAdapter; successful replies append to it, and a refresh reply with status 1
	 * clears it first.
	 */
	private ArrayList<HospitalCollect> mList;
	private HospitalCollectAdapter mAdapter;

	/**
	 * 1-based page of the latest request; handler steps it back after a failed load-more.
	 */
	int pageIndex = 1;
	/**
	 * True when the next status-1 reply should replace mList instead of extending it; the launch
	 * request leaves it false, which does no harm because mList starts empty.
	 */
	boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSearchKey = getIntent().getStringExtra("keyword");

		setContentView(R.layout.activity_global_search_hospital);
		initView();
	}

	private void initView() {
		ivGlobalSearchHospitalBack = (ImageView) findViewById(R.id.iv_global_search_hospital_back);
		etGlobalSearchHospitalContent = (EditText) findViewById(R.id.et_global_search_hospital_content);
		ivGlobalSearchHospitalDelete = (ImageView) findViewById(R.id.iv_global_search_hospital_delete);
		btnGlobalSearchHospitalCancel = (Button) findViewById(R.id.btn_global_search_hospital_cancel);
		lvGlobalSearchHospitalList = (MyListView) findViewById(R.id.lv_global_search_hospital_list);

		mIndexAPI = new IndexAPI(this);

		lvGlobalSearchHospitalList.setPullRefreshEnable(true);
		lvGlobalSearchHospitalList.setPullLoadEnable(true);
		lvGlobalSearchHospitalList.mFooterView.hide();
		// The refresh time label is set once here from the current time in the given pattern.
		lvGlobalSearchHospitalList.setRefreshTime(TimeUtils
				.getCurrentTime("MM\u6708dd\u65e5 HH:mm"));
		lvGlobalSearchHospitalList.setOnListLoadListener(this);

		mList = new ArrayList<HospitalCollect>();
		mAdapter = new HospitalCollectAdapter(this, mList);
		lvGlobalSearchHospitalList.setAdapter(mAdapter);

		ivGlobalSearchHospitalDelete.setOnClickListener(this);
		btnGlobalSearchHospitalCancel.setOnClickListener(this);
		ivGlobalSearchHospitalBack.setOnClickListener(this);
		lvGlobalSearchHospitalList
				.setOnItemClickListener(mHospitalItemClickListener);
		etGlobalSearchHospitalContent
				.setOnEditorActionListener(myOnEditorActionListener);

		// A search starts at launch only when the intent keyword is non-empty.
		if (mSearchKey != null && !"".equals(mSearchKey)) {
			etGlobalSearchHospitalContent.setText(mSearchKey);
			requestHospitalList(this.mSearchKey, this.pageIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_global_search_hospital_back: // 退出
			finish();
			break;
		case R.id.iv_global_search_hospital_delete: // 删除输入文字
			etGlobalSearchHospitalContent.setText("");
			break;
		case R.id.btn_global_search_hospital_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	TextView.OnEditorActionListener myOnEditorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is handled; other actions return false and get the editor's
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) etGlobalSearchHospitalContent
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// The key is kept only after validation, so an empty entry leaves the
				// previous key.
				String key = etGlobalSearchHospitalContent.getText().toString()
						.trim();
				if (key == null || "".equals(key)) {
					ToastUtils.showShort(GlobalSearchHospitalActivity.this,
							"\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5185\u5bb9");
					// Empty input shows a toast, sends nothing and still consumes the action.
					return true;
				}
				mSearchKey = key;
				// 隐藏软键盘
				CommonUtils.hideKeyboard(GlobalSearchHospitalActivity.this,
						etGlobalSearchHospitalContent);
				// 新的搜索从第一页开始并替换旧结果
				pageIndex = 1;
				isRefresh = true;
				// 请求搜索列表
				requestHospitalList(mSearchKey, pageIndex);

				return true;
			}
			return false;
		}

	};

	OnItemClickListener mHospitalItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isAbroad and id are turned into text by string concatenation, so the details screen
			// receives them as string extras alongside the whole object.
			HospitalCollect info = (HospitalCollect) parent
					.getItemAtPosition(position);
			// 跳转到医院详情
			Intent detailsIntent = new Intent(GlobalSearchHospitalActivity.this,
					HospitalDetailsActivity.class);
			detailsIntent.putExtra("type", info.isAbroad + "");
			detailsIntent.putExtra("hospital_id", "" + info.id);
			detailsIntent.putExtra("bean", info);
			GlobalSearchHospitalActivity.this.startActivity(detailsIntent);
		}

	};

	/**
	 * 处理网络请求的消息
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// failed starts true and only status 1 or 2 clears it. A JSON error, an empty reply,
			// any other status, or a message code other than 1 therefore all count as failures for
			// the page rollback at the end.
			boolean failed = true;
			switch (msg.what) {
			case 1:// 网络请求成功
				dialog.dismiss();

				String response = (String) msg.obj;
				if (response != null && !"".equals(response)) {
					try {
						JSONObject obj = new JSONObject(
								response);
						// A missing pages field reads as 0 and turns load-more off. Example: with
						// pages = 4, pageIndex 4 turns load-more off, while pageIndex 2 turns it
						// on and shows the footer.
						int totalPage = obj.optInt("pages", 0);
						String status = obj.optString("status", "");
						if ("1".equals(status)) {
							failed = false;
							if (pageIndex >= totalPage) {
								lvGlobalSearchHospitalList.setPullLoadEnable(false);
							} else {
								lvGlobalSearchHospitalList.setPullLoadEnable(true);
								lvGlobalSearchHospitalList.mFooterView.show();
							}

							if (isRefresh){
								mList.clear();
							}

							if ("1".equals(status)) { // 请求数据成功

								List<HospitalCollect> list = HospitalCollect
										.parseInlandList(obj);// 获取JSON数据
								if (list != null && !list.isEmpty()) {
									lvGlobalSearchHospitalList
											.setVisibility(View.VISIBLE);
									mList.addAll(list);
									mAdapter.notifyDataSetChanged();
								} else {
									lvGlobalSearchHospitalList
											.setVisibility(View.GONE);
									ToastUtils.showShort(
											GlobalSearchHospitalActivity.this, "\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5185\u5bb9");
								}
							}
						} else if ("2".equals(status)) { // 请求数据为空
							failed = false;
							ToastUtils.showShort(
									GlobalSearchHospitalActivity.this, "\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5185\u5bb9");
						} else { // 请求数据失败
							ToastUtils.showShort(
									GlobalSearchHospitalActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(GlobalSearchHospitalActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}
			dialog.dismiss();
			// 停止刷新或加载更多
			stopListViewLoad();
			// Only a failed load-more steps back. For example, a load-more from page 2 to 3 that
			// fails returns to 2, so the next load-more asks for page 3 again; refreshes and page
			// 1 are left alone.
			if (failed && !isRefresh && pageIndex > 1) {
				pageIndex--;
			}
		}

	};

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestHospitalList(this.mSearchKey, this.pageIndex);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestHospitalList(mSearchKey, pageIndex);

	}

	/**
	 * listView停止刷新
	 */
	private void stopListViewLoad() {
		lvGlobalSearchHospitalList.stopRefresh();
		lvGlobalSearchHospitalList.stopLoadMore();
	}

	/**
	 * 请求医院列表
	 */
	private void requestHospitalList(String keyword, int pageIndex) {

		// show is skipped when the dialog is already visible; handler dismisses it once the reply
		// arrives.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

		if (mIndexAPI != null) {
			// user is not declared in this class, so user.id comes from BaseActivity; the reply
			// reaches handler, which parses only what == 1.
			mIndexAPI.requestGlobalSearchHospital(user.id, keyword, pageIndex,
					1, handler);
		}
	}

}
