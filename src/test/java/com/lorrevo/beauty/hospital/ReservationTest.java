/*
 * Fills in and sends the reservation form, and opens a reservation's details, receipt and sign-in
 * pages against canned answers. The form test picks a city from the area popup and confirms the
 * date popup before submitting, because both values go into the request. popup() returns only the
 * latest popup, so each lookup has to follow the click that opens that popup. The details tests
 * load reservation 90 from DETAILS and check the status, hospital and project it shows, plus the
 * intents and requests its buttons start.
 */
package com.lorrevo.beauty.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.FriendPictureActivity;
import com.lorrevo.beauty.activity.HospitalReservationActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.ReservationDetailsActivity;
import com.lorrevo.beauty.activity.ReservationReceiptActivity;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 预约面诊、预约详情与提醒、机构回执 */
public class ReservationTest extends ScreenTest {

	/**
	 * Reservation 90 with status 1, shown as "预约成功". jdtel is the number the receipt page shows,
	 * and hospital id 7 goes to the sign-in page.
	 */
	static final String DETAILS = "{\"status\":1,\"data\":{\"id\":\"90\",\"status\":1,\"name\":\"小美\",\"sex\":2,\"age\":25,"
			+ "\"tel\":\"13800138000\",\"province\":\"北京\",\"city\":\"朝阳\",\"ytime\":\"1700000000\",\"ctime\":\"1700000000\","
			+ "\"jdtel\":\"010-1234\",\"jdaddress\":\"北京路1号\",\"category\":\"双眼皮\","
			+ "\"hospital\":{\"id\":\"7\",\"title\":\"美丽医院\"}}}";

	private HospitalReservationActivity openReservation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalReservationActivity.class);
		intent.putExtra("hospitalId", "7");
		return open(HospitalReservationActivity.class, intent);
	}

	/**
	 * Returns the application's most recently shown popup window, whichever screen showed it.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Sets name, age and phone. Only the phone varies, so a test can pass either a valid or an
	 * invalid number.
	 */
	private static void fill(HospitalReservationActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.et_hospital_reservation_name)).setText("小美");
		((EditText) screen.findViewById(R.id.et_hospital_reservation_age)).setText("25");
		((EditText) screen.findViewById(R.id.et_hospital_reservation_phone)).setText(phone);
	}

	@Test
	public void reservationSendsTheFormAndSaysItIsDone() throws Exception {
		login();
		server.answer("addYuyue", "{\"status\":\"1\"}");
		HospitalReservationActivity screen = openReservation();
		fill(screen, "13800138000");
		screen.findViewById(R.id.tv_hospital_reservation_address).performClick();
		ListView cities = popup().getContentView().findViewById(R.id.lv_select_area_city);
		// The first city row is picked by position, with no row view passed.
		cities.performItemClick(null, 0, 0);
		screen.findViewById(R.id.tv_hospital_reservation_time).performClick();
		// Confirming without changing anything keeps the date popup's default, which then appears
		// in the time field.
		popup().getContentView().findViewById(R.id.btn_select_date_confirm).performClick();
		screen.findViewById(R.id.rbtn_hospital_reservation_sex_man).performClick();
		// The submit button is btn_right in the title bar.
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		StubServer.Request request = await("addYuyue");
		assertEquals("7", request.param("hid"));
		assertEquals("小美", request.param("name"));
		assertEquals("13800138000", request.param("tel"));
		// Pressing the male button sends sex "1".
		assertEquals("1", request.param("sex"));
		// ytime is sent as the text the time field shows, so the test compares against that field
		// rather than a fixed date.
		assertEquals(((TextView) screen.findViewById(R.id.tv_hospital_reservation_time)).getText().toString(), request.param("ytime"));
		// After a successful submit the screen shows another popup, read here as the latest one.
		assertEquals(true, popup().isShowing());
	}

	@Test
	public void reservationWithBadPhoneSaysSo() throws Exception {
		login();
		HospitalReservationActivity screen = openReservation();
		// "12345" fails the phone check, so the screen shows the hint and sends no addYuyue
		// request.
		fill(screen, "12345");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("请输入正确的联系方式", lastToast());
		assertNull(server.lastRequest("addYuyue"));
	}

	@Test
	public void reservationDetailsShowAndRemindTheHospital() throws Exception {
		login();
		server.answer("appMyyuyueMx", DETAILS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationDetailsActivity.class);
		intent.putExtra("reservationId", "90");
		ReservationDetailsActivity screen = open(ReservationDetailsActivity.class, intent);
		assertEquals("90", await("appMyyuyueMx").param("id"));
		assertEquals("预约成功", ((TextView) screen.findViewById(R.id.tv_reservation_details_status)).getText().toString());
		assertEquals("美丽医院", ((TextView) screen.findViewById(R.id.tv_reservation_details_hospital_name)).getText().toString());
		assertEquals("双眼皮", ((TextView) screen.findViewById(R.id.tv_reservation_details_project)).getText().toString());
		screen.findViewById(R.id.tv_reservation_hospital_receipt).performClick();
		Intent receipt = nextStarted();
		assertEquals(ReservationReceiptActivity.class.getName(), receipt.getComponent().getClassName());
		// The receipt intent is opened to check that it carries the hospital phone jdtel,
		// "010-1234".
		ReservationReceiptActivity receiptScreen = open(ReservationReceiptActivity.class, receipt);
		assertEquals("010-1234", ((TextView) receiptScreen.findViewById(R.id.tv_receive_mobile)).getText().toString());
		screen.findViewById(R.id.tv_reservation_hospital_sign).performClick();
		Intent friends = nextStarted();
		assertEquals(FriendPictureActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("7", friends.getStringExtra("hospitalId"));
	}

	@Test
	public void reservationDetailsRemindFailureSaysSo() throws Exception {
		login();
		server.answer("appMyyuyueMx", DETAILS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationDetailsActivity.class);
		intent.putExtra("reservationId", "90");
		ReservationDetailsActivity screen = open(ReservationDetailsActivity.class, intent);
		await("appMyyuyueMx");
		// The remind button is btn_right, and it is visible once the details have loaded.
		View remind = screen.findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, remind.getVisibility());
		remind.performClick();
		// No answer is registered for optRemind, and the test expects the failure hint afterwards.
		// The request carries reservation id 90 and type "1".
		StubServer.Request request = await("optRemind");
		assertEquals("90", request.param("id"));
		assertEquals("1", request.param("type"));
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
	}
}
