/*
 * Robolectric tests for the signed-in user's order list, order detail in each order status, refund
 * application, refund detail and coupon list. openOrder registers an orderInfo answer with the
 * chosen status, opens the detail for order 900 and checks the id it requests, so each test
 * differs only in the status string. openRefund opens the refund form for the same order. Requests
 * are checked through StubServer, and popups and toasts through the AreaTest helpers.
 */
package com.lorrevo.beauty.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorrevo.beauty.activity.ApplyRefundActivity;
import com.lorrevo.beauty.activity.MyCouponActivity;
import com.lorrevo.beauty.activity.MyOrderListActivity;
import com.lorrevo.beauty.activity.OrderDetailActivity;
import com.lorrevo.beauty.activity.PayOrderActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.RefundApplyDetailActivity;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My orders, an order's detail by its status, the refund application and its detail, my coupons. */
public class OrdersTest extends AreaTest {

	@Before
	public void signIn() {
		login();
	}

	private OrderDetailActivity openOrder(String status) throws Exception {
		// The status is spliced into the answer; the tests below expect "1" to show as unpaid, "2"
		// as paid and "4" as refund under review.
		server.answer("orderInfo", "{\"status\":\"1\",\"paynotice\":[\"随时退\"],\"data\":{\"id\":\"900\",\"hdid\":\"77\","
				+ "\"title\":\"水光针\",\"hostitle\":\"美丽医院\",\"address\":\"人民路1号\",\"status\":\"" + status + "\","
				+ "\"deposit\":\"100\",\"balance\":\"880\",\"mobile\":\"13800138000\",\"ctime\":\"1400000000\","
				+ "\"pay_orderid\":\"P900\",\"testcode\":\"TC42\",\"voidmsg\":\"超时未付款\"}}");
		Intent intent = intent(OrderDetailActivity.class);
		intent.putExtra("orderId", "900");
		OrderDetailActivity act = open(OrderDetailActivity.class, intent);
		StubServer.Request r = await("orderInfo");
		assertEquals("900", r.param("id"));
		return act;
	}

	private ApplyRefundActivity openRefund() {
		Intent intent = intent(ApplyRefundActivity.class);
		intent.putExtra("orderId", "900");
		return open(ApplyRefundActivity.class, intent);
	}

	@Test
	public void myOrdersListAndOpenOne() throws Exception {
		server.answer("orderList", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"900\",\"title\":\"水光针\",\"status\":\"1\"}]}");
		MyOrderListActivity act = open(MyOrderListActivity.class);
		StubServer.Request r = await("orderList");
		assertEquals("1001", r.param("uid"));
		assertTrue(shown(act).contains("水光针"));
		ListView list = act.findViewById(R.id.lv_my_action_list);
		// Clicking at the header count reaches the first data row however many headers the list
		// has.
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent detail = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("900", detail.getStringExtra("orderId"));
	}

	@Test
	public void myOrdersEmptyShowsNoData() throws Exception {
		// Zero pages and empty data must make the no-data image visible.
		server.answer("orderList", "{\"status\":\"1\",\"pages\":0,\"data\":[]}");
		MyOrderListActivity act = open(MyOrderListActivity.class);
		await("orderList");
		assertEquals(View.VISIBLE, act.findViewById(R.id.iv_no_data).getVisibility());
	}

