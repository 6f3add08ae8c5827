/*
 * Parses a sign-up detail response that holds two sibling objects. "huodong" is converted by
 * IndexPrivilegeInfo.parseBean into the nested privilegeInfo, and the keys of "baoming" are copied
 * one by one into the flat string fields. parse always returns a bean, and each part is read only
 * when its object is present. A missing part leaves its fields null, while a present part with a
 * missing key leaves that field as an empty string. Both time fields go through
 * JsonUtils.optTimestamp instead of optString.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONObject;

public class MyPrivilegeDetailBean {
	IndexPrivilegeInfo privilegeInfo;
	/**
	 * These fields stay null until parse finds a "baoming" object; after that each holds the
	 * string of its key, or an empty string.
	 */
	String id,uid,hdid,hid,name,mobile,dtime,age,sex,province,city,couponId,actionstatus,couponstatus
	,couponname,moneytxt,errormsg,status,ctime,guide;
	String getstatus ;//0:未确认 1:确认详见优惠券
	
	
	public IndexPrivilegeInfo getPrivilegeInfo() {
		return privilegeInfo;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public String getGetstatus() {
		return getstatus;
	}

	public void setGetstatus(String getstatus) {
		this.getstatus = getstatus;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setPrivilegeInfo(IndexPrivilegeInfo privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHdid() {
		return hdid;
	}
	public void setHdid(String hdid) {
		this.hdid = hdid;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDtime() {
		return dtime;
	}
	public void setDtime(String dtime) {
		this.dtime = dtime;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getActionstatus() {
		return actionstatus;
	}
	public void setActionstatus(String actionstatus) {
		this.actionstatus = actionstatus;
	}
	public String getCouponstatus() {
		return couponstatus;
	}
	public void setCouponstatus(String couponstatus) {
		this.couponstatus = couponstatus;
	}
	public String getCouponname() {
		return couponname;
	}
	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
	public String getMoneytxt() {
		return moneytxt;
	}
	public void setMoneytxt(String moneytxt) {
		this.moneytxt = moneytxt;
	}
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Never returns null: a null argument gives a bean whose fields are all null, so callers must
	 * check field values rather than the returned reference.
	 */
	public static MyPrivilegeDetailBean parse(JSONObject json){
		MyPrivilegeDetailBean bean = new MyPrivilegeDetailBean();
		if (json != null) {
			JSONObject jsonObject2 = json.optJSONObject("huodong");
			if (jsonObject2 != null) {
				// privilegeInfo is assigned only when parseBean returns a non-null result, so
				// otherwise it stays null.
				IndexPrivilegeInfo info = IndexPrivilegeInfo.parseBean(jsonObject2);
				if (info != null) {
					bean.setPrivilegeInfo(info);
				}
			}
			// "baoming" is read independently of "huodong", so either object may be present
			// without the other.
			JSONObject jsonObject = json.optJSONObject("baoming");
			if (jsonObject != null) {
				bean.setId(jsonObject.optString("id", ""));
				bean.setUid(jsonObject.optString("uid", ""));
				bean.setHdid(jsonObject.optString("hdid", ""));
				bean.setHid(jsonObject.optString("hid",""));
				bean.setName(jsonObject.optString("name",""));
				bean.setMobile(jsonObject.optString("mobile",""));
				// ctime and dtime come from JsonUtils.optTimestamp rather than optString, so they
				// take whatever form that helper yields, unlike the plain strings read for the
				// other keys.
				bean.setCtime(JsonUtils.optTimestamp(jsonObject, "ctime"));
				bean.setDtime(JsonUtils.optTimestamp(jsonObject, "dtime") );
				bean.setAge(jsonObject.optString("age",""));
				bean.setSex(jsonObject.optString("sex",""));
				bean.setProvince(jsonObject.optString("province",""));
				bean.setCity(jsonObject.optString("city",""));
				bean.setCouponId(jsonObject.optString("couponId", ""));
				bean.setActionstatus(jsonObject.optString("actionstatus",""));
				bean.setCouponstatus(jsonObject.optString("couponstatus",""));
				bean.setCouponname(jsonObject.optString("couponname",""));
				bean.setMoneytxt(jsonObject.optString("moneytxt",""));
				bean.setErrormsg(jsonObject.optString("errormsg",""));
				bean.setStatus(jsonObject.optString("status",""));
				// getstatus keeps the code string exactly as sent, or an empty string when the key
				// is absent; the status set above comes from a separate key.
				bean.setGetstatus(jsonObject.optString("getstatus",""));
				bean.setGuide(jsonObject.optString("guide",""));
			}
			
		}
		return bean;
	}
	
}
