/*
 * Tests the home page of IndexTabActivity against the stub server: they check what each response
 * puts on screen, which screen each tap starts, and which popups appear. Each test first sets the
 * answers for the endpoints it cares about. openHome then logs in, opens the activity, waits for
 * the four requests the page makes on start, and empties the queue of started intents. After that,
 * nextStarted only returns intents caused by the test's own clicks. Popups for a new version, a
 * level-up or a coupon are read through Robolectric's latest popup window.
 */
package com.lorrevo.beauty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home page (IndexFragment, the first tab) and the web page its carousel opens. */
public class IndexFragmentTest extends ScreenTest {

	/**
	 * Carousel response with one carousel entry, one theme, one diary and a vote image.
	 * levelUpShowsTheUpgradeNotice rewrites the userinfo pair with String.replace, so that text
	 * must stay exactly as written here or the replace matches nothing.
	 */
	static final String PICS = "{\"status\":\"1\",\"userinfo\":{\"level\":\"1\",\"levelmsg\":\"0\"},"
			+ "\"data\":[{\"id\":\"7\",\"type\":\"16\",\"fm\":\"http://img.example/b.png\",\"title\":\"夏日焕颜\","
			+ "\"jumpurl\":\"http://www.beauty-app.example/zt/7.html\"}],"
			+ "\"special\":[{\"id\":\"8\",\"title\":\"鼻综合专场\",\"slimg\":\"\",\"zttype\":\"1\"}],"
			+ "\"optblog\":[{\"id\":\"9\",\"uid\":\"3\",\"blogname\":\"瘦脸针\",\"uname\":\"晓晓\",\"recordNum\":\"2\"}],"
			+ "\"optvote\":\"http://img.example/vote.png\"}";
	/**
	 * A single privilege row. The id 5 must come back as the action_id extra, nprice is the price
	 * the row shows, and price is never checked.
	 */
	static final String ACTIONS = "{\"status\":\"1\",\"data\":[{\"id\":\"5\",\"title\":\"水光针体验\",\"price\":\"999\","
			+ "\"nprice\":\"399\",\"hostitle\":\"美华医院\",\"ncount\":\"12\"}]}";

	/**
	 * The login must come before open so that the start requests carry the user's uid.
	 */
	private IndexTabActivity openHome() throws InterruptedException {
		login();
		IndexTabActivity a = open(IndexTabActivity.class);
		await("appIndexPics");
		await("indexHuoDong");
		await("getCoupon");
		await("returnVersion");
		// The empty loop throws away every intent started while the page loaded, so a click's
		// intent is the next one read.
		while (nextStarted() != null) {
		}
		return a;
	}

