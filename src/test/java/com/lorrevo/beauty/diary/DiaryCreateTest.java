/*
 * Tests diary creation and editing across DiaryCreateActivity and its pickers. The create screen
 * stays under a controller: it is paused while a picker opens and resumed after the picker
 * finishes, which is when its fields are checked. A save sends createBlog with the picked ids,
 * date, hospital and privacy, then starts DiaryRecordActivity. In edit mode getBlog fills the
 * fields first and the save carries bid. Other tests cover the order list, the surgery info
 * screen, missing-input toasts, abandoning a choice and a failed save.
 */
package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.DiaryCreateActivity;
import com.lorrevo.beauty.activity.DiaryCreateOrderListActivity;
import com.lorrevo.beauty.activity.DiaryRecordActivity;
import com.lorrevo.beauty.activity.DiarySelectHospitalActivity;
import com.lorrevo.beauty.activity.DiarySelectPartActivity;
import com.lorrevo.beauty.activity.DiarySelectProjectActivity;
import com.lorrevo.beauty.activity.DiarySurgeryInfoActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Create or edit a diary: DiaryCreateActivity with its pickers, the order list and the surgery info screen. */
public class DiaryCreateTest extends DiaryTest {

	/**
	 * One part, 眼部 (id 1), holds one group, 双眼皮 (id 10), with two children (ids 100 and 101). A
	 * save after picking the first child sends cat 1, category 10 and subcategory 100.
	 */
	static final String PARTS = "{\"status\":1,\"data\":[{\"id\":\"1\",\"title\":\"眼部\",\"list\":["
			+ "{\"id\":\"10\",\"title\":\"双眼皮\",\"list\":[{\"id\":\"100\",\"title\":\"全切双眼皮\"},{\"id\":\"101\",\"title\":\"埋线双眼皮\"}]}]}]}";

	/**
	 * Returns the controller rather than the activity, so tests can pause and resume the create
	 * screen around each picker.
	 */
	private ActivityController<DiaryCreateActivity> openCreate(Intent intent) {
		return Robolectric.buildActivity(DiaryCreateActivity.class, intent).setup();
	}

