/*
 * Adds photo picking to BaseActivity. Subclasses call showWindow to open AddPictureWindow; the
 * user's choice launches either the camera (request 8) or the gallery (request 9), each aimed at a
 * fresh jpg Uri under the SD card's DCIM/Camera folder. onActivityResult can pass the image
 * through a crop (request 16), then resolves its file path, rotates the bitmap by its stored
 * orientation and hands it to showPicture. imagePath keeps the last picked file for getImagePath
 * and isSelectPicture.
 */
package com.lorrevo.beauty.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TempFile;
import com.lorrevo.beauty.view.AddPictureWindow;

import java.io.File;

/**
 * initCreate and initView are called from onCreate before the picture window exists; showPicture
 * receives the final bitmap.
 */
public abstract class BaseAlbumActivity extends BaseActivity {

	/**
	 * When true, camera and gallery results go through the crop step before being shown.
	 */
	boolean isClipping = true;
	/**
	 * Passed to ImageUtils.cropPicture; both stay 0 until setPictureScale is called.
	 */
	int scaleWidth = 0;
	int scaleHeight = 0;
	String imagePath;
	AddPictureWindow mAddPictureWindow;
	/**
	 * Target file for camera and crop output, created anew on each window choice; results arriving
	 * while it is null are ignored.
	 */
	Uri mImageUri;
	protected abstract void initCreate();

	protected abstract void initView();

	protected abstract void showPicture(Bitmap bm);

	protected String getImagePath(){
		return imagePath;
	}
	
	protected void clearImagePath(){
		imagePath = "";
	}
	
	protected void setIsClipping(boolean b) {

		isClipping = b;
	}

	protected void setPictureScale(int width, int height) {

		scaleWidth = width;
		scaleHeight = height;
	}
	
	protected boolean isSelectPicture(){
		// The literal "null" also counts as no selection, as do null and empty.
		return imagePath != null && !"".equals(imagePath)  && !"null".equals(imagePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCreate();
		initView();

		mAddPictureWindow = new AddPictureWindow(this);
		mAddPictureWindow.setOnPictureClickListener(new MyOnPictureClickListener());
	}

	protected void showWindow() {
		if (mAddPictureWindow != null) {
			mAddPictureWindow.showWindow();

		}

	}

	protected void dismissWindow() {

		if (mAddPictureWindow != null) {
			mAddPictureWindow.dismissWindow();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, and any result arriving before a window choice, are ignored for every
		// request code.
		if (mImageUri != null && resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 8:
				/* 拍照 */
				if (isClipping) {
					// The crop reads and writes the same Uri, so the cropped image replaces the
					// photo; its result comes back as request 16.
					ImageUtils.cropPicture(this, mImageUri, mImageUri, scaleWidth, scaleHeight, 500, 500,
							16);
				} else {
					savePicture(mImageUri);
				}
				break;
			case 9:
				/* 相册 */
				if (data != null) {
					Uri pickedUri = data.getData();// URI
					if (isClipping) {
						// The cropped output goes to mImageUri, not to the picked Uri.
						ImageUtils.cropPicture(this, pickedUri, mImageUri, scaleWidth, scaleHeight, 500, 500,
								16);
					} else {
						savePicture(pickedUri);
					}

				}
				break;
			case 16:
				/* 剪切 */
				savePicture(mImageUri);
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取选中的图片，按需旋转后显示
	 * 
	 * @param imageUri
	 */
	private void savePicture(Uri imageUri) {
		if (imageUri != null) {
			String absolutePath = ImageUtils.getAbsoluteImagePath(this, imageUri);
			// A null path becomes empty, so nothing is shown and isSelectPicture reports false.
			imagePath = absolutePath == null ? "" : absolutePath;
			if (imagePath != null && !"".equals(imagePath)) {
				// Bitmap本地图片
				Bitmap localeBitmap = ImageUtils.getLocaleBitmap(imagePath);
				// 获取本地图片角度
				int readPictureDegree = ImageUtils.readPictureDegree(imagePath);
				// Only a non-zero orientation rotates the bitmap; 90, for example, rotates it,
				// while 0 keeps it as decoded.
				if (Math.abs(readPictureDegree) > 0) {
					localeBitmap = ImageUtils.rotateBitmap(localeBitmap, readPictureDegree);
				}
				showPicture(localeBitmap);
			}
		}
	}

	class MyOnPictureClickListener implements AddPictureWindow.OnPictureClickListener {
		@Override
		public void onPictureClick(View v, int what) {
			// getPictureName supplies the file name, so each choice gets a new target file.
			mImageUri = Uri.fromFile(new File(TempFile.getSdCardDir() + "/DCIM/Camera/"
					+ ImageUtils.getPictureName(".jpg")));
			switch (what) {
			case 0:/* 拍照*/
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 携带参数来启动android自带摄像机拍照
				camera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);// 让照相机输出照片,并指定输出位置为mImageUri
				// 请求码8，结果在onActivityResult中处理
				startActivityForResult(camera, 8);
				break;
			case 1: /* 相册*/
				Intent photo = new Intent(Intent.ACTION_PICK, null);// 携带参数启动相册
				photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// 请求码9，结果在onActivityResult中处理
				startActivityForResult(photo, 9);
				break;
			}
		}
	}
}
