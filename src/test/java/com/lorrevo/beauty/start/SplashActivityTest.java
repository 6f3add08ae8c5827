/*
 * Tests where SplashActivity sends the user. Each case depends on a saved user, on whether the app
 * was started before, and on the server's answer to advertisement or checkCannel. Each test sets
 * these inputs, then route() opens the splash, waits for the named request and settles. It then
 * checks that the splash finished and returns the class of the screen it started. A saved user
 * leads to an advertisement request; otherwise checkCannel is sent, with the fake device id below
 * as imeicode.
 */
package com.lorrevo.beauty.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.AdvertisementActivity;
import com.lorrevo.beauty.activity.GuideActivity;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.LoginMainActivity;
import com.lorrevo.beauty.activity.RegisterTagActivity;
import com.lorrevo.beauty.activity.SplashActivity;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: after its delay SplashActivity routes by what the server answered and whether a user is saved.
 */
public class SplashActivityTest extends ScreenTest {

	private Application app;

	/**
	 * Grants READ_PHONE_STATE and sets a known device id, so the imeicode sent with checkCannel
	 * can be checked exactly.
	 */
	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@Test
	public void savedUserWithAdOpensTheAd() throws Exception {
		login();
		// flag 1 routes to AdvertisementActivity; flag 0 in the next test routes to
		// IndexTabActivity.
		server.answer("advertisement", "{\"status\":1,\"flag\":1,\"url\":\"http://www.beauty-app.example/ad.png\"}");
		assertEquals(AdvertisementActivity.class.getName(), route("advertisement"));
	}

	@Test
	public void savedUserWithoutAdOpensTheHomeFrame() throws Exception {
		login();
		server.answer("advertisement", "{\"status\":1,\"flag\":0}");
		assertEquals(IndexTabActivity.class.getName(), route("advertisement"));
	}

	@Test
	public void firstStartOpensTheGuideAndSendsTheImei() throws Exception {
		assertEquals(GuideActivity.class.getName(), route("checkCannel"));
		// The device id set in device() is sent as the imeicode parameter.
		assertEquals("860000000000001", server.lastRequest("checkCannel").param("imeicode"));
	}

	@Test
	public void loginStepsRouteALaterStart() throws Exception {
		// Calling this once beforehand separates these tests from the first-start one, which
		// reaches GuideActivity instead.
		CommonUtils.isAppFirstStart(app);
		server.answer("checkCannel", "{\"status\":1,\"usertype\":\"1\",\"loginstep\":\"2\",\"userinfo\":{\"uid\":\"77\",\"uname\":\"小美\"}}");
		// loginstep "2" with a userinfo block routes to RegisterTagActivity; loginstep "4" below
		// routes to IndexTabActivity and leaves the user saved.
		assertEquals(RegisterTagActivity.class.getName(), route("checkCannel"));

		server.answer("checkCannel", "{\"status\":1,\"usertype\":\"1\",\"loginstep\":\"4\",\"userinfo\":{\"uid\":\"77\",\"uname\":\"小美\"}}");
		assertEquals(IndexTabActivity.class.getName(), route("checkCannel"));
		assertTrue(UserInfoKeeper.isLogin(app));
	}

	@Test
	public void loginStepWithoutUserOpensLogin() throws Exception {
		CommonUtils.isAppFirstStart(app);
		// The same loginstep "2" without userinfo goes to LoginMainActivity instead of
		// RegisterTagActivity.
		server.answer("checkCannel", "{\"status\":1,\"usertype\":\"1\",\"loginstep\":\"2\"}");
		assertEquals(LoginMainActivity.class.getName(), route("checkCannel"));
	}

	@Test
	public void failedStatusRequestOpensLogin() throws Exception {
		CommonUtils.isAppFirstStart(app);
		// An empty 500 answer to checkCannel also ends at LoginMainActivity.
		server.answerStatus("checkCannel", 500);
		assertEquals(LoginMainActivity.class.getName(), route("checkCannel"));
	}

	/** Starts the app's launcher, waits for act's answer and the splash delay, and names the screen it opened. */
	private String route(String act) throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		await(act);
		// If the splash delay outlasts these six settle() rounds, the isFinishing() check below
		// fails.
		for (int i = 0; i < 6; i++) {
			settle();
		}
		assertTrue(splash.isFinishing());
		return nextStarted().getComponent().getClassName();
	}
}
