/*
 * Robolectric tests for the offer centre list with its area and sort popups, keyword search, and a
 * theme page. openMain answers the conditions request and the list request before opening and
 * awaits them in that order; the list depends on the conditions, since without them no list
 * request is sent. CONDITIONS has two areas, only the first with a province (area_id 11), and two
 * sort entries with ids 1 and 2. Each test checks the request parameters and then what the screen
 * shows or starts.
 */
package com.lorrevo.beauty.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrevo.beauty.activity.PrivilegeDetailActivity;
import com.lorrevo.beauty.activity.PrivilegeMainActivity;
import com.lorrevo.beauty.activity.PrivilegeSearchActivity;
import com.lorrevo.beauty.activity.PrivilegeThemeActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** The privilege centre with its area and sort windows, the privilege search and a theme page. */
public class PrivilegeListTest extends AreaTest {

	static final String CONDITIONS = "{\"status\":\"1\","
			+ "\"area\":[{\"id\":\"1\",\"title\":\"国内\",\"province\":[{\"area_id\":\"11\",\"title\":\"北京\"}]},"
			+ "{\"id\":\"2\",\"title\":\"国外\",\"province\":[]}],"
			+ "\"category\":[{\"id\":\"3\",\"title\":\"眼部\"}],"
			+ "\"price\":[{\"id\":\"1\",\"title\":\"价格最低\"},{\"id\":\"2\",\"title\":\"人气最高\"}]}";
	static final String LIST = "{\"status\":\"1\",\"preference\":\"1\",\"pages\":1,\"data\":["
			+ "{\"id\":\"77\",\"title\":\"水光针\",\"hostitle\":\"美丽医院\",\"nprice\":\"980\",\"price\":\"1980\"}]}";

	@Before
	public void signIn() {
		login();
	}

	private PrivilegeMainActivity openMain() throws Exception {
		server.answer("newGetSearchType", CONDITIONS);
		server.answer("appNewHuoDong", LIST);
		PrivilegeMainActivity main = open(PrivilegeMainActivity.class);
		await("newGetSearchType");
		await("appNewHuoDong");
		return main;
	}

