/*
 * Tests SignInActivity with a stored user whose streak, sign-in flag and coin count are set before
 * the screen opens. Tapping the next day's image sends appDoQiandao for user 1001. The reply
 * status then decides between a signed-in button, pressed image, reward toast and saved streak, or
 * an already-signed toast, with the stored flag updated or left as it was.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.SignInActivity;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in: tapping the next day's image signs in. */
public class SignInTest extends ScreenTest {

	/**
	 * Writes days, isSignIn and 120 coins into the stored user before open(), so the screen starts
	 * from these values.
	 */
	private SignInActivity openAfter(int days, int isSignIn) {
		User user = login();
		user.signInDays = days;
		user.isSignIn = isSignIn;
		user.beautyCoinCount = 120;
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		return open(SignInActivity.class);
	}

	@Test
	public void tappingNextDaySignsIn() throws Exception {
		// After 2 days with isSignIn 0, day 3 is the next image to tap. The explain line embeds
		// the 120 coins.
		SignInActivity screen = openAfter(2, 0);
		assertEquals("你有120优美币,优美币可以兑换礼品,参加特价活动",
				((TextView) screen.findViewById(R.id.tv_sign_explain)).getText().toString());
		// The stub is set only now, after the screen opened, because the request is sent by the
		// tap.
		server.answer("appDoQiandao", "{\"status\":1,\"qdday\":3}");
		ImageView day3 = screen.findViewById(R.id.iv_sign_day03);
		day3.performClick();
		assertEquals("1001", await("appDoQiandao").param("uid"));
		Button button = screen.findViewById(R.id.btn_sign_in);
		assertEquals("今天已经签到过了", button.getText().toString());
		assertFalse(button.isEnabled());
		// The tapped day switches to its pressed drawable.
		assertEquals(R.drawable.ic_signin_day03_pressed, shadowOf(day3.getDrawable()).getCreatedFromResId());
		// The reward toast uses a custom view, so its text is read from that view's coin count
		// field.
		TextView reward = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_add_beauty_coin_count);
		assertEquals("增加10个\n优美币哦~", reward.getText().toString());
		// qdday 3 from the reply is saved as the stored streak.
		assertEquals(3, UserInfoKeeper.readUserInfo(screen).signInDays);
	}

	@Test
	public void signedAlreadyTodaySaysSo() throws Exception {
		SignInActivity screen = openAfter(2, 0);
		// Status 2 stands for already signed in today; the stored isSignIn is then expected to
		// become 3.
		server.answer("appDoQiandao", "{\"status\":2,\"qdday\":3}");
		screen.findViewById(R.id.iv_sign_day03).performClick();
		await("appDoQiandao");
		assertEquals("今天已经签到过了", lastToast());
		assertEquals(3, UserInfoKeeper.readUserInfo(screen).isSignIn);
	}

	@Test
	public void signInFailedSaysSo() throws Exception {
		SignInActivity screen = openAfter(2, 0);
		server.answerStatus("appDoQiandao", 500);
		screen.findViewById(R.id.iv_sign_day03).performClick();
		await("appDoQiandao");
		assertEquals("请求失败，请稍后再试", lastToast());
		// A failed request leaves the stored flag at its starting 0.
		assertEquals(0, UserInfoKeeper.readUserInfo(screen).isSignIn);
	}

	@Test
	public void streakPastSevenDaysOpens() {
		// With 8 days and isSignIn 3, the day 7 image is expected to be disabled.
		SignInActivity screen = openAfter(8, 3);
		assertFalse(screen.findViewById(R.id.iv_sign_day07).isEnabled());
	}
}
