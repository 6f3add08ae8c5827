/*
 * setProgress clamps the value, stores it under the object lock and requests a redraw through
 * postInvalidate, which may be called from any thread. onDraw reads the value once through the
 * synchronized getter. It then draws a light grey full circle, a colored arc for that share of 360
 * degrees, and the number centered inside.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画出进度弧，中间显示百分比。setProgress可以在子线程调用
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private int progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置进度(0-100)，超出的按边界算
	 */
	public synchronized void setProgress(int progress) {
		// Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, MAX));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// Subtracting the ring width keeps the stroke inside the view. A 100x100 view at density 2
		// gets a ring 8px wide and a radius of 42.
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		// 圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(centerX, centerY, radius, paint);

		// 进度弧，从正上方顺时针
		int current = getProgress();
		// current is read once, so the arc and the text show the same value even if setProgress
		// runs during the draw.
		paint.setColor(Color.parseColor("#f24981"));
		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// The arc starts at -90 degrees, the top of the ring. Progress 25 sweeps 90 degrees and
		// ends at the right.
		canvas.drawArc(oval, -90, 360f * current / MAX, false, paint);

		// 百分比
		paint.setStyle(Paint.Style.FILL);
		// The text size scales with the ring; a radius of 42 gives 21px text.
		paint.setTextSize(radius / 2);
		String text = current + "%";
		// Centered horizontally by subtracting half the measured width. Adding a third of the text
		// size to the baseline roughly centers the digits vertically.
		canvas.drawText(text, centerX - paint.measureText(text) / 2, centerY + paint.getTextSize() / 3, paint);
	}
}
