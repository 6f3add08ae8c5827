/*
 * Holds one surgery record from a response whose fields sit in a nested "data" object. parse
 * unwraps that object and copies each key, as a string, into the field of the same name through
 * the setters.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

import org.json.JSONObject;

public class SurgeryDetailsInfo implements Serializable {

	/**
	 * Changing this value breaks reading instances that were serialized with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are package-private and carry their JSON key names, so both the setters in parse and
	 * other code in the same package can write them.
	 */
	String id;
	
	String type;
	
	String yid;
	
	String opttitle;
	
	String optprice;
	
	String optcat;
	
	String opttime;
	
	String optdoctor;
	
	String optimg;
	
	/**
	 * status is stored as a string, unlike Reservation's int status, so compare it with equals,
	 * not ==.
	 */
	String status;
	
	String note;
	
	String hostitle;
	
	String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getOpttitle() {
		return opttitle;
	}

	public void setOpttitle(String opttitle) {
		this.opttitle = opttitle;
	}

	public String getOptprice() {
		return optprice;
	}

	public void setOptprice(String optprice) {
		this.optprice = optprice;
	}

	public String getOptcat() {
		return optcat;
	}

	public void setOptcat(String optcat) {
		this.optcat = optcat;
	}

	public String getOpttime() {
		return opttime;
	}

	public void setOpttime(String opttime) {
		this.opttime = opttime;
	}

	public String getOptdoctor() {
		return optdoctor;
	}

	public void setOptdoctor(String optdoctor) {
		this.optdoctor = optdoctor;
	}

	public String getOptimg() {
		return optimg;
	}

	public void setOptimg(String optimg) {
		this.optimg = optimg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}	

	public String getHostitle() {
		return hostitle;
	}

	public void setHostitle(String hostitle) {
		this.hostitle = hostitle;
	}

	/**
	 * Returns null only when the argument is null. The record is read from the "data" child rather
	 * than the top level, and missing keys become empty strings.
	 */
	public static SurgeryDetailsInfo parse(JSONObject jsonObject) {
		SurgeryDetailsInfo details = null;
		if(jsonObject == null){
			return details;
		}
		JSONObject jsonData = jsonObject.optJSONObject("data");
		details = new SurgeryDetailsInfo();
		details.setId(jsonData.optString("id", ""));
		details.setType(jsonData.optString("type", ""));
		details.setYid(jsonData.optString("yid", ""));
		details.setOpttitle(jsonData.optString("opttitle", ""));
		details.setOptprice(jsonData.optString("optprice", ""));
		details.setOptcat(jsonData.optString("optcat", ""));
		details.setOpttime(jsonData.optString("opttime", ""));
		details.setOptdoctor(jsonData.optString("optdoctor", ""));
		details.setOptimg(jsonData.optString("optimg", ""));
		details.setStatus(jsonData.optString("status", ""));
		details.setNote(jsonData.optString("note", ""));
		details.setHostitle(jsonData.optString("hostitle", ""));
		details.setFlag(jsonData.optString("flag", ""));
		return details;
	}
}
