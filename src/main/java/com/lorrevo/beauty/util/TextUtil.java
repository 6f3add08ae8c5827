package com.lorrevo.beauty.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 文本控件工具类
 */
public class TextUtil {

	/**
	 * 设置TextView四周的图片，资源ID为0时不显示
	 * @param context
	 * @param textView
	 * @param left 左边图片资源ID
	 * @param top 上边图片资源ID
	 * @param right 右边图片资源ID
	 * @param bottom 下边图片资源ID
	 */
	public static void setTextCompoundDrawables(Context context, TextView textView, int left, int top, int right,
			int bottom) {
		textView.setCompoundDrawables(getDrawable(context, left), getDrawable(context, top),
				getDrawable(context, right), getDrawable(context, bottom));
	}

	private static Drawable getDrawable(Context context, int resId) {
		if (resId == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

}
