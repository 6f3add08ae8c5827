/*
 * Tests ShakeRecordActivity against a stubbed server. The screen first requests prizeLucky with
 * type 0 for user 1001 and builds one child view per prize in a LinearLayout. The cash tab
 * requests type 2 instead. An empty reply shows a no-data line, and a failed one shows a toast.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.ShakeRecordActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Shake record: the prizes won, by tab. */
public class ShakeRecordTest extends ScreenTest {

	/**
	 * Reads the text of the view with this id under v; the cast fails if that view is not a
	 * TextView.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void prizesShowByTab() throws Exception {
		login();
		server.answer("prizeLucky", "{\"status\":1,\"data\":[{\"id\":\"1\",\"showname\":\"10个摇币\",\"ctime\":\"1400000000\","
				+ "\"isReceive\":\"1\"}]}");
		ShakeRecordActivity screen = open(ShakeRecordActivity.class);
		// The first load asks for type 0.
		assertEquals("0", await("prizeLucky").param("type"));
		// The uid is read back from the same prizeLucky request that was awaited above.
		assertEquals("1001", server.lastRequest("prizeLucky").param("uid"));
		LinearLayout list = screen.findViewById(R.id.ll_shake_record_list);
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("10个摇币", text(row, R.id.tv_shake_record_list_item_name));
		// ctime is in seconds, so it is multiplied by 1000 to build the Date. Formatting with the
		// default zone keeps the expected text equal to the screen's on any machine.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1400000000000L)),
				text(row, R.id.tv_shake_record_list_item_time));
		// isReceive 1 is expected to show as already received.
		assertEquals("已领取", text(row, R.id.tv_shake_record_list_item_status));
		server.reset();
		screen.findViewById(R.id.tv_shake_record_cash).performClick();
		settle();
		// The cash tab switches the request type from 0 to 2.
		assertEquals("2", await("prizeLucky").param("type"));
	}

	@Test
	public void noPrizesSayNone() throws Exception {
		login();
		server.answer("prizeLucky", "{\"status\":1,\"data\":[]}");
		ShakeRecordActivity screen = open(ShakeRecordActivity.class);
		await("prizeLucky");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_shake_record_no_data).getVisibility());
	}

	@Test
	public void failedRecordSaysSo() throws Exception {
		login();
		server.answerStatus("prizeLucky", 500);
		open(ShakeRecordActivity.class);
		await("prizeLucky");
		assertEquals("请求失败，请稍后再试", lastToast());
	}
}
