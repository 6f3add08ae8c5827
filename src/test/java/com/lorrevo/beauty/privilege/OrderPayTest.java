/*
 * Robolectric tests that drive the order flow from the confirm-order screen through payment, each
 * test signed in first and sharing the parsed offer in DETAIL. Each test registers a StubServer
 * answer for an action before the click that sends it, then awaits that request to check its
 * parameters. Screens are reached in sequence: confirm order, submit, pay screen, the
 * WXPayEntryActivity screen, and then pay success or order detail. The pay result that
 * WXAPIFactory hands back is set per test and put back to -2 after each one, so a test that never
 * sets it takes the cancelled path.
 */
package com.lorrevo.beauty.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorrevo.beauty.activity.ConfirmOrderActivity;
import com.lorrevo.beauty.activity.ConfirmOrderChangePhoneActivity;
import com.lorrevo.beauty.activity.ConfirmOrderMyCouponListActivity;
import com.lorrevo.beauty.activity.OrderDetailActivity;
import com.lorrevo.beauty.activity.PayOrderActivity;
import com.lorrevo.beauty.activity.PaySuccessActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.wxapi.WXPayEntryActivity;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.server.StubServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** Confirm order, change phone, pick a coupon, pay through the WeChat stand-in, pay success. */
public class OrderPayTest extends AreaTest {

	/**
	 * Offer detail JSON used to open the confirm screen, with deposit 100 and a coupon with id 5
	 * and value 50. PrivilegeDetailTest rewrites its isover/error pair, so that exact text must
	 * stay as it is.
	 */
	static final String DETAIL = "{\"status\":\"1\",\"data\":{\"id\":\"77\",\"title\":\"水光针\",\"nprice\":\"980\","
			+ "\"price\":\"1980\",\"deposit\":\"100\",\"balance\":\"880\",\"isover\":\"1\",\"error\":\"1\"},"
			+ "\"buttonarr\":{\"submit\":\"提交订单\",\"paynotice\":[\"随时退\",\"过期退\"]},"
			+ "\"mymoney\":{\"id\":\"5\",\"value\":\"50\"}}";

	@Before
	public void signIn() {
		login();
	}

	@After
	public void unpaid() {
		// Puts the pay result back to -2 after every test; payIsUnpaidThroughTheWeChatStandIn sets
		// no result of its own and expects the cancel toast that -2 gives.
		WXAPIFactory.setTestPayResult(-2);
	}

	/** The order screen as the privilege detail opens it. */
	private ConfirmOrderActivity openConfirm() {
		Intent intent = intent(ConfirmOrderActivity.class);
		// The offer goes in as a parsed PrivilegeDetailBean under "favoraction", the same key
		// PrivilegeDetailActivity uses when it starts this screen.
		intent.putExtra("favoraction", PrivilegeDetailBean.parse(DETAIL));
		return open(ConfirmOrderActivity.class, intent);
	}

