/*
 * Plain holder for one chat message with no parsing of its own. type picks the side, and the two
 * avatar fields sit alongside the text, the send time and the picture list.
 */
package com.lorrevo.beauty.models;

import java.util.List;

/**
 * 聊天列表的一条消息
 */
public class BaseChatInfo {
	String type; // "1" 显示在左边,其他显示在右边
	String sendTime; // 发送时间的时间戳
	String leftPic; // 左边的头像
	String rightPic; // 右边的头像
	String sendContent; // 文字内容
	/**
	 * The setter stores the list reference it is given, so later changes to that list show through
	 * getSendPic().
	 */
	List<String> sendPic; // 图片

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getLeftPic() {
		return leftPic;
	}
	public void setLeftPic(String leftPic) {
		this.leftPic = leftPic;
	}
	public String getRightPic() {
		return rightPic;
	}
	public void setRightPic(String rightPic) {
		this.rightPic = rightPic;
	}
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	public List<String> getSendPic() {
		return sendPic;
	}
	public void setSendPic(List<String> sendPic) {
		this.sendPic = sendPic;
	}
}
