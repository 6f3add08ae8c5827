/*
 * Tests InteractMessageActivity's two title tabs. Each tab must put its own fragment into
 * fl_interact_message_content, and that fragment must send its list request. Tabs are hit with a
 * raw touch-up event, and settle() runs before the fragment is looked up.
 */
package com.lorrevo.beauty.reach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.InteractMessageActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.fragments.InformFragment;
import com.lorrevo.beauty.fragments.PrivateLetterFragment;

import org.junit.Test;

/** 互动消息的标题选项卡：通知 (InformFragment) 和 私信 (PrivateLetterFragment)。 */
public class MessagesReachTest extends ScreenTest {

	/**
	 * Dispatches one ACTION_UP at (0,0), with down and event time both now, instead of calling
	 * performClick().
	 */
	private static void tap(View tab) {
		long now = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private Fragment shown(InteractMessageActivity a) throws InterruptedException {
		// Settling first lets the fragment switch from the tap finish before the fragment manager
		// is asked.
		settle();
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_interact_message_content);
	}

	@Test
	public void tabsHostTheNoticesAndTheLetters() throws Exception {
		login();
		InteractMessageActivity a = open(InteractMessageActivity.class);
		await("noticeList");
		TextView letters = a.findViewById(R.id.tv_title_bar_tab_right);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_title_bar_left_and_right).getVisibility());
		assertEquals("私信", letters.getText().toString());

		// Clearing the recorded requests makes the await below wait for a new noticeList request
		// from the tab, not the one already answered when the screen opened.
		server.reset();
		tap(a.findViewById(R.id.tv_title_bar_tab_left));
		assertTrue(shown(a) instanceof InformFragment);
		assertEquals("1001", await("noticeList").param("uid"));
		assertEquals(View.GONE, a.findViewById(R.id.lv_inform_list).getVisibility());

		tap(letters);
		assertTrue(shown(a) instanceof PrivateLetterFragment);
		// The first page of letters is requested with page_index "1".
		assertEquals("1", await("messge").param("page_index"));
	}
}
