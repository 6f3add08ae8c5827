/*
 * Shows the message history of one consultation. Ids, the institution name and a VIP flag arrive
 * as extras; one details request with what 1 loads the messages. The handler copies them into the
 * adapter's list and labels each with a display name and avatar. Tapping the institution name
 * opens its detail screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.adapter.ConsultChatListAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.ConsultChat;
import com.lorrevo.beauty.models.ConsultChatList;
import com.lorrevo.beauty.net.api.ConsultAPI;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的咨询：一条咨询的聊天记录
 */
@SuppressLint("HandlerLeak")
public class ConsultChatActivity extends BaseActivity implements View.OnClickListener {

	private String consultId;
	private String hospitalId;
	private String hospitalName;
	/**
	 * 1 shows the VIP badge; any other value, including the default 0, hides it.
	 */
	private int isVip;

	private ListView mListView;
	private List<ConsultChat> mList;
	private ConsultChatListAdapter mAdapter;
	private ConsultAPI mConsultAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_chat);
		consultId = getIntent().getStringExtra("consult_id");
		hospitalId = getIntent().getStringExtra("hospital_id");
		hospitalName = getIntent().getStringExtra("hospital_name");
		isVip = getIntent().getIntExtra("is_vip", 0);
		initView();
	}

	private void initView() {
		showTitle("咨询详情");
		showBackBtn(true);
		showLoadView(true);
		TextView tvHospital = (TextView) findViewById(R.id.tv_consult_chat_hospital);
		TextView tvVip = (TextView) findViewById(R.id.tv_consult_chat_vip);
		// 有机构时显示机构名，点击进入机构详情
		if (hospitalId != null && !"".equals(hospitalId)) {
			tvHospital.setVisibility(View.VISIBLE);
			tvHospital.setText(hospitalName != null ? hospitalName : "");
			tvHospital.setOnClickListener(this);
			// The VIP flag is consulted only when an institution id is present; without one both
			// labels are hidden.
			tvVip.setVisibility(isVip == 1 ? View.VISIBLE : View.GONE);
		} else {
			tvHospital.setVisibility(View.GONE);
			tvVip.setVisibility(View.GONE);
		}
		mListView = (ListView) findViewById(R.id.lv_consult_chat_list);
		mList = new ArrayList<ConsultChat>();
		// The adapter holds this same list, so changing mList and calling notifyDataSetChanged is
		// how loaded messages appear.
		mAdapter = new ConsultChatListAdapter(this, mList, mListView);
		mListView.setAdapter(mAdapter);
		mConsultAPI = new ConsultAPI(this);
		mConsultAPI.requestDetails(consultId, user.id, 1, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optInt("status", 0) == 1) {
							ConsultChatList chatList = ConsultChatList.parse(jsonObject);
							// Each successful response replaces the whole history rather than
							// appending to it.
							mList.clear();
							if (chatList != null && chatList.chatList != null) {
								mList.addAll(chatList.chatList);
							}
							// 医院回复显示机构名，其余为当前用户的提问
							for (ConsultChat chat : mList) {
								// chatType 1 marks a reply from the institution and gets the
								// institution name with no avatar url; every other type is
								// labelled with the current user's name and avatar.
								chat.userName = chat.chatType == 1 ? (hospitalName != null ? hospitalName : "") : user.name;
								chat.headerUrl = chat.chatType == 1 ? null : user.headerUrl;
							}
							mAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.showShort(ConsultChatActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(ConsultChatActivity.this, R.string.request_failed_hint);
				}
				// Hidden on every path of this case, so a failed load still ends the loading
				// state.
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_consult_chat_hospital:// 机构详情
			Intent intent = new Intent(this, HospitalDetailsActivity.class);
			// hospitalId is non-empty here, since this click listener is only set when it is.
			intent.putExtra("hospital_id", hospitalId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
