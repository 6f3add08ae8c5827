/*
 * Tests the plastic project screens: the two-level category lists, a project's details, and its
 * common-knowledge page. Categories arrive as first-level groups, each holding a list of
 * second-level items. Choosing a group refills the second list, and choosing an item starts the
 * details screen with the type, both ids and the title. One details answer fills the screen, and
 * its common array decides whether the common-knowledge row shows. That page is opened from the
 * intent the details screen started.
 */
package com.lorrevo.beauty.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.PlasticProjectActivity;
import com.lorrevo.beauty.activity.PlasticProjectCommonActivity;
import com.lorrevo.beauty.activity.PlasticProjectDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 整形项目：项目分类、项目详情、项目常识。 */
public class ProjectTest extends ScreenTest {

	/**
	 * Details template: des and details hold the title, xg text and price range, and %s is
	 * replaced by the common array.
	 */
	private static final String DETAILS = "{\"status\":1,\"des\":{\"title\":\"隆鼻\",\"note\":\"简介\"},"
			+ "\"details\":{\"title\":\"隆鼻\",\"xg\":\"鼻梁挺拔\",\"range\":\"3000-8000元\"},"
			+ "\"common\":%s}";

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 项目详情，如分类页打开它：类型、一级、二级项目id与标题 */
	private PlasticProjectDetailsActivity openDetails(String answer) throws InterruptedException {
		// With null nothing is queued; the failure test relies on that unanswered request ending
		// in the request-failed toast.
		if (answer != null) {
			server.answer("appBeautyCategoryView", answer);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlasticProjectDetailsActivity.class)
				.putExtra("type", "1").putExtra("oneLevelId", "2").putExtra("twoLevelId", "21").putExtra("title", "隆鼻");
		PlasticProjectDetailsActivity activity = open(PlasticProjectDetailsActivity.class, intent);
		// Awaited either way, so the screen has handled its one request before the caller asserts.
		await("appBeautyCategoryView");
		return activity;
	}

	@Test
	public void categoriesShowAndOpenAProject() throws Exception {
		server.answer("appBeautyCategory", "{\"status\":1,\"data\":["
				+ "{\"id\":\"1\",\"title\":\"眼部\",\"list\":[{\"id\":\"11\",\"title\":\"双眼皮\"}]},"
				+ "{\"id\":\"2\",\"title\":\"鼻部\",\"list\":[{\"id\":\"21\",\"title\":\"隆鼻\"},{\"id\":\"22\",\"title\":\"鼻翼缩小\"}]}]}");
		PlasticProjectActivity activity = open(PlasticProjectActivity.class);
		StubServer.Request request = await("appBeautyCategory");
		// Categories are fetched with type 1.
		assertEquals("1", request.param("type"));

		ListView one = activity.findViewById(R.id.lv_plastic_project_one);
		ListView two = activity.findViewById(R.id.lv_plastic_project_two);
		assertEquals(2, one.getAdapter().getCount());
		// Before any click, the second list shows the first group's items, and its adapter items
		// are the titles themselves.
		assertEquals("双眼皮", two.getAdapter().getItem(0));
		// Clicking group 1 (id 2) refills the second list with that group's two items; item 0 is
		// id 21.
		one.performItemClick(null, 1, 1);
		assertEquals(2, two.getAdapter().getCount());
		two.performItemClick(null, 0, 0);

		Intent next = nextStarted();
		assertEquals(PlasticProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The started intent repeats type 1 and carries both levels' ids plus the chosen item's
		// title.
		assertEquals("1", next.getStringExtra("type"));
		assertEquals("2", next.getStringExtra("oneLevelId"));
		assertEquals("21", next.getStringExtra("twoLevelId"));
		assertEquals("隆鼻", next.getStringExtra("title"));
	}

	@Test
	public void categoriesFailureSaysRequestFailed() throws Exception {
		server.answerStatus("appBeautyCategory", 500);
		open(PlasticProjectActivity.class);
		await("appBeautyCategory");
		assertEquals("请求失败，请稍后再试", lastToast());
	}

	@Test
	public void projectDetailsShow() throws Exception {
		PlasticProjectDetailsActivity activity = openDetails(String.format(DETAILS, "[{\"title\":\"术前\",\"note\":\"<b>禁烟</b>\"}]"));
		StubServer.Request request = server.lastRequest("appBeautyCategoryView");
		// The details request sends type 2 and the second-level id 21, not the type 1 from the
		// intent.
		assertEquals("2", request.param("type"));
		assertEquals("21", request.param("id"));
		assertEquals("隆鼻", text(activity, R.id.tv_title_name));
		assertEquals("鼻梁挺拔", text(activity, R.id.tv_fragment_details_xg_content));
		assertEquals("3000-8000元", text(activity, R.id.tv_fragment_details_jg_content));
		// The row label is built around the project title, which the common page reuses for its
		// own title.
		assertEquals("查看隆鼻常识", text(activity, R.id.tv_fragment_details_look_common_content));
		// The loading image inside the content frame is hidden once details are shown.
		assertEquals(View.GONE, activity.findViewById(R.id.fl_plastic_project_details_content).findViewById(R.id.iv_loading).getVisibility());
	}

	@Test
	public void commonKnowledgeOpensFromDetails() throws Exception {
		PlasticProjectDetailsActivity details = openDetails(String.format(DETAILS, "[{\"title\":\"术前\",\"note\":\"<b>禁烟</b>\"}]"));
		details.findViewById(R.id.ll_fragment_details_look_common).performClick();
		Intent next = nextStarted();
		assertEquals(PlasticProjectCommonActivity.class.getName(), next.getComponent().getClassName());

		PlasticProjectCommonActivity common = open(PlasticProjectCommonActivity.class, next);
		// The common page is titled with the project title followed by 常识.
		assertEquals("隆鼻常识", text(common, R.id.tv_title_name));
		ViewGroup content = common.findViewById(R.id.ll_plastic_project_common_content);
		// One child view is added per common entry, so the single entry gives one child.
		assertEquals(1, content.getChildCount());
		assertEquals("术前", ((TextView) content.getChildAt(0).findViewById(R.id.tv_plastic_project_common_item_title)).getText().toString());
		// The note's HTML tags are rendered, so only the plain text 禁烟 is left.
		assertEquals("禁烟", ((TextView) content.getChildAt(0).findViewById(R.id.tv_plastic_project_common_item_content)).getText().toString());
	}

	@Test
	public void noCommonKnowledgeHidesItsRow() throws Exception {
		PlasticProjectDetailsActivity activity = openDetails(String.format(DETAILS, "[]"));
		// An empty common array hides the row that opens the common page.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_fragment_details_look_common).getVisibility());
	}

	@Test
	public void projectDetailsFailureSaysRequestFailed() throws Exception {
		PlasticProjectDetailsActivity activity = openDetails(null);
		assertEquals("请求失败，请稍后再试", lastToast());
		// The loading image is hidden on failure too, so no spinner is left behind the toast.
		assertEquals(View.GONE, activity.findViewById(R.id.fl_plastic_project_details_content).findViewById(R.id.iv_loading).getVisibility());
	}
}
