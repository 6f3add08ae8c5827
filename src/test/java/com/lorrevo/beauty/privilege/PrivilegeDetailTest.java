/*
 * Robolectric tests for the offer detail screen and the screens it leads to: price report, remark
 * page and apply information. openDetail answers discountDetails with the OrderPayTest offer,
 * swapping in its own isover and error values and adding report "1", then opens the detail for
 * offer 77 and checks the hdid sent. The tests show which of those values let the offer be booked,
 * which ask for a bound phone, and which mark the offer as ended.
 */
package com.lorrevo.beauty.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.lorrevo.beauty.activity.BindMobileActivity;
import com.lorrevo.beauty.activity.ConfirmOrderActivity;
import com.lorrevo.beauty.activity.PrivilegeCheckApplyActivity;
import com.lorrevo.beauty.activity.PrivilegeDetailActivity;
import com.lorrevo.beauty.activity.PrivilegeRemarkDetailsActivity;
import com.lorrevo.beauty.activity.PrivilegeReportActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** A privilege's detail, its report, its remark page and the apply information. */
public class PrivilegeDetailTest extends AreaTest {

	@Before
	public void signIn() {
		login();
	}

	private PrivilegeDetailActivity openDetail(String isover, String error) throws Exception {
		// String.replace changes nothing if the isover/error text in DETAIL no longer matches, so
		// both must keep the same spelling and order.
		server.answer("discountDetails", OrderPayTest.DETAIL.replace("\"isover\":\"1\",\"error\":\"1\"",
				"\"isover\":\"" + isover + "\",\"error\":\"" + error + "\",\"report\":\"1\""));
		Intent intent = intent(PrivilegeDetailActivity.class);
		intent.putExtra("action_id", "77");
		PrivilegeDetailActivity act = open(PrivilegeDetailActivity.class, intent);
		StubServer.Request r = await("discountDetails");
		assertEquals("77", r.param("hdid"));
		return act;
	}

	@Test
	public void detailShowsTheOfferAndBooksIt() throws Exception {
		PrivilegeDetailActivity act = openDetail("1", "1");
		assertEquals("水光针", text(act, R.id.tv_privilege_detail_name));
		// nprice 980 shows as "￥980" and deposit 100 as the guarantee; price 1980 is not checked
		// here.
		assertEquals("￥980", text(act, R.id.tv_privilege_detail_nprice));
		assertEquals("保证金：￥100", text(act, R.id.tv_privilege_detail_money_guarantee));
		assertTrue(act.findViewById(R.id.btn_privilege_detail_submit).isEnabled());
		assertEquals("提交订单", text(act, R.id.btn_privilege_detail_submit));

		click(act, R.id.btn_privilege_detail_submit);
		Intent order = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		// The booked offer goes on as the parsed bean under "favoraction", with its id 77.
		assertEquals("77", ((PrivilegeDetailBean) order.getSerializableExtra("favoraction")).getId());
	}

