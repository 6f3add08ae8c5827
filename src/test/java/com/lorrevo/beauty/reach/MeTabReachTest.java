/*
 * Tests the me tab of IndexTabActivity. Each test sets up the stub server, opens the tab through
 * openMeTab, and checks that a reservation or surgery row is built from the answered JSON. Tapping
 * that row must start the details screen, with the row's id as an extra. Answers are registered
 * before openMeTab is called, and the later await(act) reads the request the tab sent. The diary
 * case follows the started intent into DiaryMainTestActivity and checks that its title button
 * leads on to project selection.
 */
package com.lorrevo.beauty.reach;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.DiaryMainTestActivity;
import com.lorrevo.beauty.activity.DiarySelectProjectActivity;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.ReservationDetailsActivity;
import com.lorrevo.beauty.activity.SurgeryDetailsActivity;

import org.junit.Test;

/** The me tab: my reservations, my surgery records and the diary test list; its create button. */
public class MeTabReachTest extends ScreenTest {

	private IndexTabActivity openMeTab() throws InterruptedException {
		login();
		IndexTabActivity a = open(IndexTabActivity.class);
		// Waits for the appIndexPics request to be answered before touching the tab bar.
		await("appIndexPics");
		// Tapping this bottom view is what brings the ll_user_home_* views into reach in these
		// tests.
		a.findViewById(R.id.fl_index_bottom_home).performClick();
		settle();
		// Drains every intent started so far, so each test's nextStarted() sees only the intent
		// its own click starts.
		while (nextStarted() != null) {
		}
		return a;
	}

	@Test
	public void reservationRowOpensItsDetails() throws Exception {
		// One entry in data means exactly one row below; hospital.title becomes the row name and
		// id becomes the extra.
		server.answer("appMyYuyue", "{\"status\":1,\"pages\":1,\"count\":1,\"data\":[{\"id\":\"31\",\"status\":1,"
				+ "\"ytime\":1500000000,\"hospital\":{\"id\":\"5\",\"title\":\"美丽医院\"}}]}");
		IndexTabActivity a = openMeTab();
		// 1001 is the uid these tests expect after login(); the request must carry it.
		assertEquals("1001", await("appMyYuyue").param("uid"));
		LinearLayout rows = a.findViewById(R.id.ll_user_home_reservation);
		assertEquals(1, rows.getChildCount());
		assertEquals("美丽医院", ((TextView) rows.findViewById(R.id.tv_my_reservation_name)).getText().toString());
		rows.getChildAt(0).performClick();
		Intent started = nextStarted();
		assertEquals(ReservationDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The entry's id "31" is passed on unchanged as the reservationId extra.
		assertEquals("31", started.getStringExtra("reservationId"));
	}

	@Test
	public void failedReservationListShowsNoRows() throws Exception {
		// An empty 500 answer, with no body for the list to read.
		server.answerStatus("appMyYuyue", 500);
		IndexTabActivity a = openMeTab();
		// Waits until the failed request has been answered, so the row count is checked after the
		// failure and not before the request went out.
		await("appMyYuyue");
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_user_home_reservation)).getChildCount());
	}

	@Test
	public void surgeryRowOpensTheSurgeryRecord() throws Exception {
		// Here status is the string "1", where appMyYuyue used the number 1; the opttitle field
		// becomes the row title.
		server.answer("opertionList", "{\"status\":\"1\",\"data\":[{\"id\":\"61\",\"opttitle\":\"全切双眼皮\",\"opttime\":\"2024-05-01\"}]}");
		IndexTabActivity a = openMeTab();
		assertEquals("1001", await("opertionList").param("uid"));
		LinearLayout rows = a.findViewById(R.id.ll_user_home_surgery);
		assertEquals(1, rows.getChildCount());
		assertEquals("全切双眼皮", ((TextView) rows.findViewById(R.id.tv_surgery_record_title)).getText().toString());
		rows.getChildAt(0).performClick();
		Intent started = nextStarted();
		assertEquals(SurgeryDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("61", started.getStringExtra("surgeryId"));
	}

	@Test
	public void diaryTestListRowOpensItAndItsCreateButtonPicksAProject() throws Exception {
		IndexTabActivity a = openMeTab();
		a.findViewById(R.id.tv_user_home_diary_test).performClick();
		Intent started = nextStarted();
		assertEquals(DiaryMainTestActivity.class.getName(), started.getComponent().getClassName());

		// Opens the diary list with the exact intent the me tab started, so it sees the same
		// extras.
		DiaryMainTestActivity list = open(DiaryMainTestActivity.class, started);
		list.findViewById(R.id.btn_title_custom_bg).performClick();
		assertEquals(DiarySelectProjectActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
