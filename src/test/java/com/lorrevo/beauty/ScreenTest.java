package com.lorrevo.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * What the screens' tests share: the server stand-in, opening a screen as the app opens it, and waiting for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start(new File("stubs/server/data"));
		server.reset();
	}

	/** Opens a screen with its opener's intent (extras), through create, start and resume. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The request that await last returned, by act: a later await waits for a newer one. */
	private final Map<String, StubServer.Request> awaited = new HashMap<String, StubServer.Request>();

	/** Waits until the screen's next request for act has been answered, then lets the answer reach its handler. */
	protected StubServer.Request await(String act) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		StubServer.Request request = server.awaitRequest(act, 10000);
		while (request != null && request == awaited.get(act) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			request = server.awaitRequest(act, Math.max(1, end - System.currentTimeMillis()));
		}
		if (request == null || request == awaited.get(act)) {
			throw new AssertionError("no new request for " + act + "; requests: " + server.requests());
		}
		awaited.put(act, request);
		settle();
		return request;
	}

	/** Runs the main looper for a while, so that answers that reached a handler, and timers, are handled. */
	protected void settle() throws InterruptedException {
		for (int i = 0; i < 6; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The screen that was started last, or null. */
	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Saves a signed-in user, as a login does. */
	protected User login() {
		User user = new User();
		user.id = "1001";
		user.name = "小美";
		user.mobile = "13800138000";
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		return user;
	}
}
