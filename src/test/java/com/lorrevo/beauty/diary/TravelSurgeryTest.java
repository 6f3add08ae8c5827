/*
 * Exercises the travel list and the surgery detail and edit screens with canned stub answers. The
 * travel tests check the blogslist request's uid and page. They also check how the list and its
 * no-data label respond to items, to an empty array and to an unanswered request. The surgery
 * tests open the detail through openSurgery with varying status and flag values, press the title
 * button to edit or to send a reminder, and check the request each action sends.
 */
package com.lorrevo.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.SurgeryDetailsActivity;
import com.lorrevo.beauty.activity.SurgeryWriteActivity;
import com.lorrevo.beauty.activity.TravelMainActivity;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Travel: TravelMainActivity. Surgery: SurgeryDetailsActivity and SurgeryWriteActivity. */
public class TravelSurgeryTest extends DiaryTest {

	@Test
	public void listsMyTravels() throws Exception {
		login();
		// Travel items become children of a plain LinearLayout, so the shown text is gathered from
		// that layout rather than from a ListView.
		server.answer("blogslist", "{\"status\":\"1\",\"data\":[{\"title\":\"首尔之行\",\"ctime\":\"2024-05-01\"},{\"title\":\"曼谷之行\",\"ctime\":\"2024-06-01\"}]}");
		TravelMainActivity screen = open(TravelMainActivity.class);
		StubServer.Request request = await("blogslist");
		// The list is requested for uid 1001, starting at page 1.
		assertEquals("1001", request.param("uid"));
		assertEquals("1", request.param("page_index"));
		String shown = texts(screen.findViewById(R.id.ll_travel_main_list));
		assertTrue(shown, shown.contains("首尔之行") && shown.contains("2024-05-01") && shown.contains("曼谷之行"));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_travel_main_no_data).getVisibility());
	}

	@Test
	public void noTravelsYet() throws Exception {
		login();
		server.answer("blogslist", "{\"status\":\"1\",\"data\":[]}");
		TravelMainActivity screen = open(TravelMainActivity.class);
		await("blogslist");
		// An empty array leaves the layout with no children and makes the no-data label visible.
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_travel_main_list)).getChildCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_travel_main_no_data).getVisibility());
	}

	@Test
	public void failedTravelListSaysSo() throws Exception {
		login();
		open(TravelMainActivity.class);
		await("blogslist"); // no answer: 404
		assertEquals(str(R.string.request_failed_hint), lastToast());
	}

	/**
	 * status and flag are spliced into the opertionInfo answer. As the two callers show, they
	 * decide the detail screen's title button and receipt text.
	 */
	private SurgeryDetailsActivity openSurgery(String status, String flag) throws Exception {
		login();
		server.answer("opertionInfo", "{\"status\":\"1\",\"data\":{\"id\":\"61\",\"opttitle\":\"全切双眼皮\",\"optprice\":\"8000\",\"optcat\":\"眼部\","
				+ "\"opttime\":\"2024-05-01\",\"optdoctor\":\"王医生\",\"status\":\"" + status + "\",\"flag\":\"" + flag + "\",\"hostitle\":\"美丽医院\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurgeryDetailsActivity.class).putExtra("surgeryId", "61");
		return open(SurgeryDetailsActivity.class, intent);
	}

	@Test
	public void showsSurgeryAndEditsIt() throws Exception {
		// Status 3 with flag 0 shows the no-receipt text and a 修改记录 title button that leads to the
		// edit screen.
		SurgeryDetailsActivity screen = openSurgery("3", "0");
		StubServer.Request request = awaitSurgery();
		assertEquals("61", request.param("id"));
		String shown = texts(screen.getWindow().getDecorView());
		// optprice 8000 is shown with a ￥ prefix.
		assertTrue(shown, shown.contains("美丽医院") && shown.contains("全切双眼皮") && shown.contains("￥8000")
				&& shown.contains("暂时没有机构回执") && shown.contains("修改记录"));

		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		// follow checks that SurgeryWriteActivity was started and opens it with that intent. The
		// form then shows the hospital and doctor from the detail.
		SurgeryWriteActivity write = follow(SurgeryWriteActivity.class);
		assertEquals("美丽医院", ((TextView) write.findViewById(R.id.tv_surgery_write_hospital)).getText().toString());
		assertEquals("王医生", ((EditText) write.findViewById(R.id.et_surgery_write_doctor)).getText().toString());

		((EditText) write.findViewById(R.id.et_surgery_write_price)).setText("9000");
		server.answer("editOperation", "{\"status\":\"1\"}");
		// Saving sends id 61 and the unchanged title with only the price replaced, then shows a
		// toast and finishes.
		write.findViewById(R.id.btn_surgery_write_save).performClick();
		request = await("editOperation");
		assertEquals("61", request.param("id"));
		assertEquals("全切双眼皮", request.param("opttitle"));
		assertEquals("9000", request.param("optprice"));
		assertEquals("保存成功", lastToast());
		assertTrue(write.isFinishing());
	}

	@Test
	public void surgeryNameIsRequired() throws Exception {
		login();
		// Opened with no surgery data, the form refuses to save without a surgery name and sends
		// nothing.
		SurgeryWriteActivity write = open(SurgeryWriteActivity.class);
		write.findViewById(R.id.btn_surgery_write_save).performClick();
		assertEquals("请填写手术名称", lastToast());
		assertNull(server.lastRequest("editOperation"));
	}

	@Test
	public void remindsTheHospitalToCheck() throws Exception {
		// Status 1 with flag 1 turns the title button into 提醒审核. Pressing it sends optRemind with
		// type 4 and the surgery id, then shows the reminder toast.
		SurgeryDetailsActivity screen = openSurgery("1", "1");
		awaitSurgery();
		assertTrue(texts(screen.getWindow().getDecorView()).contains("提醒审核"));
		server.answer("optRemind", "{\"status\":\"1\"}");
		screen.findViewById(R.id.btn_title_custom_bg).performClick();
		StubServer.Request request = await("optRemind");
		assertEquals("4", request.param("type"));
		assertEquals("61", request.param("id"));
		assertEquals("已发送提醒,请耐心等待", lastToast());
	}

	private StubServer.Request awaitSurgery() throws Exception {
		return await("opertionInfo");
	}
}
