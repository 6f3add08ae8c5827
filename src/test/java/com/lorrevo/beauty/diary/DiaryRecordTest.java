/*
 * Covers adding a dated record and the record detail screen against the stub server. recordIntent
 * builds the launch intent for the add screen. openDetail logs in, queues a recordinfo answer,
 * opens the detail for record 301 and checks that the screen asked for that id. Every detail test
 * therefore starts from a loaded record, and a test may alter that record's payload by string
 * replacement first. The tests then check outgoing request parameters, toasts, popups and which
 * screen is started next.
 */
package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.DiaryRecordActivity;
import com.lorrevo.beauty.activity.DiaryRecordDetailActivity;
import com.lorrevo.beauty.activity.DiarySurgeryDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Record: DiaryRecordActivity adds a dated record; DiaryRecordDetailActivity shows it, comments, likes, reports, shares. */
public class DiaryRecordTest extends DiaryTest {

	/**
	 * Record 301 of diary 88, written by uid 2002 with sex 2, province 北京 and optday 3, carries
	 * one comment (id 9) by uid 3003. Tests build variants by rewriting this string, so the exact
	 * substrings they replace must stay in it.
	 */
	static final String RECORD = "{\"status\":\"1\",\"userinfo\":{\"uname\":\"小丽\",\"sex\":\"2\",\"province\":\"北京\"},"
			+ "\"record\":{\"id\":\"301\",\"blogid\":\"88\",\"uid\":\"2002\",\"usertype\":\"0\",\"description\":\"第三天消肿了\","
			+ "\"optday\":\"3\",\"satisfied\":\"4\",\"rcount\":\"15\",\"lcount\":\"2\",\"comment\":\"1\",\"zan\":\"0\"},"
			+ "\"fenxiang\":{\"title\":\"我的日记\",\"url\":\"http://m.app.example/r/301\"},"
			+ "\"comments\":[{\"id\":\"9\",\"bid\":\"88\",\"rid\":\"301\",\"uid\":\"3003\",\"uname\":\"路人\",\"content\":\"加油\",\"floor\":\"1\"}]}";

