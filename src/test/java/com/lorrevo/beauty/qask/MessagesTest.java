/*
 * Tests for the message screens: the inbox, hospital letters, a letter's conversation, interaction
 * notices, the letter list fragment and the helper feed. Each test stubs a named server call,
 * opens the screen or fragment that makes it, waits for the call, then clicks a row and inspects
 * the Intent that gets started. Positions clicked are offset by the list's header count, so the
 * tests hold whether or not a screen adds headers. NOTICES is shared so that the notice activity
 * and the notice fragment are checked against the same data.
 */
package com.lorrevo.beauty.qask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.BeautyHelperActivity;
import com.lorrevo.beauty.activity.DiaryRecordDetailActivity;
import com.lorrevo.beauty.activity.HospitalMessageActivity;
import com.lorrevo.beauty.activity.InboxActivity;
import com.lorrevo.beauty.activity.InteractMessageActivity;
import com.lorrevo.beauty.activity.PrivateLetterDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.fragments.InformFragment;
import com.lorrevo.beauty.fragments.PrivateLetterFragment;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 消息：收件箱、机构私信、私信详情、互动消息（通知）、私信列表、美美小助手。 */
public class MessagesTest extends ScreenTest {

	/**
	 * Target class of a started Intent, used to tell which screen a click opened.
	 */
	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void inboxOpensEachKindOfMessage() throws Exception {
		login();
		// The three inbox types map in row order: type 1 to the letter details, type 3 to hospital
		// messages and type 4 to interaction messages.
		server.answer("boxindex", "{\"status\":\"1\",\"data\":[{\"type\":\"1\",\"title\":\"客服私信\",\"ctime\":1500000000},"
				+ "{\"type\":\"3\",\"title\":\"问专家消息\",\"ctime\":1500000000},{\"type\":\"4\",\"title\":\"互动消息\",\"ctime\":1500000000}]}");
		InboxActivity inbox = open(InboxActivity.class);
		await("boxindex");
		ListView list = inbox.findViewById(R.id.lv_inbox_list);
		int header = list.getHeaderViewsCount();
		// Headers and footers are subtracted so that only the three data rows are counted.
		assertEquals(3, list.getAdapter().getCount() - header - list.getFooterViewsCount());
		list.performItemClick(null, header, 0);
		Intent letter = nextStarted();
		assertEquals(PrivateLetterDetailsActivity.class.getName(), className(letter));
		// The type 1 row opens the letter details with relationId "0", not an id from the reply.
		assertEquals("0", letter.getStringExtra("relationId"));
		list.performItemClick(null, header + 1, 0);
		assertEquals(HospitalMessageActivity.class.getName(), className(nextStarted()));
		list.performItemClick(null, header + 2, 0);
		assertEquals(InteractMessageActivity.class.getName(), className(nextStarted()));
	}

