/*
 * Tests the screens the me tab opens for settings, each against the stub server. About shows the
 * version and builds a dial intent. Feedback validates its fields before posting. Push settings
 * are saved only after the server answers status 1. Grade rules load a web page built for the
 * user. The task center lists tasks, each labelled done or not done. Toasts are read with
 * lastToast, and screens that close on success are checked with isFinishing.
 */
package com.lorrevo.beauty.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.*;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;

/** About, feedback, push settings, grade rules and the task center. */
public class SettingsTest extends ScreenTest {

	/**
	 * Reads a TextView's text straight from the activity; any other view type fails the cast.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheVersionAndDialsTheHospitalLine() {
		AboutActivity a = open(AboutActivity.class);
		assertEquals("(Version:1.0)", text(a, R.id.tv_about_version));
		assertTrue(text(a, R.id.tv_about_hospital).contains("400-123-4567"));
		a.findViewById(R.id.iv_about_hospital).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		// The dial data keeps only the digits of the shown number and adds a comma-separated
		// extension. A comma in a tel URI is a dialing pause.
		assertEquals("tel:4001234567,8088", dial.getDataString());
	}

	/**
	 * Logs in again on each call, so every attempt gets a fresh screen. settle after the click
	 * lets the toast or the request be posted.
	 */
	private IdeaFeedbackActivity fillFeedback(String idea, String qq, String mobile) throws InterruptedException {
		login();
		IdeaFeedbackActivity a = open(IdeaFeedbackActivity.class);
		((EditText) a.findViewById(R.id.edit_idea)).setText(idea);
		((EditText) a.findViewById(R.id.edit_qq)).setText(qq);
		((EditText) a.findViewById(R.id.edit_mobile)).setText(mobile);
		a.findViewById(R.id.btn_right).performClick();
		settle();
		return a;
	}

	@Test
	public void feedbackIsSent() throws Exception {
		server.answer("appDoQuestion", "{\"status\":1}");
		// The fields map to the request params idea to note, qq to qq and mobile to tel, with the
		// uid added.
		IdeaFeedbackActivity a = fillFeedback("希望增加夜间模式", "123456", "13900001111");
		StubServer.Request request = await("appDoQuestion");
		assertEquals("POST", request.method);
		assertEquals("希望增加夜间模式", request.param("note"));
		assertEquals("123456", request.param("qq"));
		assertEquals("13900001111", request.param("tel"));
		assertEquals("1001", request.param("uid"));
		// A second settle lets the response callback run before the toast and the finish are
		// checked.
		settle();
		assertEquals(a.getString(R.string.idea_feedback_success), lastToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackChecksItsFields() throws Exception {
		// An empty idea is rejected first. On the second screen, a five-digit mobile fails the
		// mobile check. Neither attempt sends a request.
		IdeaFeedbackActivity a = fillFeedback("", "", "13900001111");
		assertEquals(a.getString(R.string.idea_feedback_null_hint), lastToast());
		a = fillFeedback("建议", "", "12345");
		assertEquals(a.getString(R.string.input_mobile_error_hint), lastToast());
		assertNull(server.lastRequest("appDoQuestion"));
	}

	@Test
	public void failedFeedbackStaysOnTheScreen() throws Exception {
		server.answerStatus("appDoQuestion", 500);
		// An empty mobile passes validation, so the request goes out and only the 500 keeps the
		// screen open.
		IdeaFeedbackActivity a = fillFeedback("建议", "123456", "");
		await("appDoQuestion");
		settle();
		assertEquals(a.getString(R.string.request_failed_hint), lastToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void pushSwitchIsSavedAfterTheServerAccepts() throws Exception {
		server.answer("changePushSwitch", "{\"status\":\"1\"}");
		login();
		PushSettingActivity a = open(PushSettingActivity.class);
		CheckBox reply = a.findViewById(R.id.sbtn_push_setting_reply);
		// The reply switch starts unchecked. After one click, the request must carry hosSubscribe
		// 1 and hosPrompt 0.
		assertFalse(reply.isChecked());
		reply.performClick();
		a.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("changePushSwitch");
		assertEquals("0", request.param("hosPrompt"));
		assertEquals("1", request.param("hosSubscribe"));
		assertEquals("1001", request.param("uid"));
		assertEquals("保存成功", lastToast());
		assertTrue(a.isFinishing());
		// A fresh screen reads the stored state, which shows the switch was kept after status 1.
		PushSettingActivity again = open(PushSettingActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.sbtn_push_setting_reply)).isChecked());
	}

	@Test
	public void refusedPushSettingIsNotSaved() throws Exception {
		// With status 0, the toggled order switch must open unchecked again.
		server.answer("changePushSwitch", "{\"status\":\"0\"}");
		login();
		PushSettingActivity a = open(PushSettingActivity.class);
		a.findViewById(R.id.sbtn_push_setting_order).performClick();
		a.findViewById(R.id.btn_right).performClick();
		await("changePushSwitch");
		assertEquals("保存失败", lastToast());
		PushSettingActivity again = open(PushSettingActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.sbtn_push_setting_order)).isChecked());
	}

	@Test
	public void gradeRulesLoadTheUsersPage() {
		login();
		GradeRuleActivity a = open(GradeRuleActivity.class);
		assertEquals(a.getString(R.string.grade_rule), text(a, R.id.tv_title));
		String url = shadowOf((WebView) a.findViewById(R.id.webview_content)).getLastLoadedUrl();
		// The URL is the assertion message, so a failure prints it. Only the three query pieces
		// are checked, not their order.
		assertTrue(url, url.contains("act=noCredit") && url.contains("&ysuid=1001") && url.contains("&version=1_0"));
	}

	@Test
	public void taskCenterListsTheTasks() throws Exception {
		// Task status 1 must read 已完成 and 0 must read 未完成. Rows are children of a LinearLayout,
		// not adapter items.
		server.answer("appTask", "{\"status\":\"1\",\"data\":[{\"title\":\"每日签到\",\"note\":\"+5优美币\",\"status\":\"1\"},"
				+ "{\"title\":\"写日记\",\"note\":\"+20优美币\",\"status\":\"0\"}]}");
		login();
		TaskCenterActivity a = open(TaskCenterActivity.class);
		assertEquals("1001", await("appTask").param("uid"));
		LinearLayout list = a.findViewById(R.id.ll_task_center_list);
		assertEquals(2, list.getChildCount());
		assertEquals("每日签到", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_center_list_title)).getText().toString());
		assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_center_list_status)).getText().toString());
		assertEquals("未完成", ((TextView) list.getChildAt(1).findViewById(R.id.tv_task_center_list_status)).getText().toString());
	}

	@Test
	public void taskCenterSaysWhenTheRequestFails() throws Exception {
		server.answerStatus("appTask", 500);
		login();
		TaskCenterActivity a = open(TaskCenterActivity.class);
		// Waits for the failed request so that the toast has been raised before it is read.
		await("appTask");
		assertEquals(a.getString(R.string.request_failed_hint), lastToast());
	}
}
