/*
 * Two-pane browser for plastic-surgery projects: the left list shows first-level projects and the
 * right list shows the second-level projects of the selected one. onCreate requests the tree with
 * PROJECT_TYPE. The handler keeps the whole "data" array as oneArray, fills the left titles and
 * calls showTwoLevel(0) so the first entry's children appear at once. Tapping a left row calls
 * showTwoLevel, which sets oneLevelId and twoArray. Tapping a right row reads twoArray at that
 * position and opens the details screen with both level ids.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.PlasticProjectAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 整形项目：左边一级项目，右边二级项目，点击二级项目进入项目详情。
 */
@SuppressLint("HandlerLeak")
public class PlasticProjectActivity extends BaseActivity {

	/** 项目类型，项目详情使用同一个值 */
	private static final String PROJECT_TYPE = "1";

	ListView lvOne, lvTwo;
	JSONArray oneArray;// 一级项目
	JSONArray twoArray;// 当前选中的一级项目下的二级项目
	/**
	 * Id of the first-level project whose children are on the right; it is sent with a
	 * second-level tap so the details screen gets both ids.
	 */
	String oneLevelId = "";
	List<String> oneTitles = new ArrayList<String>();
	/**
	 * Backing lists of the two ArrayAdapters. They are changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<String> twoTitles = new ArrayList<String>();
	ArrayAdapter<String> oneAdapter, twoAdapter;
	PlasticProjectAPI mPlasticProjectAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plastic_project);
		showTitle("整形项目");
		showBackBtn(true);
		lvOne = (ListView) findViewById(R.id.lv_plastic_project_one);
		lvTwo = (ListView) findViewById(R.id.lv_plastic_project_two);
		oneAdapter = new ArrayAdapter<String>(this, R.layout.view_plastic_project_list_item, R.id.tv_plastic_project_list_item_title, oneTitles);
		twoAdapter = new ArrayAdapter<String>(this, R.layout.view_plastic_project_list_item, R.id.tv_plastic_project_list_item_title, twoTitles);
		lvOne.setAdapter(oneAdapter);
		lvTwo.setAdapter(twoAdapter);
		lvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTwoLevel(position);
			}
		});
		lvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// twoArray and twoTitles are rebuilt together in showTwoLevel, so a right-hand
				// position points to the same entry in both.
				JSONObject two = twoArray.optJSONObject(position);
				Intent intent = new Intent(PlasticProjectActivity.this, PlasticProjectDetailsActivity.class);
				intent.putExtra("type", PROJECT_TYPE);
				intent.putExtra("oneLevelId", oneLevelId);
				intent.putExtra("twoLevelId", two.optString("id", ""));
				intent.putExtra("title", two.optString("title", ""));
				startActivity(intent);
			}
		});

		mPlasticProjectAPI = new PlasticProjectAPI(this);
		dialog.show();
		mPlasticProjectAPI.requestPlasticProjectSelectData(PROJECT_TYPE, 1, handler);
	}

	/** 显示第position个一级项目的二级项目 */
	private void showTwoLevel(int position) {
		JSONObject one = oneArray.optJSONObject(position);
		oneLevelId = one.optString("id", "");
		// A first-level entry without "list" gets an empty array, which empties the right pane
		// instead of leaving the previous children there.
		twoArray = one.optJSONArray("list");
		if (twoArray == null) {
			twoArray = new JSONArray();
		}
		twoTitles.clear();
		for (int i = 0; i < twoArray.length(); i++) {
			twoTitles.add(twoArray.optJSONObject(i).optString("title", ""));
		}
		twoAdapter.notifyDataSetChanged();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						oneArray = json.optJSONArray("data");
						// An empty or missing data array returns without a toast and leaves both
						// panes as they were.
						if (oneArray != null && oneArray.length() > 0) {
							oneTitles.clear();
							for (int i = 0; i < oneArray.length(); i++) {
								oneTitles.add(oneArray.optJSONObject(i).optString("title", ""));
							}
							oneAdapter.notifyDataSetChanged();
							// Selects the first entry so the right pane is filled without a tap.
							showTwoLevel(0);
						}
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached for an empty result, a status other than "1", or unparsable JSON; the dialog
			// was already dismissed at the top for every message.
			ToastUtils.showShort(PlasticProjectActivity.this, R.string.request_failed_hint);
		}
	};
}
