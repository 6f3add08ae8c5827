/*
 * Drives the phone-code login screen and its two links through Robolectric, with a stub server
 * answering each named request. Each test prepares the stub answers first, then clicks, then
 * awaits the named request to read its parameters. It then checks the toast, the next started
 * screen and the stored user. A request that is refused before it is sent shows up as a null
 * lastRequest. The QQ tests set a test authorisation on ShareSDK, and unauthorise clears it after
 * every test.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.LoginMainActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.RetrievePasswordActivity;
import com.lorrevo.beauty.activity.ServiceTermsActivity;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Phone login and third-party login (LoginMainActivity), the terms (ServiceTermsActivity). */
public class LoginMainTest extends ScreenTest {

	/**
	 * Clears the QQ test authorisation after each test, so a user set by one QQ test is no longer
	 * set when the next test runs.
	 */
	@After
	public void unauthorise() {
		ShareSDK.setTestAuthorisation(QQ.NAME, null);
	}

	/**
	 * The ispushcode answer is registered before the screen opens and awaited after it, because
	 * opening the screen makes that request. sendsCodeThenRegisters checks that the voice link is
	 * visible after this answer.
	 */
	private LoginMainActivity openLogin() throws Exception {
		server.answer("ispushcode", "{\"asend\":\"2\"}");
		LoginMainActivity login = open(LoginMainActivity.class);
		await("ispushcode");
		return login;
	}

	private void type(LoginMainActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/** Fills the phone, asks for a code (the server answers it) and fills it in. */
	private void getCode(LoginMainActivity login, String phone, String code) throws Exception {
		// The answer is set before the click so it is ready when the send button makes the
		// request. Its code field is the code that the typed code is later compared with, as
		// wrongCodeDoesNotLogIn shows.
		server.answer("simplePushCode", "{\"status\":1,\"code\":\"" + code + "\"}");
		type(login, R.id.et_login_main_phone, phone);
		login.findViewById(R.id.btn_login_main_send).performClick();
		StubServer.Request request = await("simplePushCode");
		assertEquals(phone, request.param("tel"));
		assertEquals("验证码已发至" + phone, lastToast());
	}

	/**
	 * Full path for a new number: code 4321 is returned and typed back, and the send button stays
	 * disabled after sending. A login answer with isnew "1" then gives the registration toast,
	 * opens IndexTabActivity, stores uid 3003 and finishes the login screen.
	 */
	@Test
	public void sendsCodeThenRegisters() throws Exception {
		LoginMainActivity login = openLogin();
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_mian_voice).getVisibility());
		getCode(login, "13912345678", "4321");
		assertFalse(login.findViewById(R.id.btn_login_main_send).isEnabled());
		server.answer("simpleLogin", "{\"status\":\"1\",\"isnew\":\"1\",\"userinfo\":{\"uid\":\"3003\",\"uname\":\"新人\",\"tel\":\"13912345678\"}}");
		type(login, R.id.et_login_main_code, "4321");
		login.findViewById(R.id.btn_login_mian_finish).performClick();
		assertEquals("13912345678", await("simpleLogin").param("mobile"));
		assertEquals("注册成功", lastToast());
		assertEquals(IndexTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("3003", UserInfoKeeper.readUserInfo(login).id);
		assertTrue(login.isFinishing());
	}

	/**
	 * A 7-digit number starting with 2 is refused before any request. settle lets the toast
	 * appear, no simplePushCode request is recorded, and the send button stays enabled.
	 */
	@Test
	public void badPhoneNumberSendsNoCode() throws Exception {
		LoginMainActivity login = openLogin();
		type(login, R.id.et_login_main_phone, "2391234");
		login.findViewById(R.id.btn_login_main_send).performClick();
		settle();
		assertEquals("您输入的手机号码有误!", lastToast());
		assertNull(server.lastRequest("simplePushCode"));
		assertTrue(login.findViewById(R.id.btn_login_main_send).isEnabled());
	}

	/**
	 * Typing 9999 against the returned 4321 is rejected on the device, so no simpleLogin request
	 * is made.
	 */
	@Test
	public void wrongCodeDoesNotLogIn() throws Exception {
		LoginMainActivity login = openLogin();
		getCode(login, "13912345678", "4321");
		type(login, R.id.et_login_main_code, "9999");
		login.findViewById(R.id.btn_login_mian_finish).performClick();
		settle();
		assertEquals("您输入的验证码有误!", lastToast());
		assertNull(server.lastRequest("simpleLogin"));
	}

