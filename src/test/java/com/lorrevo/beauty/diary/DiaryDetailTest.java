/*
 * Tests the diary reading screens against a stubbed server. DiarySurgeryDetailActivity loads
 * bloginfo for diary 88 and shows the writer and diary header, one record row and a link to
 * similar diaries. It also follows the writer, reports once, and offers adding a record when
 * isEdit is set. Other tests cover SameDiaryListActivity, MyDiaryActivity with publish and edit
 * links, and CommentActivity with its empty-content checks.
 */
package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.CommentActivity;
import com.lorrevo.beauty.activity.DiaryCreateActivity;
import com.lorrevo.beauty.activity.DiaryRecordActivity;
import com.lorrevo.beauty.activity.DiaryRecordDetailActivity;
import com.lorrevo.beauty.activity.DiarySurgeryDetailActivity;
import com.lorrevo.beauty.activity.MyDiaryActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.SameDiaryListActivity;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Diary detail: DiarySurgeryDetailActivity, SameDiaryListActivity, MyDiaryActivity and CommentActivity. */
public class DiaryDetailTest extends DiaryTest {

	/**
	 * The writer's uid is 2002 and the only record is 301 on day 3; sex 2 and province 北京 feed the
	 * header.
	 */
	static final String DETAIL = "{\"status\":\"1\",\"userinfo\":{\"uname\":\"小丽\",\"sex\":\"2\",\"province\":\"北京\",\"attention\":\"0\"},"
			+ "\"blog\":{\"id\":\"88\",\"uid\":\"2002\",\"usertype\":\"1\",\"blogname\":\"我的双眼皮\",\"subname\":\"全切双眼皮\",\"opthospital\":\"美丽医院\","
			+ "\"opttime\":\"2024-05-01\",\"optdoctor\":\"王医生\",\"optprice\":\"8000\",\"rcount\":\"120\",\"zcount\":\"6\",\"comment\":\"2\"},"
			+ "\"data\":[{\"id\":\"301\",\"description\":\"第三天消肿了\",\"optday\":\"3\",\"rcount\":\"15\"}],"
			+ "\"sameblogs\":{\"count\":\"5\",\"sameblog\":[{\"id\":\"90\",\"zcount\":\"1\"}]}}";

