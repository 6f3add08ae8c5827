/*
 * Drives the hospital list, search and details screens against the stub server and checks what
 * each one sends and shows. Most tests register canned JSON answers by API name, open a screen and
 * wait for the named request. They then check that request's parameters, the resulting views, the
 * last toast or the next started intent. Tests that call login() first expect uid 1001 in their
 * requests. Every details test opens the screen through detailsIntent(), so both the details
 * request and the collect request use hospital id 7.
 */
package com.lorrevo.beauty.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.HospitalDetailsActivity;
import com.lorrevo.beauty.activity.HospitalMainActivity;
import com.lorrevo.beauty.activity.HospitalSearchActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 机构列表、机构搜索、机构详情与收藏 */
public class HospitalDetailsTest extends ScreenTest {

	/**
	 * A one-page answer holding a single hospital with id 7. The list test clicks that row and
	 * expects 7 in the next intent, and the search test expects a count text built from total 1.
	 */
	static final String LIST = "{\"status\":\"1\",\"pages\":1,\"total\":1,\"list\":[{\"id\":\"7\",\"title\":\"美丽医院\","
			+ "\"address\":\"北京路1号\",\"zizhi\":\"三甲\",\"star\":\"4\"}]}";

	/**
	 * Details answer for hospital 7. fcount 10 is the starting collect count, which the collect
	 * test moves to 11. attitude 4.5, with speed and quality "0", drives the rating text. ext is
	 * the number the call button joins after a fixed prefix.
	 */
	static final String DETAILS = "{\"status\":\"1\",\"id\":\"7\",\"title\":\"美丽医院\",\"address\":\"北京路1号\",\"vip\":1,"
			+ "\"ccount\":3,\"fcount\":10,\"myfollow\":0,\"isAbroad\":0,\"star\":\"4\",\"pingnum\":\"5\",\"attitude\":\"4.5\",\"speed\":\"0\",\"quality\":\"0\","
			+ "\"ext\":\"4001234567\",\"jieshao\":\"http://h.example/intro?a=1\",\"dizhi\":\"http://h.example/route?a=1\","
			+ "\"longitude\":\"116.4\",\"latitude\":\"39.9\",\"userinfo\":{\"id\":\"1001\"},\"fenxiang\":{\"title\":\"分享\"}}";

