package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;

import org.robolectric.RuntimeEnvironment;

/** What the diary tests share: reading what a screen shows, its popups, and opening the screen it started. */
abstract class DiaryTest extends ScreenTest {

	/** The texts of a view and of all views inside it, joined by " | ". */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Number of data rows a list shows (headers and footers left out). */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of data row i of a list. */
	static String row(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps data row i of a list. */
	static void clickRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Presses a view down, for screens that act on touch-down. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** The toast shown last: ToastUtils shows it from a worker thread through the main looper, so that runs first. */
	@Override
	protected String lastToast() {
		try {
			settle();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return super.lastToast();
	}

	/** The popup window shown last, or null. */
	static PopupWindow popup() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Checks that screen was started last and opens it with the intent it was started with. */
	<T extends Activity> T follow(Class<T> screen) {
		Intent intent = nextStarted();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Checks that screen was started last; its intent. */
	Intent started(Class<? extends Activity> screen) {
		Intent intent = nextStarted();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