	private Intent createIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), DiaryCreateActivity.class);
	}

	/**
	 * Taps the project field, stubs the category reply, pauses the create screen and opens the
	 * picker that the tap started. With group 0 expanded, flat position 0 is the group row, so
	 * position 1 picks the first child, 全切双眼皮.
	 */
	private DiarySelectPartActivity pickProject(ActivityController<DiaryCreateActivity> create) throws Exception {
		create.get().findViewById(R.id.tv_diary_create_project).performClick();
		server.answer("appBeautyCategory", PARTS);
		create.pause();
		DiarySelectPartActivity part = follow(DiarySelectPartActivity.class);
		await("appBeautyCategory");
		ExpandableListView right = part.findViewById(R.id.lv_plastic_project_select_right);
		right.expandGroup(0);
		right.performItemClick(null, 1, 0); // 全切双眼皮
		return part;
	}

	@Test
	public void createsDiaryThroughItsPickers() throws Exception {
		login();
		ActivityController<DiaryCreateActivity> create = openCreate(createIntent());
		DiaryCreateActivity screen = create.get();

		// 所做项目
		DiarySelectPartActivity part = pickProject(create);
		GridView chosen = part.findViewById(R.id.gv_diary_select_part_result);
		// One pick leaves exactly one entry in the chosen grid.
		assertEquals(1, chosen.getAdapter().getCount());
		part.findViewById(R.id.btn_title_custom_bg).performClick();
		assertTrue(part.isFinishing());
		// Resuming the create screen after the picker finishes is the point at which the picked
		// project should appear.
		create.resume();
		assertEquals("全切双眼皮", text(screen, R.id.tv_diary_create_project));

		// 服务机构
		screen.findViewById(R.id.tv_diary_create_hospital).performClick();
		// Stubbed before the picker opens; the search is driven by typing, and the keyword sent is
		// the typed text.
		server.answer("searchHos", "{\"status\":\"1\",\"data\":[{\"id\":\"7\",\"title\":\"美丽医院\"}]}");
		create.pause();
		DiarySelectHospitalActivity hospital = follow(DiarySelectHospitalActivity.class);
		((EditText) hospital.findViewById(R.id.et_diary_select_hospital_content)).setText("美丽");
		assertEquals("美丽", await("searchHos").param("keyword"));
		ListView hospitals = hospital.findViewById(R.id.lv_diary_select_hospital_list);
		assertEquals(1, rows(hospitals));
		clickRow(hospitals, 0);
		// Settling after the row click lets the choice take effect before the confirm button is
		// pressed.
		settle();
		hospital.findViewById(R.id.btn_title_custom_bg).performClick();
		assertTrue(hospital.isFinishing());
		create.resume();
		assertEquals("美丽医院", text(screen, R.id.tv_diary_create_hospital));

		// 手术日期: the date window opens on today
		screen.findViewById(R.id.tv_diary_create_date).performClick();
		// Confirming without moving the picker keeps the window's starting date, so the expected
		// text is today in the same yyyy-MM-dd pattern.
		popup().getContentView().findViewById(R.id.btn_select_date_confirm).performClick();
		String today = TimeUtils.getCurrentTime("yyyy-MM-dd");
		assertEquals(today, text(screen, R.id.tv_diary_create_date));

		// Tapping the private line makes the save send isshow 2.
		screen.findViewById(R.id.tv_diary_create_private).performClick();
		server.answer("createBlog", "{\"status\":1,\"blogid\":\"88\"}");
		screen.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("createBlog");
		// A new diary sends no bid.
		assertNull(request.param("bid"));
		assertEquals("1", request.param("cat"));
		assertEquals("10", request.param("category"));
		assertEquals("100", request.param("subcategory"));
		assertEquals("全切双眼皮", request.param("subname"));
		assertEquals(today, request.param("opttime"));
		assertEquals("7", request.param("opthid"));
		assertEquals("美丽医院", request.param("opthospital"));
		assertEquals("2", request.param("isshow"));

		// The started record screen receives blogid 88 from the reply, type 1 and the chosen date.
		Intent record = started(DiaryRecordActivity.class);
		assertEquals("88", record.getStringExtra("diaryId"));
		assertEquals("1", record.getStringExtra("type"));
		assertEquals(today, record.getStringExtra("surgeryDate"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void saysWhatIsMissing() throws Exception {
		login();
		DiaryCreateActivity screen = openCreate(createIntent()).get();
		// With nothing picked, the project check is the one that answers, and no createBlog
		// request may be recorded.
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择所做项目", lastToast());
		assertNull(server.lastRequest("createBlog"));
	}

	@Test
	public void hospitalPickerAsksForAName() throws Exception {
		login();
		DiarySelectHospitalActivity screen = open(DiarySelectHospitalActivity.class);
		// Confirming with an empty name must show a toast and keep the picker open.
		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		assertEquals("请输入机构名称", lastToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void partPickerAsksForOneProject() throws Exception {
		login();
		server.answer("appBeautyCategory", PARTS);
		DiarySelectPartActivity screen = open(DiarySelectPartActivity.class);
		await("appBeautyCategory");
		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		// Confirming after the categories load but before any pick is refused with a toast.
		assertEquals("请至少选择一个手术项目", lastToast());
	}

	@Test
	public void abandonedProjectIsNotKept() throws Exception {
		login();
		ActivityController<DiaryCreateActivity> create = openCreate(createIntent());
		DiarySelectPartActivity part = pickProject(create);
		// Leaving with a project picked asks first; the positive button abandons it, so the create
		// field stays empty.
		part.findViewById(R.id.title_bar_left).performClick();
		assertTrue(texts(popup().getContentView()).contains("已经选择了项目,是否放弃?"));
		popup().getContentView().findViewById(R.id.btn_dialog_positive).performClick(); // 是
		assertTrue(part.isFinishing());
		create.resume();
		assertEquals("", text(create.get(), R.id.tv_diary_create_project));
	}

	@Test
	public void linksAnOrder() throws Exception {
		login();
		ActivityController<DiaryCreateActivity> create = openCreate(createIntent());
		DiaryCreateActivity screen = create.get();
		screen.findViewById(R.id.tv_diary_create_order).performClick();
		create.pause();
		// Stubbed after the pause but before the order list opens, so it is ready for that
		// screen's first request, which uses search_type 1.
		server.answer("orderList", "{\"status\":1,\"pages\":1,\"data\":[{\"id\":\"501\",\"title\":\"双眼皮特惠\",\"hid\":\"7\",\"hospital\":\"美丽医院\"}]}");
		DiaryCreateOrderListActivity orders = follow(DiaryCreateOrderListActivity.class);
		assertEquals("1", await("orderList").param("search_type"));
		ListView list = orders.findViewById(R.id.lv_diary_create_order_list);
		assertEquals(1, list.getAdapter().getCount());
		// Picking an order fills both the order and its hospital, 美丽医院. It also makes the hospital
		// field no longer clickable, so the hospital cannot differ from the order's.
		list.performItemClick(null, 0, 0);
		assertTrue(orders.isFinishing());
		create.resume();
		assertEquals("双眼皮特惠", text(screen, R.id.tv_diary_create_order));
		assertEquals("美丽医院", text(screen, R.id.tv_diary_create_hospital));
		assertFalse(screen.findViewById(R.id.tv_diary_create_hospital).isClickable());
	}

	@Test
	public void editsDiaryThenFillsSurgeryInfo() throws Exception {
		login();
		server.answer("getBlog", "{\"status\":1,\"data\":{\"blogname\":\"我的双眼皮\",\"cat\":\"1\",\"category\":\"10\",\"subcategory\":\"100\","
				+ "\"subname\":\"全切双眼皮\",\"opttime\":\"2024-05-01\",\"opthid\":\"7\",\"opthospital\":\"美丽医院\",\"isshow\":\"1\"}}");
		// The diaryId extra switches the screen to edit mode, so it loads getBlog with bid 88 and
		// fills its fields.
		Intent intent = createIntent().putExtra("diaryId", "88");
		DiaryCreateActivity screen = openCreate(intent).get();
		assertEquals("88", await("getBlog").param("bid"));
		assertEquals("我的双眼皮", text(screen, R.id.et_diary_create_title));
		assertEquals("全切双眼皮", text(screen, R.id.tv_diary_create_project));
		assertEquals("美丽医院", text(screen, R.id.tv_diary_create_hospital));

		server.answer("createBlog", "{\"status\":1,\"blogid\":\"88\"}");
		screen.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("createBlog");
		// The save repeats bid 88 and sends the loaded title and date unchanged.
		assertEquals("88", request.param("bid"));
		assertEquals("我的双眼皮", request.param("blogname"));
		assertEquals("2024-05-01", request.param("opttime"));

		// Clearing requests first means the awaits below can only see calls made by the surgery
		// info screen.
		server.reset();
		server.answer("getOptScore", "{\"status\":\"1\",\"score\":\"20\"}");
		DiarySurgeryInfoActivity info = follow(DiarySurgeryInfoActivity.class);
		await("getOptScore");
		// score 20 from getOptScore is embedded in the hint line.
		assertEquals("完善手术资料可获得20优美币", text(info, R.id.tv_diary_surgery_info_score));
		info.findViewById(R.id.btn_right).performClick();
		// Saving with no doctor or price is refused with a toast.
		assertEquals("请填写手术资料", lastToast());

		((EditText) info.findViewById(R.id.et_diary_surgery_info_doctor)).setText("王医生");
		((EditText) info.findViewById(R.id.et_diary_surgery_info_price)).setText("8000");
		server.answer("createBlog", "{\"status\":\"1\"}");
		info.findViewById(R.id.btn_right).performClick();
		// The second createBlog reuses bid 88 and adds the doctor and price that were typed. The
		// info screen then shows the saved toast and finishes.
		request = await("createBlog");
		assertEquals("88", request.param("bid"));
		assertEquals("王医生", request.param("optdoctor"));
		assertEquals("8000", request.param("optprice"));
		assertEquals("保存成功", lastToast());
		assertTrue(info.isFinishing());
	}

	@Test
	public void failedSaveSaysSoAndStays() throws Exception {
		login();
		server.answer("getBlog", "{\"status\":1,\"data\":{\"blogname\":\"我的双眼皮\",\"subname\":\"全切双眼皮\",\"opttime\":\"2024-05-01\",\"opthospital\":\"美丽医院\"}}");
		DiaryCreateActivity screen = openCreate(createIntent().putExtra("diaryId", "88")).get();
		await("getBlog");
		server.answerStatus("createBlog", 500);
		screen.findViewById(R.id.btn_right).performClick();
		await("createBlog");
		// A 500 from createBlog shows the request-failed text and keeps the create screen open.
		assertEquals(str(R.string.request_failed_hint), lastToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void projectGridOpensThePartPicker() throws Exception {
		login();
		DiarySelectProjectActivity screen = open(DiarySelectProjectActivity.class);
		GridView grid = screen.findViewById(R.id.gv_diary_select_project);
		assertTrue(grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		// The first grid cell opens the part picker with type 1 and title 眼部, matching the first
		// part in PARTS.
		Intent intent = started(DiarySelectPartActivity.class);
		assertEquals("1", intent.getStringExtra("type"));
		assertEquals("眼部", intent.getStringExtra("title"));
	}

	/**
	 * Reads the text of the view with this id on the activity; the cast fails if that view is not
	 * a TextView.
	 */
	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
