/*
 * Searches diaries by keyword and shows the results as a paged list with pull-to-refresh and
 * load-more. A keyword from the launching intent, or one submitted through the keyboard's search
 * action, starts a request for page 1. Refresh resets to page 1 and load-more moves to the next
 * page. Every request goes through requestDiaryList to IndexAPI, and the reply comes back as a
 * message on handler, which parses it, updates the list and its adapter, and decides whether more
 * pages can be loaded. Each trigger sets pageIndex, isRefresh and mSearchKey before requesting,
 * and handler reads them when the reply arrives.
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
import com.lorrevo.beauty.adapter.DiaryMainAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.MyListView.OnListLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchDiaryActivity extends BaseActivity implements OnClickListener, OnListLoadListener, OnItemClickListener{

	private ImageView ivGlobalSearchDiaryBack;
	private EditText etGlobalSearchDiaryContent;
	private ImageView ivGlobalSearchDiaryDelete;
	private Button btnGlobalSearchDiaryCancel;
	private MyListView lvGlobalSearchDiaryList;
	/**
	 * Keyword sent with every request, including refresh and load-more; it stays null when the
	 * intent has no keyword and nothing has been submitted yet.
	 */
	private String mSearchKey;
	private IndexAPI mIndexAPI;
	/**
	 * Backing list shared with mAdapter; handler clears it for refresh replies, appends each
	 * successful page to it, then notifies the adapter.
	 */
	List<DiaryMainInfo> mList;
	DiaryMainAdapter mAdapter;
	/**
	 * 1-based page of the latest request; handler compares it with the reply's page count and
	 * steps it back when a load-more fails.
	 */
	int pageIndex = 1;
	/**
	 * True when the pending reply should replace mList rather than extend it. It starts false,
	 * which does no harm for the launch request because mList is still empty then.
	 */
	boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mSearchKey = getIntent().getStringExtra("keyword");
		setContentView(R.layout.activity_global_search_diary);
		initView();
	}
	
	private void initView() {
		ivGlobalSearchDiaryBack = (ImageView) findViewById(R.id.iv_global_search_diary_back);
		etGlobalSearchDiaryContent = (EditText) findViewById(R.id.et_global_search_diary_content);
		ivGlobalSearchDiaryDelete = (ImageView) findViewById(R.id.iv_global_search_diary_delete);
		btnGlobalSearchDiaryCancel = (Button) findViewById(R.id.btn_global_search_diary_cancel);
		lvGlobalSearchDiaryList = (MyListView) findViewById(R.id.lv_global_search_diary_list);
		
		lvGlobalSearchDiaryList.setPullRefreshEnable(true);
		lvGlobalSearchDiaryList.setPullLoadEnable(true);
		// The footer stays hidden until a reply reports more pages than the current one.
		lvGlobalSearchDiaryList.mFooterView.hide();
		mList = new ArrayList<DiaryMainInfo>();
		mAdapter = new DiaryMainAdapter(this, mList);
		lvGlobalSearchDiaryList.setAdapter(mAdapter);
		mIndexAPI = new IndexAPI(this);
		
		lvGlobalSearchDiaryList.setOnListLoadListener(this);
		lvGlobalSearchDiaryList.setOnItemClickListener(this);
		
		ivGlobalSearchDiaryBack.setOnClickListener(this);
		ivGlobalSearchDiaryDelete.setOnClickListener(this);
		btnGlobalSearchDiaryCancel.setOnClickListener(this);
		etGlobalSearchDiaryContent.setOnEditorActionListener(myEditorActionListener);
		// A search starts at launch only when the intent carries a non-empty keyword; otherwise
		// the screen waits for the user to submit one.
		if (mSearchKey != null && !"".equals(mSearchKey)) {
			etGlobalSearchDiaryContent.setText(mSearchKey);
			requestDiaryList(this.mSearchKey, this.pageIndex);
		}
	}
	OnEditorActionListener myEditorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is handled here; any other action returns false and gets the
			// editor's default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) etGlobalSearchDiaryContent.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Whitespace-only input counts as empty. The key is kept only after the check, so
				// a rejected entry leaves the key that later refresh and load-more send.
				String key = etGlobalSearchDiaryContent.getText().toString().trim();
				if (key == null || "".equals(key)) {
					ToastUtils.showShort(GlobalSearchDiaryActivity.this, "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5185\u5bb9");
					// Empty input consumes the action and sends no request, so the toast is the
					// only response.
					return true;
				}
				mSearchKey = key;
				//隐藏软键盘
				CommonUtils.hideKeyboard(GlobalSearchDiaryActivity.this, etGlobalSearchDiaryContent);
				// 新的搜索从第一页开始并替换旧结果
				pageIndex = 1;
				isRefresh = true;
				//请求日记列表
				requestDiaryList(mSearchKey, pageIndex);
				
				return true;
			}
			return false;
		}

	};
	/**
	 * The pageIndex parameter shadows the field, and every caller passes the field. show is
	 * skipped when the dialog is already visible, and handler dismisses the dialog after each
	 * reply.
	 */
	private void requestDiaryList(String keyword, int pageIndex) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		if (mIndexAPI != null) {
			// The reply is delivered to handler as a message, and only what == 1 is parsed there.
			mIndexAPI.requestGlobalSearchDiary(keyword, pageIndex, 1, handler);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DiaryMainInfo info = (DiaryMainInfo) parent.getItemAtPosition(position);
		if (info != null) {
			
			CommonUtils.addClickStatistics(this, "diary_details");
			
			Intent intent = new Intent(this, DiarySurgeryDetailActivity.class);
			intent.putExtra("title", info.getSubname() == null ? "" : info.getSubname());
			intent.putExtra("diaryId", info.getId() == null ? "" : info.getId());
			User user = UserInfoKeeper.readUserInfo(this);
			// isEdit is added only when the signed-in user's id matches the diary's uid; otherwise
			// the extra is absent.
			if (user.id.equals(info.getUid()))
				intent.putExtra("isEdit", "1");
			intent.putExtra("bean", info);
			startActivity(intent);
		}
	}
	
	@Override
	public void onRefresh() {
		this.pageIndex = 1;
		isRefresh = true;
		//请求日记列表
		requestDiaryList(mSearchKey, pageIndex);
	}
	@Override
	public void onLoadMore() {
		// The page moves forward before the reply arrives; if that request fails, handler
		// decrements it so the same page is asked for again (2 → 3 fails → back to 2).
		this.pageIndex++;
		isRefresh = false;
		//请求日记列表
		requestDiaryList(mSearchKey, this.pageIndex);
	}
	
	// listView停止刷新
	private void stopListViewLoad() {
		lvGlobalSearchDiaryList.stopRefresh();
		lvGlobalSearchDiaryList.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_global_search_diary_back:	//退出
			finish();
			break;
		case R.id.iv_global_search_diary_delete:	// 删除输入文字
			etGlobalSearchDiaryContent.setText("");
			break;
		case R.id.btn_global_search_diary_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 处理网络请求消息
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Any other message code skips parsing but still reaches the cleanup after the switch.
			switch (msg.what) {
			case 1:
				String res = (String) msg.obj;
				if (res != null && !"".equals(res)) {
					try {
						JSONObject obj = new JSONObject(res);
						String status = obj.optString("status", "0");
						if ("1".equals(status)) {
							// A missing pages field reads as 0, which turns load-more off.
							// Example: with pages = 3, page 3 turns load-more off and hides the
							// footer, while page 2 keeps it on.
							int totalPage = obj.optInt("pages", 0);
							if(pageIndex >= totalPage){
								lvGlobalSearchDiaryList.setPullLoadEnable(false);
								lvGlobalSearchDiaryList.mFooterView.hide();
							}else{
								lvGlobalSearchDiaryList.setPullLoadEnable(true);
								lvGlobalSearchDiaryList.mFooterView.show();
							}
							// The list is cleared before parsing, so a refresh that returns a
							// valid but empty page leaves mList empty and falls into the
							// no-content branch.
							if(isRefresh && mList != null && !mList.isEmpty()){
								mList.clear();
							}
							List<DiaryMainInfo> list = DiaryMainInfo.parseList(obj);// 获取JSON数据
							if(list != null && !list.isEmpty()){
								lvGlobalSearchDiaryList.setVisibility(View.VISIBLE);
								mList.addAll(list);
								mAdapter.notifyDataSetChanged();
							}else if(mList.isEmpty()){
								// An empty page hides the list only when no earlier pages are
								// shown.
								lvGlobalSearchDiaryList.setVisibility(View.GONE);
								ToastUtils.showShort(GlobalSearchDiaryActivity.this,
										"\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5185\u5bb9");
							}
						} else {
							// Only a failed load-more steps back; a refresh stays at page 1, and
							// page 1 is never lowered to 0.
							if (!isRefresh && pageIndex > 1) pageIndex--;
							ToastUtils.showShort(GlobalSearchDiaryActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						// A parse failure shows the failure toast, and the cleanup below still runs.
						e.printStackTrace();
						if (!isRefresh && pageIndex > 1) pageIndex--;
						ToastUtils.showShort(GlobalSearchDiaryActivity.this,
								R.string.request_failed_hint);
					}
				} else {
					if (!isRefresh && pageIndex > 1) pageIndex--;
					ToastUtils.showShort(GlobalSearchDiaryActivity.this,
							R.string.request_failed_hint);
				}
				break;
			}
			// This runs for every message, so the refresh and load-more indicators and the dialog
			// stop whether the request succeeded or not.
			showLoadView(false);
			stopListViewLoad();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	};
}