	/** Submits the order and opens the pay screen it leads to. */
	private PayOrderActivity submitAndOpenPay() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		// orderid 900 and pay_orderid P900 come back later: getPayOrder sends aid 900, and
		// searchOrder sends pay_orderid P900.
		server.answer("addOrder", "{\"status\":\"1\",\"orderid\":\"900\",\"pay_orderid\":\"P900\"}");
		click(confirm, R.id.btn_submit_order);
		await("addOrder");
		return follow(PayOrderActivity.class);
	}

	/** Types phone on the change-phone screen and sends the code to it; the code request. */
	private StubServer.Request sendCode(ConfirmOrderChangePhoneActivity change, String phone) throws Exception {
		type(change, R.id.et_phone, phone);
		// The code 4321 in this answer is the one the change-phone screen accepts when it is typed
		// into et_code.
		server.answer("simplePushCode", "{\"status\":\"1\",\"code\":\"4321\"}");
		click(change, R.id.btn_send);
		return await("simplePushCode");
	}

	@Test
	public void confirmOrderSubmitsTheOfferWithPhoneAndCoupon() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		// The phone comes from the signed-in account, since DETAIL has no phone field. The deposit
		// of 100 and the mymoney value of 50 show up in the next two lines of text.
		assertEquals("13800138000", text(confirm, R.id.tv_phone));
		assertEquals("保障金：100元", text(confirm, R.id.tv_confirm_order_imprest));
		assertEquals("消费后立即返现50元", text(confirm, R.id.tv_confirm_order_coupon));
		// The two paynotice entries are expected to appear joined as "随时退|过期退".
		assertTrue(shown(confirm).contains("随时退|过期退"));

		server.answer("addOrder", "{\"status\":\"1\",\"orderid\":\"900\",\"pay_orderid\":\"P900\"}");
		click(confirm, R.id.btn_submit_order);
		StubServer.Request r = await("addOrder");
		assertEquals("77", r.param("hdid"));
		assertEquals("13800138000", r.param("mobile"));
		// couponId 5 is the id of the mymoney entry in DETAIL, so the preselected coupon is sent
		// with no choice made.
		assertEquals("5", r.param("couponId"));
		assertEquals("1001", r.param("uid"));
		PayOrderActivity pay = follow(PayOrderActivity.class);
		assertEquals("水光针", text(pay, R.id.tv_pay_order_privilege));
		// The pay button repeats the deposit of 100, not nprice 980 or balance 880.
		assertEquals("确认支付（100元）", text(pay, R.id.btn_pay_order_confirm));
	}

	@Test
	public void confirmOrderFailedSubmitStays() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		// An HTTP 500 on addOrder must give the generic failure toast and start no screen.
		server.answerStatus("addOrder", 500);
		click(confirm, R.id.btn_submit_order);
		await("addOrder");
		assertEquals("请求失败，请稍后再试", toast());
		assertNull(nextStarted());
	}

	@Test
	public void changePhoneChecksNumberAndCodeThenShowsOnOrder() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		click(confirm, R.id.rl_change_mobile);
		ConfirmOrderChangePhoneActivity change = follow(ConfirmOrderChangePhoneActivity.class);

		// A five-digit number is refused before any request goes out.
		type(change, R.id.et_phone, "12345");
		click(change, R.id.btn_send);
		assertEquals("您输入的手机号码有误!", toast());

		StubServer.Request r = sendCode(change, "13900139000");
		assertEquals("13900139000", r.param("tel"));
		type(change, R.id.et_code, "1111");
		// A code that differs from the 4321 the server returned is rejected and the screen stays
		// open.
		click(change, R.id.btn_commit);
		assertEquals("您输入的验证码有误!", toast());
		type(change, R.id.et_code, "4321");
		click(change, R.id.btn_commit);
		assertTrue(change.isFinishing());

		// Returning to the confirm screen lets it take the changed number; 13800138000 becomes
		// 13900139000.
		comeBack(confirm);
		assertEquals("13900139000", text(confirm, R.id.tv_phone));
	}

	@Test
	public void changePhoneKeepsANumberTheCodeWasNotSentTo() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		click(confirm, R.id.rl_change_mobile);
		ConfirmOrderChangePhoneActivity change = follow(ConfirmOrderChangePhoneActivity.class);
		sendCode(change, "13900139000");
		// The number is changed after the code was sent to another one, so the right code still
		// does not close the screen and the order keeps the old phone.
		type(change, R.id.et_phone, "13700137000");
		type(change, R.id.et_code, "4321");
		click(change, R.id.btn_commit);
		assertFalse(change.isFinishing());
		comeBack(confirm);
		assertEquals("13800138000", text(confirm, R.id.tv_phone));
	}

	@Test
	public void couponListPicksACouponForTheOrder() throws Exception {
		ConfirmOrderActivity confirm = openConfirm();
		server.answer("myCoupon", "{\"status\":\"1\",\"guide\":\"http://g.example/\",\"data\":["
				+ "{\"id\":\"5\",\"value\":\"50\",\"name\":\"满千可用\",\"status\":\"1\"},"
				+ "{\"id\":\"6\",\"value\":\"80\",\"name\":\"新人券\",\"status\":\"1\"}]}");
		click(confirm, R.id.rl_confirm_order_coupon);
		// The coupon list is started for a result, so the test builds it from that intent and
		// hands its result back by hand further down.
		Intent opened = Shadows.shadowOf(confirm).getNextStartedActivityForResult().intent;
		ConfirmOrderMyCouponListActivity list = open(ConfirmOrderMyCouponListActivity.class, opened);
		// When opened from an order, the coupon list sends the offer's hdid 77; MyCouponActivity
		// sends none.
		StubServer.Request r = await("myCoupon");
		assertEquals("77", r.param("hdid"));
		assertTrue(shown(list).contains("新人券"));

		android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lv_my_coupon_list);
		// Position 1 is the second coupon (id 6, value 80), so the order line should change from
		// 50 to 80.
		lv.performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		Intent data = Shadows.shadowOf(list).getResultIntent();
		// Sends the list's result code and data back to the confirm screen under the intent that
		// opened the list, which runs its result handling.
		Shadows.shadowOf(confirm).receiveResult(opened, Shadows.shadowOf(list).getResultCode(), data);
		comeBack(confirm);
		assertEquals("消费后立即返现80元", text(confirm, R.id.tv_confirm_order_coupon));
	}

	@Test
	public void payIsUnpaidThroughTheWeChatStandIn() throws Exception {
		PayOrderActivity pay = submitAndOpenPay();
		server.answer("getPayOrder", "{\"status\":\"1\",\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
				+ "\"prepayid\":\"pre\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
		click(pay, R.id.btn_pay_order_confirm);
		StubServer.Request r = await("getPayOrder");
		assertEquals("900", r.param("aid"));
		// aid is the orderid 900 returned by addOrder.
		assertEquals("1", r.param("paytype"));

		WXPayEntryActivity wx = follow(WXPayEntryActivity.class);
		// With the reset pay result of -2, the pay entry screen shows the cancel toast and
		// finishes.
		assertEquals("已取消订单支付", toast());
		assertTrue(wx.isFinishing());
				comeBack(pay);
		// After settling, a cancelled payment must not have asked the server about the order or
		// opened any screen.
		settle();
		assertNull(server.lastRequest("searchOrder"));
		assertNull(nextStarted());
	}

	@Test
	public void testPaidPayReachesPaySuccess() throws Exception {
		PayOrderActivity pay = submitAndOpenPay();
		// Result 0 sends the flow on to the searchOrder check once the pay screen is back in
		// front.
		WXAPIFactory.setTestPayResult(0);
		server.answer("getPayOrder", "{\"status\":\"1\",\"data\":{\"appid\":\"wx1\",\"prepayid\":\"pre\"}}");
		server.answer("searchOrder", "{\"status\":\"1\",\"pay_status\":\"1\",\"score\":\"20\",\"blogtxt\":\"写日记返现\"}");
		click(pay, R.id.btn_pay_order_confirm);
		await("getPayOrder");
		follow(WXPayEntryActivity.class);
		comeBack(pay);
		StubServer.Request r = await("searchOrder");
		assertEquals("P900", r.param("pay_orderid"));
		// pay_status 1 opens pay success with score 20 and the diary text, and the pay screen
		// finishes.
		PaySuccessActivity ok = follow(PaySuccessActivity.class);
		assertEquals("20", text(ok, R.id.tv_pay_success_money));
		assertEquals("写日记返现", text(ok, R.id.tv_pay_success_diary));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidButServerSaysUnpaidGoesToOrderDetail() throws Exception {
		PayOrderActivity pay = submitAndOpenPay();
		WXAPIFactory.setTestPayResult(0);
		server.answer("getPayOrder", "{\"status\":\"1\",\"data\":{\"appid\":\"wx1\"}}");
		// The payment reported 0, but pay_status 0 from the server still counts as a failure, and
		// the order detail for orderid 900 opens.
		server.answer("searchOrder", "{\"status\":\"1\",\"pay_status\":\"0\"}");
		click(pay, R.id.btn_pay_order_confirm);
		await("getPayOrder");
		follow(WXPayEntryActivity.class);
		comeBack(pay);
		await("searchOrder");
		assertEquals("订单支付失败", toast());
		assertEquals("900", follow(OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void payOrderRefusedShowsFailure() throws Exception {
		PayOrderActivity pay = submitAndOpenPay();
		// status 0 from getPayOrder stops before the pay entry screen; only a failure toast
		// appears.
		server.answer("getPayOrder", "{\"status\":\"0\"}");
		click(pay, R.id.btn_pay_order_confirm);
		await("getPayOrder");
		assertEquals("订单支付失败", toast());
		assertNull(nextStarted());
	}
}
