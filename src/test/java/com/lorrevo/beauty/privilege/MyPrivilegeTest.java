/*
 * Tests the user's privileges area, with each test logged in first: the list, one application's
 * detail screen, and the cash-back form. openDetail splices the caller's baoming fields into the
 * detail answer, so each test picks the stage the application is in. The detail buttons then send
 * bmaction or getMoneyTicket, or start the form. The form either posts a name, phone, platform and
 * account to backMoney or, at step 3, fetches what was sent and shows it locked. countRequests
 * settles before counting, so requests posted by a click are included.
 */
package com.lorrevo.beauty.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorrevo.beauty.activity.MyCouponActivity;
import com.lorrevo.beauty.activity.MyPrivilegeActivity;
import com.lorrevo.beauty.activity.MyPrivilegeDetailActivity;
import com.lorrevo.beauty.activity.MyPrivilegeDetailGetActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Before;
import org.junit.Test;

/** My privileges: the list, one application's steps and claim, and the cash-back form. */
public class MyPrivilegeTest extends AreaTest {

	@Before
	public void signIn() {
		login();
	}

	/**
	 * baoming is inserted raw between braces, so it must be comma-separated JSON members, and an
	 * empty string gives an empty object.
	 */
	private MyPrivilegeDetailActivity openDetail(String baoming) throws Exception {
		server.answer("appNewMyhd", "{\"status\":\"1\",\"blogtxt\":\"写日记领红包\",\"huodong\":{\"id\":\"77\",\"title\":\"水光针\","
				+ "\"nprice\":\"980\",\"price\":\"1980\"},\"baoming\":{" + baoming + "}}");
		Intent intent = intent(MyPrivilegeDetailActivity.class);
		intent.putExtra("applyId", "501");
		MyPrivilegeDetailActivity act = open(MyPrivilegeDetailActivity.class, intent);
		StubServer.Request r = await("appNewMyhd");
		// The detail is fetched by aid, taken from the applyId extra (501).
		assertEquals("501", r.param("aid"));
		return act;
	}

