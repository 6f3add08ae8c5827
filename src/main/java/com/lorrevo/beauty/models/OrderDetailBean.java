/*
 * Parses an order detail response string into one bean. The top-level "status" goes into status.
 * When a "data" object exists, it is passed whole to IndexPrivilegeInfo.parseBean for the nested
 * activity info, and its own keys fill the order fields, including a second "status" that is
 * stored as orderStatus. The pay notices are read separately by JsonUtils.parseList from the full
 * response string, not from the data object.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailBean {
	IndexPrivilegeInfo mIndexPrivilegeInfo;
	/**
	 * payOrderid is read from the key "pay_orderid"; the other field names match their JSON keys.
	 */
	String status,deposit,balance,mobile,ctime,testcode,voidmsg,orderStatus,
	payOrderid,voidtype,ext,hdid;
	
	
	
	
	
	public String getHdid() {
		return hdid;
	}

	public void setHdid(String hdid) {
		this.hdid = hdid;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getVoidtype() {
		return voidtype;
	}

	public void setVoidtype(String voidtype) {
		this.voidtype = voidtype;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPayOrderid() {
		return payOrderid;
	}

	public void setPayOrderid(String payOrderid) {
		this.payOrderid = payOrderid;
	}

	public IndexPrivilegeInfo getmIndexPrivilegeInfo() {
		return mIndexPrivilegeInfo;
	}

	public void setmIndexPrivilegeInfo(IndexPrivilegeInfo mIndexPrivilegeInfo) {
		this.mIndexPrivilegeInfo = mIndexPrivilegeInfo;
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getTestcode() {
		return testcode;
	}

	public void setTestcode(String testcode) {
		this.testcode = testcode;
	}

	public String getVoidmsg() {
		return voidmsg;
	}

	public void setVoidmsg(String voidmsg) {
		this.voidmsg = voidmsg;
	}
	
	/**某个订单的一系列状态*/
	List<String> payList;
	public List<String> getPayList() {
		return payList;
	}

	public void setPayList(List<String> payList) {
		this.payList = payList;
	}

	/**
	 * Always returns a bean: a null or empty string, malformed JSON or a missing "data" object
	 * each leave the fields not yet set as null. A caught JSONException is printed, and the bean
	 * is returned with whatever fields were set before it.
	 */
	public static OrderDetailBean parse(String result){
		OrderDetailBean bean = new OrderDetailBean();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// status reflects the whole response and is set before the data check, so it is
				// available even when "data" is missing.
				bean.setStatus(jsonObject.optString("status", ""));
				JSONObject jsonObject1 = jsonObject.optJSONObject("data");
				// an error response may carry no "data" object
				if (jsonObject1 == null) {
					return bean;
				}
				bean.setmIndexPrivilegeInfo(IndexPrivilegeInfo.parseBean(jsonObject1));
				bean.setOrderStatus(jsonObject1.optString("status", ""));
				bean.setDeposit(jsonObject1.optString("deposit",""));
				bean.setBalance(jsonObject1.optString("balance",""));
				bean.setMobile(jsonObject1.optString("mobile",""));
				bean.setCtime(JsonUtils.optTimestamp(jsonObject1, "ctime"));
				bean.setPayOrderid(jsonObject1.optString("pay_orderid",""));
				bean.setTestcode(jsonObject1.optString("testcode",""));
				bean.setVoidmsg(jsonObject1.optString("voidmsg", ""));
				bean.setVoidtype(jsonObject1.optString("voidtype", ""));
				bean.setHdid(jsonObject1.optString("hdid", ""));
				bean.setExt(jsonObject1.optString("ext", ""));
				// payList is set only when the helper returns a non-empty list, so getPayList
				// yields null when there are no notices.
				List<String> list = JsonUtils.parseList(result, "paynotice");
				if (list !=null && !list.isEmpty()) {
					bean.setPayList(list);
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return bean;
	}
	
}
