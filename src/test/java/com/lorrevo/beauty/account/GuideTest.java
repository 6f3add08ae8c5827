/*
 * Tests the guide pager and the tag registration that follows it. openGuide passes a SplashBean
 * parsed from a check answer as the extra "bean", or passes none. With the first test's answer,
 * the last page's enter button opens RegisterTagActivity with the answer's uid; with no bean, it
 * opens LoginMainActivity. The tag tests pick grid items, submit, and check the appAddUserPh
 * request, the next screen, the stored user, and the toasts for an empty pick or a failed request.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.GuideActivity;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.LoginMainActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.RegisterTagActivity;
import com.lorrevo.beauty.models.SplashBean;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Guide pages (GuideActivity, GuidePagerAdapter), then tag registration (RegisterTagActivity) or login. */
public class GuideTest extends ScreenTest {

	private GuideActivity openGuide(String checkCannelAnswer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
		if (checkCannelAnswer != null) {
			intent.putExtra("bean", SplashBean.parse(checkCannelAnswer));
		}
		return open(GuideActivity.class, intent);
	}

	@Test
	public void pagesThroughThenEntersTagRegistration() {
		GuideActivity guide = openGuide("{\"status\":1,\"usertype\":\"1\",\"loginstep\":\"2\",\"userinfo\":{\"uid\":\"2002\"}}");
		ViewPager pager = guide.findViewById(R.id.vp_guide_page);
		assertEquals(5, pager.getAdapter().getCount());
		// Steps page by page so each change updates the dots, ending on the fifth page.
		for (int i = 1; i <= 4; i++) {
			pager.setCurrentItem(i, false);
		}
		ImageView dot4 = guide.findViewById(R.id.image_page_4);
		ImageView dot5 = guide.findViewById(R.id.image_page_5);
		// The current dot's drawable differs from the others'.
		assertNotSame(dot4.getDrawable(), dot5.getDrawable());
		// back one page: the fifth dot goes back to normal, the fourth is current
		pager.setCurrentItem(3, false);
		// Dots are told apart by drawable identity: normal dots share one drawable, so dot 3 and
		// dot 5 now hold the same one.
		assertSame(((ImageView) guide.findViewById(R.id.image_page_3)).getDrawable(), dot5.getDrawable());
		assertNotSame(dot4.getDrawable(), dot5.getDrawable());

		pager.setCurrentItem(4, false);
		// The enter button sits on the last page, so the pager is moved there first.
		guide.findViewById(R.id.iv_guide_into).performClick();
		Intent next = nextStarted();
		assertEquals(RegisterTagActivity.class.getName(), next.getComponent().getClassName());
		// The uid from the answer's userinfo is passed on as halfUserTempId.
		assertEquals("2002", next.getStringExtra("halfUserTempId"));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void withoutStatusEntersLogin() {
		GuideActivity guide = openGuide(null);
		((ViewPager) guide.findViewById(R.id.vp_guide_page)).setCurrentItem(4, false);
		guide.findViewById(R.id.iv_guide_into).performClick();
		assertEquals(LoginMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private RegisterTagActivity openRegisterTag() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterTagActivity.class);
		intent.putExtra("halfUserTempId", "2002");
		return open(RegisterTagActivity.class, intent);
	}

	@Test
	public void registerTagSubmitsPartsThenHome() throws Exception {
		server.answer("appAddUserPh", "{\"status\":\"1\",\"userinfo\":{\"uid\":\"2002\",\"uname\":\"新用户\",\"hpstr\":\"1,3\"}}");
		RegisterTagActivity screen = openRegisterTag();
		GridView grid = screen.findViewById(R.id.gv_register_tag);
		// performItemClick with a null view picks items by position; positions 0 and 2 come out as
		// hpstr 1,3 below.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		screen.findViewById(R.id.btn_register_tag_commit).performClick();
		StubServer.Request request = await("appAddUserPh");
		assertEquals("1,3", request.param("hpstr"));
		assertEquals("2002", request.param("uid"));
		assertEquals(IndexTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The stored name comes from the answer's userinfo, so the screen saved the returned user.
		assertEquals("新用户", UserInfoKeeper.readUserInfo(screen).name);
	}

	@Test
	public void registerTagNeedsAPart() throws Exception {
		RegisterTagActivity screen = openRegisterTag();
		screen.findViewById(R.id.btn_register_tag_commit).performClick();
		// No request should go out, so settle runs the click instead of await.
		settle();
		assertEquals("请选择感兴趣的部位", lastToast());
		assertNull(server.lastRequest("appAddUserPh"));
	}

	@Test
	public void registerTagFailedRequestStays() throws Exception {
		// The server replies with status 500 for this act, so the request fails.
		server.answerStatus("appAddUserPh", 500);
		RegisterTagActivity screen = openRegisterTag();
		((GridView) screen.findViewById(R.id.gv_register_tag)).performItemClick(null, 1, 1);
		screen.findViewById(R.id.btn_register_tag_commit).performClick();
		await("appAddUserPh");
		assertEquals(screen.getString(R.string.request_failed_hint), lastToast());
		// No next screen: the failure keeps registration open.
		assertNull(nextStarted());
		assertNotNull(screen);
	}
}
