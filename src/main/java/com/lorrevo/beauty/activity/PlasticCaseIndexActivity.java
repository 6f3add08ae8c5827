/*
 * Loads the first page of plastic-surgery cases into a list and opens a case's details on tap.
 * requestListData shows the progress dialog and takes the base request parameters from an empty
 * anonymous AbsCommonAPI subclass. It adds a fixed page of 1 with size 20 and starts a
 * RequestThread GET. The handler dismisses the dialog for every message, fills mList from
 * PlasticCaseList.parse on success and shows a failure toast otherwise.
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

import com.lorrevo.beauty.adapter.HospitalCorrelationCaseAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.PlasticCase;
import com.lorrevo.beauty.models.PlasticCaseList;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.net.api.AbsCommonAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 整形案例首页：案例列表，点击进入案例详情。
 */
@SuppressLint("HandlerLeak")
public class PlasticCaseIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView mListView;
	List<PlasticCase> mList = new ArrayList<PlasticCase>();
	HospitalCorrelationCaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_index);
		showTitle("整形案例");
		showBackBtn(true);
		mListView = (ListView) findViewById(R.id.lv_case_index);
		mAdapter = new HospitalCorrelationCaseAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		requestListData();
	}

	private void requestListData() {
		dialog.show();
		// The anonymous subclass is used only to reach getRequestParams. The page is fixed at 1
		// with page_size 20, so no later page is ever loaded.
		Map<String, String> params = new AbsCommonAPI(this) {}.getRequestParams();
		params.put("page_index", "1");
		params.put("page_size", "20");
		new RequestThread(CommonConstants.PLASTIC_CASE_LIST_URL, params, AbsCommonAPI.HTTP_GET, 1, handler).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The handler does not check msg.what, so any message closes the dialog and is treated
			// as the list reply.
			dialog.dismiss();
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						PlasticCaseList info = PlasticCaseList.parse(json);
						if (info != null && info.caseList != null) {
							mList.clear();
							mList.addAll(info.caseList);
							mAdapter.notifyDataSetChanged();
						}
						// Returning here skips the toast. A successful reply with no case list
						// leaves the current rows unchanged.
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached for an empty result, a status other than "1", or unparsable JSON.
			ToastUtils.showShort(PlasticCaseIndexActivity.this, R.string.request_failed_hint);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlasticCase info = mList.get(position);
		Intent intent = new Intent(this, PlasticCaseDetailsActivity.class);
		// Only the case id is passed to the details screen.
		intent.putExtra("case_id", info.id);
		startActivity(intent);
	}
}
