/*
 * Holds app update info parsed from JSON, plus two static helpers. One compares a local dotted
 * version with a server version that uses underscores; the other turns a pipe-separated change
 * list into separate lines.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable {
	
	public static final long serialVersionUID = 3900371578947356409L;
	
	public String name; // 版本号;
	public String updateContent; // 更新内容;
	public String downloadUrl; // 下载链接;
	public String isForce; // 是否强制更新;
	
	public VersionInfo() {
		
	}
	
	public static VersionInfo parse(String response) {
		VersionInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			info = VersionInfo.parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static VersionInfo parse(JSONObject jsonObject) {
		VersionInfo info = null;
		if (jsonObject != null) {
			info = new VersionInfo();
			info.name = jsonObject.optString("version", "");
			info.updateContent = jsonObject.optString("update_content", "");
			info.downloadUrl = jsonObject.optString("download_url", "");
			// The force flag is kept as the raw string, so callers compare its text themselves.
			info.isForce = jsonObject.optString("force", "");
		}
		return info;
	}

	public static boolean isUpdateVersion(String oldVersion, String newVersion) {
		boolean isNewVersion = false;
		// Only a new version with underscores and an old one with dots are compared: separators
		// are stripped and the digits read as integers, so "1.2.3" and "1_2_4" give 123 and 124
		// and return true, while anything unparsable returns false.
		if (newVersion.contains("_") && oldVersion.contains(".")) {
			try {
				oldVersion = oldVersion.replace(".", "");
				int oldVersionNum = Integer.parseInt(oldVersion);

				newVersion = newVersion.replace("_", "");
				int newVersionNum = Integer.parseInt(newVersion);

				if (newVersionNum > oldVersionNum) {
					isNewVersion = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return isNewVersion;
	}
	
	public static String getUpdateContent(String content) {
		if (content != null && content.contains("|")) {
			String[] strArray = content.split("\\|");
			if (strArray != null && strArray.length > 0) {
				StringBuilder contentBuilder = new StringBuilder();
				for (int i = 0; i < strArray.length; i++) {
					contentBuilder.append(strArray[i]).append("\n");
				}
				// Drops the final newline; split discards trailing empty pieces, so "a|b|" gives
				// "a\nb".
				contentBuilder.deleteCharAt(contentBuilder.length()-1);
				return contentBuilder.toString();
			}
		}
		return content;
	}
}
