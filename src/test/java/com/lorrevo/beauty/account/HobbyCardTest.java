/*
 * Tests the hobby card screen, which picks parts in two grids plus a yes/no choice and saves them
 * with appAddUserPh. openCard saves a signed-in user with hasBeautyIds and isToKorea set before
 * opening, so the screen starts from those values. Each test taps the title button to save and
 * checks either the request and the stored user, or the toast and the open screen.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.RadioButton;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.HobbyCardActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Hobby card (HobbyCardActivity): picks parts and saves them. */
public class HobbyCardTest extends ScreenTest {

	private HobbyCardActivity openCard() {
		User user = login();
		user.hasBeautyIds = "1";
		user.isToKorea = 1;
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		return open(HobbyCardActivity.class);
	}

	@Test
	public void picksPartsAndSaves() throws Exception {
		server.answer("appAddUserPh", "{\"status\":\"1\",\"userinfo\":{\"uid\":\"1001\",\"whstr\":\"1,2\",\"hpstr\":\"3\",\"isfuhan\":0}}");
		HobbyCardActivity card = openCard();
		// Yes starts checked because the stored isToKorea is 1.
		assertTrue(((RadioButton) card.findViewById(R.id.rbtn_hobby_card_yes)).isChecked());
		((GridView) card.findViewById(R.id.gv_hobby_card_top)).performItemClick(null, 1, 1);
		((GridView) card.findViewById(R.id.gv_hobby_card_centre)).performItemClick(null, 2, 2);
		// Choosing no here is what sends isfuhan 0.
		card.findViewById(R.id.rbtn_hobby_card_no).performClick();
		card.findViewById(R.id.btn_title_custom_bg).performClick();
		StubServer.Request request = await("appAddUserPh");
		// The picks, top grid position 1 and centre grid position 2, arrive as whstr 1,2 and hpstr
		// 3.
		assertEquals("1,2", request.param("whstr"));
		assertEquals("3", request.param("hpstr"));
		assertEquals("0", request.param("isfuhan"));
		assertEquals("1001", request.param("uid"));
		assertEquals("保存成功", lastToast());
		assertTrue(card.isFinishing());
		// After success, the screen rewrites the stored user before finishing.
		assertEquals("3", UserInfoKeeper.readUserInfo(card).wantBeautyIds);
	}

	@Test
	public void nothingPickedIsNotSaved() throws Exception {
		HobbyCardActivity card = openCard();
		card.findViewById(R.id.btn_title_custom_bg).performClick();
		settle();
		// With nothing picked, a toast asks for a part and no request is sent.
		assertEquals("请选择对自己不满意的部位", lastToast());
		assertNull(server.lastRequest("appAddUserPh"));
	}

	@Test
	public void refusedSaveStaysOpen() throws Exception {
		// Status "0" is refused: a failure toast is shown and the card stays open.
		server.answer("appAddUserPh", "{\"status\":\"0\"}");
		HobbyCardActivity card = openCard();
		((GridView) card.findViewById(R.id.gv_hobby_card_centre)).performItemClick(null, 0, 0);
		card.findViewById(R.id.btn_title_custom_bg).performClick();
		await("appAddUserPh");
		assertEquals("保存失败", lastToast());
		assertFalse(card.isFinishing());
	}
}
