/*
 * Serializable holder for one doctor row: avatar, name, job title, hospital and an HTML specialty
 * text, with no parsing of its own.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

/**
 * 医生列表的一项,点进医生详情时整个传过去
 */
public class DoctorListInfo implements Serializable {
	/**
	 * Fixed serialization id; changing fields without keeping it in mind can break reading of
	 * instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;

	String head; // 头像
	String name;
	String job; // 职称
	String hospital; // 所在医院
	String expert; // 擅长(html)

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getExpert() {
		return expert;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}
}