	@Test
	public void myPrivilegesListAndOpenOne() throws Exception {
		server.answer("appNewMyhdList", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"77\",\"aid\":\"501\",\"title\":\"水光针\"}]}");
		MyPrivilegeActivity act = open(MyPrivilegeActivity.class);
		StubServer.Request r = await("appNewMyhdList");
		// The list is fetched for the logged-in uid, starting at page_index 1.
		assertEquals("1001", r.param("uid"));
		assertEquals("1", r.param("page_index"));
		assertTrue(shown(act).contains("水光针"));
		ListView list = act.findViewById(R.id.lv_my_action_list);
		// The first data row sits right after any header views, so its position equals the header
		// count.
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent detail = nextStarted();
		assertEquals(MyPrivilegeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's aid, not its id 77, becomes the applyId of the detail screen.
		assertEquals("501", detail.getStringExtra("applyId"));
	}

	@Test
	public void detailShowsStepsAndReportsArrival() throws Exception {
		MyPrivilegeDetailActivity act = openDetail("\"status\":\"1\",\"actionstatus\":\"1\",\"couponname\":\"返现100元\"");
		assertEquals("水光针", text(act, R.id.tv_my_privilege_detail_name));
		// The current price nprice is shown with a ￥ prefix; price 1980 is not read here.
		assertEquals("￥980", text(act, R.id.tv_my_privilege_detail_now));
		assertEquals("返现100元", text(act, R.id.tv_my_privilege_detail_hint));
		assertEquals("写日记领红包", text(act, R.id.tv_my_privilege_detail_riji));
		// actionstatus 1 puts the arrival label on the status button.
		assertEquals("我已到院", text(act, R.id.tv_my_privilege_detail_status_hospital));

		server.answer("bmaction", "{\"status\":\"1\"}");
		click(act, R.id.tv_my_privilege_detail_status_hospital);
		StubServer.Request r = await("bmaction");
		assertEquals("501", r.param("aid"));
		assertEquals("1", r.param("status"));
		// The report echoes the application's status and actionstatus back with its aid.
		assertEquals("1", r.param("actionstatus"));
		// The count of 2 is the fetch on opening plus a reload after the report succeeded.
		assertEquals(2, countRequests("appNewMyhd"));
	}

	@Test
	public void detailWaitingForConfirmationSendsNothing() throws Exception {
		MyPrivilegeDetailActivity act = openDetail("\"status\":\"1\",\"actionstatus\":\"2\"");
		// With actionstatus 2 the same button shows the waiting label instead.
		assertEquals("等待确认", text(act, R.id.tv_my_privilege_detail_status_hospital));
		click(act, R.id.tv_my_privilege_detail_status_hospital);
		// Settling lets any click-posted request run, so the null check below is not just early.
		settle();
		assertNull(server.lastRequest("bmaction"));
	}

	@Test
	public void detailWithoutStatusStillShows() throws Exception {
		MyPrivilegeDetailActivity act = openDetail("\"actionstatus\":\"1\"");
		// With no status in baoming the screen still fills in the project fields.
		assertEquals("水光针", text(act, R.id.tv_my_privilege_detail_name));
	}

	@Test
	public void claimCashCouponOpensMyCoupons() throws Exception {
		// Status 5 with couponstatus 0 and getstatus 1 shows the claim button for a coupon.
		MyPrivilegeDetailActivity act = openDetail("\"status\":\"5\",\"couponstatus\":\"0\",\"getstatus\":\"1\"");
		assertEquals(View.VISIBLE, act.findViewById(R.id.btn_my_privilege_detail_get).getVisibility());
		server.answer("getMoneyTicket", "{\"status\":\"1\"}");
		click(act, R.id.btn_my_privilege_detail_get);
		StubServer.Request r = await("getMoneyTicket");
		assertEquals("501", r.param("aid"));
		assertTrue(shown(popup().getContentView()).contains("领取成功"));
		// After a successful claim the button is disabled, so the same coupon cannot be claimed
		// twice from this screen.
		assertFalse(act.findViewById(R.id.btn_my_privilege_detail_get).isEnabled());
		clickInPopup(R.id.btn_dialog_positive);
		// The popup's positive button moves on to the coupon list.
		assertEquals(MyCouponActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void cashBackClaimOpensTheForm() throws Exception {
		// With couponstatus 1 the same button opens the cash-back form instead of sending a
		// request.
		MyPrivilegeDetailActivity act = openDetail("\"status\":\"5\",\"couponstatus\":\"1\",\"getstatus\":\"1\"");
		click(act, R.id.btn_my_privilege_detail_get);
		MyPrivilegeDetailGetActivity form = follow(MyPrivilegeDetailGetActivity.class);
		// The form receives step 1 and the application id as string extras.
		assertEquals("1", form.getIntent().getStringExtra("stepStatus"));
		assertEquals("501", form.getIntent().getStringExtra("applyId"));
	}

	/**
	 * Opens the form directly, as the detail screen would, with the given step.
	 */
	private MyPrivilegeDetailGetActivity openForm(String step) {
		Intent intent = intent(MyPrivilegeDetailGetActivity.class);
		intent.putExtra("stepStatus", step);
		intent.putExtra("applyId", "501");
		return open(MyPrivilegeDetailGetActivity.class, intent);
	}

	@Test
	public void cashBackFormSendsTheAccount() throws Exception {
		MyPrivilegeDetailGetActivity form = openForm("1");
		type(form, R.id.et_my_privilege_detail_get_name, "王小美");
		type(form, R.id.et_my_privilege_detail_get_phone, "13800138000");
		click(form, R.id.tv_my_privilege_detail_get_terrace);
		((ListView) popup().getContentView().findViewById(R.id.lv_list_view_new)).performItemClick(null, 0, 0);
		assertEquals("支付宝", text(form, R.id.tv_my_privilege_detail_get_terrace));
		type(form, R.id.et_my_privilege_detail_get_account, "xm@example.com");
		server.answer("backMoney", "{\"status\":\"1\"}");
		// The title bar's custom button submits the form.
		click(form, R.id.btn_title_custom_bg);
		StubServer.Request r = await("backMoney");
		// Unlike the lookups above, the account is sent by POST.
		assertEquals("POST", r.method);
		assertEquals("501", r.param("aid"));
		assertEquals("王小美", r.param("name"));
		assertEquals("1", r.param("paytype"));
		assertEquals("xm@example.com", r.param("account"));
		// A popup is left showing after a successful submit.
		assertTrue(popup().isShowing());
	}

	@Test
	public void cashBackFormWithoutNameAsksForIt() throws Exception {
		MyPrivilegeDetailGetActivity form = openForm("1");
		// Submitting with an empty name stops at a toast, and backMoney is never requested.
		click(form, R.id.btn_title_custom_bg);
		assertEquals("请填写您的真实姓名", toast());
		assertNull(server.lastRequest("backMoney"));
	}

	@Test
	public void cashBackUnderReviewShowsWhatWasSent() throws Exception {
		server.answer("getBackMoney", "{\"status\":\"1\",\"data\":{\"name\":\"王小美\",\"mobile\":\"13800138000\","
				+ "\"paytype\":\"2\",\"account\":\"wx_xm\"}}");
		// Step 3 loads the saved account instead of taking input.
		MyPrivilegeDetailGetActivity form = openForm("3");
		StubServer.Request r = await("getBackMoney");
		assertEquals("501", r.param("aid"));
		assertEquals("王小美", text(form, R.id.et_my_privilege_detail_get_name));
		// paytype 2 maps back to 微信, the reverse of the mapping that sent 支付宝 as 1.
		assertEquals("微信", text(form, R.id.tv_my_privilege_detail_get_terrace));
		// At step 3 the fields are disabled, so the sent details can only be viewed.
		assertFalse(form.findViewById(R.id.et_my_privilege_detail_get_name).isEnabled());
	}

	private int countRequests(String act) throws InterruptedException {
		// Settling first means requests posted by earlier clicks are recorded before counting.
		settle();
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.act.equals(act)) {
				n++;
			}
		}
		return n;
	}
}
