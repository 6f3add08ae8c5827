/*
 * Plain holder for one comment, filled by CommentInfo.parse from the "id", "uname", "headurl",
 * "content" and "ctime" keys of each "data" element.
 */
package com.lorrevo.beauty.models;

/**
 * 评论列表的一条评论
 */
public class CommentList {
	String id;
	String uName; // 评论人
	String headUrl; // 头像
	String content; // 评论内容
	/**
	 * Set from JsonUtils.optTimestamp, not read directly.
	 */
	String cTime; // 评论时间的时间戳

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
}