	@Test
	public void detailWithoutBoundPhoneAsksToBindOne() throws Exception {
		// error "2" turns the submit click into a phone-binding popup whose positive button opens
		// BindMobileActivity.
		PrivilegeDetailActivity act = openDetail("1", "2");
		click(act, R.id.btn_privilege_detail_submit);
		assertTrue(popup().isShowing());
		assertTrue(shown(popup().getContentView()).contains("手机号绑定"));
		clickInPopup(R.id.btn_dialog_positive);
		assertEquals(BindMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void endedOfferCannotBeBooked() throws Exception {
		// isover "2" disables submit and shows "已结束" where the countdown would be.
		PrivilegeDetailActivity act = openDetail("2", "1");
		assertFalse(act.findViewById(R.id.btn_privilege_detail_submit).isEnabled());
		assertEquals("已结束", text(act, R.id.tv_privilege_detail_count_down));
	}

	@Test
	public void failedDetailSaysSo() throws Exception {
		server.answerStatus("discountDetails", 500);
		Intent intent = intent(PrivilegeDetailActivity.class);
		intent.putExtra("action_id", "77");
		PrivilegeDetailActivity act = open(PrivilegeDetailActivity.class, intent);
		await("discountDetails");
		assertEquals("请求失败，请稍后再试", toast());
		// After a failed load the submit button starts nothing.
		click(act, R.id.btn_privilege_detail_submit);
		assertNull(nextStarted());
	}

	@Test
	public void reportSendsTheLowerPrice() throws Exception {
		PrivilegeDetailActivity detail = openDetail("1", "1");
		click(detail, R.id.tv_privilege_detail_report);
		PrivilegeReportActivity act = follow(PrivilegeReportActivity.class);
		// The report "1" flag added in openDetail is what makes the lower-price field show.
		assertTrue(act.findViewById(R.id.et_privilege_report_price).isShown());

		server.answer("addHdReport", "{\"status\":\"1\"}");
		type(act, R.id.et_privilege_report_price, "800");
		type(act, R.id.et_privilege_report_find, "别家医院");
		click(act, R.id.btn_right);
		StubServer.Request r = await("addHdReport");
		assertEquals("POST", r.method);
		assertEquals("77", r.param("hd_id"));
		assertEquals("800", r.param("money"));
		// The typed price and source go out as money and money_from, and hd_id is the offer's 77.
		assertEquals("别家医院", r.param("money_from"));
		assertEquals("感谢您的举报,核实成功您将获得30优美币", toast());
		assertTrue(act.isFinishing());
	}

	@Test
	public void reportWithoutPriceAsksForIt() throws Exception {
		Intent intent = intent(PrivilegeReportActivity.class);
		// report "1" here is the same flag, passed directly so the price field is present but left
		// empty.
		intent.putExtra("report", "1");
		intent.putExtra("privilegeId", "77");
		PrivilegeReportActivity act = open(PrivilegeReportActivity.class, intent);
		click(act, R.id.btn_right);
		assertEquals("请填写更低的价格是多少", toast());
		assertNull(server.lastRequest("addHdReport"));
	}

	@Test
	public void remarkPageShowsTheHtmlItIsGiven() {
		Intent intent = intent(PrivilegeRemarkDetailsActivity.class);
		intent.putExtra("title", "项目介绍");
		intent.putExtra("action_remark_details", "<p>双眼皮介绍</p>");
		PrivilegeRemarkDetailsActivity act = open(PrivilegeRemarkDetailsActivity.class, intent);
		assertEquals("项目介绍", text(act, R.id.tv_title_name));
		WebView web = act.findViewById(R.id.web_remark_details);
		// The HTML extra reaches the WebView through loadDataWithBaseURL unchanged.
		assertEquals("<p>双眼皮介绍</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void applyInformationShowsWhatWasSent() throws Exception {
		server.answer("appNewMyhd", "{\"status\":\"1\",\"huodong\":{\"id\":\"77\",\"title\":\"水光针\"},"
				+ "\"baoming\":{\"name\":\"小美\",\"mobile\":\"13800138000\",\"age\":\"25\",\"sex\":\"2\",\"dtime\":\"1400000000\"}}");
		Intent intent = intent(PrivilegeCheckApplyActivity.class);
		intent.putExtra("actionId", "77");
		PrivilegeCheckApplyActivity act = open(PrivilegeCheckApplyActivity.class, intent);
		StubServer.Request r = await("appNewMyhd");
		assertEquals("77", r.param("hdid"));
		assertEquals("小美", text(act, R.id.tv_action_apply_details_name));
		assertEquals("13800138000", text(act, R.id.tv_action_apply_details_moblie));
		// sex "2" in the answer is expected to check the woman button.
		assertTrue(((RadioButton) act.findViewById(R.id.rbtn_apply_details_sex_woman)).isChecked());
		assertTrue(shown(act).contains("水光针"));
		// Tapping the top offer row opens the offer with action_id 77 taken from huodong.
		click(act, R.id.ll_action_apply_details_top);
		assertEquals("77", nextStarted().getStringExtra("action_id"));
	}
}
