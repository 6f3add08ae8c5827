/*
 * Loads the user's collected offers when the view is created and shows them in a list; tapping a
 * row opens the offer detail with its id and the whole item. The request runs through
 * MyCollectAPI, whose reply reaches the handler below as a string in msg.obj. The handler replaces
 * the list contents and refreshes the adapter, or shows a failure toast. The dialog and user
 * fields are inherited.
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
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.MyCollectAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-特惠活动：收藏的活动列表，点击进入特惠详情。
 */
@SuppressLint("HandlerLeak")
public class ActionCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView mListView;
	IndexPrivilegeAdapter mAdapter;
	/**
	 * Created here and shared by reference with the adapter, so the handler's clear and add calls
	 * show up after notifyDataSetChanged.
	 */
	List<IndexPrivilegeInfo> mList = new ArrayList<IndexPrivilegeInfo>();
	MyCollectAPI mMyCollectAPI;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_action_collect, null);
		mListView = (ListView) v.findViewById(R.id.lv_action_collect);
		mAdapter = new IndexPrivilegeAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mMyCollectAPI = new MyCollectAPI(getActivity());
		// The dialog stays up until the handler's first line dismisses it, whether the request
		// succeeded or not.
		dialog.show();
		mMyCollectAPI.requestMyCollectActionListData(user.id, 1, 1, handler);
		return v;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			// The reply can arrive after the fragment is detached; without this check the toast
			// and adapter calls would run with a null activity.
			if (getActivity() == null) {
				return;
			}
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						mList.clear();
						for (IndexPrivilegeInfo info : IndexPrivilegeInfo.parseList(json)) {
							// Null entries from parseList are skipped, so mList positions line up
							// with the adapter rows that onItemClick reads.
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
			// Reached on an empty reply, a status other than "1", or a JSON error.
			ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndexPrivilegeInfo info = mList.get(position);
		Intent intent = new Intent(getActivity(), PrivilegeDetailActivity.class);
		intent.putExtra("action_id", info.getId());
		intent.putExtra("bean", info);
		startActivity(intent);
	}
}
