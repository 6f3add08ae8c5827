/*
 * Tests for the question detail, the per-hospital conversation and the closing evaluation. Each
 * screen is opened with the Intent its caller builds, through detailsIntent, chatIntent and
 * closeIntent, so the screens are checked on their own without the chain that leads to them. The
 * tests cover loading and replies, sending with empty-input guards, star ratings and labels sent
 * on close, and a failed load. Two tests check that the push_message receivers are gone once a
 * screen is destroyed.
 */
package com.lorrevo.beauty.qask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.QaskChatActivity;
import com.lorrevo.beauty.activity.QaskCloseActivity;
import com.lorrevo.beauty.activity.QaskDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 问题详情、咨询对话与评价关闭：QaskDetailsActivity、QaskChatActivity、QaskCloseActivity。 */
public class QaskDialogueTest extends ScreenTest {

	/**
	 * A "question" member and not a full reply: it is spliced into getQuestionById replies between
	 * other fields.
	 */
	static final String QUESTION = "\"question\":{\"question_id\":\"77\",\"consult_content\":\"鼻子能做吗\",\"categoryname\":\"鼻部\",\"hid\":\"0\",\"is_do\":0}";

	/**
	 * An open conversation (is_close 0) with one hospital reply. The hospital's star 4.5 and
	 * attitude 4.8 feed the totalScore extra and the attitude label checked later.
	 */
	static final String CHAT = "{\"status\":\"1\",\"is_close\":\"0\",\"close_time\":\"0\","
			+ "\"hospital\":{\"id\":\"12\",\"title\":\"仁爱医院\",\"star\":\"4.5\",\"attitude\":\"4.8\"},"
			+ "\"data\":[{\"comment_id\":1,\"consult_content\":\"您好，可以做\",\"ctime\":1500000000,\"client_type\":2,\"user_info\":{\"uname\":\"仁爱医院\"}}]}";

