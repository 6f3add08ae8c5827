/*
 * Runs the gift flow from list to exchange against stub answers. It covers the gift list with
 * paging and its empty and failed states, the details screen built from DETAILS, the merchant
 * screen and the exchange form. Each test opens the next screen with the intent the previous
 * screen started, so extras such as activitiesId, businessId and the bean are checked as they pass
 * along. openDetails and openApply log in and walk up to the screen under test. Variants of
 * DETAILS change one field to reach another branch.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.BeautyApplyActivity;
import com.lorrevo.beauty.activity.BeautyMainActivity;
import com.lorrevo.beauty.activity.BeautyMerchantDetailsActivity;
import com.lorrevo.beauty.activity.BeautyPrivilegeDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.TaskCenterActivity;
import com.lorrevo.beauty.models.BeautyPrivilegeDetailsInfo;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.view.MyListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Gifts: the gift list, a gift's details, its merchant, and the exchange form. */
public class BeautyGiftsTest extends ScreenTest {

	/**
	 * Details reply shared by the tests: gift 7 with score 200, price 99, joinnum 10 and ncount 4,
	 * and one merchant 31 in its business list. Its checkact "1" is swapped for "3" in
	 * detailsTooFewCoinsPromptsTaskCenter.
	 */
	static final String DETAILS = "{\"status\":1,\"result\":\"1\",\"liren\":{\"id\":\"7\",\"title\":\"补水面膜\",\"slimg\":\"\","
			+ "\"businessTitle\":\"丽人馆\",\"listdes\":\"到店领取\",\"score\":\"200\",\"oscore\":\"300\",\"price\":\"99\","
			+ "\"status\":\"1\",\"btime\":\"1400000000\",\"gtime\":\"1500000000\",\"joinnum\":\"10\",\"ncount\":\"4\","
			+ "\"note\":\"<p>说明</p>\",\"checkact\":\"1\"},\"business\":{\"isentity\":\"1\",\"num\":\"1\",\"list\":[{\"id\":\"31\","
			+ "\"title\":\"丽人馆\",\"address\":\"中山路1号\",\"phone\":\"02088886666\",\"longitude\":\"0\",\"latitude\":\"0\"}]},"
			+ "\"fenxiang\":{\"title\":\"礼品\",\"note\":\"快来\",\"url\":\"http://s.example/g\"}}";

