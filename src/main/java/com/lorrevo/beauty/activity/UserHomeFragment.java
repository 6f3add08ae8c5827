/*
 * The "me" tab shows the locally stored user. Each time it resumes or becomes visible again, it
 * refetches user details, reservations and surgery records. All three replies go to one handler,
 * which tells them apart by msg.what: 2 is reservations, 3 is surgery records, anything else is
 * user details. Details that parse with a non-empty id replace the user field, are written back
 * through UserInfoKeeper and are redrawn. Menu rows open screens through the parallel
 * ROW_IDS/ROW_SCREENS arrays, and the coin label opens RichListActivity with the user's ranking.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.adapter.ReservationListAdapter;

import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.Reservation;
import com.lorrevo.beauty.models.ReservationList;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.GiftTaskAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页(首页框架的"我的"选项卡)：显示保存的用户，进入我的各个页面和设置。
 */
@SuppressLint("HandlerLeak")
public class UserHomeFragment extends BaseFragment implements View.OnClickListener {

	TextView tvName, tvCoin, tvArea;
	LinearLayout llReservation, llSurgery;
	UserAPI mUserAPI;
	GiftTaskAPI mGiftTaskAPI;

	/** 每一行的id和它打开的页面，顺序一一对应 */
	private static final int[] ROW_IDS = { R.id.tv_user_home_diary, R.id.tv_user_home_order, R.id.tv_user_home_consult,
			R.id.tv_user_home_privilege, R.id.tv_user_home_beauty, R.id.tv_user_home_collect, R.id.tv_user_home_coupon,
			R.id.tv_user_home_sign_in, R.id.tv_user_home_shake_record, R.id.tv_user_home_invite_friends,
			R.id.tv_user_home_invite_code, R.id.tv_user_home_user_info, R.id.tv_user_home_about,
			R.id.tv_user_home_idea_feedback, R.id.tv_user_home_push_setting, R.id.tv_user_home_enter,
			R.id.tv_user_home_diary_test };
	private static final Class<?>[] ROW_SCREENS = { MyDiaryActivity.class, MyOrderListActivity.class,
			MyConsultActivity.class, MyPrivilegeActivity.class, MyBeautyActivity.class, MyCollectActivity.class,
			MyCouponActivity.class, SignInActivity.class, ShakeRecordActivity.class, InviteFriendsActivity.class,
			WriteInviteCodeActivity.class, UserInfoActivity.class, AboutActivity.class, IdeaFeedbackActivity.class,
			PushSettingActivity.class, EnterActivity.class, DiaryMainTestActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_user_homepage, null);
		showTitle("我的", view);
		showBackBtn(false, view);
		tvName = (TextView) view.findViewById(R.id.tv_user_home_name);
		tvCoin = (TextView) view.findViewById(R.id.tv_user_home_coin);
		tvArea = (TextView) view.findViewById(R.id.tv_user_home_area);
		llReservation = (LinearLayout) view.findViewById(R.id.ll_user_home_reservation);
		llSurgery = (LinearLayout) view.findViewById(R.id.ll_user_home_surgery);
		// Every row shares this fragment as its listener; onClick maps the view id back to a
		// screen.
		for (int id : ROW_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// The coin label is not in ROW_IDS, so onClick checks for it before searching the table.
		tvCoin.setOnClickListener(this);// 土豪榜
		mUserAPI = new UserAPI(getActivity());
		mGiftTaskAPI = new GiftTaskAPI(getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onHiddenChanged below covers the tab becoming visible again without a resume. Together
		// they refresh on every return to this tab.
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** 显示保存的用户，再向服务器取最新的个人信息 */
	private void refresh() {
		// Rereads storage each time so changes saved by other screens show up. This field is also
		// the user that the coin click reads.
		user = UserInfoKeeper.readUserInfo(getActivity());
		showUser(user);
		// Without an id nothing is requested, and only the stored user, possibly null, is shown.
		if (user != null && user.id != null && !"".equals(user.id)) {
			mUserAPI.requestUserDetails(user.id, 1, handler);
			mUserAPI.requestMyReservation(user.id, 1, 2, handler);
			mGiftTaskAPI.requestSurgeryRecordList(user.id, 3, handler);
		}
	}

	private void showUser(User u) {
		// A null user leaves the labels as they were.
		if (u == null) {
			return;
		}
		tvName.setText(u.name != null ? u.name : "");
		tvCoin.setText("优美币：" + u.beautyCoinCount + "    等级：" + u.level);
		// Missing names become empty strings around the space; only a province "X" gives "X ".
		tvArea.setText((u.provinceName != null ? u.provinceName : "") + " " + (u.cityName != null ? u.cityName : ""));
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Replies that arrive while the fragment has no activity are dropped, before anything
			// needs a context.
			if (result == null || "".equals(result) || getActivity() == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if ("1".equals(json.optString("status", "0"))) {
					if (msg.what == 2) {// 我的预约
						showReservations(ReservationList.parse(json));
						return;
					}
					if (msg.what == 3) {// 我的手术记录
						showSurgeries(json.optJSONArray("data"));
						return;
					}
					// Details may be nested under "data" or sit at the root, so either shape is
					// parsed.
					JSONObject data = json.optJSONObject("data");
					User details = User.parse(data != null ? data : json);
					// A details reply without an id is ignored, so an incomplete response does not
					// overwrite the stored user.
					if (details != null && details.id != null && !"".equals(details.id)) {
						user = details;
						UserInfoKeeper.writeUserInfo(getActivity(), details);
						showUser(details);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** 我的预约：每一条打开预约详情 */
	private void showReservations(ReservationList list) {
		// Cleared before the null check, so a reply without a list empties the section.
		llReservation.removeAllViews();
		if (list == null || list.reservationList == null) {
			return;
		}
		// The adapter is used only to build row views, each with a null convertView, which are
		// added to a plain LinearLayout.
		ReservationListAdapter adapter = new ReservationListAdapter(getActivity(), list.reservationList);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Taken from the same list the adapter was built on, so reservation i matches row i;
			// it is final for the click listener.
			final Reservation reservation = list.reservationList.get(i);
			View row = adapter.getView(i, null, llReservation);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ReservationDetailsActivity.class).putExtra("reservationId", reservation.id));
				}
			});
			llReservation.addView(row);
		}
	}

	/** 我的手术记录：每一条打开手术记录详情 */
	private void showSurgeries(JSONArray array) {
		// Same clear-then-fill as reservations; a null array leaves the section empty.
		llSurgery.removeAllViews();
		for (int i = 0; array != null && i < array.length(); i++) {
			final JSONObject surgery = array.optJSONObject(i);
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.view_surgery_record_list_item, llSurgery, false);
			((TextView) row.findViewById(R.id.tv_surgery_record_title)).setText(surgery.optString("opttitle", ""));
			((TextView) row.findViewById(R.id.tv_surgery_record_time)).setText(surgery.optString("opttime", ""));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SurgeryDetailsActivity.class).putExtra("surgeryId", surgery.optString("id", "")));
				}
			});
			llSurgery.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_user_home_coin) {
			// The user is null when nothing is stored, so there is no ranking to pass.
			if (user == null) {
				return;
			}
			startActivity(new Intent(getActivity(), RichListActivity.class).putExtra("rank", String.valueOf(user.ranking)));
			return;
		}
		// Linear search of ROW_IDS; an id that isn't there does nothing.
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (ROW_IDS[i] == v.getId()) {
				startActivity(new Intent(getActivity(), ROW_SCREENS[i]));
				return;
			}
		}
	}
}
