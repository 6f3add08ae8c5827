/*
 * Shows the diaries linked to one hospital in a pull-to-refresh list, requested through
 * HospitalAPI for the hospital id in the fragment arguments. Building the view loads nothing; the
 * list is first requested when onHospitalCorrelationFragment reports position 3. After that,
 * onRefresh and onLoadMore set the shared pageIndex and isRefresh before each request. handler
 * reads every reply, clears mList on a refresh, appends the parsed diaries, and updates the footer
 * and no-data state from the page count. Tapping a diary opens DiarySurgeryDetailActivity, marked
 * editable when the diary belongs to the signed-in user.
 */
package com.lorrevo.beauty.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorrevo.beauty.activity.DiarySurgeryDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiaryMainAdapter;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.HospitalCorrelationFragmentUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCorrelationDiaryFragment extends BaseFragment implements
		HospitalCorrelationFragmentUtil.OnHospitalCorrelationFragmentListener, MyListView.OnListLoadListener,
		AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so no container applies the root element's layout
		// parameters during inflation.
		View view = View.inflate(getActivity(), R.layout.fragment_hospital_correlation_diary, null);
		hospitalId = getArguments().getString("hospitalId");
		initView(view);
		return view;
	}
	
	private void initView(View v) {
		showLoadView(true, v);
		showNoDataView(false, v);
		mListView = (MyListView) v.findViewById(R.id.lv_hospital_correlation_diary);
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a reply reports that more pages exist.
		mListView.mFooterView.hide();
		mHospitalAPI = new HospitalAPI(getActivity());
		mList = new ArrayList<DiaryMainInfo>();
		// The adapter holds this list instance, so rows are changed in place and each change is
		// followed by notifyDataSetChanged.
		mAdapter = new DiaryMainAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonUtils.addClickStatistics(getActivity(), "more_diary_details");
		DiaryMainInfo info = (DiaryMainInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(getActivity(), DiarySurgeryDetailActivity.class);
			// A null subname or id is sent as an empty string, so the detail screen always
			// receives both extras.
			intent.putExtra("title", info.getSubname() != null ? info.getSubname() : "");
			intent.putExtra("diaryId", info.getId() != null ? info.getId() : "");
			User user = UserInfoKeeper.readUserInfo(getActivity());
			// 自己的日记可编辑
			if (user.id.equals(info.getUid())) {
				intent.putExtra("isEdit", "1");
			}
			// The whole DiaryMainInfo is sent as "bean", which putExtra accepts only for a
			// Serializable or Parcelable type.
			intent.putExtra("bean", info);
			startActivity(intent);
		}
	}

	@Override
	public void onHospitalCorrelationFragment(int position) {
		// Only position 3 starts loading; pageIndex and isRefresh keep whatever values they
		// already had.
		if (position == 3) {
			requestListData(1);
		}
	}

	private void requestListData(int page){
		if (mHospitalAPI != null) {
			mHospitalAPI.requestHospitalCorrelationDiaryData(hospitalId,1,handler);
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
		pageIndex++;
		isRefresh = false;
		requestListData(pageIndex);
	}
	
	boolean isRefresh = false;
	int pageIndex = 1;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// The page count comes from "pages" and defaults to 0, so a missing
							// field turns load-more off for any pageIndex of 1 or more; pageIndex
							// 1 with pages 4 keeps it on.
							int totalPage = jsonObject.optInt("pages", 0);
							if (pageIndex >= totalPage) {
								mListView.setPullLoadEnable(false);
								mListView.mFooterView.hide();
							} else {
								mListView.setPullLoadEnable(true);
								mListView.mFooterView.show();
							}
							// Rows are cleared before parsing, so on a refresh the old rows go
							// away even when the new page is empty.
							if (isRefresh && mList != null && !mList.isEmpty()) {
								mList.clear();
							}
							List<DiaryMainInfo> diaryList = DiaryMainInfo.parseList(jsonObject);
							if (diaryList != null && !diaryList.isEmpty()) {
								ivNoData.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mList.addAll(diaryList);
								mAdapter.notifyDataSetChanged();
							} else {
								// An empty page keeps the list visible and shows the no-data image
								// only when no rows remain.
								mAdapter.notifyDataSetChanged();
								// After a refresh mList is empty, so the no-data image shows;
								// after an empty append, earlier rows remain and the image stays
								// hidden.
								ivNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
			// Both gestures end and the loading image hides after every message, including
			// failures and unknown codes.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		};
	};
	
	private DiaryMainAdapter mAdapter;
	private ArrayList<DiaryMainInfo> mList;
	private MyListView mListView;
	private HospitalAPI mHospitalAPI;
	private String hospitalId;
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
