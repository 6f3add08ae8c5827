/*
 * Holds the settings for drawing a star rating. These are the total number of stars, int values
 * for the full, half, default and bad images, whether the rating can be changed, the current score
 * and the left gap used for clicks. It has only getters and setters, with no checks. Nothing keeps
 * nowScore between 0 and fullScore, so any drawing code must do that itself.
 */
package com.lorrevo.beauty.models;

public class RatingViewInfo {
	//总星个数
	int fullScore ;
	//全图
	int allPicture ;
	//半图
	int halfPicture ;
	//默认图
	int defaultPicture;
	//是否可以双方选择
	boolean isEdit;
	//当前分数
	float nowScore;
	//坏图片
	int badPicture;
	
	//点击图标左边留的间隙
	int marginLeft ;
	
	
	
	public int getMarginLeft() {
		return marginLeft;
	}
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
	public int getBadPicture() {
		return badPicture;
	}
	public void setBadPicture(int badPicture) {
		this.badPicture = badPicture;
	}
	public float getNowScore() {
		return nowScore;
	}
	public void setNowScore(float nowScore) {
		this.nowScore = nowScore;
	}
	/**
	 * Follows the boolean getter convention, so the pair is isEdit and setEdit rather than
	 * getEdit.
	 */
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public int getDefaultPicture() {
		return defaultPicture;
	}
	public void setDefaultPicture(int defaultPicture) {
		this.defaultPicture = defaultPicture;
	}
	public int getHalfPicture() {
		return halfPicture;
	}
	public void setHalfPicture(int halfPicture) {
		this.halfPicture = halfPicture;
	}
	public int getAllPicture() {
		return allPicture;
	}
	public void setAllPicture(int allPicture) {
		this.allPicture = allPicture;
	}
	public int getFullScore() {
		return fullScore;
	}
	public void setFullScore(int fullScore) {
		this.fullScore = fullScore;
	}
	
	
}
