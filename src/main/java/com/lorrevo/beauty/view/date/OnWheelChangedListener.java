package com.lorrevo.beauty.view.date;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel    变化的滚轮
	 * @param oldValue 原来的下标
	 * @param newValue 新的下标
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
