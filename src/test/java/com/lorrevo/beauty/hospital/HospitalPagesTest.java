/*
 * Opens each page reachable from hospital details with the extras that screen passes, and checks
 * what the page loads, sends and opens next. Web pages are checked through the shadow WebView's
 * last loaded URL or data. List pages are checked through adapter counts and item clicks, and
 * popups through the application's latest popup window. Pages that fetch data get a canned answer
 * by API name first and are checked against the hid in their request. Most intents come from
 * intent(), with double extras added separately where a page needs them.
 */
package com.lorrevo.beauty.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.DoctorDetailActivity;
import com.lorrevo.beauty.activity.FreePhoneActivity;
import com.lorrevo.beauty.activity.HospitalCorrelationActivity;
import com.lorrevo.beauty.activity.HospitalDoctorActivity;
import com.lorrevo.beauty.activity.HospitalIntroActivity;
import com.lorrevo.beauty.activity.HospitalMapActivity;
import com.lorrevo.beauty.activity.HospitalReportErrorActivity;
import com.lorrevo.beauty.activity.HospitalRouteDetailsActivity;
import com.lorrevo.beauty.activity.InstitutionPictureActivity;
import com.lorrevo.beauty.activity.PrivilegeDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.fragments.HospitalCorrelationCaseFragment;
import com.lorrevo.beauty.view.lib.ColumnListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 机构详情打开的各页：简介、专家团队、图集、相关特惠、纠错、路线与地图、免费电话 */
public class HospitalPagesTest extends ScreenTest {

