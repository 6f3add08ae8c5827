package com.lorrevo.beauty.privilege;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.util.SharedPrefsUtils;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.IdentityHashMap;
import java.util.Map;

/** What this area's tests share: reading what a screen shows, its popups, and opening the screen it started. */
abstract class AreaTest extends ScreenTest {

	private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<Activity, ActivityController<?>>();

	/** The app keeps its preferences in a static field, which outlives a test: forget what an earlier test saved. */
	@Before
	public void forgetSavedState() {
		SharedPrefsUtils sp = SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication());
		sp.saveUserMobile("");
		sp.savePayResult("", "");
		sp.savePayOrderIntentFlag("");
	}

	@Override
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen goes to the background and comes back, as when a screen it opened closes. */
	void comeBack(Activity act) {
		controllers.get(act).pause().resume();
	}

	/** Every text a view tree shows, list rows included (each row drawn by its adapter). */
	static String shown(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	static String shown(Activity act) {
		return shown(act.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, list), out);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The toast shown last, once the posts that show it have run. */
	String toast() throws InterruptedException {
		settle();
		return lastToast();
	}

	/** The popup window shown last, or null. */
	static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks a view in the popup shown last. */
	static void clickInPopup(int id) {
		popup().getContentView().findViewById(id).performClick();
	}

	/** Opens the screen that was started last, as Android would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T follow(Class<T> screen) {
		Intent intent = nextStarted();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " but started " + intent);
		}
		return open(screen, intent);
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static void type(Activity act, int id, String s) {
		((TextView) act.findViewById(id)).setText(s);
	}
}
