package com.lorrevo.beauty.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.PrivateLetterDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.PrivateLetterAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.PrivateLetterInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.MessageAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 私信(私信主页面)
 */
public class PrivateLetterFragment extends BaseFragment implements CommonConstants, MyListView.OnListLoadListener, AdapterView.OnItemClickListener {

	MessageAPI mPrivateLetterAPI; // 私信接口API
	ImageView ivLoading; // 动画
	ImageView ivNoData;
	MyListView  mListView; // 自定义列表
	PrivateLetterAdapter mAdapter; // 私信适配器
	List<PrivateLetterInfo> mList; // 私信list
	User user; // 用户信息
	/**
	 * Page numbers start at 1. A refresh resets this to 1, and loading more increments it before
	 * the request.
	 */
	int pageIndex = 1; // 请求页数
	boolean isRefresh = false; // 是否刷新
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_private_letter, null);
		initView(view); // 获取控件
		return view;
	}

	/**
	 * 获取控件
	 */
	private void initView(View view) {
		BaseApplication.getInstance().addActivity(getActivity()); // 将宿主Activity加入管理列表
		ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);// 动画资源
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();// 开启动画
		ivNoData = (ImageView) view.findViewById(R.id.iv_private_letter_no_data);
		mListView = (MyListView) view.findViewById(R.id.lv_private_letter_list);
		mListView.setPullRefreshEnable(true); // 设置刷新属性
		mListView.setPullLoadEnable(true); // 设置加载更多
		// The footer stays hidden until a response reports more pages than the current one.
		mListView.mFooterView.hide();
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		ShareSDK.initSDK(getActivity(), true);
		mPrivateLetterAPI = new MessageAPI(getActivity());
		user = UserInfoKeeper.readUserInfo(getActivity()); // 获取用户信息
		mList = new ArrayList<PrivateLetterInfo>();
		mAdapter = new PrivateLetterAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		// The first load keeps isRefresh false, which is fine because mList is still empty.
		requestLetterData(1);
	}
	
	/**
	 * 请求私信列表数据
	 * @param pageIndex 页数
	 */
	private void requestLetterData(int pageIndex) {
		if (mPrivateLetterAPI != null) {
			// user must be non-null here, since its id is read directly. The third argument 1 is
			// the message type handled by case 1.
			mPrivateLetterAPI.requestPrivateLetterList(user.id, pageIndex, 1, mHandler);
		}
	}
	
	/**
	 * listview条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		PrivateLetterInfo info = (PrivateLetterInfo) parent.getItemAtPosition(position); // 获取数据信息
		if (info != null) {
			setPrivateLetterUserCount(user); // 设置私信个数
			setPrivateLetterReadCount(info);
			Intent intent = new Intent(getActivity(), PrivateLetterDetailsActivity.class);
			intent.putExtra("relationTitle", (info.getTitle() != null) ? info.getTitle() : ""); // 详情标题
			intent.putExtra("relationId", (info.getRelationId() != null) ? info.getRelationId() : "");
			startActivity(intent);
		}
	
	}
	
	/**
	 * 该用户点击一次设置个人信息的个数为0
	 * @param user 用户信息
	 */
	private void setPrivateLetterUserCount(User user) {
		
		if (user != null) {
			
			// If every new message was a private letter, both counts are cleared; otherwise only
			// the letter count is. For example, 5 and 5 become 0 and 0, while newMsgCount 7 with
			// sixincount 5 gives 7 and 0. The result is saved back to preferences.
			if (user.newMsgCount == user.sixincount) {
				user.sixincount = 0;
				user.newMsgCount = 0;
			} else {
				user.sixincount = 0;
			}
			UserInfoKeeper.writeUserInfo(getActivity(), user);
		}
	}
	
	/**
	 * 点击后该消息数量设为0
	 * @param info 数据
	 */
	private void setPrivateLetterReadCount(PrivateLetterInfo info) {
		String strMsgCount = (info.getReadCount() != null) ? info.getReadCount() : "";
		// Only an item with a non-empty read count is reset to "0" and redrawn.
		if (!"".equals(strMsgCount)) {
			info.setReadCount("0"); // 点击后设置该条私信的未读个数为0
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 关闭刷新，加载动画
	 */
	private void stopListViewLoad() {
		
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Makes the next successful non-empty response replace the list instead of appending to
		// it.
		isRefresh = true; // 开启刷新
		requestLetterData(pageIndex);
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		pageIndex ++; 
		isRefresh = false; // 关闭刷新
		requestLetterData(pageIndex);
	}

	private WeakHandler mHandler = new WeakHandler(this) {
		@Override
		public void handleMessage(Message msg) {

			boolean loaded = false;
			switch (msg.what) {
			case 1: //私信列表
				String response = (String) msg.obj; //返回的内容
				
				if (!TextUtils.isEmpty(response)) { //返回数据不为空
					
					try {
						JSONObject jsonObject = new JSONObject(response);
						int status = jsonObject.optInt("status", 0);
						
						if (status == 1) { //请求数据成功
							loaded = true;
							int pageNum = jsonObject.optInt("pages", 0); //pages
							//判断是否加载更多
							if (pageIndex >= pageNum) { //禁止加载
								
								mListView.setPullLoadEnable(false);
							} else { //开启加载
								
								mListView.setPullLoadEnable(true);
								mListView.mFooterView.show(); // 显示加载更多
							}
							
							List<PrivateLetterInfo> mTempList = PrivateLetterInfo.parseList(jsonObject); // 获取添加的数据
							if (mTempList != null && !mTempList.isEmpty()) { // 有数据，显示listview,无数据显示提示
								
								mListView.setVisibility(View.VISIBLE);
								ivNoData.setVisibility(View.GONE);
								
								// Old rows are cleared only once new rows have arrived. An empty first
								// or refreshed page hides the list but leaves mList as it was.
								if (isRefresh) {
									
									mList.clear();
								}
								
								mList.addAll(mTempList); // 添加到列表
								mAdapter.notifyDataSetChanged(); // 刷新列表
							} else if (isRefresh || mList.isEmpty()) {
								mListView.setVisibility(View.GONE);
								ivNoData.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
					}
					
				} else {
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				}
				
				
				// Runs on every path, so the pull indicators and loading animation always stop
				// once a response arrives.
				// A failed load-more gives its page back so the next load-more asks for it again.
				if (!loaded && !isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				stopListViewLoad(); // 停止加载
				ivLoading.setVisibility(View.GONE); // 关闭动画
				
				break;
			}
		}
	};
}