	/**
	 * Extras are read as key, value pairs: ("a","1","b","2") puts a=1 and b=2. An odd count makes
	 * extras[i + 1] run past the end and throw ArrayIndexOutOfBoundsException.
	 */
	private static Intent intent(Class<?> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** The related pages as the hospital details open them, on the page that type names, once that page has asked for its list. */
	private HospitalCorrelationActivity openCorrelation(String type) throws InterruptedException {
		// type picks the starting page, as the two tests show: "1" opens on privileges
		// (hosHuoDong) and "0" opens on cases (appnote).
		HospitalCorrelationActivity screen = open(HospitalCorrelationActivity.class, intent(HospitalCorrelationActivity.class,
				"hospitalName", "美丽医院", "hospitalId", "7", "type", type));
		// settle() gives the starting page time to send its list request before a test waits on
		// it.
		settle();
		return screen;
	}

	@Test
	public void introLoadsTheHospitalPage() {
		HospitalIntroActivity screen = open(HospitalIntroActivity.class,
				intent(HospitalIntroActivity.class, "hospital_intro_url", "http://h.example/intro?a=1"));
		WebView web = screen.findViewById(R.id.wv_hospital_intro);
		// The intro page loads the URL exactly as passed, with no parameters added. Appending
		// parameters happens on the details screen.
		assertEquals("http://h.example/intro?a=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void expertTeamListsDoctorsAndOpensOne() throws Exception {
		login();
		server.answer("doctorList", "{\"status\":\"1\",\"data\":[{\"id\":\"31\",\"name\":\"王医生\",\"job\":\"主任\"}]}");
		HospitalDoctorActivity screen = open(HospitalDoctorActivity.class, intent(HospitalDoctorActivity.class, "hospitalId", "7"));
		assertEquals("7", await("doctorList").param("hid"));
		ListView list = screen.findViewById(R.id.lv_hospital_doctor_list);
		// One doctor in the answer gives one adapter row. This list has no header offset, so
		// position 0 is the doctor.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = nextStarted();
		assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
		// The item click passes the doctor's id as doctorId and the doctor's name as title.
		assertEquals("31", next.getStringExtra("doctorId"));
		assertEquals("王医生", next.getStringExtra("title"));
	}

	@Test
	public void expertTeamFailedRequestSaysSo() throws Exception {
		login();
		server.answerStatus("doctorList", 500);
		HospitalDoctorActivity screen = open(HospitalDoctorActivity.class, intent(HospitalDoctorActivity.class, "hospitalId", "7"));
		await("doctorList");
		// A 500 on doctorList shows request_failed_hint.
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
	}

	@Test
	public void albumShowsThePictures() throws Exception {
		login();
		server.answer("notepiclist", "{\"status\":\"1\",\"hospital\":{\"id\":\"7\",\"notepic\":[{\"title\":\"大厅\",\"picture\":\"http://img.example/1.png\"},"
				+ "{\"title\":\"手术室\",\"picture\":\"http://img.example/2.png\"}]}}");
		InstitutionPictureActivity screen = open(InstitutionPictureActivity.class,
				intent(InstitutionPictureActivity.class, "hospitalId", "7"));
		assertEquals("7", await("notepiclist").param("hid"));
		ColumnListView list = screen.findViewById(R.id.lv_institution_picture);
		// Headers and footers are counted in the adapter, so they are subtracted to leave the two
		// pictures from notepic.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Position header count + 1 is the second picture. The preview pager opens on index 1 of
		// its 2 pages, so the pager index excludes the headers.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		android.widget.PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(preview.isShowing());
		android.support.v4.view.ViewPager pager = preview.getContentView().findViewById(R.id.vp_view_picture_previe_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void correlationOpensOnPrivilegesAndListsThem() throws Exception {
		login();
		server.answer("hosHuoDong", "{\"status\":\"1\",\"data\":[{\"id\":\"55\",\"title\":\"双眼皮特惠\",\"price\":\"999\"}]}");
		HospitalCorrelationActivity screen = openCorrelation("1");
		assertEquals("7", await("hosHuoDong").param("hid"));
		ListView list = screen.findViewById(R.id.lv_hospital_correlation_privilege);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = nextStarted();
		assertEquals(PrivilegeDetailActivity.class.getName(), next.getComponent().getClassName());
		// The privilege's id 55 is passed on as action_id.
		assertEquals("55", next.getStringExtra("action_id"));
	}

	@Test
	public void correlationCasesShowTheNewRowsAfterARefresh() throws Exception {
		login();
		server.answer("appnote", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"31\",\"title\":\"隆鼻案例\"}]}");
		HospitalCorrelationActivity screen = openCorrelation("0");
		assertEquals("7", await("appnote").param("hid"));
		ColumnListView list = screen.findViewById(R.id.lv_hospital_correlation_case);
		int first = list.getHeaderViewsCount();
		// The row view is built straight from the adapter at the first data position, past the
		// headers, rather than read from laid-out children.
		TextView title = list.getAdapter().getView(first, null, list).findViewById(R.id.tv_hospital_correlation_case_content);
		assertEquals("隆鼻案例", title.getText().toString());

		// This answer replaces the first one, so the refresh fetches case 32 instead of case 31.
		server.answer("appnote", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"32\",\"title\":\"吸脂案例\"}]}");
		// Item 0 of the pager adapter is the cases fragment, and calling its onRefresh() sends
		// appnote again.
		ViewPager pages = screen.findViewById(R.id.vp_hospital_correlation_content);
		((HospitalCorrelationCaseFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)).onRefresh();
		await("appnote");
		// The same position now shows the new title, so the refresh puts the fresh rows where the
		// old first row was.
		title = list.getAdapter().getView(first, null, list).findViewById(R.id.tv_hospital_correlation_case_content);
		assertEquals("吸脂案例", title.getText().toString());
	}

	@Test
	public void reportErrorSendsTheCheckedTypes() throws Exception {
		server.answer("addJiucuo", "{\"status\":1}");
		HospitalReportErrorActivity screen = open(HospitalReportErrorActivity.class,
				intent(HospitalReportErrorActivity.class, "user_id", "1001", "hospital_id", "7"));
		((CheckBox) screen.findViewById(R.id.cb_info_incorrect)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.cb_other_error)).setChecked(true);
		((EditText) screen.findViewById(R.id.et_error_remark)).setText("电话不对");
		// The checked boxes are sent as their codes joined by commas: info incorrect plus other
		// error gives "2,4", sent with the remark as note.
		screen.findViewById(R.id.btn_submit).performClick();
		com.lorrevo.beauty.server.StubServer.Request request = await("addJiucuo");
		assertEquals("2,4", request.param("type"));
		assertEquals("电话不对", request.param("note"));
		assertEquals("7", request.param("hid"));
		// After status 1 the screen shows the success toast and finishes itself.
		assertEquals("提交成功，我们会尽快处理", lastToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void reportErrorWithoutTypeAsksForOne() throws Exception {
		HospitalReportErrorActivity screen = open(HospitalReportErrorActivity.class,
				intent(HospitalReportErrorActivity.class, "user_id", "1001", "hospital_id", "7"));
		screen.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("请先选择错误类型", lastToast());
		// With no box checked the screen asks for a type and sends nothing, so lastRequest finds
		// no addJiucuo.
		assertEquals(null, server.lastRequest("addJiucuo"));
	}

	@Test
	public void routeLoadsTheRouteAndOpensTheMap() {
		Intent intent = intent(HospitalRouteDetailsActivity.class, "routeUrl", "http://h.example/route?a=1", "hospitalName", "美丽医院");
		// Coordinates go in as doubles, separately from the string extras that intent() takes.
		intent.putExtra("longitude", 116.4);
		intent.putExtra("latitude", 39.9);
		HospitalRouteDetailsActivity route = open(HospitalRouteDetailsActivity.class, intent);
		assertEquals("http://h.example/route?a=1", shadowOf((WebView) route.findViewById(R.id.web_route_details)).getLastLoadedUrl());
		route.findViewById(R.id.btn_look_map).performClick();
		// The map intent the route page starts is then opened directly, so the map screen receives
		// exactly the coordinates the route page passed on.
		Intent mapIntent = nextStarted();
		assertEquals(HospitalMapActivity.class.getName(), mapIntent.getComponent().getClassName());
		HospitalMapActivity map = open(HospitalMapActivity.class, mapIntent);
		assertEquals("经度：116.4  纬度：39.9", ((TextView) map.findViewById(R.id.tv_hospital_map_location)).getText().toString());
	}

	@Test
	public void freePhoneDialsTheHospital() {
		FreePhoneActivity screen = open(FreePhoneActivity.class,
				intent(FreePhoneActivity.class, "hospitalId", "7", "tel", "4000000000,123"));
		assertEquals("4000000000,123", ((TextView) screen.findViewById(R.id.tv_free_phone_tel)).getText().toString());
		screen.findViewById(R.id.btn_free_phone_call).performClick();
		Intent dial = nextStarted();
		// The button starts ACTION_DIAL, which opens the dialer with the number rather than
		// placing a call. The data URI is "tel:" plus the tel extra, unchanged and with its comma
		// kept.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000,123", dial.getData().toString());
	}
}
