/*
 * Tests the exchanged-gift screens against a stubbed server. MyBeautyActivity loads appMyDiscount
 * for user 1001 and lists the gifts. A row tap passes the gift's lid on, and the sign-up-info link
 * opens BeautyLookSwopInfoActivity. Further tests cover the empty list, the failure toast, and the
 * screen entering and leaving BaseApplication's activity list.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.BeautyLookSwopInfoActivity;
import com.lorrevo.beauty.activity.MyBeautyActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My gifts: the exchanged gifts, and the sign-up information of one. */
public class MyBeautyTest extends ScreenTest {

	/**
	 * Reads the text of the view with this id under v; the cast fails if that view is not a
	 * TextView.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void myGiftsShowAndOpenSignUpInfo() throws Exception {
		login();
		server.answer("appMyDiscount", "{\"status\":1,\"pages\":1,\"data\":[{\"lid\":\"7\",\"businessTitle\":\"丽人馆\","
				+ "\"listdes\":\"到店领取\",\"score\":\"200\",\"ncount\":\"4\",\"code\":\"A1B2\",\"gtime\":\"1500000000\","
				+ "\"ctime\":\"1400000000\"}]}");
		MyBeautyActivity screen = open(MyBeautyActivity.class);
		assertEquals("1001", await("appMyDiscount").param("uid"));
		ListView list = screen.findViewById(R.id.lv_my_beauty_list);
		// The single gift from the stub is read from adapter position 1, and the item click below
		// uses the same position.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("丽人馆", text(row, R.id.tv_my_beauty_title));
		// The row's expire line is expected to show the exchange code A1B2 after the 兑换码 prefix.
		assertEquals("兑换码：A1B2", text(row, R.id.tv_my_beauty_expire));
		list.performItemClick(row, 1, 1);
		// The lid 7 of the clicked gift travels as the activitiesId extra.
		assertEquals("7", nextStarted().getStringExtra("activitiesId"));

		row.findViewById(R.id.tv_my_beauty_swop_info).performClick();
		Intent opened = nextStarted();
		assertEquals(BeautyLookSwopInfoActivity.class.getName(), opened.getComponent().getClassName());
		// The intent the row link started is reused to open the info screen, so whatever extras it
		// carries reach that screen.
		BeautyLookSwopInfoActivity info = open(BeautyLookSwopInfoActivity.class, opened);
		View content = info.findViewById(android.R.id.content);
		assertEquals("丽人馆", text(content, R.id.tv_beauty_title));
		assertEquals("200", text(content, R.id.tv_beauty_price));
		assertEquals("兑换码：A1B2", text(content, R.id.tv_beauty_original_price));
		// The stub reply holds no phone number, so the phone line is expected to come from the
		// signed-in user rather than from this request.
		assertEquals("13800138000", text(content, R.id.tv_beauty_apply_phone));
		assertEquals(View.GONE, info.findViewById(R.id.btn_right).getVisibility());
	}

	@Test
	public void noGiftsShowNoData() throws Exception {
		login();
		server.answer("appMyDiscount", "{\"status\":1,\"pages\":0,\"data\":[]}");
		MyBeautyActivity screen = open(MyBeautyActivity.class);
		await("appMyDiscount");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lv_my_beauty_list).getVisibility());
	}

	@Test
	public void closedGiftListLeavesTheActivityList() throws Exception {
		login();
		server.answer("appMyDiscount", "{\"status\":1,\"pages\":0,\"data\":[]}");
		// Built through Robolectric directly rather than open(), so the test keeps the controller
		// and can drive the later lifecycle steps itself.
		ActivityController<MyBeautyActivity> screen = Robolectric.buildActivity(MyBeautyActivity.class).setup();
		await("appMyDiscount");
		assertTrue(BaseApplication.getInstance().getActivityList().contains(screen.get()));
		// The screen must be gone from the activity list after destroy; if it stayed listed, the
		// second assertion fails.
		screen.pause().stop().destroy();
		assertFalse(BaseApplication.getInstance().getActivityList().contains(screen.get()));
	}

	@Test
	public void myGiftsFailedRequestSaysSo() throws Exception {
		login();
		server.answerStatus("appMyDiscount", 500);
		open(MyBeautyActivity.class);
		await("appMyDiscount");
		assertEquals("请求失败，请稍后再试", lastToast());
	}
}
