/*
 * Lists an institution's doctors and opens a doctor's details on tap. onCreate reads hospitalId
 * and initView wires up the list. requestDoctorList starts a RequestThread GET whose reply arrives
 * in the handler as msg.what 1, with the JSON string in msg.obj. The handler rebuilds two parallel
 * lists from the "data" array: mList of DoctorListInfo for the adapter and mIdList of ids. Both
 * are filled in the same loop step, so index i in one matches index i in the other, and
 * onItemClick reads both at the tapped position.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrevo.beauty.adapter.DoctorListAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DoctorListInfo;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构专家团队
 */
@SuppressLint("HandlerLeak")
public class HospitalDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String hospitalId;

	private List<DoctorListInfo> mList;
	/**
	 * Only written in the handler, together with mList. An item without "id" gets "", so the two
	 * lists keep the same length.
	 */
	private List<String> mIdList;// 与 mList 一一对应的医生ID
	private DoctorListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_doctor);
		hospitalId = getIntent().getStringExtra("hospitalId");
		initView();
	}

	private void initView() {
		showTitle("专家团队");
		showBackBtn(true);
		showLoadView(true);
		ListView lvDoctor = (ListView) findViewById(R.id.lv_hospital_doctor_list);
		mList = new ArrayList<DoctorListInfo>();
		mIdList = new ArrayList<String>();
		mAdapter = new DoctorListAdapter(this, mList);
		lvDoctor.setAdapter(mAdapter);
		lvDoctor.setOnItemClickListener(this);
		requestDoctorList();
	}

	/** 请求机构医生列表 */
	private void requestDoctorList() {
		Map<String, String> params = new HashMap<String, String>();
		// A missing hospital id is sent as an empty "hid" rather than left out.
		params.put("hid", hospitalId != null ? hospitalId : "");
		new RequestThread(CommonConstants.DOCTOR_LIST_URL, params, RequestThread.HTTP_GET, 1, handler).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if ("1".equals(jsonObject.optString("status", ""))) {
							// Both lists are cleared together before the loop so their indices
							// stay paired. A null array entry is skipped in both lists.
							mList.clear();
							mIdList.clear();
							JSONArray array = jsonObject.optJSONArray("data");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.optJSONObject(i);
									if (item != null) {
										DoctorListInfo info = new DoctorListInfo();
										info.setHead(item.optString("head", ""));
										info.setName(item.optString("name", ""));
										info.setJob(item.optString("job", ""));
										info.setHospital(item.optString("hospital", ""));
										info.setExpert(item.optString("expert", ""));
										mList.add(info);
										mIdList.add(item.optString("id", ""));
									}
								}
							}
							mAdapter.notifyDataSetChanged();
							// The no-data view shows when the array is absent, empty or holds no
							// object entries.
							showNoDataView(mList.isEmpty());
						} else {
							ToastUtils.showShort(HospitalDoctorActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(HospitalDoctorActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(HospitalDoctorActivity.this, R.string.request_failed_hint);
				}
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside mList are ignored. Because mIdList has the same size, the mIdList.get
		// below cannot go out of range either.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		DoctorListInfo info = mList.get(position);
		// 医生详情
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("title", info.getName());
		intent.putExtra("doctorId", mIdList.get(position));
		// The tapped DoctorListInfo is passed as "bean" alongside its id and name, so the details
		// screen also gets the row's data.
		intent.putExtra("bean", info);
		startActivity(intent);
	}
}
