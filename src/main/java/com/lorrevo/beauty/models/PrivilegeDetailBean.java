/*
 * Turns a JSON response text into one bean and carries its values to callers as plain strings,
 * string lists and nested beans. Only the static parse method fills the bean. It reads "status"
 * from the top level and copies the "data" object's keys into most fields. It then hands the
 * top-level "hospital", "fenxiang", "buttonarr" and "mymoney" objects to the parse methods of
 * their own types. The getters and setters do no checks or conversion, so values keep whatever
 * form the response had.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so all of its field types must also be serializable for the bean to be written
 * whole.
 */
public class PrivilegeDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String slimg;

	public String getSlimg() {
		return slimg;
	}

	public void setSlimg(String slimg) {
		this.slimg = slimg;
	}

	String status;

	String id;

	String isover;

	String title;

	List<String> imgList;

	String showtxt;

	String sellpoint;

	String price;

	String nprice;

	String btime;

	String gtime;

	String hid;

	String bz;

	String report;// 1:订金，2:现金

	String error;

	String content_url;

	String deposit;

	String balance;

	String isfollow;

	List<String> tagsList;

	String blog_money;

	String sourceid;

	String bmbd;

	HospitalCollect hospitalCollect;

	String buttonarrSubmit;

	List<String> buttonarrPaynoticeList;

	Share share;

	MyCouponBean myCouponBean;

	public MyCouponBean getMyCouponBean() {
		return myCouponBean;
	}

	public void setMyCouponBean(MyCouponBean myCouponBean) {
		this.myCouponBean = myCouponBean;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsover() {
		return isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getShowtxt() {
		return showtxt;
	}

	public void setShowtxt(String showtxt) {
		this.showtxt = showtxt;
	}

	public String getSellpoint() {
		return sellpoint;
	}

	public void setSellpoint(String sellpoint) {
		this.sellpoint = sellpoint;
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

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}

	public List<String> getTagsList() {
		return tagsList;
	}

	public void setTagsList(List<String> tagsList) {
		this.tagsList = tagsList;
	}

	public String getBlog_money() {
		return blog_money;
	}

	public void setBlog_money(String blog_money) {
		this.blog_money = blog_money;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getBmbd() {
		return bmbd;
	}

	public void setBmbd(String bmbd) {
		this.bmbd = bmbd;
	}

	public HospitalCollect getHospitalCollect() {
		return hospitalCollect;
	}

	public void setHospitalCollect(HospitalCollect hospitalCollect) {
		this.hospitalCollect = hospitalCollect;
	}

	public String getButtonarrSubmit() {
		return buttonarrSubmit;
	}

	public void setButtonarrSubmit(String buttonarrSubmit) {
		this.buttonarrSubmit = buttonarrSubmit;
	}

	public List<String> getButtonarrPaynoticeList() {
		return buttonarrPaynoticeList;
	}

	public void setButtonarrPaynoticeList(List<String> buttonarrPaynoticeList) {
		this.buttonarrPaynoticeList = buttonarrPaynoticeList;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	/**
	 * Never returns null: a null or empty text yields a bean whose fields are all null. Missing
	 * keys inside present objects become "" rather than null.
	 */
	public static PrivilegeDetailBean parse(String result) {
		PrivilegeDetailBean info = new PrivilegeDetailBean();
		// Skips all parsing for null or "", so the new JSONObject call never sees empty input.
		if (result != null && !"".equals(result)) {
			JSONObject jsonObject = null;
			JSONObject jsonData = null;
			try {
				// Throws JSONException when the text is not a JSON object, before any field is
				// set; the catch then returns the bare bean.
				jsonObject = new JSONObject(result);
				// "status" sits beside "data" at the top level, so it is read even when "data" is
				// absent.
				info.setStatus(jsonObject.optString("status", ""));
				jsonData = jsonObject.optJSONObject("data");
				// Without a "data" object every field set in this block stays null, not "", which
				// lets a caller tell an absent block from empty values.
				if (jsonData != null) {
					info.setId(jsonData.optString("id", ""));
					info.setIsover(jsonData.optString("isover", ""));
					info.setTitle(jsonData.optString("title", ""));
					info.setImgList(JsonUtils.parseList(jsonData, "img"));
					info.setShowtxt(jsonData.optString("showtxt", ""));
					info.setSellpoint(jsonData.optString("sellpoint", ""));
					info.setPrice(jsonData.optString("price", ""));
					info.setNprice(jsonData.optString("nprice", ""));
					info.setBtime(JsonUtils.optTimestamp(jsonData, "btime"));
					info.setGtime(JsonUtils.optTimestamp(jsonData, "gtime"));
					info.setHid(jsonData.optString("hid", ""));
					info.setBz(jsonData.optString("bz", ""));
					info.setReport(jsonData.optString("report", ""));
					info.setError(jsonData.optString("error", ""));
					info.setContent_url(jsonData.optString("content_url", ""));
					info.setDeposit(jsonData.optString("deposit", ""));
					info.setBalance(jsonData.optString("balance", ""));
					info.setIsfollow(jsonData.optString("isfollow", ""));
					info.setTagsList(JsonUtils.parseList(jsonData, "tags"));
					info.setBlog_money(jsonData.optString("blog_money", ""));
					info.setSourceid(jsonData.optString("sourceid", ""));
					info.setBmbd(jsonData.optString("bmbd", ""));
					// Set last here, although the field is declared first; the order of these
					// setters does not matter because each reads its own key.
					info.setSlimg(jsonData.optString("slimg", ""));
				}
				// "hospital" is read from the top-level object, not from "data", so it is parsed
				// even when "data" is missing.
				JSONObject jsonHospital = jsonObject
						.optJSONObject("hospital");
				if (jsonHospital != null) {
					info.setHospitalCollect(HospitalCollect
							.parse(jsonHospital));
				}
				// The "fenxiang" key is what fills the share field.
				JSONObject jsonFenxiang = jsonObject.optJSONObject("fenxiang");
				if (jsonFenxiang != null) {
					info.setShare(Share.parse(jsonFenxiang));
				}
				JSONObject jsonButtonarr = jsonObject
						.optJSONObject("buttonarr");
				// A missing "buttonarr" leaves both the submit text and the notice list null; a
				// present one without "submit" gives "".
				if (jsonButtonarr != null) {
					info.setButtonarrSubmit(jsonButtonarr.optString("submit",
							""));
					info.setButtonarrPaynoticeList(JsonUtils.parseList(
							jsonButtonarr, "paynotice"));
				}
				// The "mymoney" object is parsed by MyCouponBean.parseBean, which is a different
				// method name from the other nested types.
				JSONObject jsonMymoney = jsonObject.optJSONObject("mymoney");
				if (jsonMymoney!=null) {
					info.setMyCouponBean(MyCouponBean.parseBean(jsonMymoney));
				}
			} catch (JSONException e) {
				// The error is only printed. The caller still gets the bean and cannot tell a
				// parse failure from an empty response.
				e.printStackTrace();
			}

		}
		return info;
	}
	
	
}
