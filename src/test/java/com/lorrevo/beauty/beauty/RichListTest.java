/*
 * Tests RichListActivity as the me tab opens it. A bare FragmentActivity hosts UserHomeFragment,
 * the coins line is tapped, and the intent that tap starts is opened. The list then loads
 * appFortune for user 1001. The current rank comes from the stored user, each row shows name,
 * coins and place, and a failed load shows a failure view whose tap requests again.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.BeautyMainActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.RichListActivity;
import com.lorrevo.beauty.activity.UserHomeFragment;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Rich list: opened from the coins line of the me tab. */
public class RichListTest extends ScreenTest {

	/**
	 * Saves ranking 5 into the stored user before the fragment is created, so the rich list can
	 * show that rank.
	 */
	private RichListActivity openFromMeTab() throws Exception {
		User user = login();
		user.ranking = 5;
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		// the me tab, as the home frame shows it
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserHomeFragment()).commit();
		// Runs the committed transaction now, so the fragment's views exist before the coin line
		// is looked up.
		home.getSupportFragmentManager().executePendingTransactions();
		home.findViewById(R.id.tv_user_home_coin).performClick();
		return open(RichListActivity.class, nextStarted());
	}

	@Test
	public void richListShowsRanking() throws Exception {
		server.answer("appFortune", "{\"status\":1,\"data\":[{\"id\":\"1\",\"uid\":\"2001\",\"uname\":\"阿美\",\"score\":5000,\"index\":1}]}");
		RichListActivity screen = openFromMeTab();
		assertEquals("1001", await("appFortune").param("uid"));
		// The rank line shows the stored ranking 5; the reply carries no rank for the current
		// user.
		assertEquals("当前排名5位", ((TextView) screen.findViewById(R.id.tv_rich_list_rank)).getText().toString());
		ListView list = screen.findViewById(R.id.lv_rich_bill_list);
		// Position 1 holds the first entry. Its index 1 becomes 当前排行第1位, and score 5000 is shown
		// as plain text.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("阿美", ((TextView) row.findViewById(R.id.tv_user_nickname)).getText().toString());
		assertEquals("5000", ((TextView) row.findViewById(R.id.tv_beauty_coin_count)).getText().toString());
		assertEquals("当前排行第1位", ((TextView) row.findViewById(R.id.tv_rich_ranking)).getText().toString());
		// The right title button leads to BeautyMainActivity.
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals(BeautyMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void failedRichListOffersRetry() throws Exception {
		server.answerStatus("appFortune", 500);
		RichListActivity screen = openFromMeTab();
		await("appFortune");
		assertEquals("请求失败，请稍后再试", lastToast());
		View failed = screen.findViewById(R.id.view_load_failed);
		assertEquals(View.VISIBLE, failed.getVisibility());
		// After reset, tapping the visible failure view is expected to send appFortune again.
		server.reset();
		failed.performClick();
		await("appFortune");
	}
}
