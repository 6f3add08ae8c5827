/*
 * Drives GetMoneyActivity against a stubbed server. Each test logs in, opens the screen for order
 * 88 and waits for the moneyShare request. It then checks either the cash coupon image or the
 * failure toast. Both tests also check the WeChat share window that the friends button raises.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.GetMoneyActivity;
import com.lorrevo.beauty.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Get money: an order's cash coupon, shared with friends over WeChat. */
public class GetMoneyTest extends ScreenTest {

	/**
	 * Logs in before opening, so the request is made for a signed-in user. The order_id extra 88
	 * is what both tests later read back from the moneyShare request.
	 */
	private GetMoneyActivity openForOrder() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMoneyActivity.class);
		intent.putExtra("order_id", "88");
		return open(GetMoneyActivity.class, intent);
	}

	/**
	 * Returns whichever popup the Robolectric application shadow saw open last, so this relies on
	 * the button tap being what opens it.
	 */
	private PopupWindow shareWindow(GetMoneyActivity screen) {
		screen.findViewById(R.id.btn_send_friends_welfare).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void cashCouponShowsAndShares() throws Exception {
		server.answer("moneyShare", "{\"status\":\"1\",\"type\":\"1\",\"fenxiang\":{\"title\":\"送你现金券\",\"note\":\"快来领\","
				+ "\"url\":\"http://s.example/m\"}}");
		GetMoneyActivity screen = openForOrder();
		assertEquals("88", await("moneyShare").param("order_id"));
		ImageView cash = screen.findViewById(R.id.iv_get_cash_bg);
		assertEquals(R.drawable.ic_get_cash2, shadowOf(cash.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_send_friends_welfare).getVisibility());
		PopupWindow window = shareWindow(screen);
		assertTrue(window.isShowing());
		// Clearing the recorded requests here lets the size check at the end show that the WeChat
		// tap sends no new request once share data has loaded.
		server.reset();
		window.getContentView().findViewById(R.id.tv_get_money_weixin).performClick();
		settle();
		assertFalse(window.isShowing());
		assertEquals(0, server.requests().size());
	}

	@Test
	public void failedCouponSaysSoAndShareAsksAgain() throws Exception {
		server.answerStatus("moneyShare", 500);
		GetMoneyActivity screen = openForOrder();
		await("moneyShare");
		assertEquals("请求失败，请稍后再试", lastToast());
		// The reset separates the failed load from the moneyShare request that the WeChat tap is
		// expected to send again for order 88.
		server.reset();
		shareWindow(screen).getContentView().findViewById(R.id.tv_get_money_weixin).performClick();
		assertEquals("88", await("moneyShare").param("order_id"));
	}
}