	/**
	 * surgeryDate is a yyyy-MM-dd string that the screen counts the post-surgery day from. The
	 * type extra is added only when it is non-null; with type 1, saving starts the diary detail,
	 * and without it, saving starts nothing.
	 */
	private Intent recordIntent(String surgeryDate, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryRecordActivity.class);
		intent.putExtra("diaryId", "88");
		intent.putExtra("surgeryDate", surgeryDate);
		if (type != null) {
			intent.putExtra("type", type);
		}
		return intent;
	}

	@Test
	public void addsDatedRecord() throws Exception {
		login();
		String today = TimeUtils.getCurrentTime("yyyy-MM-dd");
		// Three days are subtracted in milliseconds (3 × 24 × 3600 × 1000 = 259,200,000) and then
		// formatted as a date. The header must therefore read today's date followed by 术后第3天.
		String threeDaysAgo = TimeUtils.getTime(System.currentTimeMillis() - 3L * 24 * 3600 * 1000, "yyyy-MM-dd");
		DiaryRecordActivity screen = open(DiaryRecordActivity.class, recordIntent(threeDaysAgo, null));
		assertEquals(today + "  术后第3天", ((TextView) screen.findViewById(R.id.tv_diary_record_date)).getText().toString());

		((EditText) screen.findViewById(R.id.et_diary_record_content)).setText("今天消肿了");
		server.answer("updateRecord", "{\"status\":\"1\"}");
		// A new record is sent with no rid. showtime is today, and optday is the day count derived
		// from the surgery date.
		screen.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("updateRecord");
		assertEquals("88", request.param("bid"));
		assertNull(request.param("rid"));
		assertEquals("今天消肿了", request.param("description"));
		assertEquals(today, request.param("showtime"));
		assertEquals("3", request.param("optday"));
		assertEquals("保存成功", lastToast());
		// Without a type extra the screen finishes after saving and starts no other screen.
		assertTrue(screen.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void firstRecordOfNewDiaryOpensTheDiary() throws Exception {
		login();
		// With today as the surgery date the day count is 0. Type 1 makes the save open the diary
		// detail for diary 88.
		DiaryRecordActivity screen = open(DiaryRecordActivity.class, recordIntent(TimeUtils.getCurrentTime("yyyy-MM-dd"), "1"));
		((EditText) screen.findViewById(R.id.et_diary_record_content)).setText("手术顺利");
		server.answer("updateRecord", "{\"status\":\"1\"}");
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("0", await("updateRecord").param("optday"));
		assertEquals("88", started(DiarySurgeryDetailActivity.class).getStringExtra("diaryId"));
	}

	@Test
	public void emptyRecordIsNotSent() throws Exception {
		login();
		// The date plays no part here: with no text, the save only shows a toast and no
		// updateRecord request is made.
		DiaryRecordActivity screen = open(DiaryRecordActivity.class, recordIntent("2024-05-01", null));
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入内容", lastToast());
		assertNull(server.lastRequest("updateRecord"));
	}

	private DiaryRecordDetailActivity openDetail() throws Exception {
		return openDetail(RECORD);
	}

	private DiaryRecordDetailActivity openDetail(String record) throws Exception {
		login();
		server.answer("recordinfo", record);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryRecordDetailActivity.class);
		intent.putExtra("title", "双眼皮");
		intent.putExtra("recordId", "301");
		DiaryRecordDetailActivity screen = open(DiaryRecordDetailActivity.class, intent);
		assertEquals("301", await("recordinfo").param("rid"));
		return screen;
	}

	@Test
	public void showsRecordAndComments() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		ListView list = screen.findViewById(R.id.lv_diary_record_details_list);
		// Adapter position 1 is read as the record header view. The header shows sex 2 as 女 next
		// to the province, optday 3 as 术后第3天, and rcount 15.
		String header = texts(list.getAdapter().getView(1, null, list));
		assertTrue(header, header.contains("第三天消肿了") && header.contains("术后第3天") && header.contains("女  北京")
				&& header.contains("小丽") && header.contains("15"));
		// Only the single comment counts as a data row, because rows() leaves out header views.
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("加油"));
	}

	@Test
	public void commentsOnRecord() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		// Tapping the content area first, then sending with an empty field, is refused by a toast
		// before any request is made.
		screen.findViewById(R.id.tv_diary_record_details_content).performClick();
		screen.findViewById(R.id.tv_diary_record_detail_comment).performClick();
		assertEquals("回复内容不能为空", lastToast());

		((EditText) screen.findViewById(R.id.et_diary_record_details_content)).setText("恢复得真好");
		server.answer("addComment", "{\"status\":\"1\",\"result\":\"1\"}");
		screen.findViewById(R.id.tv_diary_record_detail_comment).performClick();
		StubServer.Request request = await("addComment");
		assertEquals("恢复得真好", request.param("content"));
		assertEquals("88", request.param("bid"));
		assertEquals("301", request.param("rid"));
		// A top-level comment goes to the record's author (uid 2002) at level 1. It is tied to
		// both diary 88 and record 301.
		assertEquals("2002", request.param("receiver"));
		assertEquals("1", request.param("level"));
		assertEquals("评论成功", lastToast());
	}

	@Test
	public void sensitiveCommentIsRefused() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		((EditText) screen.findViewById(R.id.et_diary_record_details_content)).setText("敏感词");
		// Status 1 with result 3 is not a success: the screen shows the sensitive-words toast
		// instead of the success toast.
		server.answer("addComment", "{\"status\":\"1\",\"result\":\"3\"}");
		screen.findViewById(R.id.tv_diary_record_detail_comment).performClick();
		await("addComment");
		assertEquals("内容含敏感词汇，请修改后评论", lastToast());
	}

	@Test
	public void likesRecord() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		server.answer("recordZan", "{\"status\":\"1\"}");
		screen.findViewById(R.id.iv_diary_record_detail_favour).performClick();
		assertEquals("301", await("recordZan").param("rid"));
		// The like confirmation is a toast with a custom view. Its text is read from that view
		// after settle() lets the main looper show it.
		settle();
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("已赞"));
	}

	@Test
	public void reportsRecord() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		ListView list = screen.findViewById(R.id.lv_diary_record_details_list);
		android.view.View header = list.getAdapter().getView(1, null, list);
		// The report link sits in the header view built at position 1. Confirming the popup sends
		// type 3 with the record id as aboutid.
		header.findViewById(R.id.tv_diary_record_detail_report).performClick();
		assertTrue(popup().isShowing());
		server.answer("optReport", "{\"status\":\"1\"}");
		popup().getContentView().findViewById(R.id.btn_dialog_positive).performClick();
		StubServer.Request request = await("optReport");
		assertEquals("301", request.param("aboutid"));
		assertEquals("3", request.param("type"));
		assertTrue(lastToast().startsWith("您已经成功举报"));
	}

	@Test
	public void deletingTheOnlyCommentEmptiesTheList() throws Exception {
		// Changing the comment author's uid to 1001 makes it the logged-in user's own comment,
		// which carries a delete link.
		DiaryRecordDetailActivity screen = openDetail(RECORD.replace("\"uid\":\"3003\"", "\"uid\":\"1001\""));
		ListView list = screen.findViewById(R.id.lv_diary_record_details_list);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_list_item_diary_record_detail_delete).performClick();
		server.answer("delcomment", "{\"status\":\"1\"}");
		// Deleting triggers a reload of recordinfo. The reload answer is therefore queued, with
		// the comments array emptied by a regex, before the dialog is confirmed. After the reload
		// the list has no data rows.
		server.answer("recordinfo", RECORD.replaceAll(",\"comments\":\\[.*\\]", ",\"comments\":[]"));
		popup().getContentView().findViewById(R.id.btn_dialog_positive).performClick();
		// The deleted comment's id 9 is sent as mid.
		assertEquals("9", await("delcomment").param("mid"));
		await("recordinfo");
		assertEquals(0, rows(list));
	}

	@Test
	public void tapOnOwnReplyOffersDelete() throws Exception {
		// A reply by uid 1001 is nested under comment 9. Tapping the first child of the first
		// reply row brings up the delete confirmation popup.
		DiaryRecordDetailActivity screen = openDetail(RECORD.replace("\"floor\":\"1\"}",
				"\"floor\":\"1\",\"reply\":[{\"id\":\"12\",\"uid\":\"1001\",\"uname\":\"小美\",\"content\":\"谢谢\"}]}"));
		ListView list = screen.findViewById(R.id.lv_diary_record_details_list);
		android.view.ViewGroup replies = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_list_item_diary_record_detail_reply);
		((android.view.ViewGroup) replies.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(texts(popup().getContentView()).contains("您确定要删除?"));
	}

	@Test
	public void sharesRecord() throws Exception {
		DiaryRecordDetailActivity screen = openDetail();
		// The share button opens a popup.
		screen.findViewById(R.id.iv_diary_record_detail_share).performClick();
		assertTrue(popup().isShowing());
	}

	@Test
	public void failedLoadSaysSo() throws Exception {
		login();
		server.answerStatus("recordinfo", 500);
		// Only recordId is passed; a 500 on recordinfo shows the load-failed string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryRecordDetailActivity.class).putExtra("recordId", "301");
		open(DiaryRecordDetailActivity.class, intent);
		await("recordinfo");
		assertEquals(str(R.string.load_failed), lastToast());
	}
}
