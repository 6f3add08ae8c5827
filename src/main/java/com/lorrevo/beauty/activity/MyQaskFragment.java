/*
 * Lists the user's question-and-answer records page by page in a pull-to-refresh swipe list, opens
 * a record's detail screen on tap, and deletes a record after a confirmation dialog. List requests
 * (what 1) and deletions (what 2457) go through QuestionAPI and answer in one handler, which
 * merges pages into mList and refreshes the adapter. pageIndex and isRefresh are shared state:
 * each caller sets them before requestQaskList, and the handler reads them to decide whether to
 * clear the list and whether more pages can load. A successful delete reloads from page 1 through
 * onRefresh.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.QaskListAdapter;
import com.lorrevo.beauty.models.Qask;
import com.lorrevo.beauty.models.QaskList;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.QuestionAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.SelectDialog;
import com.lorrevo.beauty.view.listview.XCListView;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenu;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答记录列表页面
 */
@SuppressLint("HandlerLeak")
public class MyQaskFragment extends Fragment implements XCListView.OnXCListViewListener,View.OnClickListener,AdapterView.OnItemClickListener,SwipeMenuListView.OnMenuItemClickListener{

	SwipeMenuListView mListView;
	ImageView ivLoading;
	LinearLayout llNoData;
	Button btnNoData;
	
	QaskListAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; the handler changes it in place and then calls
	 * notifyDataSetChanged, so the field must keep pointing at the same list.
	 */
	List<Qask> mList;
	
	QuestionAPI mQuestionAPI;
	User user;
	TextView tvTitle,tvTopHint;
	Button btnYellowBg;
	ImageButton ibtnBack;
	
