/*
 * Robolectric tests for the plastic-surgery news screens: the news list, one article's details
 * with its like, comment and share actions, and the likers grid. Each test queues a stub answer
 * for an action name and opens the activity from an intent. It then awaits the matching request
 * and checks that request's parameters, the views, the last toast or the intent started next.
 * Details tests go through openDetails, which logs in and queues both the article answer and the
 * footer-count answer before the screen is created. The Wechat test authorisation that one share
 * test sets is cleared after every test.
 */
package com.lorrevo.beauty.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.CommentActivity;
import com.lorrevo.beauty.activity.LikeActivity;
import com.lorrevo.beauty.activity.PlasticNewsDetailsActivity;
import com.lorrevo.beauty.activity.PlasticNewsIndexActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** 整形资讯：资讯列表、资讯详情（赞、评论、分享）、赞过的人。 */
public class NewsTest extends ScreenTest {

	/**
	 * Article answer for news id 5. Its note is the HTML the details test expects loaded into the
	 * WebView, and hid is 0.
	 */
	private static final String NEWS = "{\"status\":1,\"data\":{\"id\":\"5\",\"title\":\"隆鼻须知\",\"note\":\"<p>术前准备</p>\",\"zan\":0,\"hid\":0},"
			+ "\"fenxiang\":{\"title\":\"隆鼻须知\",\"content\":\"看看\",\"url\":\"http://m.example/5\"}}";
	/**
	 * Footer template: the comment count is fixed at 3 and %s takes the like count. openDetails()
	 * fills in 4, the like test swaps in 5 to detect a reload, and the empty string checks the
	 * hidden badge.
	 */
	private static final String FOOTER = "{\"status\":1,\"rcount\":{\"rcount\":\"3\"},\"lcount\":{\"lcount\":\"%s\"}}";

	@After
	public void unauthorise() {
		// setTestAuthorisation is a static ShareSDK call, so without this reset the user
		// authorised in authorisedShareFinishesTheShareTask would still be set in
		// unauthorisedShareCountsNoTask.
		ShareSDK.setTestAuthorisation(Wechat.NAME, null);
	}

	private PlasticNewsDetailsActivity openDetails() throws InterruptedException {
		// Most details tests only need some like count; 4 is the one they read back.
		return openDetails("4");
	}

	private PlasticNewsDetailsActivity openDetails(String likes) throws InterruptedException {
		login();
		// Both answers are queued before open, because the screen asks for the article and the
		// footer counts while it starts.
		server.answer("appViewNews", NEWS);
		server.answer("appMessageFooter", String.format(FOOTER, likes));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlasticNewsDetailsActivity.class)
				.putExtra("news_id", "5").putExtra("intentType", "1");
		PlasticNewsDetailsActivity activity = open(PlasticNewsDetailsActivity.class, intent);
		// Waiting for both requests means the counts have been drawn before the caller asserts,
		// and lastRequest can read either request afterwards.
		await("appViewNews");
		await("appMessageFooter");
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newsListShowsNewsAndOpensOne() throws Exception {
		// Two news rows; each row's zan becomes its favour label, so item id 7 shows "赞 8".
		server.answer("appindex", "{\"status\":1,\"count\":2,\"pages\":1,\"data\":["
				+ "{\"id\":\"7\",\"title\":\"双眼皮怎么选\",\"note\":\"三种方法\",\"rcount\":120,\"zan\":8},"
				+ "{\"id\":\"8\",\"title\":\"瘦脸针\",\"note\":\"效果多久\",\"rcount\":30,\"zan\":2}]}");
		PlasticNewsIndexActivity activity = open(PlasticNewsIndexActivity.class);
		StubServer.Request request = await("appindex");
		// The first load asks for type 0 and page_index 1, so pages count from 1.
		assertEquals("0", request.param("type"));
		assertEquals("1", request.param("page_index"));

		ListView list = activity.findViewById(R.id.lv_news_list);
		// The adapter count includes header and footer views; subtracting both leaves just the two
		// stub rows.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Position 1 holds the first news item (id 7), so position 0 is taken by a header view.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("双眼皮怎么选", ((TextView) row.findViewById(R.id.tv_plastic_news_title)).getText().toString());
		assertEquals("赞 8", ((TextView) row.findViewById(R.id.tv_plastic_news_favour)).getText().toString());

		// Clicking that same position starts the details screen with this row's id as news_id.
		list.performItemClick(row, 1, 1);
		Intent next = nextStarted();
		assertEquals(PlasticNewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("news_id"));
	}

