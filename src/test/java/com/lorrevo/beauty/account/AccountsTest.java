/*
 * Robolectric screen tests for linking accounts. Each test signs in through ScreenTest.login,
 * scripts StubServer answers by act name and drives the screen with clicks. It then uses await to
 * wait for the request and checks its parameters, the last toast, whether the screen finishes and
 * the stored user. QQ authorisation is faked through ShareSDK.setTestAuthorisation and cleared
 * after each test, so one test's QQ user does not reach the next.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.BindAccountActivity;
import com.lorrevo.beauty.activity.BindMobileActivity;
import com.lorrevo.beauty.activity.ModifyMobileActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Accounts: BindAccountActivity binds platforms, BindMobileActivity binds a phone, ModifyMobileActivity changes it. */
public class AccountsTest extends ScreenTest {

	@After
	public void unauthorise() {
		// With no authorisation, a QQ tap ends as a cancelled bind, which
		// unauthorisedPlatformIsNotBound relies on.
		ShareSDK.setTestAuthorisation(QQ.NAME, null);
	}

	@Test
	public void bindsQqAndReportsTheTask() throws Exception {
		login();
		HashMap<String, Object> qqUser = new HashMap<String, Object>();
		qqUser.put("userId", "qq-openid-1");
		qqUser.put("userName", "小Q");
		// With this map set, tapping the QQ row authorises as this user, and its userName becomes
		// the row's label.
		ShareSDK.setTestAuthorisation(QQ.NAME, qqUser);
		BindAccountActivity screen = open(BindAccountActivity.class);
		screen.findViewById(R.id.layout_qq).performClick();
		// Lets the authorisation result reach the main looper before waiting for the task report.
		settle();
		StubServer.Request task = await("appUserTask");
		assertEquals(screen.getString(R.string.bind_success), lastToast());
		assertEquals("小Q", ((TextView) screen.findViewById(R.id.tv_qq_name)).getText().toString());
		assertEquals(screen.getString(R.string.bind), ((TextView) screen.findViewById(R.id.tv_qq_bind_status)).getText().toString());
		// The task report carries the id saved by login.
		assertEquals("1001", task.param("uid"));
		assertEquals("3", task.param("type"));

		// tapping a bound row unbinds it
		screen.findViewById(R.id.layout_qq).performClick();
		// No request is awaited for the unbind; only the toast and the row label are checked.
		settle();
		assertEquals(screen.getString(R.string.authorization_canceled), lastToast());
		assertEquals(screen.getString(R.string.qq), ((TextView) screen.findViewById(R.id.tv_qq_name)).getText().toString());
	}

	@Test
	public void unauthorisedPlatformIsNotBound() throws Exception {
		login();
		BindAccountActivity screen = open(BindAccountActivity.class);
		screen.findViewById(R.id.layout_qq).performClick();
		settle();
		assertEquals(screen.getString(R.string.bind_canceled), lastToast());
		assertEquals(screen.getString(R.string.qq), ((TextView) screen.findViewById(R.id.tv_qq_name)).getText().toString());
		// A null lastRequest shows that no task report went out.
		assertNull(server.lastRequest("appUserTask"));
	}

	/** Asks for a code for phone (the server answers code), fills it in and commits. */
	private void bindPhone(Activity screen, int phoneId, int sendId, int codeId, int commitId, String code)
			throws Exception {
		// The code answer must be scripted before the send tap. The screen compares the typed code
		// with it: typing the same code binds, while any other code, as in wrongCodeDoesNotBind,
		// is refused.
		server.answer("simplePushCode", "{\"status\":1,\"code\":\"2468\"}");
		((EditText) screen.findViewById(phoneId)).setText("13700001111");
		screen.findViewById(sendId).performClick();
		// await also settles the looper, so the server's code has reached the screen before the
		// code is typed.
		assertEquals("13700001111", await("simplePushCode").param("tel"));
		((EditText) screen.findViewById(codeId)).setText(code);
		screen.findViewById(commitId).performClick();
	}

	@Test
	public void bindsAPhone() throws Exception {
		User user = login();
		// Clearing and re-saving the mobile before opening makes the screen start with no bound
		// phone.
		user.mobile = "";
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		server.answer("appBdMobile", "{\"status\":\"1\"}");
		BindMobileActivity screen = open(BindMobileActivity.class);
		bindPhone(screen, R.id.et_bind_mobile_phone, R.id.btn_bind_mobile_code, R.id.et_bind_mobile_code,
				R.id.btn_bind_mobile_commit, "2468");
		StubServer.Request request = await("appBdMobile");
		assertEquals("1001", request.param("uid"));
		assertEquals("13700001111", request.param("tel"));
		assertEquals("绑定成功", lastToast());
		// Success both finishes the screen and rewrites the stored user's mobile.
		assertTrue(screen.isFinishing());
		assertEquals("13700001111", UserInfoKeeper.readUserInfo(screen).mobile);
	}

	@Test
	public void wrongCodeDoesNotBind() throws Exception {
		login();
		BindMobileActivity screen = open(BindMobileActivity.class);
		bindPhone(screen, R.id.et_bind_mobile_phone, R.id.btn_bind_mobile_code, R.id.et_bind_mobile_code,
				R.id.btn_bind_mobile_commit, "1357");
		// Nothing should be sent here, so settle runs the click's handling instead of awaiting a
		// request.
		settle();
		assertEquals("您输入的验证码有误!", lastToast());
		assertNull(server.lastRequest("appBdMobile"));
	}

	@Test
	public void changesThePhone() throws Exception {
		login();
		server.answer("appBdMobile", "{\"status\":\"1\"}");
		ModifyMobileActivity screen = open(ModifyMobileActivity.class);
		// The old number shown comes from the user saved by login.
		assertEquals("当前手机号：13800138000", ((TextView) screen.findViewById(R.id.tv_modify_mobile_old)).getText().toString());
		bindPhone(screen, R.id.et_bind_mobile_phone, R.id.btn_bind_mobile_code, R.id.et_bind_mobile_code,
				R.id.btn_bind_mobile_commit, "2468");
		assertEquals("13700001111", await("appBdMobile").param("tel"));
		assertEquals("修改成功", lastToast());
		assertEquals("13700001111", UserInfoKeeper.readUserInfo(screen).mobile);
	}

	@Test
	public void refusedChangeKeepsTheOldPhone() throws Exception {
		login();
		// Status "0" is the refused case: the screen stays open and the stored mobile keeps
		// login's value.
		server.answer("appBdMobile", "{\"status\":\"0\"}");
		ModifyMobileActivity screen = open(ModifyMobileActivity.class);
		bindPhone(screen, R.id.et_bind_mobile_phone, R.id.btn_bind_mobile_code, R.id.et_bind_mobile_code,
				R.id.btn_bind_mobile_commit, "2468");
		await("appBdMobile");
		assertEquals("修改失败", lastToast());
		assertFalse(screen.isFinishing());
		assertEquals("13800138000", UserInfoKeeper.readUserInfo(screen).mobile);
	}
}
