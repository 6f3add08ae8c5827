/*
 * Tests the global search screen and its three per-kind list screens against the stub server.
 * search() types a keyword into a field, marks that field as the activity's focus, fires the IME
 * search action and then settles. Each test queues its answer first, then opens the screen logged
 * in. It either searches or lets a list screen load from its keyword extra. It then checks the
 * request parameters, which panels are shown, and the extras of the screen started by a tap.
 */
package com.lorrevo.beauty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.*;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;

/** Global search and its three lists (hospitals, privileges, diaries). */
public class GlobalSearchTest extends ScreenTest {

	/**
	 * One hospital, one discount and two blogs, so the three result containers should hold 1, 1
	 * and 2 children.
	 */
	static final String ALL = "{\"status\":\"1\",\"data\":{"
			+ "\"hospital\":[{\"id\":\"61\",\"title\":\"美华医院\",\"address\":\"北京\"}],"
			+ "\"discount\":[{\"id\":\"62\",\"title\":\"双眼皮特价\",\"nprice\":\"1999\"}],"
			+ "\"blog\":[{\"id\":\"63\",\"uid\":\"7\",\"blogname\":\"双眼皮\",\"uname\":\"阿美\"},"
			+ "{\"id\":\"64\",\"uid\":\"8\",\"blogname\":\"双眼皮\",\"uname\":\"小静\"}]}}";

	private void search(Activity a, int field, String keyword) throws InterruptedException {
		EditText et = a.findViewById(field);
		et.requestFocus();
		shadowOf(a).setCurrentFocus(et); // Robolectric's activity reports no focus by itself
		et.setText(keyword);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Settling lets posted work run, so callers can assert on requests, views and toasts right
		// after the search.
		settle();
	}

	private GlobalSearchActivity openSearch() {
		login();
		return open(GlobalSearchActivity.class);
	}