	/**
	 * An HTTP 500 for simpleLogin gives the load_failed toast, starts no screen and leaves the
	 * activity running.
	 */
	@Test
	public void failedLoginStaysOnScreen() throws Exception {
		LoginMainActivity login = openLogin();
		getCode(login, "13912345678", "4321");
		server.answerStatus("simpleLogin", 500);
		type(login, R.id.et_login_main_code, "4321");
		login.findViewById(R.id.btn_login_mian_finish).performClick();
		await("simpleLogin");
		assertEquals(login.getString(R.string.load_failed), lastToast());
		assertNull(nextStarted());
		assertFalse(login.isFinishing());
	}

	/**
	 * Both links only start their screens. The terms screen is then opened on its own to check
	 * that its WebView loaded SERVICE_TERMS_URL.
	 */
	@Test
	public void termsAndForgottenPasswordOpenTheirScreens() throws Exception {
		LoginMainActivity login = openLogin();
		login.findViewById(R.id.tv_login_main_agreement).performClick();
		assertEquals(ServiceTermsActivity.class.getName(), nextStarted().getComponent().getClassName());
		login.findViewById(R.id.tv_forget_password).performClick();
		assertEquals(RetrievePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

		ServiceTermsActivity terms = open(ServiceTermsActivity.class);
		WebView web = terms.findViewById(R.id.wv_service_protocal);
		assertEquals(CommonConstants.SERVICE_TERMS_URL, shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The QQ user map becomes otherLogin parameters: userId to media_uid, userName to uname,
	 * userIcon to headurl and gender m to sex "1", with type "2" for this button. The reply's uid
	 * 4004 becomes the stored user id.
	 */
	@Test
	public void qqLoginSendsPlatformUserToOtherLogin() throws Exception {
		HashMap<String, Object> qqUser = new HashMap<String, Object>();
		qqUser.put("userId", "qq-openid-1");
		qqUser.put("userName", "小Q");
		qqUser.put("userIcon", "http://q.example/icon.png");
		qqUser.put("userGender", "m");
		ShareSDK.setTestAuthorisation(QQ.NAME, qqUser);
		server.answer("otherLogin", "{\"status\":\"1\",\"userinfo\":{\"uid\":\"4004\",\"uname\":\"小Q\"}}");
		LoginMainActivity login = openLogin();
		login.findViewById(R.id.tv_login_index_qq).performClick();
		settle();
		StubServer.Request request = await("otherLogin");
		assertEquals("qq-openid-1", request.param("media_uid"));
		assertEquals("2", request.param("type"));
		assertEquals("小Q", request.param("uname"));
		assertEquals("http://q.example/icon.png", request.param("headurl"));
		assertEquals("1", request.param("sex"));
		assertEquals("登录成功", lastToast());
		assertEquals(IndexTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("4004", UserInfoKeeper.readUserInfo(login).id);
	}

	/**
	 * Sina has no test authorisation, so the login ends without an otherLogin request or a new
	 * screen, and the stored login state reads "-1".
	 */
	@Test
	public void unauthorisedPlatformCancelsLogin() throws Exception {
		LoginMainActivity login = openLogin();
		login.findViewById(R.id.tv_login_index_sina).performClick();
		settle();
		assertNull(server.lastRequest("otherLogin"));
		assertNull(nextStarted());
		assertEquals("-1", SharedPrefsUtils.getElseSharedPreferences(login).getLoginState());
	}

	/**
	 * With QQ authorised but otherLogin answering status "0", the login_failed toast shows and no
	 * screen starts.
	 */
	@Test
	public void otherLoginRefusedShowsFailure() throws Exception {
		HashMap<String, Object> qqUser = new HashMap<String, Object>();
		qqUser.put("userId", "qq-openid-1");
		ShareSDK.setTestAuthorisation(QQ.NAME, qqUser);
		server.answer("otherLogin", "{\"status\":\"0\"}");
		LoginMainActivity login = openLogin();
		login.findViewById(R.id.tv_login_index_qq).performClick();
		settle();
		await("otherLogin");
		assertEquals(login.getString(R.string.login_failed), lastToast());
		assertNull(nextStarted());
	}
}
