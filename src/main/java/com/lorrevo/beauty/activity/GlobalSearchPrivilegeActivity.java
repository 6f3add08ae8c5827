/*
 * Shows offers that match a keyword from the launching intent, and lets the user search again,
 * pull to refresh or load further pages. Every request goes through requestPrivilegeList, which
 * shows the inherited progress dialog and passes handler to IndexAPI. handleMessage processes
 * messages whose what is 1, each carrying the response string. Callers set pageIndex and isRefresh
 * before each request. The handler reads them to decide whether to clear the list, and
 * rollbackPage reads them to undo a page step after a failed load-more. Tapping a result opens the
 * detail screen with that item.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全球优惠搜索列表页
 */
public class GlobalSearchPrivilegeActivity extends BaseActivity implements
		View.OnClickListener, MyListView.OnListLoadListener, AdapterView.OnItemClickListener {

	private ImageView ivGlobalSearchPrivilegeBack;
	private EditText etGlobalSearchPrivilegeContent;
	private ImageView ivGlobalSearchPrivilegeDelete;
	private Button btnGlobalSearchPrivilegeCancel;

	private MyListView lvGlobalSearchPrivilegeList;
	private IndexAPI mIndexAPI;
	private ArrayList<IndexPrivilegeInfo> mList;
	private IndexPrivilegeAdapter mAdapter;
	private String mSearchKey;
	/**
	 * The page being requested, starting at 1. onLoadMore raises it before sending, and
	 * rollbackPage lowers it again if that load fails.
	 */
	int pageIndex = 1;
	/**
	 * When true, the next successful response replaces the list instead of being appended to it.
	 */
	boolean isRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// May be null or empty. In that case initView leaves the field blank and sends no request.
		mSearchKey = intent.getStringExtra("keyword");
		setContentView(R.layout.activity_global_search_privilege);
		initView();

	}

	/**
	 * 初始化界面控件、事件
	 */
	private void initView() {
		ivGlobalSearchPrivilegeBack = (ImageView) findViewById(R.id.iv_global_search_privilege_back);
		etGlobalSearchPrivilegeContent = (EditText) findViewById(R.id.et_global_search_privilege_content);
		ivGlobalSearchPrivilegeDelete = (ImageView) findViewById(R.id.iv_global_search_privilege_delete);
		btnGlobalSearchPrivilegeCancel = (Button) findViewById(R.id.btn_global_search_privilege_cancel);

		lvGlobalSearchPrivilegeList = (MyListView) findViewById(R.id.lv_global_search_privilege_list);
		mIndexAPI = new IndexAPI(GlobalSearchPrivilegeActivity.this);

		lvGlobalSearchPrivilegeList.setPullRefreshEnable(true);
		lvGlobalSearchPrivilegeList.setPullLoadEnable(true);
		// The footer stays hidden until a response reports more pages, at which point the handler
		// shows it.
		lvGlobalSearchPrivilegeList.mFooterView.hide();
		lvGlobalSearchPrivilegeList.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		lvGlobalSearchPrivilegeList.setOnListLoadListener(this);
		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new IndexPrivilegeAdapter(GlobalSearchPrivilegeActivity.this, mList);
		lvGlobalSearchPrivilegeList.setAdapter(mAdapter);

		ivGlobalSearchPrivilegeDelete.setOnClickListener(this);
		btnGlobalSearchPrivilegeCancel.setOnClickListener(this);
		ivGlobalSearchPrivilegeBack.setOnClickListener(this);
		lvGlobalSearchPrivilegeList.setOnItemClickListener(this);
		etGlobalSearchPrivilegeContent.setOnEditorActionListener(myOnEditorActionListener);
		//显示传入的搜索关键字并请求列表
		if (mSearchKey != null && !"".equals(mSearchKey)) {
			etGlobalSearchPrivilegeContent.setText(mSearchKey);
			// This first request goes out with isRefresh false. The list is still empty, so
			// appending gives the same result as replacing.
			requestPrivilegeList(mSearchKey, pageIndex);
		}
	}

	protected void requestPrivilegeList(String mSearchKey, int pageIndex) {
		// The dialog is shown only if it is not already visible, so a second request does not show
		// it again.
		if(dialog!=null && !dialog.isShowing()){
			dialog.show();
		}
		if (mIndexAPI != null) {
			mIndexAPI.requestGlobalSearchPrivilege(user.id, mSearchKey,pageIndex, 1, handler);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// A null or empty reply counts as a failed request: it shows a toast and rolls
				// back the page.
				String result = (String) msg.obj;
				if (result == null ||"".equals(result)) {
					ToastUtils.showShort(GlobalSearchPrivilegeActivity.this, R.string.request_failed_hint);
					rollbackPage();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing "pages" value reads as 0, so pageIndex >= totalPage holds and
						// load-more is turned off. For example, with pages 3, page 2 keeps the
						// footer, but page 3 turns it off.
						int totalPage = jsonObject.optInt("pages", 0);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							if (pageIndex >= totalPage) {
								lvGlobalSearchPrivilegeList.setPullLoadEnable(false);
							} else {
								lvGlobalSearchPrivilegeList.setPullLoadEnable(true);
								lvGlobalSearchPrivilegeList.mFooterView.show();
							}
							// The list is cleared only after a success status, so a failed refresh
							// leaves the old rows on screen.
							if (isRefresh) {
								mList.clear();
							}
							if ("1".equals(status)) {
								List<IndexPrivilegeInfo> list = IndexPrivilegeInfo.parseList(jsonObject);
								// An empty or null page hides the whole list, including rows
								// appended from earlier pages, and shows the no-match toast.
								if(list!=null && !list.isEmpty()){
									lvGlobalSearchPrivilegeList.setVisibility(View.VISIBLE);
									mList.addAll(list);
									mAdapter.notifyDataSetChanged();
								}else{
									lvGlobalSearchPrivilegeList.setVisibility(View.GONE);
									ToastUtils.showShort(GlobalSearchPrivilegeActivity.this, "无符合条件的内容");
								}
							}
						} else if("2".equals(status)){
								lvGlobalSearchPrivilegeList.setVisibility(View.GONE);
								ToastUtils.showShort(GlobalSearchPrivilegeActivity.this, "无符合条件的内容");
						}else{
								ToastUtils.showShort(GlobalSearchPrivilegeActivity.this, R.string.request_failed_hint);
								rollbackPage();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						rollbackPage();
					}
				}
				break;
			default:
				break;
			}
			// These run for every message, whatever its what value, so the dialog and the list's
			// refresh and load-more states are always reset.
			dialog.dismiss();
			stopListViewLoad();
		}
	};

	private void stopListViewLoad() {
		lvGlobalSearchPrivilegeList.stopRefresh();
		lvGlobalSearchPrivilegeList.stopLoadMore();
	}

	/**
	 * Only a failed load-more is undone. For example, if onLoadMore moved to page 3 and that load
	 * failed, pageIndex returns to 2, so the next load-more asks for 3 again. A refresh stays at
	 * 1.
	 */
	private void rollbackPage() {
		if (!isRefresh && pageIndex > 1) {
			pageIndex--;
		}
	}

	TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean isOnEditorAction = false;// 事件是否执行
			// Only the keyboard's search action is consumed. Any other action returns false, so
			// the default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 键盘上的搜索按钮
				/**
				 * 隐藏软键盘函数(editText点击搜索即隐藏键盘)
				 */
				InputMethodManager imm = (InputMethodManager) etGlobalSearchPrivilegeContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// Trimming makes input that is only whitespace count as empty, which triggers the
				// prompt toast instead of a request.
				String key = etGlobalSearchPrivilegeContent.getText().toString().trim();
				if (key != null && !"".equals(key)) {
					mSearchKey = key;
					CommonUtils.hideKeyboard(GlobalSearchPrivilegeActivity.this,
							etGlobalSearchPrivilegeContent);
					// 新的搜索从第一页开始并替换原有结果
					isRefresh = true;
					pageIndex = 1;
					requestPrivilegeList(mSearchKey,pageIndex);
				} else {
					ToastUtils.showShort(GlobalSearchPrivilegeActivity.this,
							"请输入要搜索的内容");
				}
				isOnEditorAction = true;
			}
			return isOnEditorAction;
		}
	};

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 with the last searched keyword and replaces the
		// current rows.
		isRefresh = true;
		pageIndex = 1;
		requestPrivilegeList(mSearchKey,pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestPrivilegeList(mSearchKey,pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_global_search_privilege_back:
			finish();
			break;
		case R.id.iv_global_search_privilege_delete:
			// Clearing the field leaves mSearchKey unchanged, so a later pull refresh still
			// searches the previous keyword.
			etGlobalSearchPrivilegeContent.setText("");
			break;
		case R.id.btn_global_search_privilege_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		// A row with no item behind it opens nothing.
		if(info!=null){
			Intent intent = new Intent(this, PrivilegeDetailActivity.class);
			// The detail screen gets both the id and the whole item under "bean". Passing the item
			// as an extra requires IndexPrivilegeInfo to be Serializable or Parcelable.
			intent.putExtra("action_id", info.getId());
			intent.putExtra("bean", info);
			startActivity(intent);
		}
	}

}
