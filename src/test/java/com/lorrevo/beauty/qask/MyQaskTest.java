/*
 * Tests for the "my questions" tab of the home screen. The tab is reached by clicking the bottom
 * consult button, which loads the question list. LIST holds two questions, one tied to a category
 * and one to a hospital, so that both row layouts are checked. The tests cover the detail intent,
 * deleting through a long-press menu and its dialog, the empty view with its ask button, and a
 * failed load.
 */
package com.lorrevo.beauty.qask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.QaskActivity;
import com.lorrevo.beauty.activity.QaskDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.Qask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 问答记录：首页的“我的问题”页签（MyQaskFragment）。 */
public class MyQaskTest extends ScreenTest {

	/**
	 * The first question has hid "0" and a category, and reports 2 answers and is_read 3. The
	 * second has hid "12" and a hospital name but no counts.
	 */
	static final String LIST = "{\"status\":\"1\",\"pages\":1,\"count\":2,\"data\":["
			+ "{\"question_id\":\"77\",\"consult_content\":\"鼻子能做吗\",\"categoryname\":\"鼻部\",\"hid\":\"0\",\"ascount\":2,\"is_read\":3},"
			+ "{\"question_id\":\"78\",\"consult_content\":\"想问问仁爱\",\"hospital\":\"仁爱医院\",\"hid\":\"12\"}]}";

	/** 打开首页，点底部“我的问题” */
	private IndexTabActivity openMyQask(String list) throws InterruptedException {
		// The stub must exist before the tab is clicked, because the list request fires when the
		// tab is shown.
		login();
		server.answer("getQuestionList", list);
		IndexTabActivity tab = open(IndexTabActivity.class);
		tab.findViewById(R.id.fl_index_bottom_consult).performClick();
		// settle() lets the tab switch finish so that the fragment's request has been made before
		// await.
		settle();
		await("getQuestionList");
		return tab;
	}

	/**
	 * Reads the text of one TextView inside a row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void questionsAreListedAndOneOpensItsDetails() throws Exception {
		IndexTabActivity tab = openMyQask(LIST);
		ListView list = tab.findViewById(R.id.lv_my_qask_list);
		int header = list.getHeaderViewsCount();
		assertEquals(2, list.getAdapter().getCount() - header - list.getFooterViewsCount());
		View first = list.getAdapter().getView(header, null, list);
		assertEquals("鼻子能做吗", text(first, R.id.tv_my_qask_title));
		// Each row field carries a fixed label: category gives "咨询项目:鼻部", ascount 2 gives "机构回答：2"
		// and is_read 3 gives "【3条新回答】".
		assertEquals("咨询项目:鼻部", text(first, R.id.tv_my_qask_content_type));
		assertEquals("机构回答：2", text(first, R.id.tv_my_qask_ascount));
		assertEquals("【3条新回答】", text(first, R.id.tv_my_qask_isRead));
		// For the hospital question, the same content_type view shows the hospital name instead of
		// a category.
		assertEquals("仁爱医院", text(list.getAdapter().getView(header + 1, null, list), R.id.tv_my_qask_content_type));
		assertEquals(View.GONE, tab.findViewById(R.id.ll_my_qask_noData).getVisibility());

		list.performItemClick(null, header + 1, 0);
		Intent details = nextStarted();
		assertEquals(QaskDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("78", details.getStringExtra("qaskId"));
		// The hospital question (hid 12) opens details with type "3", and the whole Qask is passed
		// as the "bean" extra.
		assertEquals("3", details.getStringExtra("type"));
		assertEquals("仁爱医院", ((Qask) details.getSerializableExtra("bean")).hospitalName);
	}

	@Test
	public void aQuestionIsDeletedFromItsRowMenu() throws Exception {
		IndexTabActivity tab = openMyQask(LIST);
		ListView list = tab.findViewById(R.id.lv_my_qask_list);
		// Rows are laid out as child views so that getChildAt can return a real row for the
		// long-press.
		shadowOf(list).populateItems();
		int position = list.getHeaderViewsCount();
		// Child indices count from the first visible row, so the adapter position is converted
		// before lookup.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		ViewGroup menu = (ViewGroup) QaskTest.popup().getContentView();
		assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
		// The delete menu item opens a confirmation dialog, so the stub can still be set after
		// this click and before the dialog button.
		menu.getChildAt(0).performClick();
		server.answer("delQuestion", "{\"status\":\"1\"}");
		// btn_dialog_negative is the button that leads to delQuestion here, sent with qid 77 of
		// the first row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
		assertEquals("77", await("delQuestion").param("qid"));
	}

	@Test
	public void emptyListShowsTheNoDataViewAndItsAskButton() throws Exception {
		IndexTabActivity tab = openMyQask("{\"status\":\"1\",\"pages\":0,\"count\":0,\"data\":[]}");
		View noData = tab.findViewById(R.id.ll_my_qask_noData);
		assertEquals(View.VISIBLE, noData.getVisibility());
		tab.findViewById(R.id.btn_my_qask_reply).performClick();
		Intent ask = nextStarted();
		assertNotNull(ask);
		assertEquals(QaskActivity.class.getName(), ask.getComponent().getClassName());
	}

	@Test
	public void failedListSaysSo() throws Exception {
		login();
		// Repeats openMyQask's steps inline, because that helper only stubs a body and cannot stub
		// a status.
		server.answerStatus("getQuestionList", 500);
		IndexTabActivity tab = open(IndexTabActivity.class);
		tab.findViewById(R.id.fl_index_bottom_consult).performClick();
		settle();
		await("getQuestionList");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_failed_hint), lastToast());
	}
}
