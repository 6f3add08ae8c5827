/*
 * Models one surgery diary entry as a serializable bean of string fields, and builds lists of them
 * from three different server responses. parseList reads the data array and passes each item to
 * parseBean, which fills the widest set of fields. parseMainList and parseGlobalList read the
 * optblog and blog arrays with their own inline copying, where the diary name comes from blogname
 * and the cover from topimg. Timestamps go through JsonUtils.optTimestamp, while every other value
 * uses optString with an empty-string default.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 整形日记的首页的实体类
 */
public class DiaryMainInfo implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes entries serialized earlier
	 * fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field is a string, including counts, scores and timestamps, so callers must convert
	 * numbers themselves; a field that a given parse method does not read stays null.
	 */
	String id;
	String uid;
	String isSurgeryInfo;
	String identity; // 身份
		
	String recordNum;
	String recordscore; // 资料得分
	String optinfoscore; // 整形信息得分
	
	// 我的整形日记
	String fm; // 封面
	String img; // 所有图
	String optday;	// 术后天数
	
	String subname;	// 整形项目
	String opthospital; //手术所在的医院名字
			
	String rcount;	//回复数
	String zcount;	//赞数
	String comment;	//帖子标题 日记的内容
	
	// 整形日记首页的列表和全站日记的列表
	String uname;
	String headurl;	//头像
	String ctime; // 日记的创建时间的时间戳
	String province;	// 省份
	String isshow;	// 是否为好日记
	String opttime; // 做手术的时间的时间戳
	String better;	// 效果
	/**
	 * Filled only by parseBean.
	 */
	String allcount;
	
	public String getAllcount() {
		return allcount;
	}
	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
	public String getRecordNum() {
		return recordNum;
	}
	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}
	public String getBetter() {
		return better;
	}
	public void setBetter(String better) {
		this.better = better;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getRecordscore() {
		return recordscore;
	}
	public void setRecordscore(String recordscore) {
		this.recordscore = recordscore;
	}
	public String getOptinfoscore() {
		return optinfoscore;
	}
	public void setOptinfoscore(String optinfoscore) {
		this.optinfoscore = optinfoscore;
	}
	public String getIsSurgeryInfo() {
		return isSurgeryInfo;
	}
	public void setIsSurgeryInfo(String isSurgeryInfo) {
		this.isSurgeryInfo = isSurgeryInfo;
	}
	public String getOpttime() {
		return opttime;
	}
	public void setOpttime(String opttime) {
		this.opttime = opttime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFm() {
		return fm;
	}
	public void setFm(String fm) {
		this.fm = fm;
	}
	public String getOptday() {
		return optday;
	}
	public void setOptday(String optday) {
		this.optday = optday;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getRcount() {
		return rcount;
	}
	public void setRcount(String rcount) {
		this.rcount = rcount;
	}
	public String getZcount() {
		return zcount;
	}
	public void setZcount(String zcount) {
		this.zcount = zcount;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
	public String getOpthospital() {
		return opthospital;
	}
	public void setOpthospital(String opthospital) {
		this.opthospital = opthospital;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	
	/**
	 * Prints only ten of the fields; the user, time, score and total-count fields do not appear.
	 */
	@Override
	public String toString() {
		return "DiaryMainInfo [id=" + id + ", fm=" + fm + ", optday=" + optday
				+ ", img=" + img + ", rcount=" + rcount + ", zcount=" + zcount
				+ ", comment=" + comment + ", subname=" + subname
				+ ", opthospital=" + opthospital + ", identity=" + identity
				+ "]";
	}
	
	/**
	 * Unlike the other list parsers, the argument must not be null, because optJSONArray is called
	 * on it directly. Returns an empty list when data is missing or empty, and an item that is not
	 * an object becomes a null entry through parseBean.
	 */
	public static List<DiaryMainInfo> parseList(JSONObject json){
		List<DiaryMainInfo> mList = new ArrayList<DiaryMainInfo>(); 
		JSONArray array = json.optJSONArray("data");
		if(array != null && array.length() > 0){
			int length = array.length();
			for (int i = 0; i < length; i++) {
				mList.add(parseBean(array.optJSONObject(i)));
			}
		}
		
		return mList;
	}
	
	/** 解析首页或全站日记的bean */
	public static DiaryMainInfo parseBean(JSONObject json){
		// Returns null for a null object; otherwise a missing key gives an empty string rather
		// than null for every field read with optString.
		if (json == null){
			return null;
		}
		
		DiaryMainInfo bean = new DiaryMainInfo();
		
		bean.setId(json.optString("id", ""));
		bean.setUid(json.optString("uid", ""));
		bean.setFm(json.optString("fm", ""));		
		bean.setOptday(json.optString("optday", ""));
		bean.setImg(json.optString("img", ""));
		bean.setRcount(json.optString("rcount", ""));
		bean.setZcount(json.optString("zcount", ""));
		bean.setComment(json.optString("comment", ""));
		bean.setSubname(json.optString("subname", ""));
		bean.setOpthospital(json.optString("opthospital", ""));
		
		bean.setIdentity(json.optString("identity", ""));
		bean.setOpttime(json.optString("opttime", ""));
		bean.setIsshow(json.optString("isshow", ""));
		bean.setBetter(json.optString("better", ""));
		
		bean.setUname(json.optString("uname", ""));
		bean.setHeadurl(json.optString("headurl", ""));
		bean.setCtime(JsonUtils.optTimestamp(json, "ctime"));
		bean.setProvince(json.optString("province", ""));
		// The isoptinfo key fills isSurgeryInfo, so the JSON key and the field name differ here.
		bean.setIsSurgeryInfo(json.optString("isoptinfo", ""));//存在手术信息
		bean.setRecordscore(json.optString("recordscore", ""));	//资料得分
		bean.setOptinfoscore(json.optString("optinfoscore", "")); // 整形信息得分
		
		
		bean.setRecordNum(json.optString("recordNum", ""));
		
		bean.setAllcount(json.optString("allcount", ""));
		return bean;
	}
	
	/** 解析个人中心(My)--日记本的列表数据 */
	public static List<DiaryMainInfo> parseMainList(JSONObject json) {		
		// Returns null only for a null argument; otherwise it returns an empty list when optblog
		// is missing or has no items.
		if (json == null) {
			return null;
		}

		List<DiaryMainInfo> mList = new ArrayList<DiaryMainInfo>();
		JSONArray jsonArray = json.optJSONArray("optblog");
		if (jsonArray != null && jsonArray.length() > 0) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// The loop does not check the item for null, so every optblog item must be a JSON
				// object.
				JSONObject object = jsonArray.optJSONObject(i);
				
				String id = object.optString("id", "");
				String uid = object.optString("uid", "");
				// The diary name from blogname goes into subname, the same field that parseBean
				// fills from subname, so views read one field for both responses.
				String subname = object.optString("blogname", "");
				String province = object.optString("province", "");
				String rcount = object.optString("rcount", "");
				String zcount = object.optString("zcount", "");
				String mood = object.optString("comment", "");
				String createtime = JsonUtils.optTimestamp(object,"ctime");
				
				String uname = object.optString("uname", "");
				
				DiaryMainInfo info = new DiaryMainInfo();
				info.setId(id);
				info.setUid(uid);
				info.setSubname(subname);
				info.setProvince(province);
				info.setRcount(rcount);
				info.setZcount(zcount);
				info.setComment(mood);
				info.setCtime(createtime);
				
				info.setUname(uname);
				
				info.setHeadurl(object.optString("headurl", ""));
				// The cover image comes from topimg here, while parseBean reads fm.
				info.setFm(object.optString("topimg", ""));
				info.setBetter(object.optString("better", ""));// 效果
				
				info.setRecordNum(object.optString("recordNum", ""));
				
				mList.add(info);
			}
		}

		return mList;
	}

	/** 解析全站日记列表的数据 */
	public static List<DiaryMainInfo> parseGlobalList(JSONObject jsonObject) {
		// Same shape as parseMainList, but reads the blog array and also fills optday and img.
		if (jsonObject == null) {
			return null;
		}

		List<DiaryMainInfo> mList = new ArrayList<DiaryMainInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("blog");
		if (jsonArray != null && jsonArray.length() > 0) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				
				String id = object.optString("id", "");
				String uid = object.optString("uid", "");
				String subname = object.optString("blogname", "");
				String province = object.optString("province", "");
				String rcount = object.optString("rcount", "");
				String zcount = object.optString("zcount", "");
				String mood = object.optString("comment", "");
				String createtime = JsonUtils.optTimestamp(object,"ctime");
				
				String uname = object.optString("uname", "");
				
				DiaryMainInfo info = new DiaryMainInfo();
				info.setId(id);
				info.setUid(uid);
				info.setSubname(subname);
				info.setProvince(province);
				info.setRcount(rcount);
				info.setZcount(zcount);
				info.setComment(mood);
				info.setCtime(createtime);
				
				info.setUname(uname);
				
				info.setHeadurl(object.optString("headurl", ""));
				info.setFm(object.optString("topimg", ""));
				info.setBetter(object.optString("better", ""));// 效果
				
				info.setRecordNum(object.optString("recordNum", ""));
				
				// This overwrites the cover set from topimg a few lines above: the fm value wins,
				// and a missing fm leaves the cover as an empty string even when topimg was
				// present.
				info.setFm(object.optString("fm", ""));	
				info.setOptday(object.optString("optday", ""));
				info.setImg(object.optString("img", ""));
				
				mList.add(info);
			}
		}

		return mList;
	}

}