	/**
	 * 1-based page number sent with every list request; onLoadMore advances it, and every refresh
	 * path resets it to 1.
	 */
	int pageIndex = 1;
	/**
	 * When true, the handler clears mList before adding the returned page; when false, the page is
	 * appended.
	 */
	boolean isRefresh = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_qask, null);
		initView(view);
		return view;
	}

	/**
	 * 初始化布局
	 */
	private void initView(View v) {
		tvTitle = (TextView) v.findViewById(R.id.tv_title_name);
		tvTitle.setVisibility(View.VISIBLE);
		btnYellowBg = (Button) v.findViewById(R.id.btn_title_custom_bg);
		btnYellowBg.setVisibility(View.VISIBLE);
		ibtnBack = (ImageButton) v.findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.GONE);
		
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setVisibility(View.VISIBLE);
		initTitle();
		
		mListView = (SwipeMenuListView) v.findViewById(R.id.lv_my_qask_list);
		llNoData = (LinearLayout) v.findViewById(R.id.ll_my_qask_noData);
		btnNoData = (Button) v.findViewById(R.id.btn_my_qask_reply);
		tvTopHint = (TextView) v.findViewById(R.id.tv_my_qask_hint);
		
		mQuestionAPI = new QuestionAPI(getActivity());
		user = UserInfoKeeper.readUserInfo(getActivity());

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until the handler finds that more pages remain after pageIndex.
		mListView.mFooterView.hide();
		
		mList = new ArrayList<Qask>();
		mAdapter = new QaskListAdapter(getActivity(), mList, mListView, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnXCListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnMenuItemClickListener(this);
		btnNoData.setOnClickListener(this);
		btnYellowBg.setOnClickListener(this);
		
		initData();
		// This first request runs with isRefresh still false, so its rows are appended to the
		// empty list; onResume also requests page 1 with isRefresh true.
		requestQaskList(1);
	}
	
	/**
	 * 初始化头布局
	 */
	private void initTitle() {
		tvTitle.setText("问答记录");
		btnYellowBg.setText("匿名提问");
		
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		final AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
		// start is posted to the view, so it runs from the message queue after initView returns
		// rather than during setup.
		ivLoading.post(new Runnable() {
			
			@Override
			public void run() {
				anim.start();
			};
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Html.fromHtml turns the font tags into red spans on the two action words.
		String topHint = "<html>及时<font color='#FF0000'>回应</font>或<font color='#FF0000'>关闭</font>医美机构回复,才能继续提问.</html>";
		tvTopHint.setText(Html.fromHtml(topHint));
	}
	
	/**
	 * 请求问答列表
	 * @param page
	 */
	private void requestQaskList(int page) {
		if (mQuestionAPI != null) {
			// The request carries the pageIndex field, so every caller sets pageIndex first; what
			// 1 routes the reply to the list branch of the handler.
			mQuestionAPI.requestList(user.id,pageIndex,1,handler);
		}
	}
	
	/**
	 * 删除问答列表数据
	 */
	public void deleteQaskList(String qid) {
		// The loading image shown here is hidden by the handler once the delete reply arrives.
		ivLoading.setVisibility(View.VISIBLE);
		if (mQuestionAPI != null) {
			// 2457 is the message code the handler uses to recognise the delete reply.
			mQuestionAPI.deleteQask(user.id,qid,2457,handler);
		}
	}
	
	/**
	 * 展示删除提问列表提示信息
	 * @param context
	 * @param qid
	 */
	public void showPromptDialog(Context context,final String qid) {
		SelectDialog selectDialog = new SelectDialog(context, R.style.Dialog);
		selectDialog.setTitle("温馨提示");
		selectDialog.setMessage("删除对话需要先关闭对话，关闭后将不能再继续追问。");
		
		// The positive button is labelled cancel and only dismisses; the negative button performs
		// the close-and-delete.
		selectDialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		
		selectDialog.setNegativeButton("关闭并删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteQaskList(qid);
			}
		});
		
		selectDialog.create(true, false);
		selectDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_qask_reply:
		case R.id.btn_title_custom_bg:
			// Both buttons open QaskActivity, but only the title button records the anonymity_ask
			// click statistic.
			if (v.getId() == R.id.btn_title_custom_bg) CommonUtils.addClickStatistics(getActivity(), "anonymity_ask");
			startActivity(new Intent(getActivity(), QaskActivity.class));
			break;
		}
	}

	/**
	 * ListView条目点击监听事件
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Qask info = (Qask) parent.getItemAtPosition(position);
		
		if (info != null) {
			// hospitalId must be null or numeric: null maps to "0" and type "1", while for example
			// "12" gives hid 12 and type "3"; a non-numeric value throws NumberFormatException.
			int hid = Integer.parseInt(info.hospitalId != null ? info.hospitalId : "0");
			Intent qaskDetailsIntent = new Intent(getActivity(), QaskDetailsActivity.class);
			qaskDetailsIntent.putExtra("qaskId", info.id != null ? info.id : "");
			if (hid > 0) {
				qaskDetailsIntent.putExtra("type", "3");
			}else {
				qaskDetailsIntent.putExtra("type", "1");
			}
			qaskDetailsIntent.putExtra("bean", info);
			startActivity(qaskDetailsIntent);
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume reloads page 1 and replaces the list, so returning from another screen shows
		// fresh data.
		pageIndex = 1;
		isRefresh = true;
		requestQaskList(pageIndex);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only becoming visible triggers a reload; hiding does nothing.
		if (!hidden) {
			pageIndex = 1;
			isRefresh = true;
			requestQaskList(pageIndex);
		}
	}
	
	/**
	 * XCListView视图下拉刷新回调
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		isRefresh = true;
		requestQaskList(pageIndex);
	}

	/**
	 * XCListView视图上拉加载回调
	 */
	@Override
	public void onLoadMore() {
		pageIndex++;
		// isRefresh false makes the handler append the next page after the existing rows.
		isRefresh = false;
		requestQaskList(pageIndex);
	}
	
	/**
	 * XCListView视图停止刷新和加载
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * Handler数据处理类
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			String result = null;
			switch (msg.what) {
			case 1:				//列表加载数据
				result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// status is read as a string with default "0", so a missing field counts
						// as a failure.
						String status = jsonObject.optString("status", "0");					
						if ("1".equals(status)) {
							QaskList info = QaskList.parse(jsonObject);
							if (info != null) {
								long totalPage = info.totalPage;
								
								// Load-more turns off once the current page reaches the total; for
								// example, pageIndex 2 with totalPage 2 disables it, while
								// pageIndex 1 with totalPage 3 enables it and shows the footer.
								if (pageIndex >= totalPage) {
									mListView.setPullLoadEnable(false);
								}else {
									mListView.setPullLoadEnable(true);
									mListView.mFooterView.show();
								}
								
								if (isRefresh && mList != null && !mList.isEmpty()) {
									mList.clear();
								}
								
								List<Qask> tempList = info.qaskList;
								// The no-data panel depends only on the rows in this reply.
								if (tempList != null && !tempList.isEmpty()) {
									llNoData.setVisibility(View.GONE);
									mList.addAll(tempList);
								}else {
									llNoData.setVisibility(View.VISIBLE);
								}
								
								mAdapter.notifyDataSetChanged();
							}
						}else {
							ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
					}
				}else {
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				}
				break;
			
			case 2457:										//删除问答记录请求
				String re = (String) msg.obj;
				if (re != null && !"".equals(re)) {
					try {
						JSONObject jsonObject = new JSONObject(re);
						String status = jsonObject.optString("status", "0");
						
						if ("1".equals(status)) {
							// Success reloads from page 1 and replaces the list; any other status
							// shows no message.
							onRefresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				}
				break;
				
			default:
				break;
			}
			
			// Runs for every message, so the pull indicators and the loading image stop whether or
			// not the request succeeded.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};
	
	/*--------------------SwipeMenuListView视图条目的Item点击监听事件--------------------*/
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {}

	public void test() {
		Toast.makeText(getActivity(), "123123", Toast.LENGTH_SHORT).show();
	}
}
