/*
 * Holds one VIP offer or discount record, or a page of them, parsed from JSON. parse reads the
 * totals "allcount" and "pages" and passes the "data" array to parseList. parseGlobalSearchList
 * does the same for a "discount" array, and both build each element with parseBean. The page
 * object and its elements share this class: the page fills privilegeTotal, pageTotal and
 * privilegeList, while each element fills the per-offer fields. String fields default to empty
 * strings when a key is missing.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexPrivilegeInfo implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it stops previously serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Nearly all values, including prices, flags and counts, are kept as the raw strings from the
	 * JSON; pageTotal is the only numeric field.
	 */
	String privilegeTotal, id, aid, title, slimg, showtxt, price, nprice, agio, hid, hostitle, isVip, isCount,
			isDiscount, right, apply, coupon, isOver, bmtime, btime, gtime, status, statusName, isOk,address,hospital,deposit;
	int pageTotal;
	/**
	 * parseBean does not set webTitle, ztType, ztUrl or share; in the code shown, they are filled
	 * by IndexImageInfo.parsePrivilegeList.
	 */
	String webTitle ;
	String ztType; 
	String ztUrl ;
	Share share;
	List<IndexPrivilegeInfo> privilegeList;
	String payOrderId ;
	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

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

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getIsCount() {
		return isCount;
	}

	public void setIsCount(String isCount) {
		this.isCount = isCount;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getApply() {
		return apply;
	}

	public void setApply(String apply) {
		this.apply = apply;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	public String getIsOver() {
		return isOver;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public String getBmtime() {
		return bmtime;
	}

	public void setBmtime(String bmtime) {
		this.bmtime = bmtime;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getGtime() {
		return gtime;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	public String getPrivilegeTotal() {
		return privilegeTotal;
	}

	public void setPrivilegeTotal(String privilegeTotal) {
		this.privilegeTotal = privilegeTotal;
	}

	public List<IndexPrivilegeInfo> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(List<IndexPrivilegeInfo> privilegeList) {
		this.privilegeList = privilegeList;
	}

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

	public String getSlimg() {
		return slimg;
	}

	public void setSlimg(String slimg) {
		this.slimg = slimg;
	}

	public String getShowtxt() {
		return showtxt;
	}

	public void setShowtxt(String showtxt) {
		this.showtxt = showtxt;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNprice() {
		return nprice;
	}

	public void setNprice(String nprice) {
		this.nprice = nprice;
	}

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getHostitle() {
		return hostitle;
	}

	public void setHostitle(String hostitle) {
		this.hostitle = hostitle;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	/**
	 * Returns null only for a null argument. The list is set only when it is non-empty, so a page
	 * without "data" entries keeps privilegeList null but still carries its totals.
	 */
	public static IndexPrivilegeInfo parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		IndexPrivilegeInfo mInfo = new IndexPrivilegeInfo();
		mInfo.setPrivilegeTotal(jo.optString("allcount", ""));
		mInfo.setPageTotal(jo.optInt("pages", 0));

		List<IndexPrivilegeInfo> mList = parseList(jo);
		if (mList != null && !mList.isEmpty()) {
			mInfo.setPrivilegeList(mList);
		}
		return mInfo;
	}

	/**
	 * Expects a non-null object, because it reads "data" without a check; parse checks before
	 * calling. Returns an empty list when the array is missing, and a member that is not a JSON
	 * object is added as null by way of parseBean.
	 */
	public static List<IndexPrivilegeInfo> parseList(JSONObject jo) {
		List<IndexPrivilegeInfo> mList = new ArrayList<IndexPrivilegeInfo>();
		JSONArray ja = jo.optJSONArray("data");
		if (ja != null && ja.length() > 0) {
			for (int i = 0, mLength = ja.length(); i < mLength; i++) {
				mList.add(parseBean(ja.optJSONObject(i)));
			}
		}
		return mList;
	}

	/**
	 * Works like parseList but over the "discount" array, so a global-search response can reuse
	 * parseBean for its discount entries. Also expects a non-null object.
	 */
	public static List<IndexPrivilegeInfo> parseGlobalSearchList(JSONObject jo) {
		List<IndexPrivilegeInfo> mList = new ArrayList<IndexPrivilegeInfo>();
		JSONArray ja = jo.optJSONArray("discount");
		if (ja != null && ja.length() > 0) {
			for (int i = 0, mLength = ja.length(); i < mLength; i++) {
				mList.add(parseBean(ja.optJSONObject(i)));
			}
		}
		return mList;
	}

	/**
	 * Maps one offer record. Some key names differ from field names: "vip" fills isVip, "ncount"
	 * fills apply, "statusname" fills statusName and "pay_orderid" fills payOrderId. The three
	 * time fields are read through JsonUtils.optTimestamp rather than optString.
	 */
	public static IndexPrivilegeInfo parseBean(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		IndexPrivilegeInfo mInfo = new IndexPrivilegeInfo();
		mInfo.setId(jo.optString("id", ""));
		mInfo.setAid(jo.optString("aid", ""));
		mInfo.setTitle(jo.optString("title", ""));
		mInfo.setSlimg(jo.optString("slimg", ""));
		mInfo.setShowtxt(jo.optString("showtxt", ""));
		mInfo.setPrice(jo.optString("price", ""));
		mInfo.setNprice(jo.optString("nprice", ""));
		mInfo.setAgio(jo.optString("agio", ""));
		mInfo.setHid(jo.optString("hid", ""));
		mInfo.setHostitle(jo.optString("hostitle", ""));
		mInfo.setIsVip(jo.optString("vip", ""));
		mInfo.setIsCount(jo.optString("iscount", ""));
		mInfo.setIsDiscount(jo.optString("isDiscount", ""));
		mInfo.setRight(jo.optString("right", ""));
		mInfo.setApply(jo.optString("ncount", ""));
		mInfo.setCoupon(jo.optString("coupon", ""));
		mInfo.setIsOver(jo.optString("isover", ""));
		mInfo.setBmtime(JsonUtils.optTimestamp(jo, "bmtime"));
		mInfo.setStatus(jo.optString("status", ""));	
		mInfo.setStatusName(jo.optString("statusname", ""));
		mInfo.setIsOk(jo.optString("isok", ""));
		mInfo.setDeposit(jo.optString("deposit", ""));//定金
		mInfo.setHospital(jo.optString("hospital", ""));//医院
		mInfo.setAddress(jo.optString("address", ""));//详细地址
		mInfo.setPayOrderId(jo.optString("pay_orderid","")); //支付订单ID
		// 时间戳
		mInfo.setBtime(JsonUtils.optTimestamp(jo, "btime"));
		mInfo.setGtime(JsonUtils.optTimestamp(jo, "gtime"));
		return mInfo;
	}
	
	/**
	 * Lists most fields for debugging but leaves out webTitle, ztType, ztUrl, share, address,
	 * hospital, deposit and payOrderId. Nested privilegeList elements are printed through their
	 * own toString.
	 */
	@Override
	public String toString() {
		return "IndexPrivilegeInfo [privilegeTotal=" + privilegeTotal
				+ ", pageTotal=" + pageTotal + ", id=" + id + ", aid=" + aid
				+ ", title=" + title + ", slimg=" + slimg + ", showtxt="
				+ showtxt + ", price=" + price + ", nprice=" + nprice
				+ ", agio=" + agio + ", hid=" + hid + ", hostitle=" + hostitle
				+ ", isVip=" + isVip + ", isCount=" + isCount + ", isDiscount="
				+ isDiscount + ", right=" + right + ", apply=" + apply
				+ ", coupon=" + coupon + ", isOver=" + isOver + ", bmtime="
				+ bmtime + ", btime=" + btime + ", gtime=" + gtime
				+ ", status=" + status + ", statusName=" + statusName
				+ ", isOk=" + isOk + ", privilegeList=" + privilegeList + "]";
	}

}
