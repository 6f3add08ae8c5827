/*
 * Holds one indicator dot: its ShapeDrawable, a paint and an x/y position. getWidth, getHeight and
 * resizeShape all go through the drawable's Shape, so the drawable given to the constructor needs
 * a shape.
 */
package com.lorrevo.beauty.view.viewpager.indicator;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

/**
 * 指示器里的一个圆点：形状、画笔和在视图里的位置
 */
public class XCDotIndicatorBean {

	private float x = 0;
	private float y = 0;
	private ShapeDrawable shape;
	private Paint paint;

	public XCDotIndicatorBean(ShapeDrawable shape) {
		this.shape = shape;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float getWidth() {
		return shape.getShape().getWidth();
	}

	public float getHeight() {
		return shape.getShape().getHeight();
	}

	/**
	 * 设置圆点大小
	 */
	public void resizeShape(final float width, final float height) {
		shape.getShape().resize(width, height);
	}
}
