/*
 * Searches hospitals by keyword, one page at a time, and shows the results in a list that can load
 * more pages. Pressing the keyboard's search action calls getHospitalList, which resets paging and
 * starts HospitalSearchThread; onLoadMore advances the page and starts the same thread. The thread
 * signs and sends a GET request, stores the parsed page and total in fields, and sends a status
 * code to mHandler. The handler then replaces or extends the list, depending on mLoadMode. Tapping
 * a row opens HospitalDetailsActivity with the selected bean.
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
import com.lorrevo.beauty.adapter.HospitalCollectAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.HospitalCollect;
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
 * @description 医院搜索界面
 */
public class HospitalSearchActivity extends Activity implements View.OnClickListener, MyListView.OnListLoadListener, CommonConstants
{
	public HospitalSearchActivity mActivity;
	private EditText et_search_content;
	private TextView tv_hospital_count;
	private LoadingDialog mLoadingDialog;
	private MyListView lv_hospital_list;
	/**
	 * List that backs the adapter: a first page replaces it, and later pages are appended to it.
	 */
	private List<HospitalCollect> mAllHospitalList = new ArrayList<HospitalCollect>();
	/**
	 * Latest page, written by the worker thread and read by the handler when it gets code 4097.
	 */
	private List<HospitalCollect> mHospitalList;
	private HospitalCollectAdapter mHospitalListAdapter;
	public WeakHandler mHandler;
	
	private String mUserId;
	private String mSearchKey;
	/**
	 * Hospital total reported by the server, shown as the count instead of the list size.
	 */
	private int mHospitalTotal;
	/**
	 * 1-based page number: incremented by onLoadMore and decremented again when a load-more
	 * request fails.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 10;
	/**
	 * 1 means first page (replace the list), 2 means load more (append); the handler branches on
	 * it.
	 */
	private int mLoadMode = 1; //加载模式
	
	/**
	 * Sent as the "isAbroad" parameter and also chooses the "type" extra when a row is opened.
	 */
	String stateType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		
		setContentView(R.layout.activity_hospital_search);
		
		// 获取控件
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		Button btn_search = (Button) findViewById(R.id.btn_search);
		tv_hospital_count = (TextView) findViewById(R.id.tv_hospital_count);
		lv_hospital_list = (MyListView) findViewById(R.id.lv_hospital_list);
		
