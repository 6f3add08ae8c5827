/*
 * Tests the invite code screen. submit signs in, opens the screen, types a code and taps submit.
 * Each test scripts the appCheckInvtecode answer and checks the request, the toast and whether the
 * screen closes.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.WriteInviteCodeActivity;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Invite code (WriteInviteCodeActivity): checks and submits a code. */
public class InviteCodeTest extends ScreenTest {

	private WriteInviteCodeActivity submit(String code) {
		login();
		WriteInviteCodeActivity screen = open(WriteInviteCodeActivity.class);
		((EditText) screen.findViewById(R.id.edit_invite_code)).setText(code);
		screen.findViewById(R.id.btn_submit).performClick();
		return screen;
	}

	@Test
	public void submitsCodeAndShowsReward() throws Exception {
		// Status 1 is success: the screen finishes and shows a toast with a custom view.
		server.answer("appCheckInvtecode", "{\"status\":1}");
		WriteInviteCodeActivity screen = submit("AB12CD");
		StubServer.Request request = await("appCheckInvtecode");
		assertEquals("AB12CD", request.param("code"));
		assertEquals("1001", request.param("uid"));
		// getLatestToast().getView() reaches the custom toast layout, whose coin count reads +50.
		TextView coins = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_add_beauty_coin_count);
		assertEquals("+50", coins.getText().toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyCodeIsNotSent() throws Exception {
		WriteInviteCodeActivity screen = submit("");
		// An empty code is rejected on the screen, so settle runs the click and no request is
		// recorded.
		settle();
		assertEquals(screen.getString(R.string.input_invite_code_hint), lastToast());
		assertNull(server.lastRequest("appCheckInvtecode"));
	}

	@Test
	public void wrongCodeIsTold() throws Exception {
		// Status 4 keeps the screen open with the wrong-code toast.
		server.answer("appCheckInvtecode", "{\"status\":4}");
		WriteInviteCodeActivity screen = submit("ZZZZZZ");
		await("appCheckInvtecode");
		assertEquals("您填写的邀请码不正确哦，请找核对后重新填写", lastToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void failedRequestIsTold() throws Exception {
		// A status 500 reply ends in the generic request-failed toast.
		server.answerStatus("appCheckInvtecode", 500);
		WriteInviteCodeActivity screen = submit("AB12CD");
		await("appCheckInvtecode");
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
	}
}
