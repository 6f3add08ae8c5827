/*
 * Shows the user's coin count from the user the activity already holds, then requests task status
 * and builds one row per task from the reply. Rows are cleared before the new ones are added, so
 * each successful reply replaces the list rather than adding to it. An empty, non-"1" or
 * unparsable reply shows the failure toast.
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
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中心：显示用户的优美币和每项任务的完成状态。
 */
@SuppressLint("HandlerLeak")
public class TaskCenterActivity extends BaseActivity {

	TextView tvCoin;
	LinearLayout llTaskList;
	UserAPI mUserAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_center);
		showTitle("任务中心");
		showBackBtn(true);
		tvCoin = (TextView) findViewById(R.id.tv_task_center_coin);
		llTaskList = (LinearLayout) findViewById(R.id.ll_task_center_list);
		// The coin count comes from the user held by the activity, not from this request, so the
		// reply does not update it.
		tvCoin.setText("我的优美币：" + user.beautyCoinCount);

		mUserAPI = new UserAPI(this);
		dialog.show();
		mUserAPI.requestTaskStatus(user.id, 1, handler);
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
						// Cleared only on success; a failed reply keeps the rows already shown.
						llTaskList.removeAllViews();
						// A missing "data" array gives zero rows without an error.
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject task = array.optJSONObject(i);
							View item = LayoutInflater.from(TaskCenterActivity.this)
									.inflate(R.layout.view_task_center_list, llTaskList, false);
							((TextView) item.findViewById(R.id.tv_task_center_list_title)).setText(task.optString("title", ""));
							((TextView) item.findViewById(R.id.tv_task_center_list_note)).setText(task.optString("note", ""));
							// 1 已完成
							((TextView) item.findViewById(R.id.tv_task_center_list_status))
									.setText("1".equals(task.optString("status", "0")) ? "已完成" : "未完成");
							llTaskList.addView(item);
						}
						// Returning skips the failure toast below.
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ToastUtils.showShort(TaskCenterActivity.this, R.string.request_failed_hint);
		}
	};
}
