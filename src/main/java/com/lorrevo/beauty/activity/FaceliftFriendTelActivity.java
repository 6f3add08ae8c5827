/*
 * Lists the phone's contacts and lets the user invite each one by SMS. onCreate reads all phone
 * entries once into mList through the contacts provider, and the inner adapter renders from that
 * list; an empty result shows the no-data view. Each invite button opens the messaging app
 * addressed to that row's number with a fixed invitation text.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 整形圈：通讯录好友，短信邀请
 */
public class FaceliftFriendTelActivity extends BaseActivity {

	private List<String[]> mList;// {姓名, 号码}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facelift_friend_tel);
		showTitle("通讯录");
		showBackBtn(true);
		mList = readContacts();
		ListView lvTel = (ListView) findViewById(R.id.lv_facelift_friend_tel);
		lvTel.setAdapter(new TelAdapter());
		showNoDataView(mList.isEmpty());
	}

	/** 读取手机通讯录 */
	private List<String[]> readContacts() {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = null;
		try {
			// Querying phone rows rather than contacts gives one entry per number, so a person
			// with two numbers appears twice.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// Indexes 0 and 1 follow the projection order: name first, then number.
				list.add(new String[] { cursor.getString(0), cursor.getString(1) });
			}
		} catch (Exception e) {
			// 无通讯录权限时列表为空
		} finally {
			// Closed on every path, including after a swallowed exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	class TelAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = LayoutInflater.from(FaceliftFriendTelActivity.this).inflate(R.layout.view_facelift_friend_tel_item, null);
			}
			// Final so the invite listener captures this row's contact; the listener is replaced
			// on every bind, so a recycled view sends to its current row's number.
			final String[] contact = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_facelift_friend_tel_name)).setText(contact[0] != null ? contact[0] : "");
			((TextView) convertView.findViewById(R.id.tv_facelift_friend_tel_number)).setText(contact[1] != null ? contact[1] : "");
			convertView.findViewById(R.id.btn_facelift_friend_tel_invite).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 短信邀请
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact[1]));
					// sms_body prefills the message text; the user still has to send it.
					intent.putExtra("sms_body", "我在整形圈等你，快来一起变美吧！");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
