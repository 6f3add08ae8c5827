/*
 * Project detail data parsed from three sections of one response. The "des" object fills the intro
 * fields, "details" fills the analysis fields, and the "common" array becomes commonList. Each
 * commonList entry is another instance of this class with only commonTitle and commonNote set, and
 * the top-level instance leaves those two fields null.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 整形项目详情的实体类,commonList 每一项只填 common 字段(项目常识)
 */
public class PlasticProjectDetailsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** des(项目介绍) */
	String desTitle;
	/**
	 * Fields marked html hold markup as received; parse copies them through optString without any
	 * change.
	 */
	String desNote; // 简介(html)
	String style; // 网页样式
	/** details(详细解析) */
	String detailsTitle; // 项目名称
	String detailsXg; // 效果
	String detailsJssd; // 技术手段
	String detailsLc; // 疗程
	String detailsShxx; // 术后恢复
	/**
	 * Price range is kept as the raw text, not split into numbers.
	 */
	String detailsRange; // 价格范围
	String detailsSyrq; // 适用人群
	String detailsYd; // 优点(html)
	String detailsQd; // 缺点(html)
	String detailsFx; // 风险(html)
	/** common(项目常识) */
	List<PlasticProjectDetailsInfo> commonList;
	String commonTitle;
	String commonNote;

	public String getDesTitle() {
		return desTitle;
	}

	public void setDesTitle(String desTitle) {
		this.desTitle = desTitle;
	}

	public String getDesNote() {
		return desNote;
	}

	public void setDesNote(String desNote) {
		this.desNote = desNote;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getDetailsTitle() {
		return detailsTitle;
	}

	public void setDetailsTitle(String detailsTitle) {
		this.detailsTitle = detailsTitle;
	}

	public String getDetailsXg() {
		return detailsXg;
	}

	public void setDetailsXg(String detailsXg) {
		this.detailsXg = detailsXg;
	}

	public String getDetailsJssd() {
		return detailsJssd;
	}

	public void setDetailsJssd(String detailsJssd) {
		this.detailsJssd = detailsJssd;
	}

	public String getDetailsLc() {
		return detailsLc;
	}

	public void setDetailsLc(String detailsLc) {
		this.detailsLc = detailsLc;
	}

	public String getDetailsShxx() {
		return detailsShxx;
	}

	public void setDetailsShxx(String detailsShxx) {
		this.detailsShxx = detailsShxx;
	}

	public String getDetailsRange() {
		return detailsRange;
	}

	public void setDetailsRange(String detailsRange) {
		this.detailsRange = detailsRange;
	}

	public String getDetailsSyrq() {
		return detailsSyrq;
	}

	public void setDetailsSyrq(String detailsSyrq) {
		this.detailsSyrq = detailsSyrq;
	}

	public String getDetailsYd() {
		return detailsYd;
	}

	public void setDetailsYd(String detailsYd) {
		this.detailsYd = detailsYd;
	}

	public String getDetailsQd() {
		return detailsQd;
	}

	public void setDetailsQd(String detailsQd) {
		this.detailsQd = detailsQd;
	}

	public String getDetailsFx() {
		return detailsFx;
	}

	public void setDetailsFx(String detailsFx) {
		this.detailsFx = detailsFx;
	}

	public List<PlasticProjectDetailsInfo> getCommonList() {
		return commonList;
	}

	public void setCommonList(List<PlasticProjectDetailsInfo> commonList) {
		this.commonList = commonList;
	}

	public String getCommonTitle() {
		return commonTitle;
	}

	public void setCommonTitle(String commonTitle) {
		this.commonTitle = commonTitle;
	}

	public String getCommonNote() {
		return commonNote;
	}

	public void setCommonNote(String commonNote) {
		this.commonNote = commonNote;
	}

	/** json 为空时返回 null */
	public static PlasticProjectDetailsInfo parse(JSONObject json) {
		// Null is returned only for a null json; every section below is optional.
		if (json == null) {
			return null;
		}
		PlasticProjectDetailsInfo info = new PlasticProjectDetailsInfo();
		// A missing "des" or "details" object leaves that group's fields null, while a missing key
		// inside a present object gives "". For example, {"details":{"title":"x"}} gives
		// detailsTitle "x", detailsXg "" and desTitle null.
		JSONObject des = json.optJSONObject("des");
		if (des != null) {
			info.setDesTitle(des.optString("title", ""));
			info.setDesNote(des.optString("note", ""));
			info.setStyle(des.optString("style", ""));
		}
		// Keys inside "details" are short codes mapped one to one, such as "jssd" to detailsJssd
		// and "syrq" to detailsSyrq, so renaming a field must leave its key unchanged.
		JSONObject details = json.optJSONObject("details");
		if (details != null) {
			info.setDetailsTitle(details.optString("title", ""));
			info.setDetailsXg(details.optString("xg", ""));
			info.setDetailsJssd(details.optString("jssd", ""));
			info.setDetailsLc(details.optString("lc", ""));
			info.setDetailsShxx(details.optString("shxx", ""));
			info.setDetailsRange(details.optString("range", ""));
			info.setDetailsSyrq(details.optString("syrq", ""));
			info.setDetailsYd(details.optString("yd", ""));
			info.setDetailsQd(details.optString("qd", ""));
			info.setDetailsFx(details.optString("fx", ""));
		}
		// commonList is always set, and it is empty when "common" is missing or holds no object
		// entries.
		List<PlasticProjectDetailsInfo> mList = new ArrayList<PlasticProjectDetailsInfo>();
		JSONArray array = json.optJSONArray("common");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Non-object entries are skipped, so list positions may not match the array's
				// indices.
				if (jo == null) {
					continue;
				}
				// Each entry is a full instance, but only its two common fields are filled and the
				// rest stay null.
				PlasticProjectDetailsInfo item = new PlasticProjectDetailsInfo();
				item.setCommonTitle(jo.optString("title", ""));
				item.setCommonNote(jo.optString("note", ""));
				mList.add(item);
			}
		}
		info.setCommonList(mList);
		return info;
	}
}
