/*
 * Holds the diary record returned after a new diary is created, with every value kept as a string
 * and the images as a list. parse reads the object under data, copies each key into a field
 * through its setter, and fills imageList through parseImageList.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryCreateInfo {
	String id;	
	String blogName;
	String cat;
	String category;
	String subcategory;
	String subname;
	String optTime;
	String optHid; // 手术所在的医院id
	String optHospital; // 手术所在的医院名字
	String isShow;
	String optDoctor; // 主治医生
	String optPrice; // 手术费 
	/**
	 * Left null unless the response holds at least one image.
	 */
	List<String> imageList;
	// 我的整形日记创建成功后返回的实体类
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBlogName() {
		return blogName;
	}
	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSubcategory() {
		return subcategory;
	}
	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
	public String getOptTime() {
		return optTime;
	}
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	public String getOptHid() {
		return optHid;
	}
	public void setOptHid(String optHid) {
		this.optHid = optHid;
	}
	public String getOptHospital() {
		return optHospital;
	}
	public void setOptHospital(String optHospital) {
		this.optHospital = optHospital;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getOptDoctor() {
		return optDoctor;
	}
	public void setOptDoctor(String optDoctor) {
		this.optDoctor = optDoctor;
	}
	public String getOptPrice() {
		return optPrice;
	}
	public void setOptPrice(String optPrice) {
		this.optPrice = optPrice;
	}
	public List<String> getImageList() {
		return imageList;
	}
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
	
	/** 解析json数据 */
	public static DiaryCreateInfo parse(JSONObject json){
		// A null argument returns null; all fields come from the nested data object, not from the
		// object passed in.
		if (json == null){
			return null;
		}
		JSONObject obj = json.optJSONObject("data");
		DiaryCreateInfo info = new DiaryCreateInfo();
		// Each missing key becomes an empty string rather than null.
		info.setId(obj.optString("id", ""));
		info.setBlogName(obj.optString("blogname", ""));
		info.setCat(obj.optString("cat", ""));
		info.setCategory(obj.optString("category", ""));
		info.setSubcategory(obj.optString("subcategory", ""));
		info.setSubname(obj.optString("subname", ""));
		info.setOptTime(obj.optString("opttime", ""));
		info.setOptHid(obj.optString("opthid", ""));
		info.setOptHospital(obj.optString("opthospital", ""));
		info.setIsShow(obj.optString("isshow", ""));
		info.setOptDoctor(obj.optString("optdoctor", ""));
		info.setOptPrice(obj.optString("optprice", ""));
		info.setIsShow(obj.optString("isshow", ""));
		
		List<String> parseImageList = parseImageList(obj);
		// An empty list is not stored, so after parse imageList is either null or holds at least
		// one image, never an empty list.
		if(parseImageList != null && !parseImageList.isEmpty()){
			info.setImageList(parseImageList);
		}
		
		
		
		
		return info;
	}
	
	/**
	 * Returns null only for a null argument; otherwise it returns a list, which is empty when img
	 * is missing or has no items. Each element is converted to its string form in array order.
	 */
	public static List<String> parseImageList(JSONObject json) {
		if (json == null) {
			return null;
		}
		List<String> mList = new ArrayList<String>();
		JSONArray array = json.optJSONArray("img");
		String imgUrl ;
		if(array != null && array.length() > 0){
			int length = array.length();
			for (int i = 0; i < length; i++) {
				imgUrl = array.optString(i);
				mList.add(imgUrl);
			}
		}
		
		return mList;
	}
}
