/*
 * Tests the bottom bar of IndexTabActivity. Each of its four tabs must bring its own page into
 * view, hide the page shown before it, and turn its own label pink. The consult and facelift tabs
 * show number bubbles taken from the indexBubble response, but only when its status is 1.
 * openFrame logs in, opens the activity and waits only for appIndexPics before the test acts.
 */
package com.lorrevo.beauty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.R;

import org.junit.Test;

/** The home frame: its four tabs and their number bubbles. */
public class IndexTabTest extends ScreenTest {

	private IndexTabActivity openFrame() throws InterruptedException {
		login();
		IndexTabActivity a = open(IndexTabActivity.class);
		await("appIndexPics");
		return a;
	}

	/**
	 * isShown needs the view and every ancestor to be visible. A page hidden by its tab container
	 * therefore counts as not shown, and so does an id not yet inflated.
	 */
	private static boolean shown(IndexTabActivity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void tabsSwitchTheirPages() throws Exception {
		IndexTabActivity a = openFrame();
		assertTrue(shown(a, R.id.vp_main_viewpager));

		a.findViewById(R.id.fl_index_bottom_consult).performClick();
		// settle runs the work queued by the click before visibility is checked.
		settle();
		assertTrue(shown(a, R.id.lv_my_qask_list));
		assertFalse(shown(a, R.id.vp_main_viewpager));
		// The active tab's label is expected in pink_light, read by resource id.
		int pink = a.getResources().getColor(R.color.pink_light);
		assertEquals(pink, ((TextView) a.findViewById(R.id.tv_index_bottom_consult)).getCurrentTextColor());

		a.findViewById(R.id.fl_index_bottom_facelift).performClick();
		settle();
		assertTrue(shown(a, R.id.lv_facelift_friends_circle_list));
		assertFalse(shown(a, R.id.lv_my_qask_list));

		a.findViewById(R.id.fl_index_bottom_home).performClick();
		settle();
		assertTrue(shown(a, R.id.tv_user_home_name));
		assertFalse(shown(a, R.id.lv_facelift_friends_circle_list));

		a.findViewById(R.id.fl_index_bottom_main).performClick();
		settle();
		assertTrue(shown(a, R.id.vp_main_viewpager));
		assertFalse(shown(a, R.id.tv_user_home_name));
		assertEquals(pink, ((TextView) a.findViewById(R.id.tv_index_bottom_main)).getCurrentTextColor());
	}

	@Test
	public void bubblesShowTheServersCounts() throws Exception {
		// kwcount feeds the consult bubble and crcount the facelift bubble; mscount 0 is not
		// checked.
		server.answer("indexBubble", "{\"status\":\"1\",\"kwcount\":\"3\",\"mscount\":\"0\",\"crcount\":\"5\"}");
		IndexTabActivity a = openFrame();
		// await returns the captured request, so the bubble fetch is checked for the user's uid.
		assertEquals("1001", await("indexBubble").param("uid"));
		TextView consult = a.findViewById(R.id.tv_index_bottom_consult_number);
		TextView facelift = a.findViewById(R.id.tv_index_bottom_facelift_number);
		assertEquals(View.VISIBLE, consult.getVisibility());
		assertEquals("3", consult.getText().toString());
		assertEquals("5", facelift.getText().toString());
	}

	@Test
	public void bubblesStayHiddenWhenTheStatusIsNotOne() throws Exception {
		// The counts are present, but with status 0 both bubbles must stay GONE, so the status
		// gates the counts.
		server.answer("indexBubble", "{\"status\":\"0\",\"kwcount\":\"3\",\"crcount\":\"5\"}");
		IndexTabActivity a = openFrame();
		await("indexBubble");
		assertEquals(View.GONE, a.findViewById(R.id.tv_index_bottom_consult_number).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_index_bottom_facelift_number).getVisibility());
	}
}
