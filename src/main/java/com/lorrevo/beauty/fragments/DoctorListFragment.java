/*
 * Requests one page of doctors for an area and lists them; tapping a row opens
 * DoctorDetailActivity with that doctor's id, name and item. The area comes from the "areaId"
 * argument and defaults to "" when absent. The request runs on a RequestThread, whose reply
 * reaches the handler as a string in msg.obj. The handler rebuilds mList and mIdList together, so
 * both stay index-aligned with the adapter rows.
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

import com.lorrevo.beauty.activity.DoctorDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DoctorListAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.DoctorListInfo;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.net.api.AbsCommonAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医生列表，可按地区(参数"areaId")筛选，点击进入医生详情。
 */
@SuppressLint("HandlerLeak")
public class DoctorListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView mListView;
	DoctorListAdapter mAdapter;
	List<DoctorListInfo> mList = new ArrayList<DoctorListInfo>();
	/** 与mList一一对应的医生id */
	List<String> mIdList = new ArrayList<String>();
	String areaId = "";

	public static DoctorListFragment newInstance(Bundle args) {
		DoctorListFragment fragment = new DoctorListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doctor_list, null);
		if (getArguments() != null && getArguments().getString("areaId") != null) {
			// Missing arguments or a null value keep "", which is also what the all-areas entry of
			// DoctorListAreaFragment sends.
			areaId = getArguments().getString("areaId");
		}
		mListView = (ListView) view.findViewById(R.id.lv_doctor_list);
		mAdapter = new DoctorListAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		dialog.show();
		// An anonymous subclass is made only to reach getRequestParams; the base parameters are
		// then extended with area and page.
		Map<String, String> params = new AbsCommonAPI(getActivity()) {}.getRequestParams();
		params.put("area_id", areaId);
		// Always the first page; no further pages are requested here.
		params.put("page_index", "1");
		// The argument 1 is passed to RequestThread as it is, and the reply is delivered to
		// handler.
		new RequestThread(CommonConstants.DOCTOR_LIST_URL, params, AbsCommonAPI.HTTP_GET, 1, handler).start();
		return view;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			// Guards against a reply arriving after the fragment is detached, when getActivity
			// returns null.
			if (getActivity() == null) {
				return;
			}
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						JSONArray array = json.optJSONArray("data");
						mList.clear();
						mIdList.clear();
						// A missing "data" array ends the loop at once, leaving an empty list
						// rather than failing.
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							DoctorListInfo info = new DoctorListInfo();
							info.setHead(item.optString("head", ""));
							info.setName(item.optString("name", ""));
							info.setJob(item.optString("job", ""));
							info.setHospital(item.optString("hospital", ""));
							info.setExpert(item.optString("expert", ""));
							mList.add(info);
							// Added in step with mList so onItemClick can look up the id by the
							// same position.
							mIdList.add(item.optString("id", ""));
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
		DoctorListInfo info = mList.get(position);
		Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
		intent.putExtra("doctorId", mIdList.get(position));
		intent.putExtra("title", info.getName());
		intent.putExtra("bean", info);
		startActivity(intent);
	}
}
