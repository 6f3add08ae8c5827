/*
 * Tests screens on the hospital side: the doctor list and its area filter, doctor details and
 * booking, the friends circle fragment, the address book, a hospital's friend pictures, the enter
 * form, and the hospital and action tabs of my collection. Each test answers the endpoints it
 * needs, opens the screen and awaits the request to check its params. It then clicks a row or
 * button and reads the intent that starts. Where earlier loading may have started screens, the
 * started-intent queue is drained first.
 */
package com.lorrevo.beauty.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.DoctorDetailActivity;
import com.lorrevo.beauty.activity.DoctorListSearchActivity;
import com.lorrevo.beauty.activity.EnterActivity;
import com.lorrevo.beauty.activity.FaceliftFriendTelActivity;
import com.lorrevo.beauty.activity.FriendPictureActivity;
import com.lorrevo.beauty.activity.FriendPictureSendImpressionActivity;
import com.lorrevo.beauty.activity.HospitalReservationActivity;
import com.lorrevo.beauty.activity.FaceliftFriendFragment;
import com.lorrevo.beauty.activity.MyCollectActivity;
import com.lorrevo.beauty.activity.PrivilegeDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.support.v4.app.FragmentActivity;

/** 医生列表与详情、整友圈、机构好友圈、入驻、我的收藏 */
public class DoctorAndFriendsTest extends ScreenTest {

	/**
	 * One doctor; its id 31 must come back as the doctorId extra.
	 */
	static final String DOCTORS = "{\"status\":\"1\",\"data\":[{\"id\":\"31\",\"name\":\"王医生\",\"job\":\"主任\"}]}";

