/*
 * Turns a home-screen JSON response into one IndexImageInfo that carries the user's level, the
 * carousel entries, the VIP offer list, the diary list, a vote URL and coupon data. parse is the
 * entry point: it calls parsePagerList, which builds one IndexImageInfo per carousel item through
 * parsePager, and then calls parsePrivilegeList and DiaryMainInfo.parseMainList. The same class
 * therefore serves both as the page container and as each carousel item, and each role fills a
 * different set of fields. Missing string keys become empty strings, and a list that comes back
 * empty leaves its field null.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexImageInfo {
	/**
	 * parsePager fills webTitle, ztType and ztUrl on carousel items, while parse fills couponFlag,
	 * couponMoney and voteUrl only on the page object.
	 */
	String webTitle, ztType, ztUrl, couponFlag, couponMoney, voteUrl;
	Share share;
	// 主题列表
	String pagerId, pagerType, pagerFlag, pagerImageUrl, level, levelMsg;
	/**
	 * Set only when at least one carousel entry was parsed, so a response with no "data" entries
	 * leaves this null rather than empty.
	 */
	List<IndexImageInfo> pagerList;
	// 主题详细信息
	List<DiaryMainInfo> diaryList;
	List<IndexPrivilegeInfo> privilegeList;

	public String getWebTitle() {
		return webTitle;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public String getZtType() {
		return ztType;
	}

	public void setZtType(String ztType) {
		this.ztType = ztType;
	}

	public String getZtUrl() {
		return ztUrl;
	}

	public void setZtUrl(String ztUrl) {
		this.ztUrl = ztUrl;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public String getCouponFlag() {
		return couponFlag;
	}

	public void setCouponFlag(String couponFlag) {
		this.couponFlag = couponFlag;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getVoteUrl() {
		return voteUrl;
	}

	public void setVoteUrl(String voteUrl) {
		this.voteUrl = voteUrl;
	}

	public List<DiaryMainInfo> getDiaryList() {
		return diaryList;
	}

	public void setDiaryList(List<DiaryMainInfo> diaryList) {
		this.diaryList = diaryList;
	}

	public List<IndexPrivilegeInfo> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(List<IndexPrivilegeInfo> privilegeList) {
		this.privilegeList = privilegeList;
	}

	public String getPagerId() {
		return pagerId;
	}

	public void setPagerId(String pagerId) {
		this.pagerId = pagerId;
	}

	public String getPagerType() {
		return pagerType;
	}

	public void setPagerType(String pagerType) {
		this.pagerType = pagerType;
	}

	public String getPagerFlag() {
		return pagerFlag;
	}

	public void setPagerFlag(String pagerFlag) {
		this.pagerFlag = pagerFlag;
	}

	public String getPagerImageUrl() {
		return pagerImageUrl;
	}

	public void setPagerImageUrl(String pagerImageUrl) {
		this.pagerImageUrl = pagerImageUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelMsg() {
		return levelMsg;
	}

	public void setLevelMsg(String levelMsg) {
		this.levelMsg = levelMsg;
	}

	public List<IndexImageInfo> getPagerList() {
		return pagerList;
	}

	public void setPagerList(List<IndexImageInfo> pagerList) {
		this.pagerList = pagerList;
	}

	/**
	 * Returns null only for a null argument; otherwise it returns an object even if every key is
	 * absent. The level pair is read from the nested "userinfo" object and the coupon pair from
	 * "coupon", and each pair stays null when its object is missing.
	 */
	public static IndexImageInfo parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}

		IndexImageInfo mInfo = new IndexImageInfo();

		// 用户等级信息
		JSONObject jLevelo = jo.optJSONObject("userinfo");
		if (null != jLevelo) {
			mInfo.setLevel((jLevelo.optString("level", "")));
			mInfo.setLevelMsg((jLevelo.optString("levelmsg", "")));
		}

		// 轮播主题列表
		List<IndexImageInfo> pagerList = parsePagerList(jo);
		// Because of the empty check, callers see null rather than an empty list when "data" is
		// absent or has no entries.
		if (pagerList != null && !pagerList.isEmpty()) {
			mInfo.setPagerList(pagerList);
		}

		// VIP优惠列表
		List<IndexPrivilegeInfo> privilegeList = parsePrivilegeList(jo);
		if (privilegeList != null && !privilegeList.isEmpty()) {
			mInfo.setPrivilegeList(privilegeList);
		}

		// 日记列表
		List<DiaryMainInfo> diaryList = DiaryMainInfo.parseMainList(jo);
		if (diaryList != null && !diaryList.isEmpty()) {
			mInfo.setDiaryList(diaryList);
		}

		// 投票地址
		mInfo.setVoteUrl(jo.optString("optvote", ""));

		// 优惠券, 悬浮窗
		JSONObject mCoupon = jo.optJSONObject("coupon");
		if (null != mCoupon) {
			mInfo.setCouponFlag(mCoupon.optString("flag", ""));
			mInfo.setCouponMoney(mCoupon.optString("money", ""));
		}

		return mInfo;
	}

	/** 解析轮播列表 */
	public static List<IndexImageInfo> parsePagerList(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		List<IndexImageInfo> mList = new ArrayList<IndexImageInfo>();

		JSONArray ja = jo.optJSONArray("data");

		if (ja != null && ja.length() > 0) {
			for (int i = 0, mLength = ja.length(); i < mLength; i++) {
				mList.add(parsePager(ja.optJSONObject(i)));
			}
		}
		return mList;
	}

	// 解析每个图片函数
	public static IndexImageInfo parsePager(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		IndexImageInfo mInfo = new IndexImageInfo();
		mInfo.setPagerId(jo.optString("id", ""));
		mInfo.setPagerType(jo.optString("type", ""));
		mInfo.setPagerFlag(jo.optString("flag", ""));
		mInfo.setPagerImageUrl(jo.optString("fm", ""));
		mInfo.setWebTitle(jo.optString("title", ""));
		mInfo.setZtType(jo.optString("zttype", ""));
		mInfo.setZtUrl(jo.optString("jumpurl", ""));

		JSONObject jShare = jo.optJSONObject("fenxiang");
		if (jShare != null) {
			Share share = Share.parse(jShare);
			if (share != null) {
				mInfo.setShare(share);
			}
		}

		return mInfo;
	}

	/** 解析VIP优惠列表 */
	public static List<IndexPrivilegeInfo> parsePrivilegeList(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		List<IndexPrivilegeInfo> mList = new ArrayList<IndexPrivilegeInfo>();

		JSONArray ja = jo.optJSONArray("special");

		if (ja != null && ja.length() > 0) {
			for (int i = 0, mLength = ja.length(); i < mLength; i++) {
				JSONObject jsonObject = ja.optJSONObject(i);
				IndexPrivilegeInfo info = new IndexPrivilegeInfo();
				info.setId(jsonObject.optString("id", ""));
				info.setTitle(jsonObject.optString("title", ""));
				info.setSlimg(jsonObject.optString("slimg", ""));
				info.setZtType(jsonObject.optString("zttype", ""));
				info.setZtUrl(jsonObject.optString("jumpurl", ""));
				// Title and web title are both taken from the same "title" key.
				info.setWebTitle(jsonObject.optString("title", ""));

				JSONObject jShare = jsonObject.optJSONObject("fenxiang");
				if (jShare != null) {
					Share share = Share.parse(jShare);
					if (share != null) {
						info.setShare(share);
					}
				}

				mList.add(info);
			}
		}

		return mList;
	}

}
