/*
 * Stands in as a placeholder image: draw paints the default image resource inside a 16:9 box as
 * wide as the screen minus a gap given in dp, and both this drawable and the inner one get those
 * same bounds. The Context passed in must be an Activity.
 */
package com.lorrevo.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.lorrevo.beauty.activity.R;

public class URLDrawable extends BitmapDrawable {
    protected Drawable drawable;
    int gapWidth = 0;

    public URLDrawable(Context context, int gap) {
        this.gapWidth = gap;
        this.setBounds(getDefaultImageBounds(context, gap));
        drawable = context.getResources().getDrawable(R.drawable.ic_default_image_rec);
        drawable.setBounds(getDefaultImageBounds(context, gap));

    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    /**
     * @param gapWidth dp
     * @return 屏幕宽度减去间隔后，按16:9比例的图片区域
     */
    public Rect getDefaultImageBounds(Context context, int gapWidth) {
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
        int picWidth = dis.getWidth() - CommonUtils.dip2px(context, gapWidth);
        // If the screen is 1080 px wide and dip2px gives 30 px for the gap, the width is 1050 and
        // the height is 1050*9/16 = 590 after truncation.
        int picHeight = picWidth * 9 / 16;
        return new Rect(0, 0, picWidth, picHeight);
    }


}