	@Test
	public void privilegeCentreListsOffersAndOpensOne() throws Exception {
		PrivilegeMainActivity main = openMain();
		StubServer.Request r = server.lastRequest("appNewHuoDong");
		assertEquals("1", r.param("page_index"));
		// The first load asks for page 1 with area 1.
		assertEquals("1", r.param("area"));
		assertTrue(shown(main).contains("水光针"));

		ListView list = main.findViewById(R.id.lv_action_main_list);
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent detail = nextStarted();
		assertEquals(PrivilegeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("77", detail.getStringExtra("action_id"));
	}

	@Test
	public void areaWindowFiltersByProvince() throws Exception {
		PrivilegeMainActivity main = openMain();
		// Reset before the popup click, so the request awaited below is the one the popup sends,
		// not the first load.
		server.reset();
		click(main, R.id.ll_action_main_area);
		assertTrue(popup().isShowing());
		assertTrue(shown(popup().getContentView()).contains("北京"));
		ListView right = (ListView) popup().getContentView().findViewById(R.id.lv_select_action_area_right);
		server.answer("appNewHuoDong", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"78\",\"title\":\"瘦脸针\"}]}");
		// Position 0 of the right-hand list is the province with area_id 11. The area label and
		// the list are then replaced from the new answer.
		right.performItemClick(null, 0, 0);
		StubServer.Request r = await("appNewHuoDong");
		assertEquals("11", r.param("province"));
		assertEquals("北京", text(main, R.id.tv_action_main_area));
		assertTrue(shown(main).contains("瘦脸针"));
		assertTrue(!shown(main).contains("水光针"));
	}

	@Test
	public void sortWindowSendsTheChosenOrder() throws Exception {
		PrivilegeMainActivity main = openMain();
		server.reset();
		click(main, R.id.ll_action_main_price);
		ListView sorts = (ListView) popup().getContentView().findViewById(R.id.lv_list_view_new);
		server.answer("appNewHuoDong", "{\"status\":\"1\",\"pages\":1,\"data\":[]}");
		// Position 1 is the second sort entry, so hdorder 2 is sent and its title shows. Empty
		// data then hides the list.
		sorts.performItemClick(null, 1, 1);
		StubServer.Request r = await("appNewHuoDong");
		assertEquals("2", r.param("hdorder"));
		assertEquals("人气最高", text(main, R.id.tv_action_main_price));
		assertEquals(android.view.View.GONE, main.findViewById(R.id.lv_action_main_list).getVisibility());
	}

	@Test
	public void noConditionsNoListAndNoWindows() throws Exception {
		// If the conditions request fails, no list request is made and the area tap opens no
		// popup.
		server.answerStatus("newGetSearchType", 500);
		PrivilegeMainActivity main = open(PrivilegeMainActivity.class);
		await("newGetSearchType");
		assertEquals("请求失败，请稍后再试", toast());
		assertNull(server.lastRequest("appNewHuoDong"));
		click(main, R.id.ll_action_main_area);
		assertNull(popup());
	}

	private PrivilegeSearchActivity search(String words) {
		Intent intent = intent(PrivilegeSearchActivity.class);
		intent.putExtra("user_id", "1001");
		PrivilegeSearchActivity act = open(PrivilegeSearchActivity.class, intent);
		EditText et = act.findViewById(R.id.et_search_content);
		et.requestFocus();
		Shadows.shadowOf(act).setCurrentFocus(et); // what the host gives the window a person types in
		et.setText(words);
		// The search key on the keyboard runs the search with the text typed so far.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return act;
	}

	@Test
	public void searchFindsOffersByKeyword() throws Exception {
		server.answer("appNewHuoDong", "{\"status\":\"1\",\"pages\":1,\"count\":\"1\",\"data\":[{\"id\":\"79\",\"title\":\"玻尿酸隆鼻\"}]}");
		PrivilegeSearchActivity act = search("隆鼻");
		StubServer.Request r = await("appNewHuoDong");
		assertEquals("隆鼻", r.param("keyword"));
		// The search sends the uid from the "user_id" extra with the keyword, and count 1 is shown
		// as "优惠信息共1条".
		assertEquals("1001", r.param("uid"));
		assertEquals("优惠信息共1条", text(act, R.id.tv_hospital_count));
		assertTrue(shown(act).contains("玻尿酸隆鼻"));
		ListView list = act.findViewById(R.id.lv_privilege_list);
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		assertEquals("79", nextStarted().getStringExtra("action_id"));
	}

	@Test
	public void searchWithNothingTypedAsksForWords() throws Exception {
		// A lone space counts as nothing typed: a prompt toast appears and no request of any kind
		// is recorded.
		search(" ");
		assertEquals("请输入搜索内容", toast());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void searchWithNoResultSaysSo() throws Exception {
		// A count of 0 and empty data give the no-result toast.
		server.answer("appNewHuoDong", "{\"status\":\"1\",\"pages\":0,\"count\":\"0\",\"data\":[]}");
		search("没有");
		await("appNewHuoDong");
		assertEquals("没有找到符合条件的优惠", toast());
	}

	@Test
	public void themePageShowsItsOffers() throws Exception {
		server.answer("get_zt", "{\"status\":\"1\",\"title\":\"夏日专场\",\"img\":\"\",\"data\":["
				+ "{\"id\":\"80\",\"title\":\"热玛吉\",\"hostitle\":\"美丽医院\"}]}");
		Intent intent = intent(PrivilegeThemeActivity.class);
		intent.putExtra("themeId", "12");
		PrivilegeThemeActivity act = open(PrivilegeThemeActivity.class, intent);
		StubServer.Request r = await("get_zt");
		assertEquals("12", r.param("zt_id"));
		assertTrue(shown(act).contains("夏日专场"));
		assertTrue(shown(act).contains("热玛吉"));
		ListView list = act.findViewById(R.id.lv_privilege_theme);
		// With one offer in the answer, position 1 is expected to reach it (id 80), so one row
		// sits ahead of the offers.
		list.performItemClick(null, 1, 1);
		assertEquals("80", nextStarted().getStringExtra("action_id"));
	}
}
