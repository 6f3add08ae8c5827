/*
 * Shows the cases linked to one hospital in a pull-to-refresh column list, fetched page by page
 * through HospitalAPI for the hospital id in the fragment arguments. Building the view requests
 * nothing; the first page is requested when onHospitalCorrelationFragment reports position 0.
 * After that, onRefresh and onLoadMore drive paging through the shared pageIndex and isRefresh
 * fields. Replies reach handler, which adds rows to mList or replaces them behind the adapter and
 * rolls back a failed page step. Tapping an item opens PlasticCaseDetailsActivity with its case
 * id.
 */
package com.lorrevo.beauty.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.beauty.activity.PlasticCaseDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.HospitalCorrelationCaseAdapter;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.PlasticCase;
import com.lorrevo.beauty.models.PlasticCaseList;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.HospitalCorrelationFragmentUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.lib.ColumnListView;
import com.lorrevo.beauty.view.lib.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HospitalCorrelationCaseFragment extends BaseFragment implements
		HospitalCorrelationFragmentUtil.OnHospitalCorrelationFragmentListener, ColumnListView.IXListViewListener,
		PLA_AdapterView.OnItemClickListener {
	private static final String TAG = "HospitalCorrelationCaseFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hospital_correlation_case, null);
		// getArguments() must not be null here; if "hospitalId" is missing, the null value is
		// passed to every request unchanged.
		hospitalId = getArguments().getString("hospitalId");
		initView(v);
		return v;
	}
	
	private void initView(View v) {
		showLoadView(true, v);
		showNoDataView(false, v);
		mListView = (ColumnListView) v.findViewById(R.id.lv_hospital_correlation_case);
		mListView.setSelector(getActivity().getResources().getDrawable(R.color.transparent));
		
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a reply shows that more pages exist.
		mListView.mFooterView.hide();
		mHospitalAPI = new HospitalAPI(getActivity());
		// The adapter is bound to this list instance once, so the handler must change mList in
		// place rather than replace it.
		mList = new ArrayList<PlasticCase>();
		mAdapter = new HospitalCorrelationCaseAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onHospitalCorrelationFragment(int position) {
		// Only position 0 triggers a load, and it requests page 1 without touching pageIndex or
		// isRefresh.
		if (position == 0) {
			requestListData(1);
		}
	}

	private void requestListData(int page){
		if (mHospitalAPI != null) {
			// The handler acts only on message code 1; any other code just ends the list gestures.
			mHospitalAPI.requestHospitalCorrelationCaseData(hospitalId, page, 1, handler);
		}
	}
	
	int pageIndex = 1;
	boolean isRefresh = false;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// loaded becomes true only when a status "1" reply parses to a non-null object; every
			// other path counts as a failure for the page rollback below.
			boolean loaded = false;
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status", "0");
						if ("1".equals(status)) {
							PlasticCaseList info = PlasticCaseList.parse(json);
							if (info != null) {
								loaded = true;
								// For example, pageIndex 2 with totalPage 2 turns load-more off,
								// while totalPage 3 leaves it on and shows the footer.
								if (pageIndex >= info.totalPage) {
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
									mListView.mFooterView.show();
								}
								List<PlasticCase> imageList = info.caseList;
								if (imageList != null && !imageList.isEmpty()) {
									ivNoData.setVisibility(View.GONE);
									// Old rows are cleared only after new rows arrive, so a
									// refresh that returns an empty list keeps the previous rows
									// and also shows the no-data image.
									if (isRefresh) {
										mList.clear();
									}
									mList.addAll(imageList);
									mAdapter.notifyDataSetChanged();
								} else {
									ivNoData.setVisibility(View.VISIBLE);
								}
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
			// A failed load-more undoes the increment from onLoadMore, for example 3 back to 2;
			// refreshes and page 1 are left as they are.
			if (!loaded && !isRefresh && pageIndex > 1) {
				pageIndex--;
			}
			// Both the refresh and the load-more gestures are stopped, whichever one started this
			// request.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
	};
	
	HospitalCorrelationCaseAdapter mAdapter ;
	List<PlasticCase> mList;
	ColumnListView mListView;
	HospitalAPI mHospitalAPI;
	
	String hospitalId;

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		CommonUtils.addClickStatistics(getActivity(), "more_case_details");
		// The item comes from the parent adapter view, and a null result opens nothing.
		PlasticCase info = (PlasticCase) parent.getItemAtPosition(position);
		if (info != null) {
			Intent detailsIntent = new Intent(getActivity(),
					PlasticCaseDetailsActivity.class);
			detailsIntent.putExtra("case_id", info.id);
			startActivity(detailsIntent);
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
	
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