	@Test
	public void doctorListFiltersByAreaAndOpensADoctor() throws Exception {
		login();
		server.answer("doctorList", DOCTORS);
		DoctorListSearchActivity screen = open(DoctorListSearchActivity.class);
		settle();
		// The first load sends an empty area_id. reset clears what was recorded so the next await
		// sees only the filtered request, and the answer is set again after it.
		assertEquals("", await("doctorList").param("area_id"));
		server.reset();
		server.answer("doctorList", DOCTORS);
		ListView areas = screen.findViewById(R.id.lv_doctor_list_area);
		// Picking the area at position 1 must send a non-empty area_id.
		areas.performItemClick(null, 1, 1);
		settle();
		StubServer.Request request = await("doctorList");
		assertEquals(false, "".equals(request.param("area_id")));
		ListView doctors = screen.findViewById(R.id.lv_doctor_list);
		doctors.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("doctorId"));
	}

	@Test
	public void doctorDetailShowsTheDoctorAndBooks() throws Exception {
		login();
		// The doctor's title is shown as the post, and the hospital id 7 is what the booking
		// intent must carry.
		server.answer("doctorinfo", "{\"status\":\"1\",\"doctor\":{\"id\":\"31\",\"name\":\"王医生\",\"title\":\"主任医师\",\"num\":\"88\"},"
				+ "\"hospital\":{\"id\":\"7\",\"title\":\"美丽医院\",\"address\":\"北京路1号\",\"vip\":\"1\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
		intent.putExtra("doctorId", "31");
		intent.putExtra("title", "王医生");
		DoctorDetailActivity screen = open(DoctorDetailActivity.class, intent);
		assertEquals("31", await("doctorinfo").param("did"));
		assertEquals("主任医师", ((TextView) screen.findViewById(R.id.tv_doctor_detail_post)).getText().toString());
		assertEquals("北京路1号", ((TextView) screen.findViewById(R.id.tv_doctor_detail_hospital_address)).getText().toString());
		// The id keeps its spelling as declared.
		screen.findViewById(R.id.rl_doctor_detail_reservatio).performClick();
		Intent next = nextStarted();
		assertEquals(HospitalReservationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("hospitalId"));
	}

	@Test
	public void doctorDetailFailedRequestSaysSo() throws Exception {
		login();
		// An HTTP answer with status 0 still counts as a failed request for the toast.
		server.answer("doctorinfo", "{\"status\":\"0\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
		intent.putExtra("doctorId", "31");
		DoctorDetailActivity screen = open(DoctorDetailActivity.class, intent);
		await("doctorinfo");
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
	}

	@Test
	public void friendsCircleListsItemsAndOpensASignIn() throws Exception {
		login();
		server.answer("circleList", "{\"status\":\"1\",\"pages\":\"1\",\"data\":[{\"type\":\"4\",\"friendid\":\"7\","
				+ "\"friendname\":\"美丽医院\",\"description\":\"签到了\"}]}");
		// A bare FragmentActivity hosts the fragment in android.R.id.content, so it is tested
		// without the tab frame. settle runs the commit.
		FragmentActivity tabs = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaceliftFriendFragment()).commit();
		settle();
		assertEquals("1001", await("circleList").param("uid"));
		ListView list = tabs.findViewById(R.id.lv_facelift_friends_circle_list);
		// Data rows start after the header views, so the first item is clicked at the header
		// count.
		int first = list.getHeaderViewsCount();
		while (nextStarted() != null) {
		}
		list.performItemClick(null, first, 0);
		Intent next = nextStarted();
		assertEquals(FriendPictureActivity.class.getName(), next.getComponent().getClassName());
		// The item's friendid 7 becomes the hospitalId extra.
		assertEquals("7", next.getStringExtra("hospitalId"));
		// The right button of the title bar opens the address book.
		tabs.findViewById(R.id.iv_title_bar_right).performClick();
		assertEquals(FaceliftFriendTelActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void addressBookWithoutContactsShowsNoData() {
		FaceliftFriendTelActivity screen = open(FaceliftFriendTelActivity.class);
		ListView list = screen.findViewById(R.id.lv_facelift_friend_tel);
		// No contacts are expected here, so the list adapter is empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void friendPictureShowsTheHospitalSignInAndOffersOne() throws Exception {
		login();
		// One friend entry yields one list row.
		server.answer("getHospitalMx", "{\"status\":\"1\",\"id\":\"7\",\"title\":\"美丽医院\","
				+ "\"friend\":{\"headurl\":\"\",\"uname\":\"小丽\",\"note\":\"很好\",\"ctime\":\"1700000000\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendPictureActivity.class);
		intent.putExtra("hospitalId", "7");
		intent.putExtra("hospitalName", "美丽医院");
		FriendPictureActivity screen = open(FriendPictureActivity.class, intent);
		assertEquals("7", await("getHospitalMx").param("hid"));
		ListView list = screen.findViewById(R.id.lv_friend_picture_list);
		assertEquals(1, list.getAdapter().getCount());
		screen.findViewById(R.id.btn_right).performClick();
		Intent next = nextStarted();
		assertEquals(FriendPictureSendImpressionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("hospitalId"));
	}

	@Test
	public void enterSendsTheApplication() throws Exception {
		login();
		server.answer("hopeHospital", "{\"status\":\"1\"}");
		EnterActivity screen = open(EnterActivity.class);
		((EditText) screen.findViewById(R.id.et_enter_name)).setText("李医生");
		((EditText) screen.findViewById(R.id.et_enter_hospital)).setText("美丽医院");
		((EditText) screen.findViewById(R.id.et_enter_tel)).setText("13800138000");
		// All three fields are filled, so the form posts them as name, hospital and tel.
		screen.findViewById(R.id.btn_enter_submit).performClick();
		StubServer.Request request = await("hopeHospital");
		assertEquals("李医生", request.param("name"));
		assertEquals("美丽医院", request.param("hospital"));
		assertEquals("13800138000", request.param("tel"));
		// After the post, a popup must be showing.
		assertEquals(true, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void enterWithoutHospitalAsksForIt() throws Exception {
		login();
		EnterActivity screen = open(EnterActivity.class);
		((EditText) screen.findViewById(R.id.et_enter_name)).setText("李医生");
		screen.findViewById(R.id.btn_enter_submit).performClick();
		settle();
		assertEquals("请输入您的所在医院", lastToast());
		assertNull(server.lastRequest("hopeHospital"));
	}

	@Test
	public void collectedHospitalsListAndOpen() throws Exception {
		login();
		// status, count and pages are JSON numbers here, while the action list uses strings.
		server.answer("appHosFollow", "{\"status\":1,\"count\":1,\"pages\":1,\"data\":[{\"id\":\"7\",\"title\":\"美丽医院\"}]}");
		MyCollectActivity screen = open(MyCollectActivity.class);
		settle();
		assertEquals("1001", await("appHosFollow").param("uid"));
		ListView list = screen.findViewById(R.id.lv_hospital_list);
		while (nextStarted() != null) {
		}
		// Position 1 is the row for hospital 7 here, unlike position 0 in the action list.
		list.performItemClick(null, 1, 0);
		Intent next = nextStarted();
		assertEquals(com.lorrevo.beauty.activity.HospitalDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("hospital_id"));
	}

	@Test
	public void collectedActionsListAndOpen() throws Exception {
		login();
		server.answer("appHdFollow", "{\"status\":\"1\",\"data\":[{\"id\":\"55\",\"title\":\"双眼皮特惠\"}]}");
		MyCollectActivity screen = open(MyCollectActivity.class);
		// The action tab's click starts the appHdFollow fetch, and settle lets it be sent.
		screen.findViewById(R.id.relative_tab_action).performClick();
		settle();
		assertEquals("1001", await("appHdFollow").param("uid"));
		ListView list = screen.findViewById(R.id.lv_action_collect);
		assertEquals(1, list.getAdapter().getCount());
		while (nextStarted() != null) {
		}
		list.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(PrivilegeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("55", next.getStringExtra("action_id"));
	}

	@Test
	public void collectedActionsFailedRequestSaysSo() throws Exception {
		login();
		// The failure must show the generic request-failed toast after the tab switch.
		server.answerStatus("appHdFollow", 500);
		MyCollectActivity screen = open(MyCollectActivity.class);
		screen.findViewById(R.id.relative_tab_action).performClick();
		settle();
		await("appHdFollow");
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
	}
}
