/*
 * Shows the signed-in user's collected hospitals in a pull-to-refresh, paged list, asking UserAPI
 * for ten rows per page with request code 4097. onCreateView, onResume, onRefresh and a tap on the
 * load-failed view all restart at page 1 in refresh mode, while onLoadMore moves to the next page
 * in append mode. Every reply arrives on mHandler, which reads the shared mLoadMode and mPageIndex
 * to decide whether to replace or extend mHospitalList and whether more pages remain. Tapping a
 * row opens HospitalDetailsActivity for that hospital.
 */
package com.lorrevo.beauty.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.HospitalDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.HospitalCollectAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.HospitalCollectList;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCollectFragment extends Fragment implements MyListView.OnListLoadListener,
    CommonConstants, View.OnClickListener {

	/**
	 * Attaches the bundle through setArguments so the system can rebuild the fragment with the
	 * same arguments.
	 */
	public static HospitalCollectFragment newInstance(Bundle args) {
		HospitalCollectFragment fragment = new HospitalCollectFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hospital_collect, null);
		lv_hospital_list = (MyListView) view.findViewById(R.id.lv_hospital_list);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		// The loading image's background must be an AnimationDrawable or this cast throws;
		// starting it is posted so it runs once the view is attached rather than during inflation.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		iv_loading.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		view_load_failed = view.findViewById(R.id.view_load_failed);
		view_no_data = view.findViewById(R.id.view_no_data);

		// 发送请求
		mUserAPI = new UserAPI(getActivity());
		// The user id is read once here and used for every later request, so a change of signed-in
		// user is only seen when the view is created again.
		User user = UserInfoKeeper.readUserInfo(getActivity());
		mUserId = user.id;

		lv_hospital_list.setPullRefreshEnable(true);
		lv_hospital_list.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		lv_hospital_list.setPullLoadEnable(true);

		// Mode 1 with page 1 makes the handler replace any existing list rather than append to it.
		mLoadMode = 1;
		mPageIndex = 1;
		mUserAPI.requestMyHospital(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
		// 监听
		lv_hospital_list.setOnItemClickListener(mOnHospitalItemClickListener);
		lv_hospital_list.setOnListLoadListener(this);
		view_load_failed.setOnClickListener(this);
		return view;
	}

	@Override
	public void onRefresh() {
		mLoadMode = 1;
		mPageIndex = 1;
		mUserAPI.requestMyHospital(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
	}

	/**
	 * 
	 * 在页面切换时，数据刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		mLoadMode = 1;
		mPageIndex = 1;
		mUserAPI.requestMyHospital(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
	}

	@Override
	public void onLoadMore() {
		mLoadMode = 2;
		// The page is advanced before the request, and the handler steps it back on any failure so
		// the next load-more asks for the same page again; for example page 2 becomes 3, and a
		// failed reply returns it to 2.
		mPageIndex++;
		mUserAPI.requestMyHospital(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
	}

	/** 当前的页码 */
	private int mPageIndex = 1;
	/** 每页的数据量 */
	private final int PAGE_SIZE = 10;
	/** 当前的加载模式（1：刷新，2：加载更多） */
	protected int mLoadMode;
	private MyListView lv_hospital_list;
	private ImageView iv_loading;
	private View view_load_failed;
	private View view_no_data;
	private UserAPI mUserAPI;
	private String mUserId;
	private WeakHandler mHandler = new WeakHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// Every reply, success or failure, hides the spinner and the no-data view and ends the
			// gesture that matches the current mode before the body is parsed.
			iv_loading.setVisibility(View.GONE);
			view_no_data.setVisibility(View.GONE);
			if (mLoadMode == 1) {
				lv_hospital_list.stopRefresh();
			} else if (mLoadMode == 2) {
				lv_hospital_list.stopLoadMore();
			}
			String response = (String) msg.obj;
			LogUtils.getLog().d("response:" + response);
			super.handleMessage(msg);
			switch (msg.what) {
			case 4097:
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Status is read as an integer that defaults to 0, so a missing field is
						// handled as a failed request.
						int status = jsonObject.optInt("status", 0);
						// 请求成功
						if (status == 1) {
							HospitalCollectList hospitals = HospitalCollectList.parse(jsonObject);
							int totalCount = hospitals.totalCount;
							int totalPage = hospitals.totalPage;
							List<HospitalCollect> hospitalList = hospitals.hospitalList;
							if (totalCount > 0) {
								// A refresh, or an append that finds no adapter yet, installs a
								// new adapter over this page's list, and that list becomes
								// mHospitalList so later appends grow the same list the adapter
								// shows.
								if (mLoadMode == 1 || mHospitalCollectAdapter == null) {
									mHospitalList = hospitalList;
									try {
										mHospitalCollectAdapter = new HospitalCollectAdapter(getActivity(), mHospitalList);
										lv_hospital_list.setAdapter(mHospitalCollectAdapter);
									} catch (Exception e) {
									}
								} else if (mLoadMode == 2) {
									if (mHospitalList != null && hospitalList != null) {
										for (int i = 0; i < hospitalList.size(); i++) {
											mHospitalList.add(hospitalList.get(i));
										}
									}
									mHospitalCollectAdapter.notifyDataSetChanged();
								}
								// Pull-to-load stays on only while pages remain: with totalPage 3,
								// page 2 keeps it on and page 3 turns it off.
								if (mPageIndex < totalPage) {
									lv_hospital_list.setPullLoadEnable(true);
								} else {
									lv_hospital_list.setPullLoadEnable(false);
								}
							} else {
								// A total of 0 shows the no-data view and clears the current
								// list and adapter.
								view_no_data.setVisibility(View.VISIBLE);
								mHospitalList = null;
								mHospitalCollectAdapter = null;
								lv_hospital_list.setAdapter(null);
							}
						} else {
							// 请求失败的时候
							ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
							if (mLoadMode == 2) { mPageIndex--; }
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 请求失败的时候
						ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
						if (mLoadMode == 2) { mPageIndex--; }
					}
				} else {
					// 请求失败的时候
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
					if (mLoadMode == 2) { mPageIndex--; }
					// The load-failed view appears only when nothing is on screen yet; when rows
					// are already shown, the toast alone reports the failure.
					if (mHospitalList == null || mHospitalList.size() == 0) {
						view_load_failed.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}

	};
	private HospitalCollectAdapter mHospitalCollectAdapter;
	private List<HospitalCollect> mHospitalList;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_load_failed:
			view_load_failed.setVisibility(View.GONE);
			iv_loading.setVisibility(View.VISIBLE);
			// Retrying starts over from page 1 in refresh mode, exactly like a pull-to-refresh.
			mLoadMode = 1;
			mPageIndex = 1;
			mUserAPI.requestMyHospital(mUserId, mPageIndex, PAGE_SIZE, 4097, mHandler);
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener mOnHospitalItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mHospitalList != null) {
				CommonUtils.addClickStatistics(getActivity(), "collect_hospital");
				// The position is lowered by one before indexing mHospitalList, so position 1 maps
				// to the first stored hospital.
				HospitalCollect hospital = mHospitalList.get(position - 1);
				if (hospital != null) {
					Intent hospitalIntent = new Intent(getActivity(), HospitalDetailsActivity.class);
					// A null hospital id is sent as an empty string, and type "1" goes with every
					// hospital opened from this list.
					hospitalIntent.putExtra("hospital_id", hospital.id != null ? hospital.id : "");
					hospitalIntent.putExtra("type", "1");
					startActivity(hospitalIntent);
				}
			}
		}
	};
}
