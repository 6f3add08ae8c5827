/*
 * Describes one picture to send. The no-argument constructor leaves every field null, and the
 * four-argument one sets all of them at once.
 */
package com.lorrevo.beauty.models;

import android.graphics.Bitmap;

/**
 * 要发送的一张图片:本地的(名字、路径、位图)或已上传的(网址)
 */
public class SendPictureInfo {
	String pictureName;
	String picturePath;
	Bitmap pictureBitmap;
	String pictureUrl;

	public SendPictureInfo() {
	}

	/**
	 * Arguments are stored as given with no checks, so a null stays in place for any part that
	 * does not apply.
	 */
	public SendPictureInfo(String pictureName, String picturePath,
			Bitmap pictureBitmap, String pictureUrl) {
		this.pictureName = pictureName;
		this.picturePath = picturePath;
		this.pictureBitmap = pictureBitmap;
		this.pictureUrl = pictureUrl;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public Bitmap getPictureBitmap() {
		return pictureBitmap;
	}

	public void setPictureBitmap(Bitmap pictureBitmap) {
		this.pictureBitmap = pictureBitmap;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
