/*
 * Models a gift-exchange detail reply using one class at several levels. The top object carries
 * the gift ("liren") fields, the business count and list, and the share data. Each entry of
 * businessList is another instance with only the business fields set. parse fills none of the
 * about fields; they are set only through their setters. parse reads the "liren", "business" and
 * "fenxiang" objects independently, so a missing section leaves its own fields null while the rest
 * still load.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美丽特权(礼品兑换)详情的实体类,businessList 的每一项只填商家字段,相关特权只填 about 字段
 */
public class BeautyPrivilegeDetailsInfo implements Serializable {
	/**
	 * Lets serialized instances stay readable while the fields are unchanged. mShare is serialized
	 * as well, so a non-null Share that is not Serializable makes writing throw
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/** liren(礼品) */
	private String lirenId;
	private String lirenTitle;
	/** img(大图) */
	private String lirenImg;
	/** slimg(小图) */
	private String lirenSImg;
	/**
	 * Read from the "businessTitle" key inside "liren", separate from the titles of the
	 * businessList entries.
	 */
	private String lirenBusinessTitle;
	private String lirenListDes;
	private String lirenDescription;
	/** 现需优美币 */
	private String lirenScore;
	/** 原需优美币 */
	private String lirenOScore;
	/** 市场价 */
	private String lirenPrice;
	/** 1可兑换 2已兑换 3名额已满 */
	private String lirenStatus;
	/** 兑换开始、结束时间的时间戳 */
	private String lirenBTime;
	private String lirenGTime;
	/** 总份数 */
	private String lirenJoinnum;
	/** 已兑换份数 */
	private String lirenNCount;
	/** 消费提示 */
	private String lirenConsume;
	/** 注意事项 */
	private String lirenAttention;
	/** 详情(html) */
	private String lirenNote;
	/** 兑换条件 */
	private String lirenCheckAct;

	/** business(商家) 是否实体商家 1是 */
	private String businessIsEntity;
	/** 商家数 */
	private String businessNumber;
	/**
	 * Entries are instances of this same class holding only id, title, address, phone, image and
	 * coordinates. Their gift, count and share fields stay null.
	 */
	private List<BeautyPrivilegeDetailsInfo> businessList;
	private String businessId;
	private String businessTitle;
	private String businessAddress;
	private String businessPhone;
	private String businessSImg;
	/**
	 * Longitude and latitude are kept as the raw strings from the reply, or "" when absent.
	 */
	private String businessLongitude;
	private String businessLatitude;

	/** about(相关特权) */
	private String aboutId;
	private String aboutSLimg;
	private String aboutBusinessTitle;
	private String aboutListDes;
	private String aboutAgio;
	private String aboutNowPrice;
	private String aboutOriginalPrice;
	private String aboutWillNum;

	/** fenxiang(分享) */
	private Share mShare;

	public String getLirenId() {
		return lirenId;
	}

	public void setLirenId(String lirenId) {
		this.lirenId = lirenId;
	}

	public String getLirenTitle() {
		return lirenTitle;
	}

	public void setLirenTitle(String lirenTitle) {
		this.lirenTitle = lirenTitle;
	}

	public String getLirenImg() {
		return lirenImg;
	}

	public void setLirenImg(String lirenImg) {
		this.lirenImg = lirenImg;
	}

	public String getLirenSImg() {
		return lirenSImg;
	}

	public void setLirenSImg(String lirenSImg) {
		this.lirenSImg = lirenSImg;
	}

	public String getLirenBusinessTitle() {
		return lirenBusinessTitle;
	}

	public void setLirenBusinessTitle(String lirenBusinessTitle) {
		this.lirenBusinessTitle = lirenBusinessTitle;
	}

	public String getLirenListDes() {
		return lirenListDes;
	}

	public void setLirenListDes(String lirenListDes) {
		this.lirenListDes = lirenListDes;
	}

	public String getLirenDescription() {
		return lirenDescription;
	}

	public void setLirenDescription(String lirenDescription) {
		this.lirenDescription = lirenDescription;
	}

	public String getLirenScore() {
		return lirenScore;
	}

	public void setLirenScore(String lirenScore) {
		this.lirenScore = lirenScore;
	}

	public String getLirenOScore() {
		return lirenOScore;
	}

	public void setLirenOScore(String lirenOScore) {
		this.lirenOScore = lirenOScore;
	}

	public String getLirenPrice() {
		return lirenPrice;
	}

	public void setLirenPrice(String lirenPrice) {
		this.lirenPrice = lirenPrice;
	}

	public String getLirenStatus() {
		return lirenStatus;
	}

	public void setLirenStatus(String lirenStatus) {
		this.lirenStatus = lirenStatus;
	}

	public String getLirenBTime() {
		return lirenBTime;
	}

	public void setLirenBTime(String lirenBTime) {
		this.lirenBTime = lirenBTime;
	}

	public String getLirenGTime() {
		return lirenGTime;
	}

	public void setLirenGTime(String lirenGTime) {
		this.lirenGTime = lirenGTime;
	}

	public String getLirenJoinnum() {
		return lirenJoinnum;
	}

	public void setLirenJoinnum(String lirenJoinnum) {
		this.lirenJoinnum = lirenJoinnum;
	}

	public String getLirenNCount() {
		return lirenNCount;
	}

	public void setLirenNCount(String lirenNCount) {
		this.lirenNCount = lirenNCount;
	}

	public String getLirenConsume() {
		return lirenConsume;
	}

	public void setLirenConsume(String lirenConsume) {
		this.lirenConsume = lirenConsume;
	}

	public String getLirenAttention() {
		return lirenAttention;
	}

	public void setLirenAttention(String lirenAttention) {
		this.lirenAttention = lirenAttention;
	}

