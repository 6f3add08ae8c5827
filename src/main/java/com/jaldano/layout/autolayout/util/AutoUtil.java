package com.jaldano.layout.autolayout.util;

import android.view.View;

/**
 * <p>description：自适应工具类，view保持布局原样</p>
 */
public class AutoUtil {

	/**
	 * 对view做自适应处理：保持布局原样，不做修改
	 */
	public static void auto(View view) {
	}

}
