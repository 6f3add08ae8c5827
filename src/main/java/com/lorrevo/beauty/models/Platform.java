/*
 * Pairs a share target's icon bitmap with its display name; both fields start null and change only
 * through the setters.
 */
package com.lorrevo.beauty.models;

import android.graphics.Bitmap;

/**
 * 分享平台：图标与名称。
 */
public class Platform {

	private Bitmap platformIcon;

	private String platformName;

	public Bitmap getPlatformIcon() {
		return platformIcon;
	}

	public void setPlatformIcon(Bitmap platformIcon) {
		this.platformIcon = platformIcon;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
}
