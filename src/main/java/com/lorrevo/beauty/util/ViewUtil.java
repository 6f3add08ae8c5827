/*
 * Builds one TextView per tag in a LinearLayout, each sized to its text with a 10 dp right margin.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 动态创建视图的工具类
 */
public class ViewUtil {

    /**
     * 优惠详情的保障标签：清空layout后每个标签加一个文字
     */
    public static void createPrivilegeDetailGuaranteeView(Context context, LinearLayout layout, List<String> tagsList) {
        // The layout is cleared before the null check, so a null list leaves it empty instead of
        // showing the old tags.
        layout.removeAllViews();
        if (tagsList == null) {
            return;
        }
        // The cast truncates the pixel value. For example, 10 dp at density 1.75 is 17.5, which
        // gives 17 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        for (String tag : tagsList) {
            TextView tv = new TextView(context);
            tv.setText(tag);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            layout.addView(tv, params);
        }
    }
}