	@Test
	public void hospitalMessagesOpenTheHospitalsLetters() throws Exception {
		login();
		server.answer("hospitalMessage", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"relationid\":\"55\",\"title\":\"仁爱医院\",\"body\":\"您好\",\"ctime\":1500000000}]}");
		HospitalMessageActivity messages = open(HospitalMessageActivity.class);
		// The first load asks for page 1.
		assertEquals("1", await("hospitalMessage").param("page_index"));
		ListView list = messages.findViewById(R.id.lv_hospital_message_list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent letter = nextStarted();
		assertEquals(PrivateLetterDetailsActivity.class.getName(), className(letter));
		// relationid and title from the reply become the relationId and relationTitle extras.
		assertEquals("55", letter.getStringExtra("relationId"));
		assertEquals("仁爱医院", letter.getStringExtra("relationTitle"));
	}

	/**
	 * Shared setup for the letter tests. It logs in, stubs a two-message talk, opens the letter
	 * with the same extras the hospital list passes, and checks that the load used relationid 55
	 * from the extras. Callers get the activity after the first load has answered.
	 */
	private PrivateLetterDetailsActivity openLetter() throws InterruptedException {
		login();
		// type 1 and type 2 messages are kept so that both sides of the talk are present; the type
		// 2 one is checked in the right-hand bubble.
		server.answer("messageinfo", "{\"status\":\"1\",\"data\":[{\"type\":\"1\",\"note\":\"您好，有什么可以帮您\",\"ctime\":\"1500000000\"},"
				+ "{\"type\":\"2\",\"note\":\"双眼皮多少钱\",\"ctime\":\"1500000100\"}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateLetterDetailsActivity.class);
		intent.putExtra("relationTitle", "仁爱医院");
		intent.putExtra("relationId", "55");
		PrivateLetterDetailsActivity letter = open(PrivateLetterDetailsActivity.class, intent);
		assertEquals("55", await("messageinfo").param("relationid"));
		return letter;
	}

	@Test
	public void letterShowsTheTalkAndSendsAMessage() throws Exception {
		PrivateLetterDetailsActivity letter = openLetter();
		assertEquals("仁爱医院", ((TextView) letter.findViewById(R.id.tv_title_name)).getText().toString());
		ListView talk = letter.findViewById(R.id.lv_base_chat_listview);
		assertEquals("双眼皮多少钱", ((TextView) talk.getAdapter().getView(1, null, talk).findViewById(R.id.tv_base_chat_right_content)).getText().toString());
		((EditText) letter.findViewById(R.id.et_base_chat_content)).setText("想约个面诊");
		server.answer("sendMessage", "{\"status\":\"1\"}");
		letter.findViewById(R.id.btn_base_chat_send).performClick();
		StubServer.Request sent = await("sendMessage");
		assertEquals("55", sent.param("relationid"));
		assertEquals("想约个面诊", sent.param("note"));
		// A second messageinfo call is expected after the send, meaning the talk is reloaded. Only
		// after it does the test check that the input was cleared.
		await("messageinfo");
		assertEquals("", ((EditText) letter.findViewById(R.id.et_base_chat_content)).getText().toString());
	}

	@Test
	public void emptyLetterIsNotSent() throws Exception {
		PrivateLetterDetailsActivity letter = openLetter();
		letter.findViewById(R.id.btn_base_chat_send).performClick();
		// settle() lets pending UI work run so that the toast exists before it is read.
		settle();
		assertEquals("请输入内容", lastToast());
		// A null lastRequest shows that the empty input never reached the server.
		assertNull(server.lastRequest("sendMessage"));
	}

	/**
	 * One comment notice. source_id, source and floor are the fields expected to come back as the
	 * recordId, title and floor extras.
	 */
	static final String NOTICES = "{\"status\":1,\"data\":[{\"id\":\"3\",\"type\":\"1\",\"uname\":\"小丽\",\"title\":\"评论了你的日记\","
			+ "\"content\":\"恢复得真好\",\"source\":\"我的隆鼻日记\",\"source_id\":\"66\",\"floor\":\"2\",\"ctime\":1500000000}]}";

	@Test
	public void interactMessageOpensTheDiaryRecord() throws Exception {
		login();
		server.answer("noticeList", NOTICES);
		InteractMessageActivity interact = open(InteractMessageActivity.class);
		await("noticeList");
		ListView list = interact.findViewById(R.id.lv_inform_list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent record = nextStarted();
		assertEquals(DiaryRecordDetailActivity.class.getName(), className(record));
		assertEquals("66", record.getStringExtra("recordId"));
		assertEquals("我的隆鼻日记", record.getStringExtra("title"));
		assertEquals("2", record.getStringExtra("floor"));
	}

	@Test
	public void failedInteractMessagesSaySo() throws Exception {
		login();
		server.answerStatus("noticeList", 500);
		open(InteractMessageActivity.class);
		await("noticeList");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_failed_hint), lastToast());
	}

	/** 应用里没有页面放这两个 Fragment：放进一个空的 FragmentActivity */
	private FragmentActivity host(Fragment fragment) {
		// setup() runs the blank activity through create, start and resume so that it has a
		// content view to add the fragment into.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// commit() only queues the transaction. Running it now builds the fragment's views and
		// starts its load before the caller's await and findViewById.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void informFragmentListsNoticesAndOpensTheDiaryRecord() throws Exception {
		login();
		server.answer("noticeList", NOTICES);
		FragmentActivity host = host(new InformFragment());
		await("noticeList");
		ListView list = host.findViewById(R.id.lv_inform_list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent record = nextStarted();
		assertEquals(DiaryRecordDetailActivity.class.getName(), className(record));
		assertEquals("66", record.getStringExtra("recordId"));
	}

	@Test
	public void privateLetterFragmentListsLettersAndOpensOne() throws Exception {
		login();
		server.answer("messge", "{\"status\":1,\"pages\":1,\"data\":[{\"relationid\":\"56\",\"title\":\"美丽医院\",\"body\":\"优惠来了\",\"count\":\"2\",\"ctime\":1500000000}]}");
		FragmentActivity host = host(new PrivateLetterFragment());
		// The server call name "messge" is used exactly as the fragment requests it, and the first
		// load is page 1.
		assertEquals("1", await("messge").param("page_index"));
		ListView list = host.findViewById(R.id.lv_private_letter_list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent letter = nextStarted();
		assertEquals(PrivateLetterDetailsActivity.class.getName(), className(letter));
		assertEquals("56", letter.getStringExtra("relationId"));
		assertEquals("美丽医院", letter.getStringExtra("relationTitle"));
	}

	@Test
	public void helperShowsMessagesAndSubmitsALink() throws Exception {
		login();
		// Each link_content entry is expected to be rendered as a child TextView of
		// ll_beauty_helper_link, showing its jump_content.
		server.answer("helpMessage", "{\"status\":\"1\",\"headurl\":\"\",\"data\":[{\"id\":\"1\",\"content\":\"完善资料领优美币\",\"ctime\":1500000000,"
				+ "\"link_content\":[{\"jump_content\":\"立即领取\",\"event_type\":\"3\",\"is_click\":\"1\",\"jump_url\":\"http://api.app-service.example/index.php?act=helpReceive\"}]}]}");
		BeautyHelperActivity helper = open(BeautyHelperActivity.class);
		await("helpMessage");
		ListView list = helper.findViewById(R.id.lv_beauty_helper_listview);
		// The helper list is read at position 0 with no header offset.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("完善资料领优美币", ((TextView) row.findViewById(R.id.tv_beauty_helper_content)).getText().toString());
		TextView link = (TextView) ((ViewGroup) row.findViewById(R.id.ll_beauty_helper_link)).getChildAt(0);
		assertEquals("立即领取", link.getText().toString());
		server.answer("helpReceive", "{\"status\":\"1\"}");
		link.performClick();
		// Clicking the link sends a helpReceive call that carries the logged-in uid.
		assertEquals("1001", await("helpReceive").param("uid"));
	}
}
