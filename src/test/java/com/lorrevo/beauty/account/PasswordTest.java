/*
 * Covers the forgotten-password flow across two screens. RetrievePasswordActivity asks the stub
 * server for a code and checks the typed code against it. ResetPasswordActivity then sends a
 * salted password hash. askCode and openReset each drive one screen up to its network request, so
 * the tests only vary the stub answer or the typed values. The countdown on the code button is
 * checked by advancing the main looper's clock.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.LoginMainActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.ResetPasswordActivity;
import com.lorrevo.beauty.activity.RetrievePasswordActivity;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.MD5Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Password: RetrievePasswordActivity (CountDownTask) gets a code, ResetPasswordActivity sets a new password. */
public class PasswordTest extends ScreenTest {

	/**
	 * A null answer leaves AppPushCode with no prepared answer, which failedCodeRequestIsTold
	 * relies on to reach the get_code_failed toast. Every call checks that the request carried the
	 * typed number and type "1".
	 */
	private RetrievePasswordActivity askCode(String answer) throws Exception {
		if (answer != null) {
			server.answer("AppPushCode", answer);
		}
		RetrievePasswordActivity screen = open(RetrievePasswordActivity.class);
		((EditText) screen.findViewById(R.id.edit_mobile)).setText("13912345678");
		screen.findViewById(R.id.btn_get_validate_code).performClick();
		StubServer.Request request = await("AppPushCode");
		assertEquals("13912345678", request.param("tel"));
		assertEquals("1", request.param("type"));
		return screen;
	}

	/**
	 * Once a code is sent, the button is disabled and shows countdown text. The typed 5678 matches
	 * the returned code, so the number is passed on as the mobile extra. Idling the main looper
	 * for 121 seconds runs the countdown out and restores the button's enabled state and original
	 * label.
	 */
	@Test
	public void getsCodeThenOpensReset() throws Exception {
		RetrievePasswordActivity screen = askCode("{\"status\":1,\"code\":\"5678\"}");
		assertEquals("包含验证码的短信已发送至13912345678", lastToast());
		Button codeButton = screen.findViewById(R.id.btn_get_validate_code);
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));
		((EditText) screen.findViewById(R.id.edit_validate_code)).setText("5678");
		screen.findViewById(R.id.btn_right).performClick();
		Intent next = nextStarted();
		assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13912345678", next.getStringExtra("mobile"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertTrue(codeButton.isEnabled());
		assertEquals(screen.getString(R.string.get_validate_code), codeButton.getText().toString());
	}

	/**
	 * Typing 1111 against the returned 5678 shows the validate_code_error_hint toast and starts no
	 * screen.
	 */
	@Test
	public void wrongCodeGoesNowhere() throws Exception {
		RetrievePasswordActivity screen = askCode("{\"status\":1,\"code\":\"5678\"}");
		((EditText) screen.findViewById(R.id.edit_validate_code)).setText("1111");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals(screen.getString(R.string.validate_code_error_hint), lastToast());
		assertNull(nextStarted());
	}

	/**
	 * The code was sent to 13912345678. Changing the number field before confirming keeps even the
	 * right code from opening the reset screen.
	 */
	@Test
	public void codeForOneNumberDoesNotOpenResetForAnother() throws Exception {
		RetrievePasswordActivity screen = askCode("{\"status\":1,\"code\":\"5678\"}");
		((EditText) screen.findViewById(R.id.edit_mobile)).setText("13900000000");
		((EditText) screen.findViewById(R.id.edit_validate_code)).setText("5678");
		screen.findViewById(R.id.btn_right).performClick();
		assertNull(nextStarted());
	}

	/**
	 * Status 3 gives the not-registered toast and leaves the code button enabled.
	 */
	@Test
	public void unregisteredMobileIsTold() throws Exception {
		RetrievePasswordActivity screen = askCode("{\"status\":3}");
		assertEquals(screen.getString(R.string.mobile_not_register_hint), lastToast());
		assertTrue(screen.findViewById(R.id.btn_get_validate_code).isEnabled());
	}

	@Test
	public void failedCodeRequestIsTold() throws Exception {
		RetrievePasswordActivity screen = askCode(null);
		assertEquals(screen.getString(R.string.get_code_failed), lastToast());
	}

	/**
	 * Opens the reset screen with the mobile extra that the retrieve screen passes, fills both
	 * fields and submits at once. Whether a request follows depends on the two values.
	 */
	private ResetPasswordActivity openReset(String password, String confirm) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class);
		intent.putExtra("mobile", "13912345678");
		ResetPasswordActivity screen = open(ResetPasswordActivity.class, intent);
		((EditText) screen.findViewById(R.id.edit_password)).setText(password);
		((EditText) screen.findViewById(R.id.edit_confirm_password)).setText(confirm);
		screen.findViewById(R.id.btn_right).performClick();
		return screen;
	}

	/**
	 * The salt is made on the device, so the test reads it back from the request (five characters)
	 * and recomputes the expected hash from it: the MD5 of the password's MD5 joined with the
	 * salt. Success shows submit_success, opens LoginMainActivity, finishes the screen and stores
	 * uid 5005.
	 */
	@Test
	public void resetSendsSaltedPasswordThenLogin() throws Exception {
		server.answer("appDoSetForgetPassword", "{\"status\":1,\"uid\":\"5005\"}");
		ResetPasswordActivity screen = openReset("abc123", "abc123");
		StubServer.Request request = await("appDoSetForgetPassword");
		assertEquals("13912345678", request.param("tel"));
		String salt = request.param("login_salt");
		assertEquals(5, salt.length());
		assertEquals(MD5Utils.getMD5(MD5Utils.getMD5("abc123", 2) + salt, 2), request.param("password"));
		assertEquals(screen.getString(R.string.submit_success), lastToast());
		assertEquals(LoginMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("5005", UserInfoKeeper.readUserInfo(screen).id);
	}

	/**
	 * abc123 and abc124 differ, so the mismatch toast shows and no request is sent.
	 */
	@Test
	public void mismatchedPasswordsAreNotSent() throws Exception {
		ResetPasswordActivity screen = openReset("abc123", "abc124");
		settle();
		assertEquals(screen.getString(R.string.two_password_not_match_hint), lastToast());
		assertNull(server.lastRequest("appDoSetForgetPassword"));
	}

	/**
	 * A 500 on the reset request gives submit_failed and starts no screen.
	 */
	@Test
	public void failedResetIsTold() throws Exception {
		server.answerStatus("appDoSetForgetPassword", 500);
		ResetPasswordActivity screen = openReset("abc123", "abc123");
		await("appDoSetForgetPassword");
		assertEquals(screen.getString(R.string.submit_failed), lastToast());
		assertNull(nextStarted());
	}
}