	/**
	 * Reads the text of a TextView looked up by id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** MyQaskFragment 打开问题详情时的 intent */
	private static Intent detailsIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaskDetailsActivity.class);
		intent.putExtra("qaskId", "77");
		intent.putExtra("type", "1");
		return intent;
	}

	/** QaskDetailsActivity 打开对话时的 intent */
	private static Intent chatIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaskChatActivity.class);
		intent.putExtra("dialogueId", "301");
		intent.putExtra("isAccess", "1");
		intent.putExtra("qaskId", "77");
		return intent;
	}

	/** QaskChatActivity 打开评价时的 intent */
	private static Intent closeIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaskCloseActivity.class);
		intent.putExtra("dialogueId", "301");
		intent.putExtra("totalScore", "4.5");
		return intent;
	}

	/**
	 * Logs in, stubs the conversation, opens the chat and returns it after the first load has
	 * answered.
	 */
	private QaskChatActivity openChat() throws InterruptedException {
		login();
		server.answer("getNewQuestionDetail", CHAT);
		QaskChatActivity chat = open(QaskChatActivity.class, chatIntent());
		await("getNewQuestionDetail");
		return chat;
	}

	@Test
	public void detailsShowTheQuestionAndItsRepliesAndOpenAChat() throws Exception {
		login();
		server.answer("getQuestionById", "{\"status\":\"1\",\"accessNum\":\"5\"," + QUESTION + ",\"data\":["
				+ "{\"id\":\"301\",\"title\":\"仁爱医院\",\"is_access\":1,\"lastcomment\":\"可以做\",\"closetime\":\"0\",\"ctime\":1500000000}]}");
		QaskDetailsActivity details = open(QaskDetailsActivity.class, detailsIntent());
		assertEquals("77", await("getQuestionById").param("question_id"));
		// The type and question labels use " : " separators: categoryname gives "咨询项目 : 鼻部" and
		// consult_content gives "问 : 鼻子能做吗".
		assertEquals("咨询项目 : 鼻部", text(details, R.id.tv_qask_details_type));
		assertEquals("问 : 鼻子能做吗", text(details, R.id.tv_qask_details_name));
		ListView list = details.findViewById(R.id.lv_qask_details_list);
		assertEquals(1, list.getAdapter().getCount());

		// The details list has no header here, so position 0 is the one dialogue.
		list.performItemClick(null, 0, 0);
		Intent chat = nextStarted();
		assertEquals(QaskChatActivity.class.getName(), chat.getComponent().getClassName());
		// id, is_access and the screen's own qaskId become the dialogueId, isAccess and qaskId
		// extras.
		assertEquals("301", chat.getStringExtra("dialogueId"));
		assertEquals("1", chat.getStringExtra("isAccess"));
		assertEquals("77", chat.getStringExtra("qaskId"));
	}

	@Test
	public void questionWithoutRepliesWaitsForThem() throws Exception {
		login();
		server.answer("getQuestionById", "{\"status\":\"1\"," + QUESTION + ",\"data\":[]}");
		QaskDetailsActivity details = open(QaskDetailsActivity.class, detailsIntent());
		await("getQuestionById");
		// An empty data array shows the waiting view and its promise text instead of a list.
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_noData_pro).getVisibility());
		assertEquals("真优美承诺5分钟必回！", text(details, R.id.tv_qask_details_hint_top));
	}

	@Test
	public void chatShowsTheHospitalAndSendsAReply() throws Exception {
		QaskChatActivity chat = openChat();
		assertEquals("仁爱医院", text(chat, R.id.tv_qask_chat_hospital_name));
		// attitude 4.8 is shown with a fixed prefix as "态度4.8".
		assertEquals("态度4.8", text(chat, R.id.tv_qask_chat_hospital_attitude));
		assertEquals(1, ((ListView) chat.findViewById(R.id.lv_qask_chat_list)).getAdapter().getCount());

		((EditText) chat.findViewById(R.id.et_qask_chat_content)).setText("大概多少钱");
		server.answer("newAddComment", "{\"status\":\"1\"}");
		chat.findViewById(R.id.btn_qask_chat_send).performClick();
		StubServer.Request sent = await("newAddComment");
		// The reply is tied to the conversation through access_id, which is the dialogueId extra
		// 301.
		assertEquals("301", sent.param("access_id"));
		assertEquals("大概多少钱", sent.param("consult_content"));
		assertEquals("1", sent.param("commenttype"));
		// A reload of the conversation is expected after a successful send. The input is checked
		// as cleared only after it.
		await("getNewQuestionDetail");
		assertEquals("", text(chat, R.id.et_qask_chat_content));
	}

	@Test
	public void emptyReplyIsNotSent() throws Exception {
		QaskChatActivity chat = openChat();
		chat.findViewById(R.id.btn_qask_chat_send).performClick();
		settle();
		assertEquals("请输入内容", lastToast());
		assertNull(server.lastRequest("newAddComment"));
	}

	@Test
	public void chatOpensTheEvaluationWhichSendsTheRatingsAndCloses() throws Exception {
		QaskChatActivity chat = openChat();
		chat.findViewById(R.id.btn_qask_chat_hint_right).performClick();
		// The evaluation is started for a result, so it is read from the started-for-result record
		// and not from nextStarted().
		Intent evaluate = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(QaskCloseActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("301", evaluate.getStringExtra("dialogueId"));
		// totalScore "4.5" equals the hospital's star in CHAT, and titleName equals its title.
		assertEquals("4.5", evaluate.getStringExtra("totalScore"));
		assertEquals("仁爱医院", evaluate.getStringExtra("titleName"));

		QaskCloseActivity close = open(QaskCloseActivity.class, evaluate);
		assertEquals("仁爱医院", text(close, R.id.tv_qask_close_rating_title_name));
		star(close, R.id.ll_qask_close_attitudenote_star, 4);
		star(close, R.id.ll_qask_close_quality_star, 3);
		// Four attitude stars are expected to show the label "满意".
		assertEquals("满意", text(close, R.id.tv_qask_close_attitudenote_type));
		((EditText) close.findViewById(R.id.et_qask_close_content)).setText("回复很及时");
		server.answer("newCloseEvaluation", "{\"status\":\"1\"}");
		close.findViewById(R.id.btn_qask_close_submit).performClick();
		StubServer.Request sent = await("newCloseEvaluation");
		assertEquals("301", sent.param("access_id"));
		assertEquals("4", sent.param("attitude"));
		assertEquals("3", sent.param("quality"));
		assertEquals("回复很及时", sent.param("note"));
		assertTrue(close.isFinishing());
		// The screen finishes and returns isAppraise "2" to the chat that started it.
		assertEquals("2", shadowOf(close).getResultIntent().getStringExtra("isAppraise"));
	}

	@Test
	public void evaluationSendsTheTickedLabelsAsNotes() throws Exception {
		login();
		QaskCloseActivity close = open(QaskCloseActivity.class, closeIntent());
		// Choosing "discontent" reveals the label grid. Grid positions are passed as ids as well.
		close.findViewById(R.id.ll_qask_close_discontent).performClick();
		GridView labels = close.findViewById(R.id.gv_qask_close);
		labels.performItemClick(null, 0, 0);
		labels.performItemClick(null, 1, 1);
		labels.performItemClick(null, 4, 4);
		star(close, R.id.ll_qask_close_attitudenote_star, 2);
		star(close, R.id.ll_qask_close_quality_star, 2);
		server.answer("newCloseEvaluation", "{\"status\":\"1\"}");
		close.findViewById(R.id.btn_qask_close_submit).performClick();
		StubServer.Request sent = await("newCloseEvaluation");
		// Positions 0 and 1 are attitude labels and are joined with a comma, while position 4 is a
		// quality label. The two kinds go in separate parameters.
		assertEquals("态度恶劣,等好久没回复", sent.param("attitudenote"));
		assertEquals("不细致", sent.param("qualitynote"));
	}

	@Test
	public void evaluationWithoutRatingsIsNotSent() throws Exception {
		login();
		QaskCloseActivity close = open(QaskCloseActivity.class, closeIntent());
		close.findViewById(R.id.btn_qask_close_submit).performClick();
		settle();
		// A submit with no attitude stars stops with a toast before any request.
		assertEquals("您还没有对医院的服务态度做出评价哦~！", lastToast());
		assertNull(server.lastRequest("newCloseEvaluation"));
	}

	@Test
	public void failedChatLoadSaysSoAndTheTitleOpensNothing() throws Exception {
		login();
		server.answerStatus("getNewQuestionDetail", 500);
		QaskChatActivity chat = open(QaskChatActivity.class, chatIntent());
		await("getNewQuestionDetail");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_failed_hint), lastToast());
		// With the load failed, the chat has no hospital data, and clicking the title must start
		// nothing.
		chat.findViewById(R.id.layout_qask_chat_title).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void closedChatNoLongerTakesPushes() throws Exception {
		login();
		server.answer("getNewQuestionDetail", CHAT);
		// The controller is kept, instead of using open(), so the test can drive the activity
		// through destroy.
		ActivityController<QaskChatActivity> chat = Robolectric.buildActivity(QaskChatActivity.class, chatIntent()).setup();
		await("getNewQuestionDetail");
		chat.pause().stop().destroy();
		// No receiver may remain for a push_message broadcast once the chat is destroyed.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("push_message")).isEmpty());
	}

	@Test
	public void closedDetailsNoLongerTakePushes() throws Exception {
		login();
		server.answer("getQuestionById", "{\"status\":\"1\"," + QUESTION + ",\"data\":[]}");
		ActivityController<QaskDetailsActivity> details = Robolectric.buildActivity(QaskDetailsActivity.class, detailsIntent()).setup();
		await("getQuestionById");
		details.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("push_message")).isEmpty());
	}

	/** 点星级评分的第 n 颗星 */
	private static void star(Activity a, int id, int n) {
		// The container's first child holds the stars in order, so star n is child n - 1. For
		// example, n 4 clicks child 3.
		ViewGroup rating = (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
		rating.getChildAt(n - 1).performClick();
	}
}