	@Test
	public void newsListFailureShowsRetryView() throws Exception {
		// A 500 answer is reported as a network failure: the network toast, plus the retry view
		// made visible.
		server.answerStatus("appindex", 500);
		PlasticNewsIndexActivity activity = open(PlasticNewsIndexActivity.class);
		await("appindex");
		assertEquals("网络连接失败，请检查网络", lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_load_failed).getVisibility());
	}

	@Test
	public void newsListStatusNotOneSaysRequestFailed() throws Exception {
		// A reply with status 0 gets the request-failed toast instead of the network one.
		server.answer("appindex", "{\"status\":0}");
		open(PlasticNewsIndexActivity.class);
		await("appindex");
		assertEquals("请求失败，请稍后再试", lastToast());
	}

	@Test
	public void newsDetailsShowsArticleAndCounts() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		StubServer.Request request = server.lastRequest("appViewNews");
		assertEquals("5", request.param("id"));
		// The article request carries the news id from the intent and the uid of the logged-in
		// user (1001).
		assertEquals("1001", request.param("uid"));
		// News uses type 2 for its footer; the like, comment and likers tests below pass the same
		// type.
		assertEquals("2", server.lastRequest("appMessageFooter").param("type"));

		WebView web = activity.findViewById(R.id.web_news_details);
		// The note HTML is passed unchanged to loadDataWithBaseURL.
		assertEquals("<p>术前准备</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("3", text(activity, R.id.tv_case_details_commentNum));
		assertEquals("4", text(activity, R.id.tv_case_details_likeNum));
		// 没有关联医院：显示分享、提问，不显示电话
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_case_details_quiz).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_case_details_tel).getVisibility());
	}

	@Test
	public void newsDetailsWithAnEmptyLikeCountHideItsBadge() throws Exception {
		// With an empty like count the like badge is hidden, while the comment count of 3 still
		// shows.
		PlasticNewsDetailsActivity activity = openDetails("");
		assertEquals("3", text(activity, R.id.tv_case_details_commentNum));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_case_details_likeNum).getVisibility());
	}

	@Test
	public void newsDetailsStatusTwoSaysRequestFailed() throws Exception {
		server.answer("appViewNews", "{\"status\":2}");
		// Opened without login, without intentType and without a footer answer; status 2 alone
		// makes the request-failed toast and shows the retry view.
		PlasticNewsDetailsActivity activity = open(PlasticNewsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlasticNewsDetailsActivity.class).putExtra("news_id", "5"));
		await("appViewNews");
		assertEquals("请求失败，请稍后再试", lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_load_failed).getVisibility());
	}

	@Test
	public void likeSendsFavourThenLikersOpenWithLikedState() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		server.reset();
		server.answer("appzan", "{\"status\":1}");
		// The refreshed footer carries 5 likes, so reading 5 below proves the screen reloaded its
		// counts after the like succeeded.
		server.answer("appMessageFooter", String.format(FOOTER, "5"));
		activity.findViewById(R.id.iv_title_bar_favour).performClick();
		StubServer.Request zan = await("appzan");
		// The like names the news by rid, and sends type 2 and the logged-in uid.
		assertEquals("5", zan.param("rid"));
		assertEquals("2", zan.param("type"));
		assertEquals("1001", zan.param("uid"));
		await("appMessageFooter");
		assertEquals("5", text(activity, R.id.tv_case_details_likeNum));

		activity.findViewById(R.id.btn_case_details_like).performClick();
		Intent next = nextStarted();
		assertEquals(LikeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("rid"));
		assertEquals("2", next.getStringExtra("type"));
		// After a successful like, the likers screen opens with favourState 1.
		assertEquals(1, next.getIntExtra("favourState", 0));
	}

	@Test
	public void likeRefusedSaysSo() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		server.answer("appzan", "{\"status\":0}");
		activity.findViewById(R.id.iv_title_bar_favour).performClick();
		await("appzan");
		assertEquals("点赞失败", lastToast());
		activity.findViewById(R.id.btn_case_details_like).performClick();
		// The -1 default shows that the extra was put with 0 after the refused like, not left out.
		assertEquals(0, nextStarted().getIntExtra("favourState", -1));
	}

	@Test
	public void commentOpensCommentsOfThisNews() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		activity.findViewById(R.id.btn_case_details_comment).performClick();
		Intent next = nextStarted();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		// Comments receive the news id under mid rather than rid.
		assertEquals("5", next.getStringExtra("mid"));
		assertEquals("2", next.getStringExtra("type"));
	}

	/**
	 * Opens the share popup, clicks grid position 0 with no row view, then settles so the work
	 * posted by the click runs before the caller asserts.
	 */
	private void shareToWechat(PlasticNewsDetailsActivity activity) throws InterruptedException {
		activity.findViewById(R.id.iv_title_bar_share).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_share_menu);
		grid.performItemClick(null, 0, 0);
		settle();
	}

	@Test
	public void authorisedShareFinishesTheShareTask() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		HashMap<String, Object> wechatUser = new HashMap<String, Object>();
		wechatUser.put("userId", "wx1");
		// With a Wechat user authorised, the share reports task type 6 for uid 1001 through
		// appUserTask.
		ShareSDK.setTestAuthorisation(Wechat.NAME, wechatUser);
		shareToWechat(activity);
		StubServer.Request task = await("appUserTask");
		assertEquals("6", task.param("type"));
		assertEquals("1001", task.param("uid"));
	}

	@Test
	public void unauthorisedShareCountsNoTask() throws Exception {
		PlasticNewsDetailsActivity activity = openDetails();
		shareToWechat(activity);
		// No user is authorised here, and after the settle in shareToWechat no appUserTask request
		// has been recorded.
		assertNull(server.lastRequest("appUserTask"));
	}

	@Test
	public void likersShowWithCount() throws Exception {
		login();
		// One liker has an empty headurl, and the grid still counts both rows.
		server.answer("appLikerList", "{\"status\":1,\"data\":[{\"headurl\":\"http://img.example/a.png\"},{\"headurl\":\"\"}]}");
		LikeActivity activity = open(LikeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class)
				.putExtra("rid", "5").putExtra("type", "2").putExtra("favourState", 1));
		StubServer.Request request = await("appLikerList");
		assertEquals("5", request.param("rid"));
		assertEquals("2", request.param("type"));
		assertEquals(2, ((GridView) activity.findViewById(R.id.gv_like_list)).getAdapter().getCount());
		// favourState 1 from the intent adds the clause saying the current user liked it too.
		assertEquals("共2人赞过，你也赞过", text(activity, R.id.tv_like_count));
	}

	@Test
	public void likersFailureSaysRequestFailed() throws Exception {
		// Not logged in. A 500 here gives the request-failed toast, not the network toast the news
		// list shows for the same status.
		server.answerStatus("appLikerList", 500);
		open(LikeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class)
				.putExtra("rid", "5").putExtra("type", "2"));
		await("appLikerList");
		assertEquals("请求失败，请稍后再试", lastToast());
	}
}
