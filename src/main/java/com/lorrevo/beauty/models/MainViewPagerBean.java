/*
 * Parses the home page carousel response. parse builds one holder bean whose pagerList carries the
 * items, parsePagerList walks the "data" array, and parsePager fills one item from its object,
 * including an optional nested share block. Holder and items share this one class, so an item's
 * pagerList stays null and the holder's item fields stay null.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

	/*
	 * 首页轮播数据
	 */
public class MainViewPagerBean {
	/**
	 * zttitle is read from the JSON key "title"; every string field that parsePager sets defaults
	 * to an empty string when its key is absent.
	 */
	String id,flag,type,zttitle,jumpurl,fenxiang,fm,zttype;/*zttype为跳转类型*/
	List<MainViewPagerBean> pagerList;
	Share share;
	
	public String getZttype() {
		return zttype;
	}

	public void setZttype(String zttype) {
		this.zttype = zttype;
	}

	public List<MainViewPagerBean> getPagerList() {
		return pagerList;
	}

	public void setPagerList(List<MainViewPagerBean> pagerList) {
		this.pagerList = pagerList;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public String getFm() {
		return fm;
	}

	public void setFm(String fm) {
		this.fm = fm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getZttitle() {
		return zttitle;
	}

	public void setZttitle(String zttitle) {
		this.zttitle = zttitle;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

	public String getFenxiang() {
		return fenxiang;
	}

	public void setFenxiang(String fenxiang) {
		this.fenxiang = fenxiang;
	}

	public static MainViewPagerBean parse(JSONObject json){
		if (json == null) {
			return null;
		}
		MainViewPagerBean mBean = new MainViewPagerBean();
		List<MainViewPagerBean> mBeans = parsePagerList(json);
		// pagerList is set only when at least one entry exists, so a response with no "data" array
		// leaves getPagerList returning null rather than an empty list.
		if (mBeans != null && !mBeans.isEmpty()) {
			mBean.setPagerList(mBeans);
		}
		return mBean;
		
	}
	/*
	 * 解析 data轮播图数据
	 */ 
	public static List<MainViewPagerBean> parsePagerList(JSONObject json) {
		if (json == null) {
			return null;
		}
		List<MainViewPagerBean> mList = new ArrayList<MainViewPagerBean>();
		JSONArray array = json.optJSONArray("data");
		if (array != null && array.length()>0) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// A non-object element yields a null bean, which is still added, so the list may
				// hold nulls.
				MainViewPagerBean bean = parsePager(array.optJSONObject(i));
				mList.add(bean);
			}
		}
		return mList;
	}
	public static MainViewPagerBean parsePager(JSONObject json ) {
		if (json == null) {
			return null;
		}
		MainViewPagerBean bean = new MainViewPagerBean();
		bean.setId(json.optString("id",""));
		bean.setType(json.optString("type", ""));
		bean.setFlag(json.optString("flag", ""));
		bean.setFm(json.optString("fm",""));
		bean.setZttitle(json.optString("title",""));
		bean.setJumpurl(json.optString("jumpurl", ""));
		bean.setZttype(json.optString("zttype", ""));
		// The share block is optional; share stays null when "fenxiang" is absent or not an
		// object, or when Share.parse gives null.
		JSONObject object = json.optJSONObject("fenxiang");
		if (object != null) {
			Share share = Share.parse(object);
			if (share != null) {
				bean.setShare(share);
			}
		}
		return bean;
		
	}
	
}
