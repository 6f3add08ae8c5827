/*
 * Tests the picture preview screen, whose mode is chosen by preview_flag: 1 previews a local file
 * that can be deleted, 2 loads a picture from a URL and hides the delete button. The class runs
 * with native graphics, so a missing file really fails to decode. The local-file test switches
 * back to legacy decoding. Deleting goes through a confirm popup, after which the file is gone and
 * the screen finishes with RESULT_OK and the deleted path in its result.
 */
package com.lorrevo.beauty.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.PicturePreviewActivity;
import com.lorrevo.beauty.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** 图片预览：本地图片（可删除）与网络图片。真实解码：缺失的文件解不出图片。 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewTest extends ScreenTest {

	/** 咨询页点一张已选图片，如它打开预览：preview_flag 1 与图片路径 */
	private PicturePreviewActivity openLocal(String path) {
		// No request is awaited for a local preview; the tests assert straight after open returns.
		return open(PicturePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class)
				.putExtra("preview_flag", 1).putExtra("picture_path", path));
	}

	/** 真实解码读本地文件要反射 java.io，这里用 Robolectric 的替身解码 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void localPictureShowsAndCanBeDeleted() throws Exception {
		// Writes a real 8x8 PNG into the cache dir. The stream is closed before the screen opens,
		// so the bytes are on disk when it reads them.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "consult.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PicturePreviewActivity activity = openLocal(file.getPath());
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_picture)).getDrawable());
		// Once the picture is set, the loading view is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());

		activity.findViewById(R.id.btn_delete).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// Confirming in the popup deletes the file, then sets RESULT_OK with the same path and
		// finishes.
		menu.getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(file.exists());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("picture_path"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingLocalPictureSaysSoAndReturns() throws Exception {
		// The path is under a directory that does not exist, so nothing decodes. The screen toasts
		// and finishes with RESULT_CANCELED.
		PicturePreviewActivity activity = openLocal("/nowhere/missing.png");
		assertEquals("图片获取失败！", lastToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chatPictureLoadsFromTheNet() throws Exception {
		PicturePreviewActivity activity = open(PicturePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class)
				.putExtra("preview_flag", 2).putExtra("picture_url", "http://img.beauty.example/chat/1.png"));
		await("1");
		// With flag 2 the delete button is gone, and the picture fetched from the URL is set once
		// the awaited request has run.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_picture)).getDrawable());
		assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
	}
}