	/**
	 * Both overloads cast the found view to TextView, so the id must name one.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in, answers lireninfo with the given reply and opens the details screen for gift 7
	 * through the activitiesId extra. It awaits the request, so the reply has been asked for
	 * before the test checks the screen.
	 */
	private BeautyPrivilegeDetailsActivity openDetails(String json) throws Exception {
		login();
		server.answer("lireninfo", json);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyPrivilegeDetailsActivity.class);
		intent.putExtra("activitiesId", "7");
		BeautyPrivilegeDetailsActivity screen = open(BeautyPrivilegeDetailsActivity.class, intent);
		await("lireninfo");
		return screen;
	}

	/**
	 * The first page is requested with page_index "1". The gift row is read and clicked at
	 * position 1, and its id is passed on as activitiesId; ncount 5 appears in the will-number
	 * text.
	 */
	@Test
	public void giftListShowsGiftsAndOpensOne() throws Exception {
		login();
		server.answer("lirenList", "{\"status\":1,\"pages\":1,\"data\":[{\"id\":\"7\",\"title\":\"补水面膜\","
				+ "\"listdes\":\"到店领取\",\"score\":\"200\",\"ncount\":\"5\"}]}");
		BeautyMainActivity screen = open(BeautyMainActivity.class);
		assertEquals("1", await("lirenList").param("page_index"));
		ListView list = screen.findViewById(R.id.lv_beauty_main_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("补水面膜", text(row, R.id.tv_beauty_title));
		assertEquals("200", text(row, R.id.tv_beauty_price));
		assertEquals("已有5人兑换", text(row, R.id.tv_beauty_willnum));
		list.performItemClick(row, 1, 1);
		Intent next = nextStarted();
		assertEquals(BeautyPrivilegeDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("activitiesId"));
	}

	/**
	 * A 500 on the list request shows the request-failed toast.
	 */
	@Test
	public void giftListFailedRequestSaysSo() throws Exception {
		login();
		server.answerStatus("lirenList", 500);
		open(BeautyMainActivity.class);
		await("lirenList");
		assertEquals("请求失败，请稍后再试", lastToast());
	}

	/**
	 * With 3 pages, the footer's first child loads more. A failed load of page 2 does not move on,
	 * so clicking again asks for page 2 again rather than 3.
	 */
	@Test
	public void giftListFailedLoadMoreAsksForThatPageAgain() throws Exception {
		login();
		server.answer("lirenList", "{\"status\":1,\"pages\":3,\"data\":[{\"id\":\"7\",\"title\":\"补水面膜\"}]}");
		BeautyMainActivity screen = open(BeautyMainActivity.class);
		await("lirenList");
		View more = ((MyListView) screen.findViewById(R.id.lv_beauty_main_list)).mFooterView.getChildAt(0);
		server.answerStatus("lirenList", 500);
		more.performClick();
		assertEquals("2", await("lirenList").param("page_index"));
		more.performClick();
		assertEquals("2", await("lirenList").param("page_index"));
	}

	/**
	 * An empty first page with pages 0 makes the no-data image visible.
	 */
	@Test
	public void giftListEmptyShowsNoData() throws Exception {
		login();
		server.answer("lirenList", "{\"status\":1,\"pages\":0,\"data\":[]}");
		BeautyMainActivity screen = open(BeautyMainActivity.class);
		await("lirenList");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());
	}

	/**
	 * The screen maps fields from DETAILS: score 200 as the current price, price 99 after the
	 * market-price label, 6 remaining with joinnum 10 and ncount 4, and the merchant name. With
	 * checkact "1" the apply button reads 我要兑换 and opens the form with the gift as the bean extra.
	 */
	@Test
	public void detailsShowGiftAndExchangeOpensForm() throws Exception {
		BeautyPrivilegeDetailsActivity screen = openDetails(DETAILS);
		StubServer.Request request = server.lastRequest("lireninfo");
		assertEquals("1001", request.param("uid"));
		assertEquals("7", request.param("lid"));
		assertEquals("补水面膜", text(screen, R.id.tv_beauty_details_title));
		assertEquals("200", text(screen, R.id.tv_beauty_details_now_price));
		assertEquals("市场价99", text(screen, R.id.tv_beauty_details_original_price));
		assertEquals("剩余6份", text(screen, R.id.tv_beauty_details_residue));
		assertEquals("丽人馆", text(screen, R.id.tv_beauty_details_merchant_name));
		Button apply = screen.findViewById(R.id.btn_beauty_details_apply);
		assertEquals("我要兑换", apply.getText().toString());
		apply.performClick();
		Intent next = nextStarted();
		assertEquals(BeautyApplyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", ((BeautyPrivilegeDetailsInfo) next.getSerializableExtra("bean")).getLirenId());
	}

	/**
	 * checkact "3" turns the apply click into a not-enough-coins dialog whose negative button
	 * opens TaskCenterActivity.
	 */
	@Test
	public void detailsTooFewCoinsPromptsTaskCenter() throws Exception {
		BeautyPrivilegeDetailsActivity screen = openDetails(DETAILS.replace("\"checkact\":\"1\"", "\"checkact\":\"3\""));
		screen.findViewById(R.id.btn_beauty_details_apply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的优美币不足", text(dialog.findViewById(android.R.id.content), R.id.tv_dialog_message));
		dialog.findViewById(R.id.btn_dialog_negative).performClick();
		assertEquals(TaskCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * result "0" shows a popup instead of the gift, and its positive button finishes the screen.
	 */
	@Test
	public void detailsOfRemovedGiftSayItIsGone() throws Exception {
		BeautyPrivilegeDetailsActivity screen = openDetails("{\"status\":1,\"result\":\"0\"}");
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		assertEquals("该礼品已下架", text(window.getContentView(), R.id.tv_dialog_message).trim());
		window.getContentView().findViewById(R.id.btn_dialog_positive).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * With one merchant in the list, its row passes businessId 31, and the merchant screen asks
	 * for bid 31. The one gift in about.list becomes the single child of the privilege layout, and
	 * clicking it passes that gift's id 8.
	 */
	@Test
	public void merchantShowsItselfAndItsGifts() throws Exception {
		BeautyPrivilegeDetailsActivity details = openDetails(DETAILS);
		details.findViewById(R.id.ll_beauty_details_merchant_single).performClick();
		Intent opened = nextStarted();
		assertEquals("31", opened.getStringExtra("businessId"));

		server.answer("business", "{\"status\":1,\"business\":{\"id\":\"31\",\"title\":\"丽人馆\",\"address\":\"中山路1号\","
				+ "\"phone\":\"02088886666\",\"note\":\"周一休息\"},\"about\":{\"lnum\":\"1\",\"list\":[{\"id\":\"8\","
				+ "\"businessTitle\":\"丽人馆\",\"listdes\":\"洗脸一次\",\"score\":\"50\",\"ncount\":\"3\"}]}}");
		BeautyMerchantDetailsActivity screen = open(BeautyMerchantDetailsActivity.class, opened);
		assertEquals("31", await("business").param("bid"));
		assertEquals("丽人馆", text(screen, R.id.tv_merchant_details_title));
		assertEquals("中山路1号", text(screen, R.id.tv_merchant_details_address));
		LinearLayout gifts = screen.findViewById(R.id.ll_merchant_details_privilege);
		assertEquals(1, gifts.getChildCount());
		assertEquals("洗脸一次", text(gifts.getChildAt(0), R.id.tv_beauty_explain));
		assertEquals("50", text(gifts.getChildAt(0), R.id.tv_beauty_price));
		gifts.getChildAt(0).performClick();
		assertEquals("8", nextStarted().getStringExtra("activitiesId"));
	}

	/**
	 * Goes through the details apply button so the form gets the bean extra the details screen
	 * sends, then opens the form with that started intent.
	 */
	private BeautyApplyActivity openApply() throws Exception {
		openDetails(DETAILS).findViewById(R.id.btn_beauty_details_apply).performClick();
		return open(BeautyApplyActivity.class, nextStarted());
	}

	/**
	 * The phone field already holds 13800138000 when the form opens. Name, address and remark are
	 * sent as name, address and bz with gift 7 and uid 1001. Confirming the success dialog
	 * finishes the form, and the apply state reads "1".
	 */
	@Test
	public void exchangeFormSendsAndConfirms() throws Exception {
		BeautyApplyActivity screen = openApply();
		assertEquals("13800138000", text(screen, R.id.tv_beauty_apply_phone));
		((EditText) screen.findViewById(R.id.et_beauty_apply_name)).setText("李丽");
		((EditText) screen.findViewById(R.id.et_beauty_apply_address)).setText("中山路2号");
		((EditText) screen.findViewById(R.id.et_beauty_apply_remark)).setText("周末");
		server.answer("addBaoMing", "{\"status\":1}");
		screen.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("addBaoMing");
		assertEquals("7", request.param("lid"));
		assertEquals("1001", request.param("uid"));
		assertEquals("李丽", request.param("name"));
		assertEquals("13800138000", request.param("mobile"));
		assertEquals("中山路2号", request.param("address"));
		assertEquals("周末", request.param("bz"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功", text(dialog.findViewById(android.R.id.content), R.id.tv_message_header));
		dialog.findViewById(R.id.tv_positive).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("1", SharedPrefsUtils.getElseSharedPreferences(screen).getApplyState());
	}

	/**
	 * An empty name stops the submit with a dialog, and no request is sent.
	 */
	@Test
	public void exchangeFormWithoutNameAsksForIt() throws Exception {
		BeautyApplyActivity screen = openApply();
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请填写姓名", text(dialog.findViewById(android.R.id.content), R.id.tv_message_header));
		assertEquals(null, server.lastRequest("addBaoMing"));
	}

	/**
	 * Opened without the bean extra, the form gives the submit-failed toast even when a name is
	 * filled in.
	 */
	@Test
	public void exchangeFormWithoutGiftSaysItFailed() throws Exception {
		login();
		BeautyApplyActivity screen = open(BeautyApplyActivity.class);
		((EditText) screen.findViewById(R.id.et_beauty_apply_name)).setText("李丽");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("提交失败", lastToast());
	}

	/**
	 * Status 0 from addBaoMing gives the submit-failed toast and keeps the form open.
	 */
	@Test
	public void exchangeRefusedSaysSo() throws Exception {
		BeautyApplyActivity screen = openApply();
		((EditText) screen.findViewById(R.id.et_beauty_apply_name)).setText("李丽");
		server.answer("addBaoMing", "{\"status\":0}");
		screen.findViewById(R.id.btn_right).performClick();
		await("addBaoMing");
		assertEquals("提交失败", lastToast());
		assertFalse(screen.isFinishing());
	}
}
