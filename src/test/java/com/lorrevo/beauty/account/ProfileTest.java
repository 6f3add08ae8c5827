/*
 * Edits the profile screen field by field, then checks what its save request carries and what is
 * stored afterwards. openProfile stores the logged-in user with a chosen birthday before opening
 * the screen. popup returns the newest popup window, through which the nickname, date, area and
 * picture windows are driven. Tests that save twice call server.reset between the saves, so the
 * second await and lastRequest see only the second save.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.UserInfoActivity;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.TempFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Profile (UserInfoActivity): nickname (ChangeNicknameWindow), sex, birthday (SelectDateWindow), area (SelectAreaWindow), avatar. */
public class ProfileTest extends ScreenTest {

	/**
	 * Successful save reply shared by the tests. Its uname 美美2 is the name
	 * takenNicknameOffersOthersThenSaves expects in the stored user info.
	 */
	private static final String SAVED = "{\"status\":\"1\",\"userinfo\":{\"uid\":\"1001\",\"uname\":\"美美2\",\"sex\":1}}";

	private UserInfoActivity openProfile(String birthday) {
		User user = login();
		user.newbirthday = birthday;
		UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
		return open(UserInfoActivity.class);
	}

	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Status "2" with unamearr makes the screen offer other names in a popup. Checking the radio
	 * with id 1 and confirming puts 美美2 in the name field, and the second save sends and stores
	 * that name.
	 */
	@Test
	public void takenNicknameOffersOthersThenSaves() throws Exception {
		server.answer("appNewUpdateUser", "{\"status\":\"2\",\"unamearr\":[\"美美1\",\"美美2\"]}");
		UserInfoActivity screen = openProfile("");
		assertEquals("小美", text(screen, R.id.et_user_info_name));
		((EditText) screen.findViewById(R.id.et_user_info_name)).setText("美美");
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("美美", await("appNewUpdateUser").param("uname"));
		View window = popup();
		((RadioGroup) window.findViewById(R.id.rg_change_nickname)).check(1);
		window.findViewById(R.id.btn_change_nickname_confirm).performClick();
		assertEquals("美美2", text(screen, R.id.et_user_info_name));

		// Resets the stub before the second save so the await below returns that save's request,
		// answered with SAVED.
		server.reset();
		server.answer("appNewUpdateUser", SAVED);
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("美美2", await("appNewUpdateUser").param("uname"));
		assertEquals("保存成功", lastToast());
		assertEquals("美美2", UserInfoKeeper.readUserInfo(screen).name);
	}

	/**
	 * Typed sex 男 is sent as "1", and the date window confirms the stored 1995-06-18. The first
	 * city in the area list shows 北京 北京 and sends province 1 and city 101, along with uid 1001 of
	 * the logged-in user.
	 */
	@Test
	public void savesSexBirthdayAndArea() throws Exception {
		server.answer("appNewUpdateUser", SAVED);
		UserInfoActivity screen = openProfile("1995-06-18");
		assertEquals("女", text(screen, R.id.et_user_info_sex));
		((EditText) screen.findViewById(R.id.et_user_info_sex)).setText("男");
		screen.findViewById(R.id.tv_user_info_birthday).performClick();
		popup().findViewById(R.id.btn_select_date_confirm).performClick();
		assertEquals("1995-06-18", text(screen, R.id.tv_user_info_birthday));
		screen.findViewById(R.id.tv_user_info_address).performClick();
		((ListView) popup().findViewById(R.id.lv_select_area_city)).performItemClick(null, 0, 0);
		assertEquals("北京 北京", text(screen, R.id.tv_user_info_address));
		screen.findViewById(R.id.btn_right).performClick();
		StubServer.Request request = await("appNewUpdateUser");
		assertEquals("1", request.param("sex"));
		assertEquals("1995-06-18", request.param("newbirthday"));
		assertEquals("1", request.param("province"));
		assertEquals("101", request.param("city"));
		assertEquals("1001", request.param("uid"));
		assertEquals("保存成功", lastToast());
	}

	/**
	 * Tapping the man row fills in 男 and is saved as "1", the same as typing it.
	 */
	@Test
	public void sexTappedInTheListIsSavedAsItsCode() throws Exception {
		server.answer("appNewUpdateUser", SAVED);
		UserInfoActivity screen = openProfile("");
		screen.findViewById(R.id.ll_user_info_sex_man).performClick();
		assertEquals("男", text(screen, R.id.et_user_info_sex));
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("1", await("appNewUpdateUser").param("sex"));
	}

	/**
	 * Robolectric launches no album or cropper, so the test feeds both results itself. It returns
	 * an image URI for the pick, then writes a 4x4 PNG to the path in the crop intent's
	 * EXTRA_OUTPUT before returning OK. Saving then uploads that file and sends a headurl under
	 * the image host.
	 */
	@Test
	public void uploadsPickedAvatarThenSavesItsUrl() throws Exception {
		server.answer("appNewUpdateUser", SAVED);
		UserInfoActivity screen = openProfile("");
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.iv_user_info_header).performClick();
		popup().findViewById(R.id.tv_add_picture_album).performClick();
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the cropper writes the picture where it was told to
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", cropped);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		StubServer.Request request = await("appNewUpdateUser");
		assertTrue(request.param("headurl"), request.param("headurl").startsWith("http://img.example/image/"));
		assertEquals("保存成功", lastToast());

		// the picture is gone when the person saves again: the upload fails, and the screen says so
		server.reset();
		// Deleting the .jpg temp files removes the picture to upload, so the second save fails
		// before any appNewUpdateUser request.
		TempFile.deleteTemp(".jpg");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("保存失败", lastToast());
		assertNull(server.lastRequest("appNewUpdateUser"));
	}

	/**
	 * A value that is neither sex is refused on the device with a toast, and nothing is sent.
	 */
	@Test
	public void unknownSexIsNotSaved() throws Exception {
		UserInfoActivity screen = openProfile("");
		((EditText) screen.findViewById(R.id.et_user_info_sex)).setText("猫");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("请正确填写性别", lastToast());
		assertNull(server.lastRequest("appNewUpdateUser"));
	}

	/**
	 * Confirming a 2049 date is refused with a toast, and the birthday field stays empty.
	 */
	@Test
	public void futureBirthdayIsRefused() throws Exception {
		UserInfoActivity screen = openProfile("2049-01-01");
		screen.findViewById(R.id.tv_user_info_birthday).performClick();
		popup().findViewById(R.id.btn_select_date_confirm).performClick();
		settle();
		assertEquals("出生日期不能晚于今天", lastToast());
		assertEquals("", text(screen, R.id.tv_user_info_birthday));
	}

	/**
	 * After a 500, the stored name is still 小美, the one openProfile stored.
	 */
	@Test
	public void failedSaveIsTold() throws Exception {
		server.answerStatus("appNewUpdateUser", 500);
		UserInfoActivity screen = openProfile("");
		screen.findViewById(R.id.btn_right).performClick();
		await("appNewUpdateUser");
		assertEquals("保存失败", lastToast());
		assertEquals("小美", UserInfoKeeper.readUserInfo(screen).name);
	}
}
