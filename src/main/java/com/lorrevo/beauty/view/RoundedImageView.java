/*
 * ImageView that clips its content to a rounded rectangle filling the view, with 10dp corners.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：图片按10dp圆角裁剪显示
 */
public class RoundedImageView extends ImageView {

	private Path mClipPath = new Path();
	private RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converted from dp on every draw; at density 2 the corners are 20px.
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		// The rectangle tracks the current size, so the clip follows resizes.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore confine the clip to what super.onDraw draws.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