	@Test
	public void unpaidOrderGoesToPay() throws Exception {
		OrderDetailActivity act = openOrder("1");
		assertEquals("待付款", text(act, R.id.tv_order_detail_status));
		assertEquals("P900", text(act, R.id.tv_order_detail_number));
		assertTrue(shown(act).contains("水光针"));
		click(act, R.id.btn_order_detail_big);
		PayOrderActivity pay = follow(PayOrderActivity.class);
		assertEquals("900", pay.getIntent().getStringExtra("orderId"));
		// The pay screen gets both ids from the order detail: orderId 900 from the intent and
		// payOrderId P900 from the orderInfo answer.
		assertEquals("P900", pay.getIntent().getStringExtra("payOrderId"));
		// Opening pay from the order detail is expected to leave the pay-order intent flag stored
		// as "2".
		assertEquals("2", SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication()).getPayOrderIntentFlag());
	}

	@Test
	public void unpaidOrderCanBeCancelled() throws Exception {
		OrderDetailActivity act = openOrder("1");
		assertEquals("取消订单", text(act, R.id.btn_right));
		click(act, R.id.btn_right);
		// The answer is registered only after the first click, because cancelOrder goes out only
		// when the popup's positive button is pressed.
		server.answer("cancelOrder", "{\"status\":\"1\"}");
		clickInPopup(R.id.btn_dialog_positive);
		StubServer.Request r = await("cancelOrder");
		assertEquals("900", r.param("id"));
		settle();
		// Two orderInfo requests in total: one on opening and one reload after the cancel
		// succeeds, which settle lets finish.
		assertEquals(2, server.requests().stream().filter(q -> q.act.equals("orderInfo")).count());
	}

	@Test
	public void paidOrderShowsItsCodeAndRefundIsApplied() throws Exception {
		OrderDetailActivity act = openOrder("2");
		assertEquals("已付款", text(act, R.id.tv_order_detail_status));
		assertEquals("TC42", text(act, R.id.tv_order_detail_code));
		click(act, R.id.btn_order_detail_refund_small);
		ApplyRefundActivity refund = follow(ApplyRefundActivity.class);
		assertEquals("P900", text(refund, R.id.tv_order_number));
		// The refund amount is the deposit of 100, not the balance of 880.
		assertEquals("￥100", text(refund, R.id.tv_refund_money));

		// Picking this row makes "时间问题" the refundmsg sent with the POST.
		click(refund, R.id.ll_time_problem);
		server.answer("orderRefund", "{\"status\":\"1\",\"result\":\"1\"}");
		click(refund, R.id.btn_apply_refund_commit);
		StubServer.Request r = await("orderRefund");
		assertEquals("POST", r.method);
		assertEquals("900", r.param("id"));
		assertEquals("时间问题", r.param("refundmsg"));
		// result 1 gives a success popup, and its positive button opens the refund detail with
		// payOrderId P900.
		assertTrue(shown(popup().getContentView()).contains("申请成功"));
		clickInPopup(R.id.btn_dialog_positive);
		assertEquals("P900", follow(RefundApplyDetailActivity.class).getIntent().getStringExtra("payOrderId"));
	}

	@Test
	public void refundWithoutReasonIsNotSent() throws Exception {
		Intent intent = intent(ApplyRefundActivity.class);
		intent.putExtra("orderId", "900");
		intent.putExtra("payOrderId", "P900");
		ApplyRefundActivity act = open(ApplyRefundActivity.class, intent);
		// Picking "other" without typing a reason shows a prompt popup instead of sending.
		click(act, R.id.ll_other_problem);
		click(act, R.id.btn_apply_refund_commit);
		assertTrue(popup().isShowing());
		assertTrue(shown(popup().getContentView()).contains("说一下你的退款原因"));
		// Settling first means any pending request would already be recorded before the check that
		// none was sent.
		settle();
		assertNull(server.lastRequest("orderRefund"));
	}

	@Test
	public void refundSendsTheListedReasonPickedAfterTypingAnother() throws Exception {
		ApplyRefundActivity act = openRefund();
		click(act, R.id.ll_other_problem);
		type(act, R.id.et_apply_refund_other, "太贵了");
		// A listed reason picked after text was typed under "other" wins; the typed text is not
		// sent.
		click(act, R.id.ll_time_problem);
		server.answer("orderRefund", "{\"status\":\"1\",\"result\":\"1\"}");
		click(act, R.id.btn_apply_refund_commit);
		assertEquals("时间问题", await("orderRefund").param("refundmsg"));
	}

	@Test
	public void refundRefusedByServerSaysSo() throws Exception {
		ApplyRefundActivity act = openRefund();
		click(act, R.id.ll_do_not);
		// status 1 with result 0 still counts as refused, so result, not status, decides.
		server.answer("orderRefund", "{\"status\":\"1\",\"result\":\"0\"}");
		click(act, R.id.btn_apply_refund_commit);
		await("orderRefund");
		assertEquals("申请退款失败", toast());
	}

	@Test
	public void refundUnderReviewShowsItsDetail() throws Exception {
		OrderDetailActivity act = openOrder("4");
		assertEquals("退款审核中", text(act, R.id.tv_order_detail_status));
		click(act, R.id.tv_order_detail_explain);
		server.answer("refundinfo", "{\"status\":\"1\",\"data\":{\"pay_orderid\":\"P900\",\"price\":\"100\","
				+ "\"refundstatus\":\"审核中\",\"refundmsg\":\"时间问题\",\"refundtime\":\"2016-05-01\"}}");
		RefundApplyDetailActivity detail = follow(RefundApplyDetailActivity.class);
		StubServer.Request r = await("refundinfo");
		assertEquals("P900", r.param("pay_orderid"));
		assertEquals("退款金额：100元", text(detail, R.id.tv_refund_apply_detail_money));
		assertEquals("退款原因：时间问题", text(detail, R.id.tv_refund_apply_detail_reason));
	}

	@Test
	public void refundDetailUnavailableSaysSo() throws Exception {
		Intent intent = intent(RefundApplyDetailActivity.class);
		intent.putExtra("payOrderId", "P900");
		// No refundinfo answer is registered, and the test expects the same failure toast as the
		// HTTP 500 cases.
		open(RefundApplyDetailActivity.class, intent);
		await("refundinfo");
		assertEquals("请求失败，请稍后再试", toast());
	}

	@Test
	public void myCouponsListed() throws Exception {
		server.answer("myCoupon", "{\"status\":\"1\",\"guide\":\"http://g.example/\",\"data\":["
				+ "{\"id\":\"5\",\"value\":\"50\",\"name\":\"满千可用\",\"note\":\"仅限整形项目\",\"status\":\"1\"}]}");
		MyCouponActivity act = open(MyCouponActivity.class);
		StubServer.Request r = await("myCoupon");
		assertEquals("1001", r.param("uid"));
		// Opened from the user's menu, the coupon list sends uid only and no offer id.
		assertNull(r.param("hdid"));
		assertTrue(shown(act).contains("满千可用"));
		// The right button opens the "guide" URL from the answer.
		click(act, R.id.btn_right);
		assertEquals("http://g.example/", nextStarted().getStringExtra("url"));
	}

	@Test
	public void noCouponsShowsNoData() throws Exception {
		server.answer("myCoupon", "{\"status\":\"1\",\"data\":[]}");
		MyCouponActivity act = open(MyCouponActivity.class);
		await("myCoupon");
		// Empty coupon data swaps the list for the no-data layout.
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_my_coupon_no_data).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.lv_my_coupon_list).getVisibility());
	}
}
