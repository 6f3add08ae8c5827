/*
 * Lists one hospital's special offers and opens the detail screen for the one tapped. onCreateView
 * must run first: it reads "hospitalId" from the arguments and binds IndexPrivilegeAdapter to
 * mList. Loading starts only when the host calls onHospitalCorrelationFragment with position 1.
 * The reply arrives on handler, which either refills mList in place and refreshes the adapter or
 * shows a failure toast. onItemClick reads the same mList, so a row position maps straight to the
 * item shown.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrevo.beauty.activity.PrivilegeDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.net.api.AbsCommonAPI;
import com.lorrevo.beauty.util.HospitalCorrelationFragmentUtil;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医院相关-特惠：第一次翻到这一页(位置1)时加载该医院的特惠活动，点击进入特惠详情。
 */
@SuppressLint("HandlerLeak")
public class HospitalCorrelationPrivilegeFragment extends BaseFragment implements
		HospitalCorrelationFragmentUtil.OnHospitalCorrelationFragmentListener, AdapterView.OnItemClickListener {

	ListView mListView;
	IndexPrivilegeAdapter mAdapter;
	/**
	 * Shared by the adapter, the handler and onItemClick. The handler clears and refills this same
	 * instance; assigning a new list here would leave the adapter showing the old one.
	 */
	List<IndexPrivilegeInfo> mList = new ArrayList<IndexPrivilegeInfo>();
	String hospitalId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hospital_correlation_privilege, null);
		// getArguments() must be non-null here or this throws. A missing key leaves hospitalId
		// null, and that null then goes into the "hid" parameter.
		hospitalId = getArguments().getString("hospitalId");
		mListView = (ListView) v.findViewById(R.id.lv_hospital_correlation_privilege);
		mAdapter = new IndexPrivilegeAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onHospitalCorrelationFragment(int position) {
		// Any other position does nothing. Each call with 1 sends a fresh request for page 1, and
		// the handler's clear() keeps repeated replies from duplicating rows.
		if (position == 1) {
			// The empty anonymous subclass is created just to call getRequestParams() for the
			// common parameter map; "hid" and "page_index" are added to that map.
			Map<String, String> params = new AbsCommonAPI(getActivity()) {}.getRequestParams();
			params.put("hid", hospitalId);
			params.put("page_index", "1");
			new RequestThread(CommonConstants.HOSPITAL_CORRELATION_PRIVILEGE_URL, params, AbsCommonAPI.HTTP_GET, 1, handler).start();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached. getActivity() is then null, and
			// the reply is dropped before any list or toast work.
			if (getActivity() == null) {
				return;
			}
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					// Only status "1" counts as success. A reply without "status" falls back to
					// "0" and ends in the failure toast.
					if ("1".equals(json.optString("status", "0"))) {
						mList.clear();
						// Null entries returned by parseList are skipped, so mList holds only
						// non-null items.
						for (IndexPrivilegeInfo info : IndexPrivilegeInfo.parseList(json)) {
							if (info != null) {
								mList.add(info);
							}
						}
						mAdapter.notifyDataSetChanged();
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached for a null or empty reply, for any status other than "1", or after a
			// JSONException.
			ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly, which holds because the adapter was built on this same
		// list.
		IndexPrivilegeInfo info = mList.get(position);
		Intent intent = new Intent(getActivity(), PrivilegeDetailActivity.class);
		intent.putExtra("action_id", info.getId());
		intent.putExtra("bean", info);
		startActivity(intent);
	}
}