	public String getLirenNote() {
		return lirenNote;
	}

	public void setLirenNote(String lirenNote) {
		this.lirenNote = lirenNote;
	}

	public String getLirenCheckAct() {
		return lirenCheckAct;
	}

	public void setLirenCheckAct(String lirenCheckAct) {
		this.lirenCheckAct = lirenCheckAct;
	}

	public String getBusinessIsEntity() {
		return businessIsEntity;
	}

	public void setBusinessIsEntity(String businessIsEntity) {
		this.businessIsEntity = businessIsEntity;
	}

	public String getBusinessNumber() {
		return businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object. It is null
	 * when the reply had no "business" object.
	 */
	public List<BeautyPrivilegeDetailsInfo> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(List<BeautyPrivilegeDetailsInfo> businessList) {
		this.businessList = businessList;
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

	public String getBusinessSImg() {
		return businessSImg;
	}

	public void setBusinessSImg(String businessSImg) {
		this.businessSImg = businessSImg;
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

	public String getAboutId() {
		return aboutId;
	}

	public void setAboutId(String aboutId) {
		this.aboutId = aboutId;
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

	public String getAboutAgio() {
		return aboutAgio;
	}

	public void setAboutAgio(String aboutAgio) {
		this.aboutAgio = aboutAgio;
	}

	public String getAboutNowPrice() {
		return aboutNowPrice;
	}

	public void setAboutNowPrice(String aboutNowPrice) {
		this.aboutNowPrice = aboutNowPrice;
	}

	public String getAboutOriginalPrice() {
		return aboutOriginalPrice;
	}

	public void setAboutOriginalPrice(String aboutOriginalPrice) {
		this.aboutOriginalPrice = aboutOriginalPrice;
	}

	public String getAboutWillNum() {
		return aboutWillNum;
	}

	public void setAboutWillNum(String aboutWillNum) {
		this.aboutWillNum = aboutWillNum;
	}

	public Share getmShare() {
		return mShare;
	}

	public void setmShare(Share mShare) {
		this.mShare = mShare;
	}

	/** 解析详情,json 为空时返回 null */
	public static BeautyPrivilegeDetailsInfo parse(JSONObject json) {
		// A null json yields null, not an empty instance.
		if (json == null) {
			return null;
		}
		BeautyPrivilegeDetailsInfo info = new BeautyPrivilegeDetailsInfo();
		JSONObject liren = json.optJSONObject("liren");
		// Without "liren" every gift field stays null rather than taking the defaults below.
		if (liren != null) {
			info.setLirenId(liren.optString("id", ""));
			info.setLirenTitle(liren.optString("title", ""));
			info.setLirenImg(liren.optString("img", ""));
			info.setLirenSImg(liren.optString("slimg", ""));
			info.setLirenBusinessTitle(liren.optString("businessTitle", ""));
			info.setLirenListDes(liren.optString("listdes", ""));
			info.setLirenDescription(liren.optString("description", ""));
			info.setLirenScore(liren.optString("score", ""));
			info.setLirenOScore(liren.optString("oscore", ""));
			info.setLirenPrice(liren.optString("price", ""));
			// Kept as the server string; the 1/2/3 meanings noted on the field are not checked
			// here.
			info.setLirenStatus(liren.optString("status", ""));
			// Both timestamps go through JsonUtils.optTimestamp instead of optString.
			info.setLirenBTime(JsonUtils.optTimestamp(liren, "btime"));
			info.setLirenGTime(JsonUtils.optTimestamp(liren, "gtime"));
			// The two counts default to "0" rather than "". For example, {"joinnum":"20"} with no
			// "ncount" gives joinnum "20" and ncount "0".
			info.setLirenJoinnum(liren.optString("joinnum", "0"));
			info.setLirenNCount(liren.optString("ncount", "0"));
			info.setLirenConsume(liren.optString("consume", ""));
			info.setLirenAttention(liren.optString("attention", ""));
			info.setLirenNote(liren.optString("note", ""));
			// checkact also defaults to "0" when absent, while the text fields above default to
			// "".
			info.setLirenCheckAct(liren.optString("checkact", "0"));
		}
		JSONObject business = json.optJSONObject("business");
		if (business != null) {
			// isentity and num are stored as plain strings, "" when absent.
			info.setBusinessIsEntity(business.optString("isentity", ""));
			info.setBusinessNumber(business.optString("num", ""));
			// The list is created before "list" is read. A "business" object without an array
			// therefore still gives an empty list, while a reply with no "business" object leaves
			// businessList null.
			List<BeautyPrivilegeDetailsInfo> list = new ArrayList<BeautyPrivilegeDetailsInfo>();
			JSONArray array = business.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject returns null for an element that is not an object, and such
					// elements are skipped. For example, [{...}, 3, {...}] yields two entries.
					JSONObject jo = array.optJSONObject(i);
					if (jo == null) {
						continue;
					}
					// Each entry is a fresh instance, and only the business setters are called on
					// it.
					BeautyPrivilegeDetailsInfo item = new BeautyPrivilegeDetailsInfo();
					item.setBusinessId(jo.optString("id", ""));
					item.setBusinessTitle(jo.optString("title", ""));
					item.setBusinessAddress(jo.optString("address", ""));
					item.setBusinessPhone(jo.optString("phone", ""));
					item.setBusinessSImg(jo.optString("simg", ""));
					item.setBusinessLongitude(jo.optString("longitude", ""));
					item.setBusinessLatitude(jo.optString("latitude", ""));
					list.add(item);
				}
			}
			info.setBusinessList(list);
		}
		// Read whether or not the other sections exist; what a missing "fenxiang" produces depends
		// on Share.parse.
		info.setmShare(Share.parse(json.optJSONObject("fenxiang")));
		return info;
	}
}