	@Test
	public void searchShowsEachKindAndMoreOpensItsList() throws Exception {
		server.answer("searchall", ALL);
		GlobalSearchActivity a = openSearch();
		// The keyword is sent trimmed: " 双眼皮 " goes out as 双眼皮.
		search(a, R.id.et_global_search_content, " 双眼皮 ");
		assertEquals("双眼皮", await("searchall").param("keyword"));
		// Once results arrive, the results panel is shown and the initial panel is hidden.
		assertTrue(a.findViewById(R.id.rl_global_search_content).isShown());
		assertFalse(a.findViewById(R.id.rl_global_search_all).isShown());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_global_hospital_list)).getChildCount());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_global_privilege_list)).getChildCount());
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_global_diary_list)).getChildCount());

		((ViewGroup) a.findViewById(R.id.ll_global_hospital_list)).getChildAt(0).performClick();
		Intent hospital = nextStarted();
		assertEquals(HospitalDetailsActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals("61", hospital.getStringExtra("hospital_id"));

		// more and lists are parallel arrays: each more link must start the matching list screen
		// with the same trimmed keyword.
		int[] more = { R.id.tv_global_search_more_hospital, R.id.tv_global_search_more_privilege,
				R.id.tv_global_search_more_diary };
		Class<?>[] lists = { GlobalSearchHospitalActivity.class, GlobalSearchPrivilegeActivity.class,
				GlobalSearchDiaryActivity.class };
		for (int i = 0; i < more.length; i++) {
			a.findViewById(more[i]).performClick();
			Intent started = nextStarted();
			assertEquals(lists[i].getName(), started.getComponent().getClassName());
			assertEquals("双眼皮", started.getStringExtra("keyword"));
		}
	}

	@Test
	public void emptyKeywordAsksForOne() throws Exception {
		GlobalSearchActivity a = openSearch();
		// A whitespace-only keyword counts as empty: the screen shows a toast, sends no searchall
		// request, and keeps the initial panel.
		search(a, R.id.et_global_search_content, "  ");
		assertEquals("请输入搜索内容", lastToast());
		assertNull(server.lastRequest("searchall"));
		assertTrue(a.findViewById(R.id.rl_global_search_all).isShown());
	}

	@Test
	public void nothingFoundSaysSoAndHidesTheResults() throws Exception {
		// A data object with no lists counts as nothing found, and the results panel is set to
		// GONE.
		server.answer("searchall", "{\"status\":\"1\",\"data\":{}}");
		GlobalSearchActivity a = openSearch();
		search(a, R.id.et_global_search_content, "无");
		await("searchall");
		assertEquals("无符合条件的内容", lastToast());
		assertEquals(View.GONE, a.findViewById(R.id.rl_global_search_content).getVisibility());
	}

	@Test
	public void failedSearchSaysTheRequestFailed() throws Exception {
		server.answerStatus("searchall", 500);
		GlobalSearchActivity a = openSearch();
		search(a, R.id.et_global_search_content, "隆鼻");
		await("searchall");
		assertEquals(a.getString(R.string.request_failed_hint), lastToast());
	}

	private <T extends Activity> T openList(Class<T> screen, String keyword) {
		login();
		// The list screens take the keyword from this extra and send their first request as soon
		// as they open.
		return open(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
				.putExtra("keyword", keyword));
	}

	@Test
	public void hospitalListSearchesTheKeyword() throws Exception {
		server.answer("getSearchList", "{\"status\":\"1\",\"pages\":1,\"list\":[{\"hosid\":\"71\",\"title\":\"美华医院\"},"
				+ "{\"hosid\":\"72\",\"title\":\"丽人医院\"}]}");
		GlobalSearchHospitalActivity a = openList(GlobalSearchHospitalActivity.class, "双眼皮");
		StubServer.Request request = await("getSearchList");
		assertEquals("双眼皮", request.param("keyword"));
		assertEquals("1", request.param("page_index"));
		assertEquals("1001", request.param("uid"));
		ListView list = a.findViewById(R.id.lv_global_search_hospital_list);
		// Two hospitals give two data rows once header and footer views are subtracted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int first = list.getHeaderViewsCount();
		// Position first + 1 is the second data row, so the started detail carries hosid 72.
		list.performItemClick(null, first + 1, 0);
		assertEquals("72", nextStarted().getStringExtra("hospital_id"));
	}

	@Test
	public void privilegeListSearchesAndShowsNothingOnStatusTwo() throws Exception {
		server.answer("appNewHuoDong", "{\"status\":\"1\",\"pages\":2,\"data\":[{\"id\":\"81\",\"title\":\"热玛吉\"}]}");
		GlobalSearchPrivilegeActivity a = openList(GlobalSearchPrivilegeActivity.class, "热玛吉");
		assertEquals("热玛吉", await("appNewHuoDong").param("keyword"));
		ListView list = a.findViewById(R.id.lv_global_search_privilege_list);
		// Tapping the first privilege row passes that item's id 81 as action_id.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("81", nextStarted().getStringExtra("action_id"));

		// Status 2 counts as no result. A second search through the list screen's own field hides
		// the list and shows the no-match toast.
		server.answer("appNewHuoDong", "{\"status\":\"2\"}");
		search(a, R.id.et_global_search_privilege_content, "超声刀");
		assertEquals("超声刀", await("appNewHuoDong").param("keyword"));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("无符合条件的内容", lastToast());
	}

	@Test
	public void diaryListSearchesTheKeyword() throws Exception {
		server.answer("blogslist", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"91\",\"uid\":\"1001\",\"blogname\":\"隆鼻\"}]}");
		GlobalSearchDiaryActivity a = openList(GlobalSearchDiaryActivity.class, "隆鼻");
		assertEquals("隆鼻", await("blogslist").param("keyword"));
		ListView list = a.findViewById(R.id.lv_global_search_diary_list);
		// The diary belongs to uid 1001, and the started detail carries diary id 91 with isEdit 1.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent diary = nextStarted();
		assertEquals(DiarySurgeryDetailActivity.class.getName(), diary.getComponent().getClassName());
		assertEquals("91", diary.getStringExtra("diaryId"));
		assertEquals("1", diary.getStringExtra("isEdit"));
	}
}
