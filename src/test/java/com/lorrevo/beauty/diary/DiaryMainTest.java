/*
 * Drives the diary home screens through the stub server. Each test logs in, queues a canned
 * blogslist answer, opens the activity and waits for the request. It then checks the query
 * parameters, the rendered rows and the intents the screen starts. The shared LIST payload holds
 * one fully filled diary and one sparse diary, so a single answer covers both the full row and the
 * fallbacks.
 */
package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorrevo.beauty.activity.DiaryCreateActivity;
import com.lorrevo.beauty.activity.DiaryMainActivity;
import com.lorrevo.beauty.activity.DiaryMainTestActivity;
import com.lorrevo.beauty.activity.DiarySurgeryDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;

/** Diary home: DiaryMainActivity (list, sort, project filter, open, create) and DiaryMainTestActivity. */
public class DiaryMainTest extends DiaryTest {

	/**
	 * The second entry has no province, recordNum, zcount, rcount or comment, and its optday is 0.
	 * Its row must render without those fields and show the surgery-day label instead of a day
	 * count.
	 */
	static final String LIST = "{\"status\":\"1\",\"pages\":1,\"data\":["
			+ "{\"id\":\"11\",\"uid\":\"1001\",\"uname\":\"小美\",\"province\":\"上海\",\"subname\":\"双眼皮\",\"recordNum\":\"3\",\"zcount\":\"5\",\"optday\":\"7\",\"rcount\":\"120\",\"comment\":\"4\"},"
			+ "{\"id\":\"12\",\"uid\":\"2002\",\"uname\":\"小丽\",\"subname\":\"隆鼻\",\"optday\":\"0\"}]}";

	@Test
	public void listsDiariesAndOpensOne() throws Exception {
		login();
		// The answer is queued before open because the screen sends its request while it is being
		// created. The first request asks for page 1 with order and category both 0.
		server.answer("blogslist", LIST);
		DiaryMainActivity screen = open(DiaryMainActivity.class);
		StubServer.Request request = await("blogslist");
		assertEquals("0", request.param("order"));
		assertEquals("0", request.param("category"));
		assertEquals("1", request.param("page_index"));

		ListView list = screen.findViewById(R.id.lv_diary_main);
		assertEquals(2, rows(list));
		String first = row(list, 0);
		// Each number in the first entry appears inside a label: recordNum 3 as 共3篇记录, zcount 5 as
		// 获得5个, optday 7 as 第7天, and rcount 120 as plain text. The row text joins every TextView,
		// so these checks do not depend on layout order.
		assertTrue(first, first.contains("小美") && first.contains("上海") && first.contains("共3篇记录,")
				&& first.contains("获得5个") && first.contains("第7天") && first.contains("双眼皮") && first.contains("120"));
		assertTrue(row(list, 1).contains("手术当天"));

		// Row 0 has uid 1001, the uid the other suites expect requests to carry after login(), and
		// only that row is started with isEdit 1. Row 1 (uid 2002) is started with no isEdit extra
		// at all.
		clickRow(list, 0);
		Intent detail = started(DiarySurgeryDetailActivity.class);
		assertEquals("11", detail.getStringExtra("diaryId"));
		assertEquals("双眼皮", detail.getStringExtra("title"));
		assertEquals("1", detail.getStringExtra("isEdit"));
		clickRow(list, 1);
		assertEquals(null, started(DiarySurgeryDetailActivity.class).getStringExtra("isEdit"));

		// The title button opens the create screen.
		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		started(DiaryCreateActivity.class);
	}

	@Test
	public void sortsAndFiltersByProject() throws Exception {
		login();
		server.answer("blogslist", LIST);
		DiaryMainActivity screen = open(DiaryMainActivity.class);
		await("blogslist");

		// After reset the blogslist answer is queued again before the next request goes out.
		server.reset();
		server.answer("blogslist", LIST);
		// The sort tab is pressed with touch() rather than performClick. Pressing it switches
		// order to 1 and shows the tab's underline.
		touch(screen.findViewById(R.id.tv_diary_main_search_hot));
		assertEquals("1", await("blogslist").param("order"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.v_diary_main_search_hot_line).getVisibility());

		server.reset();
		server.answer("blogslist", LIST);
		touch(screen.findViewById(R.id.tv_diary_main_search_project));
		assertTrue(popup().isShowing());
		GridView grid = popup().getContentView().findViewById(R.id.view_select_diary_project_window_gv);
		grid.performItemClick(null, 2, 2); // 鼻部
		StubServer.Request request = await("blogslist");
		// Grid position 2 sends category 3 and keeps the order 1 chosen just before. The filter
		// label then takes the project's name.
		assertEquals("3", request.param("category"));
		assertEquals("1", request.param("order"));
		assertEquals("鼻部", ((android.widget.TextView) screen.findViewById(R.id.tv_diary_main_search_project)).getText().toString());
	}

	@Test
	public void emptyListShowsNoDataAndItsButtonClearsTheFilter() throws Exception {
		login();
		// Zero pages with an empty data array make the screen hide the list and show the no-data
		// panel.
		server.answer("blogslist", "{\"status\":\"1\",\"pages\":0,\"data\":[]}");
		DiaryMainActivity screen = open(DiaryMainActivity.class);
		await("blogslist");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_diary_main_no_data).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lv_diary_main).getVisibility());

		server.reset();
		// The no-data button clears the project filter, so the next request goes out with category
		// 0.
		screen.findViewById(R.id.btn_diary_main_no_data).performClick();
		assertEquals("0", await("blogslist").param("category"));
	}

	@Test
	public void failedRequestSaysSo() throws Exception {
		login();
		// A 500 from the stub ends in the generic request-failed toast.
		server.answerStatus("blogslist", 500);
		open(DiaryMainActivity.class);
		await("blogslist");
		assertEquals(str(R.string.request_failed_hint), lastToast());
	}

	@Test
	public void testScreenListsFirstPage() throws Exception {
		login();
		server.answer("blogslist", LIST);
		// The test variant also asks for page 1 and fills its own list from the same payload.
		DiaryMainTestActivity screen = open(DiaryMainTestActivity.class);
		StubServer.Request request = await("blogslist");
		assertEquals("1", request.param("page_index"));
		ListView list = screen.findViewById(R.id.lv_diary_main_test);
		assertEquals(2, rows(list));
		assertTrue(row(list, 0).contains("双眼皮"));
	}
}