	/**
	 * Opens details with type "1" and hospital_id "7", and the screen sends that id as hid in
	 * getHospitalMx.
	 */
	private static Intent detailsIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalDetailsActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("hospital_id", "7");
		return intent;
	}

	@Test
	public void hospitalListShowsHospitalsAndOpensDetails() throws Exception {
		login();
		server.answer("getSearchList", LIST);
		HospitalMainActivity screen = open(HospitalMainActivity.class);
		StubServer.Request request = await("getSearchList");
		assertEquals("1001", request.param("uid"));
		ListView list = screen.findViewById(R.id.lv_hospital_main_list);
		// A ListView counts its header views before its data rows, so the first data row sits at
		// the header count. Clicking position 0 would hit a header whenever one exists.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(first), first, 0);
		Intent next = nextStarted();
		assertEquals(HospitalDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("hospital_id"));
	}

	@Test
	public void searchShowsCountOfFoundHospitals() throws Exception {
		server.answer("getSearchList", LIST);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalSearchActivity.class);
		intent.putExtra("user_id", "1001");
		intent.putExtra("stateType", "0");
		HospitalSearchActivity screen = open(HospitalSearchActivity.class, intent);
		EditText key = screen.findViewById(R.id.et_search_content);
		// The search field gets focus through the shadow before the IME search action is fired on
		// it, as it would when typed into.
		shadowOf(screen).setCurrentFocus(key);
		key.setText("美丽");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StubServer.Request request = await("getSearchList");
		assertEquals("美丽", request.param("keyword"));
		assertEquals("0", request.param("isAbroad"));
		// The count "共1家" comes from total 1 in LIST.
		assertEquals("整形医院共1家", ((TextView) screen.findViewById(R.id.tv_hospital_count)).getText().toString());
	}

	@Test
	public void searchWithEmptyKeyAsksForOne() throws Exception {
		HospitalSearchActivity screen = open(HospitalSearchActivity.class);
		EditText key = screen.findViewById(R.id.et_search_content);
		shadowOf(screen).setCurrentFocus(key);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No text was set, so the search runs with an empty key. settle() lets the toast post
		// before it is read.
		settle();
		assertEquals("请输入要搜索的医院", lastToast());
	}

	@Test
	public void detailsShowTheHospitalAndCollectIt() throws Exception {
		login();
		server.answer("getHospitalMx", DETAILS);
		server.answer("appDoFollow", "{\"status\":\"1\"}");
		HospitalDetailsActivity screen = open(HospitalDetailsActivity.class, detailsIntent());
		assertEquals("7", await("getHospitalMx").param("hid"));
		assertEquals("美丽医院", ((TextView) screen.findViewById(R.id.tv_hospital_details_name)).getText().toString());
		assertEquals("10人收藏", ((TextView) screen.findViewById(R.id.tv_hospital_details_collect_count)).getText().toString());
		// speed and quality arrive as "0" but show as "0.0", so the screen formats the values as
		// decimals rather than copying the strings.
		assertEquals("态度 4.5  速度 0.0  质量 0.0",
				((TextView) screen.findViewById(R.id.tv_hospital_details_rating_score)).getText().toString());
		// Collecting raises the shown count by one: fcount 10 becomes "11人收藏" once appDoFollow
		// answers status "1".
		screen.findViewById(R.id.tv_hospital_details_collect).performClick();
		assertEquals("7", await("appDoFollow").param("hid"));
		assertEquals("11人收藏", ((TextView) screen.findViewById(R.id.tv_hospital_details_collect_count)).getText().toString());
	}

	@Test
	public void detailsFailedCollectSaysSo() throws Exception {
		login();
		server.answer("getHospitalMx", DETAILS);
		// HTTP 500 on the collect request makes the screen show add_collect_failed instead of
		// changing the count.
		server.answerStatus("appDoFollow", 500);
		HospitalDetailsActivity screen = open(HospitalDetailsActivity.class, detailsIntent());
		await("getHospitalMx");
		screen.findViewById(R.id.tv_hospital_details_collect).performClick();
		await("appDoFollow");
		assertEquals(screen.getString(R.string.add_collect_failed), lastToast());
	}

	@Test
	public void detailsOpenIntroDoctorsMapPhoneAndReservation() throws Exception {
		login();
		server.answer("getHospitalMx", DETAILS);
		HospitalDetailsActivity screen = open(HospitalDetailsActivity.class, detailsIntent());
		await("getHospitalMx");
		screen.findViewById(R.id.ll_hospital_details_hospital_intro).performClick();
		// The intro URL already carries a query, so the screen appends further parameters after
		// "&". Only the prefix is checked.
		assertTrue(nextStarted().getStringExtra("hospital_intro_url").startsWith("http://h.example/intro?a=1&"));
		screen.findViewById(R.id.ll_hospital_details_expert_team).performClick();
		assertEquals("7", nextStarted().getStringExtra("hospitalId"));
		screen.findViewById(R.id.tv_hospital_details_address).performClick();
		// Tapping the address passes the longitude as a double: the string "116.4" arrives as
		// 116.4.
		assertEquals(116.4, nextStarted().getDoubleExtra("longitude", 0), 0.001);
		screen.findViewById(R.id.tv_hospital_details_call_consult).performClick();
		// The tel extra is a fixed number, then a comma, then the ext field from DETAILS.
		assertEquals("4000000000,4001234567", nextStarted().getStringExtra("tel"));
		screen.findViewById(R.id.tv_hospital_details_want_appoint).performClick();
		assertEquals("7", nextStarted().getStringExtra("hospitalId"));
	}

	@Test
	public void detailsFailedRequestSaysSo() throws Exception {
		login();
		// status "0" in the body counts as a failure even though the HTTP call itself succeeds,
		// and the screen shows load_failed.
		server.answer("getHospitalMx", "{\"status\":\"0\"}");
		HospitalDetailsActivity screen = open(HospitalDetailsActivity.class, detailsIntent());
		await("getHospitalMx");
		assertEquals(screen.getString(R.string.load_failed), lastToast());
	}
}