	/**
	 * The cast fails with ClassCastException, not an assertion error, if the id names a view that
	 * is not a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the newest popup shown anywhere in the application; failedRequestsLeaveThePageEmpty
	 * expects null when none was shown.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void showsCarouselPrivilegesThemesAndDiaries() throws Exception {
		server.answer("appIndexPics", PICS);
		server.answer("indexHuoDong", ACTIONS);
		IndexTabActivity a = openHome();
		// Both start requests must carry the logged-in uid 1001.
		assertEquals("1001", server.lastRequest("appIndexPics").param("uid"));
		assertEquals("1001", server.lastRequest("indexHuoDong").param("uid"));

		ListView privileges = a.findViewById(R.id.lv_index_action);
		assertEquals(1, privileges.getAdapter().getCount());
		assertEquals("水光针体验", text(privileges.getChildAt(0), R.id.iv_index_privilege_name));
		assertEquals("美华医院", text(privileges.getChildAt(0), R.id.iv_index_privilege_hospital_name));
		// The row shows nprice, 399, with a ¥ prefix, not the 999 in price.
		assertEquals("¥399", text(privileges.getChildAt(0), R.id.tv_index_privilege_price));
		assertEquals("鼻综合专场", text(a.findViewById(R.id.ll_index_privilege_theme_view), R.id.tv_privilege_theme_title));
		assertEquals("晓晓", text(a.findViewById(R.id.ll_index_diary_view), R.id.tv_diary_main_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ic_index_vote).getVisibility());

		// the privilege row opens its detail
		privileges.performItemClick(privileges.getChildAt(0), 0, 0);
		// Position 0 is the only action, so the detail intent carries its id 5 as action_id.
		Intent detail = nextStarted();
		assertEquals(PrivilegeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("action_id"));
	}

	@Test
	public void carouselPageOpensTheWebPage() throws Exception {
		server.answer("appIndexPics", PICS);
		IndexTabActivity a = openHome();
		// The image is looked up inside the pager, so the click lands on the page built from the
		// single data entry.
		a.findViewById(R.id.vp_main_viewpager).findViewById(R.id.iv_view_pager_main_image).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

		// The captured intent is replayed to build the web screen, which must show the entry's
		// title and load its jumpurl.
		WebViewActivity page = open(WebViewActivity.class, web);
		assertEquals("夏日焕颜", text(page.getWindow().getDecorView(), R.id.tv_title_name));
		WebView content = page.findViewById(R.id.wv_web_view_content);
		assertEquals("http://www.beauty-app.example/zt/7.html", shadowOf(content).getLastLoadedUrl());
	}

	@Test
	public void entriesSearchAndVoteOpenTheirScreens() throws Exception {
		server.answer("appIndexPics", PICS);
		IndexTabActivity a = openHome();
		// views and screens are parallel arrays: click i must start screen i. nextStarted is read
		// once per click, so a view that started two screens would shift every later comparison.
		int[] views = { R.id.tv_index_organization, R.id.tv_index_privilege, R.id.tv_index_travel,
				R.id.fl_title_bar_sign, R.id.ic_index_vote };
		Class<?>[] screens = { HospitalMainActivity.class, PrivilegeMainActivity.class, DiaryMainActivity.class,
				GlobalSearchActivity.class, VoteActivity.class };
		for (int i = 0; i < views.length; i++) {
			a.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		// The intent carries no extras, yet the title is expected to be this fixed text.
		VoteActivity vote = open(VoteActivity.class, new Intent(a, VoteActivity.class));
		assertEquals("美就大胆绣出来", text(vote.getWindow().getDecorView(), R.id.tv_title_name));
	}

	@Test
	public void newVersionOffersTheDownload() throws Exception {
		// Version 1_2 differs from the 1_0 answered in failedRequestsLeaveThePageEmpty, which
		// shows no popup. With force 1, the dialog is expected to hide its negative button.
		server.answer("returnVersion", "{\"version\":\"1_2\",\"update_content\":\"修复问题|更快\","
				+ "\"download_url\":\"http://dl.example/app.apk\",\"force\":\"1\"}");
		openHome();
		View window = popup().getContentView();
		assertTrue(popup().isShowing());
		assertEquals("发现新版本", text(window, R.id.tv_dialog_title));
		// The pipe in update_content must turn into whitespace, so a regex is used instead of a
		// fixed line break.
		assertTrue(text(window, R.id.tv_dialog_message).matches("修复问题\\s更快"));
		assertEquals(View.GONE, window.findViewById(R.id.btn_dialog_negative).getVisibility());
		window.findViewById(R.id.btn_dialog_positive).performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://dl.example/app.apk", download.getDataString());
	}

	@Test
	public void levelUpShowsTheUpgradeNotice() throws Exception {
		// Raises the level to 3 with levelmsg 1, and the notice must name LV3.
		server.answer("appIndexPics", PICS.replace("\"level\":\"1\",\"levelmsg\":\"0\"", "\"level\":\"3\",\"levelmsg\":\"1\""));
		openHome();
		assertTrue(popup().isShowing());
		assertEquals("恭喜您升级到LV3", text(popup().getContentView(), R.id.tv_iv_upgrade_window_content));
	}

	@Test
	public void couponToCollectOpensMyCoupons() throws Exception {
		// A coupon with flag 2 is expected to raise the coupon popup as soon as the page loads.
		server.answer("getCoupon", "{\"status\":\"1\",\"coupon\":{\"flag\":\"2\",\"money\":\"50\"}}");
		openHome();
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.btn_coupon_list).performClick();
		// The one button both closes the popup and starts the coupon list.
		assertFalse(popup().isShowing());
		assertEquals(MyCouponActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void failedRequestsLeaveThePageEmpty() throws Exception {
		// Both content requests fail, and the version answer matches 1_0, so no popup of any kind
		// is expected.
		server.answerStatus("appIndexPics", 500);
		server.answerStatus("indexHuoDong", 500);
		server.answer("returnVersion", "{\"version\":\"1_0\"}");
		IndexTabActivity a = openHome();
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_index_action)).getAdapter().getCount());
		// The diary container is cast to ViewGroup only to count its children; with no data there
		// are none.
		assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.ll_index_diary_view)).getChildCount());
		assertNull(popup());
	}
}
