/*
 * Parses a hospital's id, title and picture list from the "hospital" object of a response. The
 * same class is used for the hospital and for each picture, and a picture fills only imageName and
 * imageUrl. parse never returns null: a null argument or a missing "hospital" yields an object
 * whose fields are all null.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstitutionPictureInfo {
	String id, title, imageUrl, imageName;
	List<InstitutionPictureInfo> imageList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<InstitutionPictureInfo> getImageList() {
		return imageList;
	}

	public void setImageList(List<InstitutionPictureInfo> imageList) {
		this.imageList = imageList;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	@Override
	public String toString() {
		return "InstitutionPictureInfo [imageUrl=" + imageUrl + ", imageName="
				+ imageName + "]";
	}

	public static InstitutionPictureInfo parse(JSONObject jo) {
		InstitutionPictureInfo mInfo = new InstitutionPictureInfo();
		if (jo != null) {
			JSONObject jHospital = jo.optJSONObject("hospital");
			if (jHospital != null) {
				mInfo.setId(jHospital.optString("id", ""));
				mInfo.setTitle(jHospital.optString("title", ""));
				List<InstitutionPictureInfo> mList = parseList(jHospital);
				if (mList != null && !mList.isEmpty()) {
					mInfo.setImageList(mList);
				}
			}
		}
		return mInfo;
	}

	/**
	 * Takes the hospital object itself, not the whole response, and reads its "notepic" array.
	 * Each entry's "title" becomes the image name and its "picture" becomes the URL. Returns an
	 * empty list when the argument or the array is missing.
	 */
	public static List<InstitutionPictureInfo> parseList(JSONObject jo) {
		List<InstitutionPictureInfo> mList = new ArrayList<InstitutionPictureInfo>();
		if (jo != null) {
			JSONArray ja = jo.optJSONArray("notepic");
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					InstitutionPictureInfo mInfo = new InstitutionPictureInfo();
					JSONObject jb = ja.optJSONObject(i);
					mInfo.setImageName(jb.optString("title", ""));
					mInfo.setImageUrl(jb.optString("picture", ""));
					mList.add(mInfo);
				}
			}
		}
		return mList;
	}
}
