/*
 * Robolectric tests for the user's consult list and one consult's chat. Each test logs in, stubs
 * the named server call before opening the screen that makes it, and waits for that call before
 * reading views. The main test follows one consult from its list row to its chat and on to
 * hospital details, and checks the extras handed over at each step. The other two tests cover an
 * empty list and an HTTP 500.
 */
package com.lorrevo.beauty.qask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.ConsultChatActivity;
import com.lorrevo.beauty.activity.HospitalDetailsActivity;
import com.lorrevo.beauty.activity.MyConsultActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 我的咨询：MyConsultActivity 与一条咨询的聊天记录 ConsultChatActivity。 */
public class ConsultTest extends ScreenTest {

	@Test
	public void consultsAreListedAndOneShowsItsChat() throws Exception {
		login();
		// The stub must be in place before open(), because the list is requested while the
		// activity starts up.
		server.answer("appMyConsult", "{\"status\":1,\"count\":1,\"pages\":1,\"data\":[{\"id\":\"9\",\"note\":\"隆鼻多少钱\","
				+ "\"ctime\":1500000000,\"hospital\":{\"id\":\"12\",\"title\":\"仁爱医院\",\"vip\":1}}]}");
		MyConsultActivity consults = open(MyConsultActivity.class);
		StubServer.Request request = await("appMyConsult");
		// The first load asks for page 1 and carries the uid expected after login().
		assertEquals("1", request.param("page_index"));
		assertEquals("1001", request.param("uid"));
		ListView list = consults.findViewById(R.id.lv_my_consult_list);
		// The single consult is expected at adapter position 1, and the click below uses the same
		// position.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("仁爱医院", ((TextView) row.findViewById(R.id.tv_hospital_name)).getText().toString());
		assertEquals("隆鼻多少钱", ((TextView) row.findViewById(R.id.tv_consult_content)).getText().toString());

		list.performItemClick(null, 1, 0);
		Intent chatIntent = nextStarted();
		assertEquals(ConsultChatActivity.class.getName(), chatIntent.getComponent().getClassName());
		assertEquals("9", chatIntent.getStringExtra("consult_id"));

		// answertype 2 rows are expected to show the user's name and answertype 1 rows the
		// hospital's, as the two name() checks show.
		server.answer("appMyConsultMx", "{\"status\":1,\"data\":[{\"id\":\"1\",\"note\":\"隆鼻多少钱\",\"answertype\":2,\"ctime\":1500000000},"
				+ "{\"id\":\"2\",\"note\":\"八千左右\",\"answertype\":1,\"ctime\":1500000100}]}");
		ConsultChatActivity chat = open(ConsultChatActivity.class, chatIntent);
		assertEquals("9", await("appMyConsultMx").param("id"));
		ListView chatList = chat.findViewById(R.id.lv_consult_chat_list);
		assertEquals(2, chatList.getAdapter().getCount());
		assertEquals("小美", name(chatList, 0));
		assertEquals("仁爱医院", name(chatList, 1));
		// The detail reply holds no hospital fields. The expected title, vip mark (vip 1 →
		// VISIBLE) and hospital_id 12 all match the hospital of the list item.
		TextView hospital = chat.findViewById(R.id.tv_consult_chat_hospital);
		assertEquals("仁爱医院", hospital.getText().toString());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_consult_chat_vip).getVisibility());
		hospital.performClick();
		Intent details = nextStarted();
		assertEquals(HospitalDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("12", details.getStringExtra("hospital_id"));
	}

	/**
	 * Builds a fresh row for the position, with no recycled view, and reads its tv_name text.
	 */
	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void noConsultsShowTheNoDataView() throws Exception {
		login();
		// count 0 with an empty data array must switch on the no-data view rather than leave an
		// empty list.
		server.answer("appMyConsult", "{\"status\":1,\"count\":0,\"pages\":0,\"data\":[]}");
		MyConsultActivity consults = open(MyConsultActivity.class);
		await("appMyConsult");
		assertEquals(View.VISIBLE, consults.findViewById(R.id.view_no_data).getVisibility());
	}

	@Test
	public void failedConsultListSaysSo() throws Exception {
		login();
		// Any non-success HTTP status is expected to end in the shared request_failed_hint toast.
		server.answerStatus("appMyConsult", 500);
		open(MyConsultActivity.class);
		await("appMyConsult");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_failed_hint), lastToast());
	}
}
