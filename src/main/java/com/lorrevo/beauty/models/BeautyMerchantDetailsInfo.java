/*
 * Parses a merchant detail response into one bean for the merchant plus a list of related items,
 * and uses this same class for both. parse reads the business object into the business fields. It
 * then reads the about object's lnum and passes that object to parseAboutList, which builds one
 * bean for each element of its list array through parseAbout. The returned top-level bean
 * therefore carries business fields, aboutLNum and aboutList, while each bean in aboutList carries
 * only the about-item fields. Each value is kept as a string, with an empty-string default for a
 * missing key.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * parse leaves businessNoteStr, businessProvince, businessCity and businessType unset, so only
 * their setters fill them. The about-item fields are filled only on beans built by parseAbout.
 */
public class BeautyMerchantDetailsInfo {

	/** id(商家ID) */
	private String businessId;
	/** title(商家名) */
	private String businessTitle;
	/** pid */
	private String businessPId;
	/** note(商家注释) */
	private String businessNote;
	/** 商家注释 */
	private String businessNoteStr;
	/** address(商家地址) */
	private String businessAddress;
	/** phone(商家电话) */
	private String businessPhone;
	/** img(商家图片) */
	private String businessImg;
	/** 省 */
	private String businessProvince;
	/** 市 */
	private String businessCity;
	/** longitude 经度 */
	private String businessLongitude;
	/** latitude 纬度 */
	private String businessLatitude;
	/** 类型 */
	private String businessType;
	
	/** lnum(相关总数) */
	private String aboutLNum;
	/** id */
	private String aboutId;
	/** title(标题) */
	private String aboutTitle;
	/** slimg(图片) */
	private String aboutSLimg;
	/** businessTitle(商家名) */
	private String aboutBusinessTitle;
	/** listdes */
	private String aboutListDes;
	/** 评分 */
	private String aboutScore;
	/** ncount */
	private String aboutNCount;

	/**
	 * On the top-level bean from parse this is never null, though it may be empty; beans built by
	 * parseAbout leave it null. Elements are null where the list array holds non-object values.
	 */
	private List<BeautyMerchantDetailsInfo> aboutList;
	


	public String getAboutScore() {
		return aboutScore;
	}

	public void setAboutScore(String aboutScore) {
		this.aboutScore = aboutScore;
	}

	public String getBusinessNoteStr() {
		return businessNoteStr;
	}

