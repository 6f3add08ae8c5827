/*
 * Second registration step: shows the hobby cards from DataUtils in a grid, flips a card's
 * selected flag on each tap, and submits the selected types with the temporary user id from the
 * intent. A status "1" reply stores the returned user, opens the index tab screen and finishes.
 * Other replies show a failure toast. Selection state lives on the HobbyCardInfoCentre objects in
 * tagList, which both the adapter and getTagResult read.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.lorrevo.beauty.adapter.HobbyCardAdapterCentre;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HobbyCardInfoCentre;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步：选择想改善的部位(标签)，提交后进入首页
 */
@SuppressLint("HandlerLeak")
public class RegisterTagActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Passed as given to submitTagData; it is null if the launching intent had no such extra.
	 */
	private String halfUserTempId;// 未完成注册的用户ID

	private List<HobbyCardInfoCentre> tagList;
	private HobbyCardAdapterCentre mAdapter;
	private DiaryAPI mDiaryAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_tag);
		halfUserTempId = getIntent().getStringExtra("halfUserTempId");
		initView();
	}

	private void initView() {
		showTitle("选择感兴趣的部位");
		GridView gvTag = (GridView) findViewById(R.id.gv_register_tag);
		Button btnCommit = (Button) findViewById(R.id.btn_register_tag_commit);
		tagList = new ArrayList<HobbyCardInfoCentre>();
		// The adapter gets this same list, so flags changed in onItemClick show in the grid and
		// are picked up by getTagResult.
		tagList.addAll(DataUtils.getHobbyCardInfoCentre());
		mAdapter = new HobbyCardAdapterCentre(this, tagList);
		gvTag.setAdapter(mAdapter);
		gvTag.setOnItemClickListener(this);
		btnCommit.setOnClickListener(this);
		mDiaryAPI = new DiaryAPI(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HobbyCardInfoCentre info = (HobbyCardInfoCentre) parent.getItemAtPosition(position);
		if (info != null) {
			// A second tap deselects. notifyDataSetChanged redraws the grid so the card shows its
			// new state.
			info.setClick(!info.isClick());
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 选中的部位 type 以逗号连接，如 "2,5" */
	private String getTagResult() {
		// Walks the cards in list order. Example: cards of type 2, 3 and 5 with 2 and 5 selected
		// give "2", then "," and "5", so "2,5". A comma goes in only after something was appended,
		// so there is no leading or trailing comma. With nothing selected the result is "".
		StringBuffer sb = new StringBuffer();
		for (HobbyCardInfoCentre info : tagList) {
			if (info != null && info.isClick()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(info.getType());
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_tag_commit:
			String tags = getTagResult();
			// An empty result means no card is selected, so no request is sent.
			if ("".equals(tags)) {
				ToastUtils.showShort(this, "请选择感兴趣的部位");
				return;
			}
			dialog.setDialogTitle("正在提交...");
			dialog.show();
			// The 1 is the message code, matching the handler's only case.
			mDiaryAPI.submitTagData(halfUserTempId, tags, 1, handler);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if ("1".equals(jsonObject.optString("status", ""))) {
							// 保存返回的用户后进入首页
							User user = User.parse(jsonObject.optJSONObject("userinfo"));
							// A reply whose userinfo doesn't parse skips saving, but still opens
							// the index screen.
							if (user != null) {
								UserInfoKeeper.writeUserInfo(RegisterTagActivity.this, user);
							}
							startActivity(new Intent(RegisterTagActivity.this, IndexTabActivity.class));
							// finish drops this step, so Back from the index screen won't return
							// to tag selection.
							finish();
						} else {
							ToastUtils.showShort(RegisterTagActivity.this, "提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(RegisterTagActivity.this, "提交失败");
					}
				} else {
					ToastUtils.showShort(RegisterTagActivity.this, R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
		};
	};
}
