/*
 * Loads the user's travel entries through TravelAPI.requestMyDiaryData and lists each entry's
 * title and ctime as an inflated row. After a successful reply, the "no data" label shows only
 * when no rows were added. Failure paths show a toast and leave the list and label as they were.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.TravelAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游记首页：显示我的游记列表。
 */
@SuppressLint("HandlerLeak")
public class TravelMainActivity extends BaseActivity {

	LinearLayout llTravelList;
	TextView tvNoData;
	TravelAPI mTravelAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_main);
		showTitle("游记");
		showBackBtn(true);
		llTravelList = (LinearLayout) findViewById(R.id.ll_travel_main_list);
		tvNoData = (TextView) findViewById(R.id.tv_travel_main_no_data);

		mTravelAPI = new TravelAPI(this);
		dialog.show();
		mTravelAPI.requestMyDiaryData(user.id, 1, 1, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog closes whatever the reply.
			dialog.dismiss();
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						JSONArray array = json.optJSONArray("data");
						llTravelList.removeAllViews();
						// A missing "data" array gives zero rows, which the visibility check below
						// turns into the empty-state label.
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject travel = array.optJSONObject(i);
							View item = LayoutInflater.from(TravelMainActivity.this)
									.inflate(R.layout.view_travel_main_list_item, llTravelList, false);
							((TextView) item.findViewById(R.id.tv_travel_main_list_item_title)).setText(travel.optString("title", ""));
							((TextView) item.findViewById(R.id.tv_travel_main_list_item_time)).setText(travel.optString("ctime", ""));
							llTravelList.addView(item);
						}
						// Decided from the child count after rebuilding. For example, 3 entries
						// hide the label, and an empty array shows it.
						tvNoData.setVisibility(llTravelList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ToastUtils.showShort(TravelMainActivity.this, R.string.request_failed_hint);
		}
	};
}