	public void setBusinessNoteStr(String businessNoteStr) {
		this.businessNoteStr = businessNoteStr;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public void setBusinessTitle(String businessTitle) {
		this.businessTitle = businessTitle;
	}

	public String getBusinessPId() {
		return businessPId;
	}

	public void setBusinessPId(String businessPId) {
		this.businessPId = businessPId;
	}

	public String getBusinessNote() {
		return businessNote;
	}

	public void setBusinessNote(String businessNote) {
		this.businessNote = businessNote;
	}

	public String getBusinessAddress() {
		return businessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}

	public String getBusinessImg() {
		return businessImg;
	}

	public void setBusinessImg(String businessImg) {
		this.businessImg = businessImg;
	}

	public String getBusinessProvince() {
		return businessProvince;
	}

	public void setBusinessProvince(String businessProvince) {
		this.businessProvince = businessProvince;
	}

	public String getBusinessCity() {
		return businessCity;
	}

	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	public String getBusinessLongitude() {
		return businessLongitude;
	}

	public void setBusinessLongitude(String businessLongitude) {
		this.businessLongitude = businessLongitude;
	}

	public String getBusinessLatitude() {
		return businessLatitude;
	}

	public void setBusinessLatitude(String businessLatitude) {
		this.businessLatitude = businessLatitude;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getAboutLNum() {
		return aboutLNum;
	}

	public void setAboutLNum(String aboutLNum) {
		this.aboutLNum = aboutLNum;
	}

	public String getAboutId() {
		return aboutId;
	}

	public void setAboutId(String aboutId) {
		this.aboutId = aboutId;
	}

	public String getAboutTitle() {
		return aboutTitle;
	}

	public void setAboutTitle(String aboutTitle) {
		this.aboutTitle = aboutTitle;
	}

	public String getAboutSLimg() {
		return aboutSLimg;
	}

	public void setAboutSLimg(String aboutSLimg) {
		this.aboutSLimg = aboutSLimg;
	}

	public String getAboutBusinessTitle() {
		return aboutBusinessTitle;
	}

	public void setAboutBusinessTitle(String aboutBusinessTitle) {
		this.aboutBusinessTitle = aboutBusinessTitle;
	}

	public String getAboutListDes() {
		return aboutListDes;
	}

	public void setAboutListDes(String aboutListDes) {
		this.aboutListDes = aboutListDes;
	}

	public String getAboutNCount() {
		return aboutNCount;
	}

	public void setAboutNCount(String aboutNCount) {
		this.aboutNCount = aboutNCount;
	}

	public List<BeautyMerchantDetailsInfo> getAboutList() {
		return aboutList;
	}

	public void setAboutList(List<BeautyMerchantDetailsInfo> aboutList) {
		this.aboutList = aboutList;
	}

	/**
	 * Includes aboutList, so printing a top-level bean also prints each list item through this
	 * same method.
	 */
	@Override
	public String toString() {
		return "BeautyMerchantDetailsInfo [businessId=" + businessId
				+ ", businessTitle=" + businessTitle + ", businessPId="
				+ businessPId + ", businessNote=" + businessNote
				+ ", businessNoteStr=" + businessNoteStr + ", businessAddress="
				+ businessAddress + ", businessPhone=" + businessPhone
				+ ", businessImg=" + businessImg + ", businessProvince="
				+ businessProvince + ", businessCity=" + businessCity
				+ ", businessLongitude=" + businessLongitude
				+ ", businessLatitude=" + businessLatitude + ", businessType="
				+ businessType + ", aboutLNum=" + aboutLNum + ", aboutId="
				+ aboutId + ", aboutTitle=" + aboutTitle + ", aboutSLimg="
				+ aboutSLimg + ", aboutBusinessTitle=" + aboutBusinessTitle
				+ ", aboutListDes=" + aboutListDes + ", aboutScore="
				+ aboutScore + ", aboutNCount=" + aboutNCount + ", aboutList="
				+ aboutList + "]";
	}

	/**
	 * Returns null only for a null argument. Both the business and about objects must be present,
	 * because optJSONObject yields null for a missing key and the next optString call on that null
	 * throws NullPointerException.
	 */
	public static BeautyMerchantDetailsInfo parse(JSONObject json) {
		BeautyMerchantDetailsInfo info = null;
		if (json == null)
			return null;
		info = new BeautyMerchantDetailsInfo();
		JSONObject business = json.optJSONObject("business");
		// Missing keys inside business become empty strings. Longitude and latitude stay text and
		// are not parsed as numbers.
		info.setBusinessId(business.optString("id", ""));
		info.setBusinessPId(business.optString("pid", ""));
		info.setBusinessTitle(business.optString("title", ""));
		info.setBusinessNote(business.optString("note", ""));
		info.setBusinessAddress(business.optString("address", ""));
		info.setBusinessPhone(business.optString("phone", ""));
		info.setBusinessImg(business.optString("img", ""));
		info.setBusinessLongitude(business.optString("longitude", ""));
		info.setBusinessLatitude(business.optString("latitude", ""));

		JSONObject about = json.optJSONObject("about");
		// lnum is stored as given and is not compared with the number of parsed list items, so the
		// two can differ.
		info.setAboutLNum(about.optString("lnum", ""));
		info.setAboutList(parseAboutList(about));

		return info;
	}

	/**
	 * jb must not be null. A missing or empty list array gives an empty list, and the result keeps
	 * the array order.
	 */
	public static List<BeautyMerchantDetailsInfo> parseAboutList(JSONObject jb) {
		List<BeautyMerchantDetailsInfo> mList = new ArrayList<BeautyMerchantDetailsInfo>();
		JSONArray jsonArray = jb.optJSONArray("list");
		if (jsonArray != null && jsonArray.length() > 0) {
			int jsonLength = jsonArray.length();
			for (int i = 0; i < jsonLength; i++) {
				// parseAbout returns null for a slot that is not a JSON object, and that null is
				// added as is.
				mList.add(parseAbout(jsonArray.optJSONObject(i)));
			}
			return mList;
		}
		return mList;
	}

	/**
	 * Fills only the seven about-item fields, so the business fields, aboutLNum and aboutList stay
	 * null. Returns null for null input.
	 */
	public static BeautyMerchantDetailsInfo parseAbout(JSONObject json) {
		BeautyMerchantDetailsInfo info = null;
		if (json == null)
			return null;
		info = new BeautyMerchantDetailsInfo();
		info.setAboutId(json.optString("id", ""));
		info.setAboutTitle(json.optString("title", ""));
		info.setAboutSLimg(json.optString("slimg", ""));
		info.setAboutBusinessTitle(json.optString("businessTitle", ""));
		info.setAboutListDes(json.optString("listdes", ""));
		info.setAboutNCount(json.optString("ncount", ""));
		info.setAboutScore(json.optString("score", ""));
		return info;
	}

}
