/*
 * Holds a doctor's profile together with the doctor's hospital, filled from a JSON response by
 * parse. parse copies the "doctor" and "hospital" objects into flat string fields, defaulting each
 * to "". It builds the hospital phone string from a fixed number and the hospital's "ext" value,
 * and attaches activity data from "yyhd" only when that object is present.
 */
package com.lorrevo.beauty.models;

import org.json.JSONObject;

/**
 * Unlike the diary model, this class does not implement Serializable.
 */
public class DoctorDetailInfo {
	    
	String id;
	String name;
	String title;
	String pic;
	String hid;
	String note;
	String jl;
	String hospitalId;
	String hospitalTitle;
	String hospitalpicture;
	String hospitalVip;
	String hospitalAddress;
	String hospitalIsAbroad;
	/**
	 * Not read from any single key; parse composes it from a fixed prefix and the hospital's "ext"
	 * value.
	 */
	String hospitalTel;
	String number;
	String other;
	/**意向数战区-活动**/
	public IndexPrivilegeInfo privilegeInfo;
	
	
	
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getHospitalIsAbroad() {
		return hospitalIsAbroad;
	}
	public void setHospitalIsAbroad(String hospitalIsAbroad) {
		this.hospitalIsAbroad = hospitalIsAbroad;
	}
	public String getHospitalTel() {
		return hospitalTel;
	}
	public void setHospitalTel(String hospitalTel) {
		this.hospitalTel = hospitalTel;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getHospitalTitle() {
		return hospitalTitle;
	}
	public void setHospitalTitle(String hospitalTitle) {
		this.hospitalTitle = hospitalTitle;
	}
	public String getHospitalpicture() {
		return hospitalpicture;
	}
	public void setHospitalpicture(String hospitalpicture) {
		this.hospitalpicture = hospitalpicture;
	}
	public String getHospitalVip() {
		return hospitalVip;
	}
	public void setHospitalVip(String hospitalVip) {
		this.hospitalVip = hospitalVip;
	}
	public String getHospitalAddress() {
		return hospitalAddress;
	}
	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}
	
	
	
		
		/**
		 * Returns null for a null object. Both "doctor" and "hospital" must be JSON objects,
		 * because their fields are read without a null check.
		 */
		public static DoctorDetailInfo parse(JSONObject object) {
			 DoctorDetailInfo mInfo  = null;
			if (object != null) {
				mInfo = new DoctorDetailInfo();
				
				JSONObject doctor = object.optJSONObject("doctor");
					mInfo.setId(doctor.optString("id", ""));
					mInfo.setName(doctor.optString("name", ""));
					mInfo.setTitle(doctor.optString("title", ""));
					mInfo.setPic(doctor.optString("pic", ""));
					mInfo.setHid(doctor.optString("hid", ""));
					mInfo.setNote(doctor.optString("note", ""));
					mInfo.setOther(doctor.optString("other", ""));
					mInfo.setJl(doctor.optString("jl", ""));
					// The "num" key is stored as number, still as a string.
					mInfo.setNumber(doctor.optString("num", ""));
					
					
				JSONObject hospital = object.optJSONObject("hospital");
					mInfo.setHospitalId(hospital.optString("id", ""));
					mInfo.setHospitalTitle(hospital.optString("title", ""));
					mInfo.setHospitalpicture(hospital.optString("picture", ""));
					mInfo.setHospitalVip(hospital.optString("vip", ""));
					mInfo.setHospitalAddress(hospital.optString("address", ""));
					mInfo.setHospitalIsAbroad(hospital.optString("isAbroad", ""));
					String ext = hospital.optString("ext", "");
					// The prefix is always followed by a comma and ext. For example, ext "123"
					// gives "4000000000,123", and a missing ext gives "4000000000," with a
					// trailing comma.
					String hostline = "4000000000,"+ext;
					mInfo.setHospitalTel(hostline);
					
				JSONObject yyhd = object.optJSONObject("yyhd");

				// When "yyhd" is absent or parses to null, privilegeInfo stays null.
				if (yyhd != null) {

					IndexPrivilegeInfo privilegeInfo = IndexPrivilegeInfo.parse(yyhd);
					if (privilegeInfo != null) {
						mInfo.privilegeInfo = privilegeInfo;
					}

				}
			}
			
			return mInfo;
			
		}
	
}
