/*
 * Checks the plastic case list and case details screens against canned answers. The details screen
 * sends two requests: appnoteMx for the case, and appMessageFooter for the author and counts.
 * openDetails waits for both before returning, so every check sees a fully loaded screen. CASE
 * links hospital 12, which the hospital row opens, and the footer answer can be swapped to test
 * missing fields.
 */
package com.lorrevo.beauty.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.HospitalDetailsActivity;
import com.lorrevo.beauty.activity.LikeActivity;
import com.lorrevo.beauty.activity.PlasticCaseDetailsActivity;
import com.lorrevo.beauty.activity.PlasticCaseIndexActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 整形案例：案例列表、案例详情。 */
public class CaseTest extends ScreenTest {

	/**
	 * Default footer: author 王医生, comment count 2 and like count 120.
	 */
	private PlasticCaseDetailsActivity openDetails(String caseJson) throws InterruptedException {
		return openDetails(caseJson, "{\"status\":1,\"user\":{\"uname\":\"王医生\",\"headurl\":\"\",\"level\":\"3\",\"ctime\":\"1400000000\"},"
				+ "\"rcount\":{\"rcount\":\"2\"},\"lcount\":{\"lcount\":\"120\"}}");
	}

	/**
	 * Logs in first so the details request carries uid 1001, then opens case 31.
	 */
	private PlasticCaseDetailsActivity openDetails(String caseJson, String footerJson) throws InterruptedException {
		login();
		server.answer("appnoteMx", caseJson);
		server.answer("appMessageFooter", footerJson);
		PlasticCaseDetailsActivity activity = open(PlasticCaseDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlasticCaseDetailsActivity.class).putExtra("case_id", "31"));
		await("appnoteMx");
		await("appMessageFooter");
		return activity;
	}

	/**
	 * Case 31 with zan 0, so it starts unliked, and with hid 12 as its linked hospital.
	 */
	private static final String CASE = "{\"status\":1,\"data\":{\"id\":\"31\",\"title\":\"隆鼻案例\",\"note\":\"<p>术后一月</p>\",\"zan\":0,\"hid\":12,\"vip\":1},"
			+ "\"fenxiang\":{\"title\":\"隆鼻案例\"}}";

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void caseListShowsCasesAndOpensOne() throws Exception {
		server.answer("appnote", "{\"status\":1,\"count\":2,\"pages\":1,\"data\":["
				+ "{\"id\":\"31\",\"title\":\"隆鼻案例\",\"fm\":\"\"},{\"id\":\"32\",\"title\":\"吸脂案例\",\"fm\":\"\"}]}");
		PlasticCaseIndexActivity activity = open(PlasticCaseIndexActivity.class);
		StubServer.Request request = await("appnote");
		// The list asks for page 1 with 20 rows per page.
		assertEquals("1", request.param("page_index"));
		assertEquals("20", request.param("page_size"));

		ListView list = activity.findViewById(R.id.lv_case_index);
		assertEquals(2, list.getAdapter().getCount());
		// getView(1) builds the second row, which is case 32.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("吸脂案例", text(row.findViewById(R.id.tv_hospital_correlation_case_content)));
		// Clicking position 1 opens details for case 32.
		list.performItemClick(row, 1, 1);
		Intent next = nextStarted();
		assertEquals(PlasticCaseDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("32", next.getStringExtra("case_id"));
	}

	@Test
	public void caseListFailureSaysRequestFailed() throws Exception {
		server.answerStatus("appnote", 500);
		PlasticCaseIndexActivity activity = open(PlasticCaseIndexActivity.class);
		await("appnote");
		assertEquals("请求失败，请稍后再试", lastToast());
		// After a failed load the list stays empty.
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_case_index)).getAdapter().getCount());
	}

	@Test
	public void caseDetailsShowCaseAuthorAndHospitalRows() throws Exception {
		PlasticCaseDetailsActivity activity = openDetails(CASE);
		StubServer.Request request = server.lastRequest("appnoteMx");
		// The case id goes to appnoteMx as noteid and to appMessageFooter as mid.
		assertEquals("31", request.param("noteid"));
		assertEquals("1001", request.param("uid"));
		assertEquals("31", server.lastRequest("appMessageFooter").param("mid"));

		WebView web = activity.findViewById(R.id.web_case_details);
		// The note HTML is loaded into the WebView as data, not from a URL.
		assertEquals("<p>术后一月</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("王医生", text(activity.findViewById(R.id.tv_case_details_userName)));
		assertEquals("2", text(activity.findViewById(R.id.tv_case_details_commentNum)));
		// The footer's lcount of 120 is not shown as it is; the like view reads "99".
		assertEquals("99", text(activity.findViewById(R.id.tv_case_details_likeNum)));
		// 有关联医院：显示电话、机构、咨询
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_case_details_tel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_case_details_coin).getVisibility());

		activity.findViewById(R.id.rl_case_details_hospital).performClick();
		Intent next = nextStarted();
		assertEquals(HospitalDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("hospital_id"));
	}

	@Test
	public void caseLikeSendsFavourAndLikersOpenWithLikedState() throws Exception {
		PlasticCaseDetailsActivity activity = openDetails(CASE);
		// The stub is reset once the details have loaded, and only appzan is then answered for the
		// like.
		server.reset();
		server.answer("appzan", "{\"status\":1}");
		activity.findViewById(R.id.iv_title_bar_favour).performClick();
		StubServer.Request zan = await("appzan");
		// The like sends the case id as rid, together with the user id.
		assertEquals("31", zan.param("rid"));
		assertEquals("1001", zan.param("uid"));

		activity.findViewById(R.id.btn_case_details_like).performClick();
		Intent next = nextStarted();
		assertEquals(LikeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("rid"));
		assertEquals("1", next.getStringExtra("type"));
		// After the like, the likers page receives favourState 1, for a case that loaded with zan
		// 0.
		assertEquals(1, next.getIntExtra("favourState", 0));
	}

	@Test
	public void caseDetailsWithoutTheFooterUserOrCountsStillShowTheCase() throws Exception {
		// A footer holding only status 1 has no user or counts. The case HTML still loads, and the
		// author name is left empty.
		PlasticCaseDetailsActivity activity = openDetails(CASE, "{\"status\":1}");
		WebView web = activity.findViewById(R.id.web_case_details);
		assertEquals("<p>术后一月</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("", text(activity.findViewById(R.id.tv_case_details_userName)));
	}

	@Test
	public void projectLinkWithoutItsThirdIdOpensNothing() throws Exception {
		PlasticCaseDetailsActivity activity = openDetails(CASE);
		WebView web = activity.findViewById(R.id.web_case_details);
		// "prodetail:1,2" carries two ids. The WebView client still consumes the link by returning
		// true, but starts no screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "prodetail:1,2"));
		assertNull(nextStarted());
	}

	@Test
	public void caseDetailsStatusTwoShowsRetry() throws Exception {
		// status 2 in the case answer counts as a failure, so the screen shows the request-failed
		// toast and the retry view.
		PlasticCaseDetailsActivity activity = openDetails("{\"status\":2}");
		assertEquals("请求失败，请稍后再试", lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_load_failed).getVisibility());
	}
}
