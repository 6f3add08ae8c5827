/*
 * Tests the me tab inside IndexTabActivity. openMeTab logs in, waits for the home page's
 * appIndexPics request and switches to the tab, which fetches appmyIndex. The tests check three
 * things: the response fills the name, coin and area lines and is stored through UserInfoKeeper; a
 * failed fetch keeps the name already stored; and each row starts its own page.
 */
package com.lorrevo.beauty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.*;
import com.lorrevo.beauty.prefs.UserInfoKeeper;

import org.junit.Test;

/** The me tab: the user, and the my-pages and settings it opens. */
public class UserHomeTest extends ScreenTest {

	private IndexTabActivity openMeTab() throws InterruptedException {
		login();
		IndexTabActivity a = open(IndexTabActivity.class);
		await("appIndexPics");
		a.findViewById(R.id.fl_index_bottom_home).performClick();
		settle();
		return a;
	}

	@Test
	public void showsTheUserFromTheServer() throws Exception {
		server.answer("appmyIndex", "{\"status\":\"1\",\"data\":{\"uid\":\"1001\",\"uname\":\"小美美\","
				+ "\"money\":\"120\",\"level\":\"3\",\"province\":\"广东\",\"city\":\"深圳\",\"ranking\":7}}");
		IndexTabActivity a = openMeTab();
		assertEquals("1001", await("appmyIndex").param("uid"));
		assertEquals("小美美", ((TextView) a.findViewById(R.id.tv_user_home_name)).getText().toString());
		// Coin and level share one line with four spaces between them; province and city are
		// joined by one space.
		assertEquals("优美币：120    等级：3", ((TextView) a.findViewById(R.id.tv_user_home_coin)).getText().toString());
		assertEquals("广东 深圳", ((TextView) a.findViewById(R.id.tv_user_home_area)).getText().toString());
		// The money string 120 must be stored as the int beautyCoinCount.
		assertEquals(120, UserInfoKeeper.readUserInfo(a).beautyCoinCount);
		// The queue is drained so that the rank intent is the next one. ranking is a JSON number,
		// yet the extra is read as the string "7".
		while (nextStarted() != null) {
		}
		a.findViewById(R.id.tv_user_home_coin).performClick();
		assertEquals("7", nextStarted().getStringExtra("rank"));
	}

	@Test
	public void keepsTheSavedUserWhenTheRequestFails() throws Exception {
		server.answerStatus("appmyIndex", 500);
		IndexTabActivity a = openMeTab();
		await("appmyIndex");
		// With a 500 answer, the name shown is the one stored before the fetch, not the one the
		// server would send.
		assertEquals("小美", ((TextView) a.findViewById(R.id.tv_user_home_name)).getText().toString());
	}

	@Test
	public void eachRowOpensItsPage() throws Exception {
		IndexTabActivity a = openMeTab();
		// rows and pages are parallel arrays of 16 entries: clicking row i must start page i.
		int[] rows = { R.id.tv_user_home_diary, R.id.tv_user_home_order, R.id.tv_user_home_consult,
				R.id.tv_user_home_privilege, R.id.tv_user_home_beauty, R.id.tv_user_home_collect,
				R.id.tv_user_home_coupon, R.id.tv_user_home_sign_in, R.id.tv_user_home_shake_record,
				R.id.tv_user_home_invite_friends, R.id.tv_user_home_invite_code, R.id.tv_user_home_user_info,
				R.id.tv_user_home_about, R.id.tv_user_home_idea_feedback, R.id.tv_user_home_push_setting,
				R.id.tv_user_home_enter };
		Class<?>[] pages = { MyDiaryActivity.class, MyOrderListActivity.class, MyConsultActivity.class,
				MyPrivilegeActivity.class, MyBeautyActivity.class, MyCollectActivity.class, MyCouponActivity.class,
				SignInActivity.class, ShakeRecordActivity.class, InviteFriendsActivity.class,
				WriteInviteCodeActivity.class, UserInfoActivity.class, AboutActivity.class,
				IdeaFeedbackActivity.class, PushSettingActivity.class, EnterActivity.class };
		// Clears intents left from loading and switching tabs, so each click is paired with its
		// own intent.
		while (nextStarted() != null) {
		}
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			Intent started = nextStarted();
			// The page's simple name is the message, so a row that starts nothing names the page
			// it should have opened.
			assertNotNull(pages[i].getSimpleName(), started);
			assertEquals(pages[i].getName(), started.getComponent().getClassName());
		}
	}
}