		// Receives the codes sent by HospitalSearchThread and applies them to the views; the
		// worker thread itself only sets fields and sends messages.
		mHandler = new WeakHandler(mActivity) {
			
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				switch (msg.what)
				{
					// 加载失败
					case 4096:
						// On failure in load-more mode, the page number is rolled back: if page 3
						// fails, mPageIndex returns to 2, so the next pull asks for page 3 again.
						mLoadingDialog.dismiss();
						if (mLoadMode == 2)
						{
							lv_hospital_list.stopLoadMore();
							mPageIndex--;
						}
						ToastUtils.showShort(mActivity, R.string.load_failed);
					break;
						
					// 加载成功
					case 4097:
						mLoadingDialog.dismiss();
						
						// 显示符合条件的医院个数
						tv_hospital_count.setVisibility(View.VISIBLE);
						tv_hospital_count.setText("整形医院共" + mHospitalTotal + "家");
						
						/**
						 * 判断加载模式
						 * 1、首次加载，第一次进入搜索结果页面
						 * 2、加载更多
						 */
						if (mLoadMode == 1)
						{
							// The same list object becomes both mAllHospitalList and the adapter's
							// list; load-more adds to mAllHospitalList and then calls
							// notifyDataSetChanged.
							mAllHospitalList = mHospitalList;
							mHospitalListAdapter = new HospitalCollectAdapter(mActivity, mHospitalList);
							lv_hospital_list.setAdapter(mHospitalListAdapter);
						}
						else if (mLoadMode == 2)
						{
							lv_hospital_list.stopLoadMore();
							
							// Appends each hospital of the new page to the end of the existing
							// results.
							for (int i = 0; i < mHospitalList.size(); i++)
							{
								mAllHospitalList.add(mHospitalList.get(i));
							}
							
							mHospitalListAdapter.notifyDataSetChanged();
						}
					break;
						
					// 没有搜索到医院
					case 4098:
						mLoadingDialog.dismiss();
						lv_hospital_list.stopLoadMore();
						ToastUtils.showShort(mActivity, "没有找到符合条件的医院");
					break;
						
					// 没有更多数据
					case 4099:
						// Code 4099 comes from server status 2; after a load-more it means the
						// list has ended, and after a first search it means nothing matched.
						mLoadingDialog.dismiss();
						if (mLoadMode == 2)
						{
							lv_hospital_list.stopLoadMore();
							ToastUtils.showShort(mActivity, "没有更多的医院啦");
						}
						else
						{
							ToastUtils.showShort(mActivity, "没有找到符合条件的医院");
						}
					break;

					default: break;
				}
			}
		};
		
		Intent dataIntent = getIntent();
		mUserId = dataIntent.getStringExtra("user_id");
		stateType = dataIntent.getStringExtra("stateType");
		
		// 设置下拉刷新无效,上拉加载更多有效
		lv_hospital_list.setPullRefreshEnable(false);
		lv_hospital_list.setPullLoadEnable(true);
		
		// 添加监听事件
		btn_search.setOnClickListener(this);
		lv_hospital_list.setOnItemClickListener(mHospitalItemClickListener);
		lv_hospital_list.setOnListLoadListener(this);
		
		// 给编辑框添加完成编辑的监听事件
		et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isHandled = false;
				
				// Only the IME search action is consumed; any other action returns false and keeps
				// its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					//隐藏虚拟键盘
					InputMethodManager imm = (InputMethodManager) et_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					mSearchKey = et_search_content.getText().toString().trim();
					
					// Because the text is trimmed, input of only spaces counts as empty and shows
					// the prompt instead of searching.
					if (mSearchKey != null && !"".equals(mSearchKey))
					{
						//点击率统计－医院搜索（查看医院列表所有医院）
						CommonUtils.addClickStatistics(HospitalSearchActivity.this, "Search_mechanism");
						
						//隐藏软键盘
						CommonUtils.hideKeyboard(mActivity, et_search_content);
						
						// 显示加载对话框
						mLoadingDialog = new LoadingDialog(mActivity, "正在加载...", true, false, true);
						// A new dialog is made for each search; each handler branch dismisses it
						// when a result arrives.
						mLoadingDialog.show();
						
						// 获取搜索到的医院列表
						getHospitalList();
					}
					else
					{
						ToastUtils.showShort(mActivity, "请输入要搜索的医院");
					}
					
					isHandled = true;
				}
					
				return isHandled;
			}
		});
	}
	
	/**
	 * 单击响应
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			//搜索按钮
			case R.id.btn_search:
				finish();
				break;
				
			// 标题栏的返回
			case R.id.iv_back:
				finish();
				break;

			default:
				break;
		}
	}
	
	// 加载的listView的接口方法，刷新数据，现在不执行
	@Override
	public void onRefresh()
	{
	}
	
	// 加载更多数据
	@Override
	public void onLoadMore()
	{
		// Load-more is ignored until a first page has filled mAllHospitalList, so pulling an empty
		// list sends no request.
		if (mAllHospitalList != null && mAllHospitalList.size() > 0)
		{
			mPageIndex++;
			mPageSize = 10;
			mLoadMode = 2;
			
			// 获取搜索到的医院列表
			new HospitalSearchThread().start();
		}
	}

	/**
	 * 获取搜索到的医院列表
	 */
	private void getHospitalList()
	{
		// A new search always restarts at page 1 in mode 1, so the handler replaces the old
		// results instead of appending to them.
		mPageIndex = 1;
		mPageSize = 10;
		mLoadMode = 1;
		
		new HospitalSearchThread().start();
	}
	
	/**
	 * 线程类
	 */
	private class HospitalSearchThread extends Thread
	{
		@Override
		public void run()
		{
			long currentMillis = System.currentTimeMillis();
            String strMillis = String.valueOf(currentMillis);
            // time_stamp is the first 10 digits of the millisecond clock, i.e. whole seconds while
            // the clock has 13 digits: 1234567890123 gives 1234567890.
            String expiredTime = strMillis.substring(0, 10);
            String strAccess_token = "MD5_SALT_PLACEHOLDER" + mUserId;
            // The token is the MD5Utils hash of the time stamp followed by a fixed text and
            // mUserId, so it differs for each second and each user.
            String access_token = MD5Utils.getMD5(expiredTime + strAccess_token, 1);
			
			// 参数集合
			Map<String, String> conditionParams = new HashMap<String, String>();
			
			conditionParams.put("uid", mUserId);
			conditionParams.put("time_stamp", expiredTime);
			conditionParams.put("access_token", access_token);
			conditionParams.put("keyword", mSearchKey);
			conditionParams.put("page_index", String.valueOf(mPageIndex));
			conditionParams.put("page_size", String.valueOf(mPageSize));
			conditionParams.put("isAbroad", stateType);
			
			// 搜索医院的地址
			String hospitalListUrl = "http://api.example/index.php?app=gmuappaca&mod=HospitalApp&act=getSearchList&sjbb=1";
			
			// Blocking GET on this worker thread; a null or "failed" response is treated the same
			// as a server error.
			String responseStr = HttpUtils.requestGet(hospitalListUrl, conditionParams, "UTF-8");
			LogUtils.getLog().d("response:" + responseStr);
			
			if (responseStr != null && !"failed".equals(responseStr))
			{
				try
				{
					JSONObject jsonObject = new JSONObject(responseStr);
					// Status 1 carries results, 2 means no more data, and any other value
					// (including 0 from optInt when the key is missing) is a failure.
					int statusCode = jsonObject.optInt("status");
					
					if (statusCode == 1)
					{
						mHospitalTotal = jsonObject.optInt("total");
						List<HospitalCollect> hospitalList = HospitalCollect.parseInlandList(jsonObject);
						
						// 判断是否有搜索的医院
						if (hospitalList != null && !hospitalList.isEmpty())
						{
							// The page is stored in the field before the message is sent, so the
							// handler finds it set when it processes 4097.
							mHospitalList = hospitalList;
							mHandler.sendEmptyMessage(4097);
						}
						else
						{
							mHandler.sendEmptyMessage(4098);
						}
					}
					else if (statusCode == 2)
					{
						mHandler.sendEmptyMessage(4099);
					}
					else
					{
						mHandler.sendEmptyMessage(4096);
					}
				}
				catch (JSONException e)
				{
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					mHandler.sendEmptyMessage(4096);
				}
			}
			else
			{
				mHandler.sendEmptyMessage(4096);
			}
		}
	}

	/**
	 * 医院列表项点击事件
	 */
	private AdapterView.OnItemClickListener mHospitalItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The row's item is cast to HospitalCollect, and its id is sent as a string extra
			// alongside the whole bean.
			HospitalCollect hospitalBean = (HospitalCollect) parent.getItemAtPosition(position);
			Intent hospitalDetailIntent = new Intent(mActivity, HospitalDetailsActivity.class);
			// stateType "0" sends type "1"; any other value, including null, sends type "2".
			if("0".equals(stateType)){
				hospitalDetailIntent.putExtra("type", "1");//国内
			}else{
				hospitalDetailIntent.putExtra("type", "2");//国外
			}
			hospitalDetailIntent.putExtra("hospital_id", hospitalBean.id + "");
			hospitalDetailIntent.putExtra("bean", hospitalBean);
			startActivity(hospitalDetailIntent);
		}
	};
}
