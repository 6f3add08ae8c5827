/*
 * Checkbox subclass with no behaviour of its own: each constructor passes its arguments straight
 * to CheckBox, so toggling and change listeners are CheckBox's.
 */
package com.lorrevo.beauty.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：点击切换开/关，状态变化经OnCheckedChangeListener通知
 */
public class SwitchButton extends CheckBox {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
