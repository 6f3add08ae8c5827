/*
 * Tests the invite screens against a stubbed server. InviteFriendsActivity loads requestMyindex
 * for user 1001, shows the code, friend count and coins, copies the code, offers an SMS share and
 * opens InviteListActivity. InviteListActivity loads appGetYqlist and shows either the friends or
 * a no-data image. Failed loads are expected to retry or show a toast.
 */
package com.lorrevo.beauty.beauty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.InviteFriendsActivity;
import com.lorrevo.beauty.activity.InviteListActivity;
import com.lorrevo.beauty.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Invite: the invite code to copy and share, and the friends who came. */
public class InviteTest extends ScreenTest {

	/**
	 * Reads the text of the view with this id under v; the cast fails if that view is not a
	 * TextView.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void inviteCodeShowsAndCopies() throws Exception {
		login();
		server.answer("requestMyindex", "{\"title\":\"邀请\",\"note\":\"一起变美\",\"url\":\"http://s.example/i\",\"code\":\"AB12\","
				+ "\"userinfo\":{\"invitenum\":\"3\",\"score\":\"30\",\"profit\":\"30\"}}");
		InviteFriendsActivity screen = open(InviteFriendsActivity.class);
		// 1001 is the uid the other tests also expect after login(), so the request carries the
		// signed-in user.
		assertEquals("1001", await("requestMyindex").param("uid"));
		View content = screen.findViewById(android.R.id.content);
		assertEquals("AB12", text(content, R.id.tv_invite_code));
		// invitenum 3 is shown with the 人 suffix appended.
		assertEquals("3人", text(content, R.id.tv_invite_friends_success_invite_num));
		// Both score and profit are 30 in the stub, so this check cannot tell which field feeds
		// the gold line.
		assertEquals("30", text(content, R.id.tv_invite_friends_gold));
		screen.findViewById(R.id.btn_invite_friend_copy).performClick();
		settle();
		assertEquals("AB12", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("内容已复制到剪切板...", lastToast());
		// The popup's address-list entry starts an ACTION_SENDTO intent. Its sms_body is the note
		// followed directly by the url, with no separator.
		screen.findViewById(R.id.btn_invite_friend).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_invite_friends_address_list).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("一起变美http://s.example/i", sms.getStringExtra("sms_body"));
		screen.findViewById(R.id.rl_invite_friends_success_list).performClick();
		assertEquals(InviteListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void failedInviteAsksAgain() throws Exception {
		login();
		server.answerStatus("requestMyindex", 500);
		open(InviteFriendsActivity.class);
		await("requestMyindex");
		// No tap follows the failure; after reset and settle, the second await expects the screen
		// to request requestMyindex again on its own.
		server.reset();
		settle();
		await("requestMyindex");
	}

	@Test
	public void invitedFriendsShow() throws Exception {
		login();
		// count is 2 but data holds one friend, so the header line is expected to follow count
		// rather than the list size.
		server.answer("appGetYqlist", "{\"count\":2,\"data\":[{\"uid\":\"3\",\"uname\":\"小红\",\"ctime\":\"1400000000\"}]}");
		InviteListActivity screen = open(InviteListActivity.class);
		assertEquals("1001", await("appGetYqlist").param("uid"));
		assertEquals("已成功邀请2位好友", text(screen.findViewById(android.R.id.content), R.id.tv_invite_list_count));
		ListView list = screen.findViewById(R.id.lv_invite_list);
		// Here the first friend is read from adapter position 0.
		assertEquals("小红", text(list.getAdapter().getView(0, null, list), R.id.tv_invite_list_item_name));
	}

	@Test
	public void noInvitedFriendsShowNoData() throws Exception {
		login();
		// A count of 0 with an empty data array should leave the no-data image visible.
		server.answer("appGetYqlist", "{\"count\":0,\"data\":[]}");
		InviteListActivity screen = open(InviteListActivity.class);
		await("appGetYqlist");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());
	}

	@Test
	public void failedInviteListSaysSo() throws Exception {
		login();
		server.answerStatus("appGetYqlist", 500);
		open(InviteListActivity.class);
		await("appGetYqlist");
		assertEquals("请求失败，请稍后再试", lastToast());
	}
}
