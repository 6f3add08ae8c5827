/*
 * Tests for asking a question and filling in the personal info it carries. The ask screen loads a
 * hint and at once pops up a project window, and openAsk and pickProject wrap those steps.
 * Submitting goes through a dialog that allows fewer than three pictures, then sends
 * newAddQuestion with the project, text and saved personal info, and opens the new question's
 * details. The default time zone is changed by one test and restored after every test. popup() and
 * pick() are package-visible and also used by MyQaskTest.
 */
package com.lorrevo.beauty.qask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.QaskActivity;
import com.lorrevo.beauty.activity.QaskDetailsActivity;
import com.lorrevo.beauty.activity.QaskInformationActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** 提问：QaskActivity 与 QaskInformationActivity（个人资料）。 */
public class QaskTest extends ScreenTest {

	/** 20个汉字，计40个字符长度 */
	static final String QUESTION = "双眼皮手术后多久可以消肿呢需要注意些什么";

	/**
	 * Captured when the test instance is created, so restoreZone() returns to the zone in effect
	 * before the test ran.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * The most recent PopupWindow the app showed, whether a menu, picker or project window.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Clicks an item and passes its position as the id as well.
	 */
	static void pick(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/**
	 * Does not log in, so callers call login() first. The hint stub must be set before open
	 * because the screen requests it as it starts.
	 */
	private QaskActivity openAsk() throws InterruptedException {
		server.answer("getAboutQuestion", "{\"status\":\"1\",\"content\":\"大家都在问\"}");
		QaskActivity ask = open(QaskActivity.class);
		await("getAboutQuestion");
		return ask;
	}

	/** 选项目：提问页一打开就弹出项目窗，点第一项“眼部” */
	private void pickProject() {
		PopupWindow window = popup();
		assertTrue(window.isShowing());
		pick((AdapterView<?>) window.getContentView().findViewById(R.id.view_select_qask_project_window_gv), 0);
	}

	@Test
	public void personalInfoIsFilledAndShownOnTheQuestion() throws Exception {
		login();
		// Built with a controller so that the ask screen can be paused and resumed after the info
		// screen saves.
		ActivityController<QaskActivity> controller = Robolectric.buildActivity(QaskActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QaskActivity.class)).setup();
		QaskActivity ask = controller.get();
		await("getAboutQuestion");
		ask.findViewById(R.id.ll_qask_select_project_information).performClick();
		Intent infoIntent = nextStarted();
		assertEquals(QaskInformationActivity.class.getName(), infoIntent.getComponent().getClassName());
		// "type" is read as an int extra, not a string.
		assertEquals(1, infoIntent.getExtras().getInt("type"));

		QaskInformationActivity info = open(QaskInformationActivity.class, infoIntent);
		info.findViewById(R.id.tv_qask_information_sex).performClick();
		popup().getContentView().findViewById(R.id.tv_sex_select_woman).performClick();
		((EditText) info.findViewById(R.id.et_qask_information_age)).setText("25");
		info.findViewById(R.id.tv_qask_information_area).performClick();
		// The first city in the area list is expected to show as "北京 北京".
		pick((ListView) popup().getContentView().findViewById(R.id.lv_select_area_city), 0);
		info.findViewById(R.id.btn_qask_information_save).performClick();
		assertTrue(info.isFinishing());

		// Resuming makes the ask screen show the info just saved: sex and age as "女,25岁" plus the
		// area.
		controller.pause().resume();
		assertEquals("女,25岁", ((TextView) ask.findViewById(R.id.tv_qask_select_project_information)).getText().toString());
		assertEquals("北京 北京", ((TextView) ask.findViewById(R.id.tv_qask_select_project_location)).getText().toString());
	}

	@Test
	public void questionIsSubmittedAndItsDetailsOpen() throws Exception {
		login();
		// Personal info is saved up front so that the submit carries it. Index 0 goes to sex, 1 to
		// age, 3 to province_id and 5 to province in the request.
		SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication())
				.saveQaskInfo(new String[] { "女", "25", "上海 上海", "2", "201", "上海", "上海" });
		// 工作时间（9点到22点）提交后打开问题详情：把本机时区定在此刻为中午的地方
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// If the UTC hour is 15, offset is -3 and the zone becomes "GMT-3", putting local time at
		// 12. At UTC hour 3, offset is 9 and the zone becomes "GMT+9".
		int offset = 12 - hour;
		TimeZone.setDefault(TimeZone.getTimeZone(offset >= 0 ? "GMT+" + offset : "GMT" + offset));

		QaskActivity ask = openAsk();
		pickProject();
		assertEquals("眼部", ((TextView) ask.findViewById(R.id.tv_qask_select_project)).getText().toString());
		((EditText) ask.findViewById(R.id.et_qask_question_content)).setText(QUESTION);
		// Ticking this box sends allow_korea "1".
		ask.findViewById(R.id.cb_qask_is_korea).performClick();
		server.answer("newAddQuestion", "{\"status\":\"1\",\"question_id\":\"88\"}");
		ask.findViewById(R.id.btn_right).performClick();
		// 少于3张图时提示，可直接“提交”
		Dialog hint = ShadowDialog.getLatestDialog();
		hint.findViewById(R.id.btn_dialog_positive).performClick();

		StubServer.Request request = await("newAddQuestion");
		// The first project, "眼部", is sent as category "1".
		assertEquals("1", request.param("category"));
		assertEquals(QUESTION, request.param("consult_content"));
		assertEquals("1", request.param("allow_korea"));
		assertEquals("女", request.param("sex"));
		assertEquals("25", request.param("age"));
		assertEquals("2", request.param("province_id"));
		assertEquals("上海", request.param("province"));
		Intent details = nextStarted();
		assertEquals(QaskDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("88", details.getStringExtra("qaskId"));
		// The question_id from the reply becomes qaskId, the details open with type "2", and the
		// ask screen finishes.
		assertEquals("2", details.getStringExtra("type"));
		assertTrue(ask.isFinishing());
	}

	@Test
	public void questionWithoutProjectIsNotSent() throws Exception {
		login();
		QaskActivity ask = openAsk();
		// Dismissing the auto-opened project window leaves the question with no project, which
		// blocks the submit.
		popup().dismiss();
		((EditText) ask.findViewById(R.id.et_qask_question_content)).setText(QUESTION);
		ask.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("请选择咨询项目", lastToast());
		assertNull(server.lastRequest("newAddQuestion"));
	}

	@Test
	public void failedSubmitSaysSoAndStays() throws Exception {
		login();
		SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication())
				.saveQaskInfo(new String[] { "男", "30", "北京 北京", "1", "101", "北京", "北京" });
		QaskActivity ask = openAsk();
		pickProject();
		((EditText) ask.findViewById(R.id.et_qask_question_content)).setText(QUESTION);
		server.answerStatus("newAddQuestion", 500);
		ask.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		await("newAddQuestion");
		// On an HTTP 500 a "提交失败" toast is shown, no screen is started and the ask screen stays
		// open.
		assertEquals("提交失败", lastToast());
		assertNull(nextStarted());
		assertTrue(!ask.isFinishing());
	}
}
