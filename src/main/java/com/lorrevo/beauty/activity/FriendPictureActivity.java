/*
 * Shows an institution's friend-circle pictures and lets the user go and sign in there. onCreate
 * reads hospitalId and hospitalName from the intent. initView builds the list and asks HospitalAPI
 * for the institution's details. The handler receives the JSON string under message code 1, parses
 * it with HospitalCollect.parse and puts that response's friendPictureInfo, if any, into mList.
 * The right-hand title button opens FriendPictureSendImpressionActivity for the same institution.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lorrevo.beauty.adapter.FriendPictureAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.FriendPictureInfo;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构好友圈：机构的签到图片，可去签到
 */
@SuppressLint("HandlerLeak")
public class FriendPictureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent in onCreate; it is sent with the details request and passed on to the
	 * sign-in screen.
	 */
	private String hospitalId;
	private String hospitalName;

	/**
	 * Holds at most one entry, the friend-picture block taken from the details response. It is
	 * shared with mAdapter, so it is changed in place and never replaced.
	 */
	private List<FriendPictureInfo> mList;
	private FriendPictureAdapter mAdapter;
	private HospitalAPI mHospitalAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_picture);
		hospitalId = getIntent().getStringExtra("hospitalId");
		hospitalName = getIntent().getStringExtra("hospitalName");
		initView();
	}

	private void initView() {
		showTitle(hospitalName != null ? hospitalName : "好友圈");
		showBackBtn(true);
		showRightBtn("签到");
		btnRight.setOnClickListener(this);
		showLoadView(true);
		ListView lvPicture = (ListView) findViewById(R.id.lv_friend_picture_list);
		mList = new ArrayList<FriendPictureInfo>();
		mAdapter = new FriendPictureAdapter(this, mList);
		lvPicture.setAdapter(mAdapter);
		mHospitalAPI = new HospitalAPI(this);
		// 好友圈随机构详情一起返回
		mHospitalAPI.requestHospitalDetailsData(user.id, hospitalId, 1, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message code 1 is handled. An empty result, a status other than "1" and
			// unparsable JSON all end in the same toast, and the loading view is hidden in every
			// case.
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if ("1".equals(jsonObject.optString("status", ""))) {
							HospitalCollect hospital = HospitalCollect.parse(jsonObject);
							// The list is cleared before adding, so a repeated response replaces
							// the block instead of adding a second copy. The no-data view shows
							// when the response carries no friend pictures.
							mList.clear();
							if (hospital != null && hospital.friendPictureInfo != null) {
								mList.add(hospital.friendPictureInfo);
							}
							mAdapter.notifyDataSetChanged();
							showNoDataView(mList.isEmpty());
						} else {
							ToastUtils.showShort(FriendPictureActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(FriendPictureActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(FriendPictureActivity.this, R.string.request_failed_hint);
				}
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
		case R.id.btn_right:// 我要签到
			Intent intent = new Intent(this, FriendPictureSendImpressionActivity.class);
			// The name falls back to "", so the sign-in screen never receives a null name; type
			// "1" is passed along unchanged.
			intent.putExtra("hospitalName", hospitalName != null ? hospitalName : "");
			intent.putExtra("hospitalId", hospitalId);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