	/**
	 * isEdit is added to the intent only when it is not null, so null opens the reader's view.
	 * Each call also checks that bloginfo asked for bid 88.
	 */
	private DiarySurgeryDetailActivity openDetail(String isEdit) throws Exception {
		login();
		server.answer("bloginfo", DETAIL);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiarySurgeryDetailActivity.class);
		intent.putExtra("title", "全切双眼皮");
		intent.putExtra("diaryId", "88");
		if (isEdit != null) {
			intent.putExtra("isEdit", isEdit);
		}
		DiarySurgeryDetailActivity screen = open(DiarySurgeryDetailActivity.class, intent);
		assertEquals("88", await("bloginfo").param("bid"));
		return screen;
	}

	@Test
	public void showsDiaryRecordsAndSameDiaries() throws Exception {
		DiarySurgeryDetailActivity screen = openDetail(null);
		ListView list = screen.findViewById(R.id.lv_diary_surgery_details);
		// Adapter position 1 is read as the header, whose combined text must hold the writer,
		// diary and surgery fields.
		String header = texts(list.getAdapter().getView(1, null, list));
		// Sex 2 shows as 女 before the province, and optprice 8000 is shown with the ￥ sign.
		assertTrue(header, header.contains("小丽") && header.contains("女  北京") && header.contains("我的双眼皮")
				&& header.contains("项目：全切双眼皮") && header.contains("手术日期：2024-05-01") && header.contains("美丽医院")
				&& header.contains("医生：王医生") && header.contains("花费：￥8000") && header.contains("120") && header.contains("关注"));
		assertEquals(1, rows(list));
		// optday 3 becomes 术后第3天 next to the record's description.
		assertTrue(row(list, 0).contains("术后第3天") && row(list, 0).contains("第三天消肿了"));

		clickRow(list, 0);
		Intent record = started(DiaryRecordDetailActivity.class);
		// The record row passes its id 301 and the title from the opening intent.
		assertEquals("301", record.getStringExtra("recordId"));
		assertEquals("全切双眼皮", record.getStringExtra("title"));

		screen.findViewById(R.id.rl_diary_details_same_more).performClick();
		assertEquals("88", started(SameDiaryListActivity.class).getStringExtra("bid"));
	}

	@Test
	public void followsTheWriter() throws Exception {
		DiarySurgeryDetailActivity screen = openDetail(null);
		server.answer("blogAttention", "{\"status\":\"1\"}");
		TextView follow = screen.findViewById(R.id.tv_diary_surgery_detail_attention);
		follow.performClick();
		StubServer.Request request = await("blogAttention");
		// aid is the diary writer's uid 2002 rather than the diary id, and type 1 asks to follow.
		// After success, the button text changes to 已关注.
		assertEquals("2002", request.param("aid"));
		assertEquals("1", request.param("type"));
		assertEquals("关注成功", lastToast());
		assertEquals("已关注", follow.getText().toString());
	}

	@Test
	public void reportsDiary() throws Exception {
		DiarySurgeryDetailActivity screen = openDetail(null);
		screen.findViewById(R.id.iv_title_bar_report).performClick();
		server.answer("optReport", "{\"status\":\"1\"}");
		// The report dialog's positive button sends optReport for diary 88 with type 2. A second
		// tap only shows the already-reported toast.
		popup().getContentView().findViewById(R.id.btn_dialog_positive).performClick();
		StubServer.Request request = await("optReport");
		assertEquals("88", request.param("aboutid"));
		assertEquals("2", request.param("type"));
		screen.findViewById(R.id.iv_title_bar_report).performClick();
		assertEquals("您已经举报过了", lastToast());
	}

	@Test
	public void writerAddsRecord() throws Exception {
		DiarySurgeryDetailActivity screen = openDetail("1");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_diary_surgery_info_add_record).getVisibility());
		screen.findViewById(R.id.ll_diary_surgery_info_add_record).performClick();
		Intent record = started(DiaryRecordActivity.class);
		assertEquals("88", record.getStringExtra("diaryId"));
		// The add-record entry passes the diary id and its surgery date, opttime, to the record
		// screen.
		assertEquals("2024-05-01", record.getStringExtra("surgeryDate"));
	}

	@Test
	public void failedLoadSaysSo() throws Exception {
		login();
		server.answerStatus("bloginfo", 500);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiarySurgeryDetailActivity.class).putExtra("diaryId", "88");
		open(DiarySurgeryDetailActivity.class, intent);
		await("bloginfo");
		// A failed bloginfo shows the load_failed string rather than the request-failed one.
		assertEquals(str(R.string.load_failed), lastToast());
	}

	@Test
	public void listsSameDiaries() throws Exception {
		login();
		server.answer("blogslist", DiaryMainTest.LIST);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameDiaryListActivity.class).putExtra("bid", "88");
		SameDiaryListActivity screen = open(SameDiaryListActivity.class, intent);
		// bid is checked in the URL rather than as a param, so it is expected in the query string.
		assertTrue(await("blogslist").url.contains("bid=88"));
		ListView list = screen.findViewById(R.id.lv_diary_main);
		assertEquals(2, rows(list));
		// The second row is expected to open diary 12 from DiaryMainTest.LIST.
		clickRow(list, 1);
		assertEquals("12", started(DiarySurgeryDetailActivity.class).getStringExtra("diaryId"));
	}

	@Test
	public void myDiariesListAndPublishOne() throws Exception {
		login();
		server.answer("blogslist", "{\"status\":\"1\",\"pages\":1,\"data\":[{\"id\":\"88\",\"uid\":\"1001\",\"subname\":\"全切双眼皮\","
				+ "\"opttime\":\"2024-05-01\",\"opthospital\":\"美丽医院\",\"recordNum\":\"2\",\"isshow\":\"2\"}]}");
		MyDiaryActivity screen = open(MyDiaryActivity.class);
		// The own-diary list asks for type 1.
		assertEquals("1", await("blogslist").param("type"));
		ListView list = screen.findViewById(R.id.lv_my_diary);
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(1, null, list);
		String texts = texts(row);
		// recordNum 2 shows as 记录2篇.
		assertTrue(texts, texts.contains("全切双眼皮") && texts.contains("美丽医院") && texts.contains("记录2篇"));

		// The diary has isshow 2. After the dialog is confirmed, the publish link sends createBlog
		// with isshow 1.
		row.findViewById(R.id.tv_list_item_my_diary_public).performClick();
		server.answer("createBlog", "{\"status\":\"1\"}");
		popup().getContentView().findViewById(R.id.btn_dialog_positive).performClick();
		StubServer.Request request = await("createBlog");
		assertEquals("88", request.param("bid"));
		assertEquals("1", request.param("isshow"));
		assertEquals("您的术后日记已公开", lastToast());

		// The surgery info link opens DiaryCreateActivity in edit mode for diary 88.
		row.findViewById(R.id.tv_list_item_my_diary_optinfoscore).performClick();
		assertEquals("88", started(DiaryCreateActivity.class).getStringExtra("diaryId"));
		clickRow(list, 0);
		Intent detail = started(DiarySurgeryDetailActivity.class);
		assertEquals("88", detail.getStringExtra("diaryId"));
		// Opening one's own diary passes isEdit 1, which the detail tests use to show the
		// add-record entry.
		assertEquals("1", detail.getStringExtra("isEdit"));
		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		// The title button starts a new diary marked with the type2 extra 2.
		assertEquals("2", started(DiaryCreateActivity.class).getStringExtra("type2"));
	}

	@Test
	public void noDiariesYet() throws Exception {
		login();
		server.answer("blogslist", "{\"status\":\"1\",\"pages\":0,\"data\":[]}");
		MyDiaryActivity screen = open(MyDiaryActivity.class);
		await("blogslist");
		assertEquals(0, rows((ListView) screen.findViewById(R.id.lv_my_diary)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());
	}

	private CommentActivity openComments() throws Exception {
		login();
		server.answer("appReviewList", "{\"status\":1,\"count\":\"1\",\"pages\":\"1\",\"data\":[{\"id\":\"5\",\"uname\":\"路人\",\"content\":\"写得好\",\"ctime\":\"1714521600\"}]}");
		// The mid and type extras are sent back on both the list and send requests.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("mid", "42").putExtra("type", "1");
		CommentActivity screen = open(CommentActivity.class, intent);
		assertEquals("42", await("appReviewList").param("mid"));
		return screen;
	}

	@Test
	public void commentsListAndSend() throws Exception {
		CommentActivity screen = openComments();
		ListView list = screen.findViewById(R.id.lv_comment_list);
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("写得好"));
		// The title begins with the count 1 from the reply.
		assertTrue(((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString().startsWith("1"));

		((EditText) screen.findViewById(R.id.et_comment_content)).setText("同意");
		server.answer("appReview", "{\"status\":1}");
		screen.findViewById(R.id.btn_comment_send).performClick();
		StubServer.Request request = await("appReview");
		// The typed text travels as note, together with the same mid 42 and type 1.
		assertEquals("同意", request.param("note"));
		assertEquals("42", request.param("mid"));
		assertEquals("1", request.param("type"));
		assertEquals(str(R.string.send_succeed), lastToast());
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		CommentActivity screen = openComments();
		screen.findViewById(R.id.btn_comment_send).performClick();
		assertEquals(str(R.string.send_content_hint), lastToast());
		// An empty comment is refused before any appReview request is made.
		assertEquals(null, server.lastRequest("appReview"));
	}

	@Test
	public void emptyReplyIsNotSent() throws Exception {
		CommentActivity screen = openComments();
		// Tapping a comment turns the input into a reply whose hint names the commenter; empty
		// text is still refused.
		clickRow((ListView) screen.findViewById(R.id.lv_comment_list), 0);
		assertEquals("回复 路人：", ((EditText) screen.findViewById(R.id.et_comment_content)).getHint().toString());
		screen.findViewById(R.id.btn_comment_send).performClick();
		assertEquals(str(R.string.send_content_hint), lastToast());
		assertEquals(null, server.lastRequest("appReview"));
	}
}
