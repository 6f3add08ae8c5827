/*
 * Shows a paged feed in a pull-to-refresh list, requesting each page from FaceliftAPI with the
 * stored user's id and receiving replies in handler. pageIndex and isRefresh are shared between
 * the request triggers and the handler. Refresh, onResume and becoming visible reset to page 1 and
 * mark a refresh, so the handler clears the list before appending, while load-more advances the
 * page and appends. The handler disables load-more once pageIndex reaches the reply's page count,
 * shows a no-data image for an empty page, and stops the list indicators on every message. Tapping
 * an item opens a detail screen chosen by its type, and scrolling toggles a back-to-top button.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.FaceliftFriendAdapter;
import com.lorrevo.beauty.models.FaceliftFriendInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.FaceliftAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 整友圈fragment
 * 
 * @ClassName FaceliftFriendFragment
 */
@SuppressLint("HandlerLeak")
public class FaceliftFriendFragment extends Fragment implements View.OnClickListener,
		MyListView.OnListLoadListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private static final String TAG = "FaceliftFriendActivity";
	ImageButton ibtnBack;
	ImageView ivRight;
	TextView tvTitle;
	ImageView ivTop;// 置顶
	FaceliftFriendAdapter mAdapter;
	List<FaceliftFriendInfo> mList;
	MyListView mListView;
	FaceliftFriendInfo myFaceliftFriendInfo;
	ImageView ivLoading, ivNoData;
	/**
	 * 1-based number of the page most recently requested; the handler compares it with the page
	 * count in the reply.
	 */
	int pageIndex = 1;
	/**
	 * True when the pending reply should replace the list instead of extending it.
	 */
	boolean isRefresh = false;
	FaceliftAPI mFaceliftAPI;
	User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_facelift_friend, null);
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page 1 is fetched again every time the fragment resumes, in addition to the request made
		// in initView.
		isRefresh = true;
		pageIndex = 1;
		requestFaceliftFriendList(pageIndex);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not pass through onResume, so the refresh is repeated
		// here when it becomes visible.
		if (!hidden) {
			Log.i(TAG, "onHiddenChanged,false");
			isRefresh = true;
			pageIndex = 1;
			requestFaceliftFriendList(pageIndex);
		}
	}

	private void initView(View v) {
		tvTitle = (TextView) v.findViewById(R.id.tv_title_name);
		tvTitle.setVisibility(View.VISIBLE);
		ivRight = (ImageView) v.findViewById(R.id.iv_title_bar_right);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_facelift_friends_circle_address_book));
		ibtnBack = (ImageButton) v.findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.GONE);
		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setVisibility(View.VISIBLE);
		initTitle();
		ivNoData = (ImageView) v.findViewById(R.id.iv_no_data);
		mListView = (MyListView) v
				.findViewById(R.id.lv_facelift_friends_circle_list);
		ivTop = (ImageView) v.findViewById(R.id.iv_facelift_friends_circle_top);
		// Read once when the view is built; every request dereferences user.id.
		user = UserInfoKeeper.readUserInfo(getActivity());
		mFaceliftAPI = new FaceliftAPI(getActivity());
		myFaceliftFriendInfo = new FaceliftFriendInfo();
		mList = new ArrayList<FaceliftFriendInfo>();
		// The adapter holds mList itself, so the handler changes mList in place and then calls
		// notifyDataSetChanged.
		mAdapter = new FaceliftFriendAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		// The footer stays hidden until a reply reports more pages than pageIndex.
		mListView.mFooterView.hide();
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setOnListLoadListener(this);
		mListView.setOnScrollListener(this);
		ivTop.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// This first request leaves isRefresh false, so its result is appended to the still-empty
		// list.
		requestFaceliftFriendList(1);
	}

	private void initTitle() {
		tvTitle.setText("整友圈-你的变美新世界");
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		final AnimationDrawable anim = (AnimationDrawable) ivLoading
				.getDrawable();
		// Starting the animation is posted to the view's queue, so it runs once the view is
		// attached and not during inflation.
		ivLoading.post(new Runnable() {
			@Override
			public void run() {
				anim.start();
			}
		});

	}

	/**
	 * 请求整友圈列表
	 * 
	 * @param page
	 *            页数
	 */
	private void requestFaceliftFriendList(int page) {
		if (mFaceliftAPI != null) {
			mFaceliftAPI.requestFaceliftList(user.id, page, 1, handler);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Set only when the reply status is "1"; the rollback below uses it to decide whether
			// a load-more failed.
			boolean loaded = false;
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					FaceliftFriendInfo faceliftFriendInfo = FaceliftFriendInfo
							.parse(result);
					if (faceliftFriendInfo != null) {
						String state = "";
						int pagenum = 1;
						if (faceliftFriendInfo.getStatus() != null) {
							state = faceliftFriendInfo.getStatus();
						}
						if ("1".equals(state)) {
							loaded = true;
							String pages = faceliftFriendInfo.getPages();
							// A missing or empty page count is treated as 1. For example, with
							// pages "3", pageIndex 3 disables load-more, while pageIndex 2 keeps
							// it on and shows the footer.
							pagenum = Integer
									.parseInt(pages == null || "".equals(pages) ? "1"
											: pages);
							List<FaceliftFriendInfo> historyList = faceliftFriendInfo
									.getFaceliftFriendList();
							// On refresh the old rows are cleared before the new page is checked,
							// so an empty refreshed page leaves the list empty.
							if (isRefresh) {
								if (mList != null && !mList.isEmpty()) {
									mList.clear();
								}
							}
							// An empty page only shows the no-data image and leaves the load-more
							// setting as it was.
							if (historyList == null || historyList.isEmpty()) {
								ivNoData.setVisibility(View.VISIBLE);
							} else {
								ivNoData.setVisibility(View.GONE);
								if (pageIndex >= pagenum) {
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
									mListView.mFooterView.show();
								}
								mList.addAll(historyList);
							}
							mAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.showShort(getActivity(),
									R.string.request_failed_hint);
						}
					} else {
						ToastUtils.showShort(getActivity(),
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(getActivity(),
							R.string.request_failed_hint);
				}
				break;
			}

			// The refresh and load-more indicators and the loading image are cleared for every
			// message, including failures.
			// A failed load-more gives its page back so the next load-more asks for it again.
			if (!loaded && !isRefresh && pageIndex > 1) {
				pageIndex--;
			}
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_facelift_friends_circle_top:// 置顶
			mListView.setSelection(0);
			break;
		case R.id.iv_title_bar_right:// 通讯录
			// 添加点击统计
			CommonUtils.addClickStatistics(getActivity(), "address_list");
			Intent intent = new Intent(getActivity(),
					FaceliftFriendTelActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 and marking a refresh makes the handler clear the list before adding
		// the new rows.
		isRefresh = true;
		pageIndex = 1;
		requestFaceliftFriendList(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page is advanced before the request, and the handler steps it back if the request
		// fails.
		pageIndex++;
		requestFaceliftFriendList(pageIndex);
	}

	/**
	 * 停止刷新
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaceliftFriendInfo item = (FaceliftFriendInfo) parent
				.getItemAtPosition(position);
		if (item != null) {
			// A missing type falls back to "0", which matches no case, so nothing opens; a missing
			// id is sent as "".
			String typeStr = "0";
			String idStr = "";
			if (item.getType() != null) {
				typeStr = item.getType();
			}
			if (item.getFriendid() != null) {
				idStr = item.getFriendid();
			}
			int type = Integer.parseInt(typeStr);
			Intent intent = null;
			switch (type) {
			case 1:// 新闻
				// 添加点击统计
				CommonUtils.addClickStatistics(getActivity(),
						"friend_information");
				intent = new Intent(getActivity(),
						PlasticNewsDetailsActivity.class);
				intent.putExtra("news_id", idStr);
				startActivity(intent);
				break;
			case 2:// 案例
				// 添加点击统计
				CommonUtils.addClickStatistics(getActivity(), "friend_case");
				intent = new Intent(getActivity(),
						PlasticCaseDetailsActivity.class);
				intent.putExtra("case_id", idStr);
				startActivity(intent);
				break;
			case 3:// 优惠
				CommonUtils.addClickStatistics(getActivity(), "friend_discount");
				intent = new Intent(getActivity(), PrivilegeDetailActivity.class);
				intent.putExtra("action_id", idStr);
				startActivity(intent);
				break;
			case 4:// 签到
				// 添加点击统计
				CommonUtils.addClickStatistics(getActivity(), "friend_Sign");
				// Type 4 passes the item id as the hospital id and falls back to a default name
				// when the item has none.
				intent = new Intent(getActivity(), FriendPictureActivity.class);
				intent.putExtra("hospitalId", idStr);
				intent.putExtra("hospitalName",
						item.getFriendname() != null ? item.getFriendname()
								: "优蜜签到");
				startActivity(intent);
				break;
			// Types 5 to 8 all open the same diary screen, with the item description as its title.
			case 5:// 日记
			case 6:// 日记
			case 7:// 日记
			case 8:// 日记
				// 添加点击统计
				CommonUtils.addClickStatistics(getActivity(), "friend_diary");
				intent = new Intent(getActivity(),
						DiarySurgeryDetailActivity.class);
				intent.putExtra("title",
						item.getDescription() != null ? item.getDescription()
								: "");
				intent.putExtra("diaryId",
						item.getFriendid() != null ? item.getFriendid() : "");
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The back-to-top button is hidden only while row 0 is the first visible row.
		if (firstVisibleItem == 0) {
			ivTop.setVisibility(View.GONE);
		} else {
			ivTop.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
