/*
 * Maps a zero-based index to the decimal text of minValue + index; range 1..12 has 12 items, index
 * 0 gives "1", index 11 gives "12", and any other index gives null.
 */
package com.lorrevo.beauty.view.date;

/**
 * 数字滚轮的数据：minValue到maxValue的整数，下标0为minValue
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
