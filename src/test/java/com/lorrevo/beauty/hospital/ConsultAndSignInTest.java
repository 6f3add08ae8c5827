/*
 * Drives two picture-and-text submission screens from start to finish. The hospital consult screen
 * picks a project from a popup grid, attaches cropped album pictures, asks for confirmation when
 * fewer than three are attached, and posts the question as JSON. The sign-in screen attaches a
 * picture and sends an impression with it. pickFromAlbum plays both system steps: it answers the
 * album pick with a small PNG, then answers the crop by writing that file to the output the crop
 * intent names. Saved asker details go into a shared preferences object, and the @After hook
 * clears it between tests.
 */
package com.lorrevo.beauty.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.FriendPictureSendImpressionActivity;
import com.lorrevo.beauty.activity.HospitalConsultActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.server.StubServer;
import com.lorrevo.beauty.util.SharedPrefsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/** 咨询机构（选项目、配图、提交）与整友圈到院签到（写印象、配图、发送） */
public class ConsultAndSignInTest extends ScreenTest {

	/**
	 * Used both as the typed question and as the expected consult_content in the sent JSON.
	 */
	static final String TEXT = "双眼皮手术后多久可以消肿，需要注意什么";

	/** The saved asker's details live in a static preferences object: leave none for other tests. */
	@After
	public void forgetAskerDetails() {
		SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication()).clear();
	}

	/** The consult screen as the hospital details open it for a VIP hospital. */
	private HospitalConsultActivity openConsult() {
		// The extras copy what the hospital details pass; hospital_id 7 must come back as the hid
		// param.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalConsultActivity.class);
		intent.putExtra("user_id", "1001");
		intent.putExtra("hospital_id", "7");
		intent.putExtra("hospitalType", "1");
		return open(HospitalConsultActivity.class, intent);
	}

	/**
	 * Looks the id up in the newest popup; it throws NullPointerException if no popup was shown.
	 */
	private View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The album answers with a local picture; the crop writes it to the output it was given. */
	private void pickFromAlbum(Activity screen) throws Exception {
		// The popup must be the picture chooser that the caller's click just opened.
		popup(R.id.tv_add_picture_album).performClick();
		ShadowActivity shadow = shadowOf(screen);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// A real 8 by 8 PNG is written so that decoding the picked file can succeed.
		File picture = File.createTempFile("album", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Answers the album pick with the file's URI, which the screen must pass on to a crop
		// request.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The output folder may not exist yet, so mkdirs comes first. REPLACE_EXISTING lets a
		// second pick overwrite an earlier file.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Files.copy(picture.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The crop result carries no data, so the screen has to read the file it named as output.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		settle();
	}

	@Test
	public void consultPicksAProjectUploadsAPictureAndSubmits() throws Exception {
		login();
		// The saved fields give the line 女,25岁 from the first two entries, and the fourth becomes
		// province_id 1.
		SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication())
				.saveQaskInfo(new String[] { "女", "25", "北京 朝阳", "1", "2", "北京", "朝阳" });
		server.answer("getAboutQuestion", "{\"status\":\"1\"}");
		server.answer("uploadNativePic", "{\"status\":1,\"data\":{\"picurl\":\"http://img.example/p1.jpg\"}}");
		server.answer("appNewAddQuestion", "{\"status\":1}");
		HospitalConsultActivity screen = openConsult();
		await("getAboutQuestion");
		((GridView) popup(R.id.view_select_qask_project_window_gv)).performItemClick(null, 2, 2);
		assertEquals("鼻部", ((TextView) screen.findViewById(R.id.tv_hospital_consult_project)).getText().toString());
		assertEquals("女,25岁", ((TextView) screen.findViewById(R.id.tv_qask_select_project_information)).getText().toString());

		((LinearLayout) screen.findViewById(R.id.layout_upload_picture)).getChildAt(0).performClick();
		pickFromAlbum(screen);
		// One attached picture shows as 1/3.
		assertEquals("上传照片（1/3张）建议：正面+侧面+局部", ((TextView) screen.findViewById(R.id.tv_upload_picture_count)).getText().toString());
		((EditText) screen.findViewById(R.id.edit_consult_content)).setText(TEXT);
		screen.findViewById(R.id.btn_right).performClick();
		// fewer than three pictures: the screen suggests more, the person submits anyway
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

		// The picture upload must run before the question is posted, and its picurl ends up in
		// pics.
		StubServer.Request upload = await("uploadNativePic");
		assertEquals(1, upload.files.size());
		StubServer.Request request = await("appNewAddQuestion");
		assertEquals("7", request.param("hid"));
		assertEquals("1001", request.param("uid"));
		// consult_params is a single param holding JSON text.
		JSONObject sent = new JSONObject(request.param("consult_params"));
		assertEquals(TEXT, sent.getString("consult_content"));
		assertEquals("http://img.example/p1.jpg", sent.getJSONArray("pics").getString(0));
		assertEquals("3", sent.getString("category"));
		assertEquals("女", sent.getString("sex"));
		assertEquals("1", sent.getString("province_id"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("咨询提交成功", ((TextView) done.findViewById(R.id.tv_message_content)).getText().toString());
	}

	@Test
	public void pictureDeletedInItsPreviewLeavesTheGridToo() throws Exception {
		login();
		server.answer("getAboutQuestion", "{\"status\":\"0\"}");
		HospitalConsultActivity screen = openConsult();
		await("getAboutQuestion");
		GridView grid = screen.findViewById(R.id.gv_consult_upload_picture);
		// The count before any picture is the baseline, so the test does not depend on how many
		// cells the empty grid has.
		int empty = grid.getAdapter().getCount();
		LinearLayout row = screen.findViewById(R.id.layout_upload_picture);
		row.getChildAt(0).performClick();
		pickFromAlbum(screen);
		assertEquals(empty + 1, grid.getAdapter().getCount());

		// With a picture attached, clicking the row's first child starts a preview for result.
		row.getChildAt(0).performClick();
		Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Returning the same picture_path that was sent deletes that picture. The grid shrinks at
		// once, but the count label only updates after settle.
		shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("picture_path", preview.getStringExtra("picture_path")));
		assertEquals(empty, grid.getAdapter().getCount());
		settle();
		assertEquals("上传照片（0/3张）建议：正面+侧面+局部", ((TextView) screen.findViewById(R.id.tv_upload_picture_count)).getText().toString());
	}

	@Test
	public void consultWithoutQuestionAsksForIt() throws Exception {
		login();
		server.answer("getAboutQuestion", "{\"status\":\"0\"}");
		HospitalConsultActivity screen = openConsult();
		await("getAboutQuestion");
		// With no question typed, submitting must raise a toast and send nothing.
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("请输入问题", lastToast());
		assertNull(server.lastRequest("appNewAddQuestion"));
	}

	@Test
	public void consultFailedSubmitSaysSo() throws Exception {
		login();
		SharedPrefsUtils.getElseSharedPreferences(RuntimeEnvironment.getApplication())
				.saveQaskInfo(new String[] { "女", "25", "北京 朝阳", "1", "2", "北京", "朝阳" });
		server.answer("getAboutQuestion", "{\"status\":\"0\"}");
		// The question posts, the server fails, and the screen must stay open with the failure
		// toast.
		server.answerStatus("appNewAddQuestion", 500);
		HospitalConsultActivity screen = openConsult();
		await("getAboutQuestion");
		((EditText) screen.findViewById(R.id.edit_consult_content)).setText(TEXT);
		screen.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		await("appNewAddQuestion");
		assertEquals(screen.getString(R.string.submit_failed), lastToast());
		assertTrue(!screen.isFinishing());
	}

	/** The sign-in screen as the hospital's friends pictures open it. */
	private FriendPictureSendImpressionActivity openSignIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendPictureSendImpressionActivity.class);
		// The extras copy what the friend pictures screen passes; hospitalId 7 becomes hid.
		intent.putExtra("hospitalName", "美丽医院");
		intent.putExtra("hospitalId", "7");
		intent.putExtra("type", "1");
		return open(FriendPictureSendImpressionActivity.class, intent);
	}

	@Test
	public void signInUploadsThePictureAndSendsTheImpression() throws Exception {
		login();
		server.answer("addHospitalSign", "{\"status\":\"1\"}");
		FriendPictureSendImpressionActivity screen = openSignIn();
		GridView grid = screen.findViewById(R.id.gv_send_impression_picture);
		// Position 0 of the empty grid opens the picture chooser; after one pick the adapter holds
		// two items.
		grid.performItemClick(null, 0, 0);
		pickFromAlbum(screen);
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) screen.findViewById(R.id.et_send_impression_content)).setText("环境很好，医生很耐心");
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		StubServer.Request request = await("addHospitalSign");
		assertEquals("1001", request.param("uid"));
		assertEquals("7", request.param("hid"));
		assertEquals("环境很好，医生很耐心", request.param("content"));
		String pics = request.param("pics");
		// Only the shape of pics is checked, because the uploaded file name is not fixed by the
		// test.
		assertTrue(pics, pics.startsWith("http://img.example/image/") && pics.endsWith(".jpg"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("您提交的内容会在24小时内审核通过,要耐心哦~!",
				((TextView) done.findViewById(R.id.tv_message_content)).getText().toString());
	}

	@Test
	public void signInTooLongSaysSo() throws Exception {
		login();
		FriendPictureSendImpressionActivity screen = openSignIn();
		((EditText) screen.findViewById(R.id.et_send_impression_content)).setText(new String(new char[101]).replace('\0', '好'));
		screen.findViewById(R.id.btn_right).performClick();
		settle();
		assertEquals("内容不能超过50个汉字", lastToast());
		assertNull(server.lastRequest("addHospitalSign"));
	}
}
