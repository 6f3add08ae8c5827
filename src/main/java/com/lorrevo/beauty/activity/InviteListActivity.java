/*
 * Shows how many friends the current user has invited and lists them with avatar, name and time.
 * onCreate sets up the views and calls requestInviteList, which starts a RequestThread GET with
 * the user's id. The reply arrives in the handler as code 1 and is parsed by InviteList.parse. The
 * inner InviteAdapter reads the shared mList directly and loads avatars through the activity's
 * BitmapUtils, which is created before the request starts.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.Invite;
import com.lorrevo.beauty.models.InviteList;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成功邀请的好友列表
 */
@SuppressLint("HandlerLeak")
public class InviteListActivity extends BaseActivity {

	private TextView tvCount;
	private List<Invite> mList;
	private InviteAdapter mAdapter;
	private BitmapUtils mBitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_list);
		showTitle("邀请明细");
		showBackBtn(true);
		showLoadView(true);
		tvCount = (TextView) findViewById(R.id.tv_invite_list_count);
		ListView lvInvite = (ListView) findViewById(R.id.lv_invite_list);
		mList = new ArrayList<Invite>();
		mAdapter = new InviteAdapter();
		lvInvite.setAdapter(mAdapter);
		mBitmapUtils = new BitmapUtils(this);
		requestInviteList();
	}

	/** 请求邀请明细 */
	private void requestInviteList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", user.id);
		new RequestThread(CommonConstants.INVITE_FRIENDS_LIST_URL, params, RequestThread.HTTP_GET, 1, handler).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null result from parse counts as a failure: the list and count stay as they
				// were and a toast is shown.
				InviteList inviteList = InviteList.parse((String) msg.obj);
				if (inviteList != null) {
					// The count comes from totalCount in the reply, not from the size of mList.
					tvCount.setText("已成功邀请" + inviteList.totalCount + "位好友");
					mList.clear();
					if (inviteList.inviteList != null) {
						mList.addAll(inviteList.inviteList);
					}
					mAdapter.notifyDataSetChanged();
					showNoDataView(mList.isEmpty());
				} else {
					ToastUtils.showShort(InviteListActivity.this, R.string.request_failed_hint);
				}
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adapter over the activity's mList; item ids are the positions.
	 */
	class InviteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and a new one is inflated only when there is none to recycle.
			if (convertView == null) {
				convertView = LayoutInflater.from(InviteListActivity.this).inflate(R.layout.view_invite_list_item, null);
			}
			Invite invite = mList.get(position);
			if (invite != null) {
				ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_invite_list_item_head);
				if (invite.headerUrl != null && !"".equals(invite.headerUrl)) {
					mBitmapUtils.display(ivHead, invite.headerUrl);
				} else {
					// The image is cleared because a recycled row would otherwise still show the
					// previous person's avatar; null names and times become "" for the same
					// reason.
					ivHead.setImageDrawable(null);
				}
				((TextView) convertView.findViewById(R.id.tv_invite_list_item_name)).setText(invite.userName != null ? invite.userName : "");
				((TextView) convertView.findViewById(R.id.tv_invite_list_item_time)).setText(invite.showTime != null ? invite.showTime : "");
			}
			return convertView;
		}
	}
}
