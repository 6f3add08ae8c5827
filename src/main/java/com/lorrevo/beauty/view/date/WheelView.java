/*
 * Draws a three-row numeric picker: the row above, the current row with its label, and the row
 * below, with text from a NumericWheelAdapter. A vertical drag of one line height, twice
 * TEXT_SIZE, steps currentItem by one through setCurrentItem. That method drops or wraps
 * out-of-range indexes by isCyclic and notifies every listener with the old and new index.
 * getItemText applies the same wrap rule to the neighbour rows, so a non-cyclic wheel shows blanks
 * past either end.
 */
package com.lorrevo.beauty.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示上一项、当前项(带标签)、下一项，上下拖动一行的高度换一项；当前项变化时通知监听
 */
public class WheelView extends View {

	/** 文字大小(px) */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	/**
	 * An adapter index, not the shown number.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Relayout is needed because the measured width depends on the adapter's last item.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项：超出范围时循环滚轮按首尾相接换算，否则不变；变化了就通知监听
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items, the index stays and no listener fires.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negative values too: with 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11, and
			// 12 becomes 0.
			index = ((index % count) + count) % count;
		}
		// Setting the current index again notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// A listener already added is not added again, so opening a window twice calls it once.
		if (!changingListeners.contains(listener)) {
			changingListeners.add(listener);
		}
	}

	private int getLineHeight() {
		return TEXT_SIZE * 2;
	}

	/**
	 * 下标为index的项的文字，超出范围时循环滚轮首尾相接，否则为空
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return "";
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return "";
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		// Width comes from the last item's text plus the label, taken as the widest, plus one
		// TEXT_SIZE of slack; height fits exactly three lines.
		String widest = (adapter != null ? adapter.getItem(adapter.getItemsCount() - 1) : "") + (label != null ? label : "");
		int width = (int) paint.measureText(widest) + getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
		int height = getLineHeight() * 3 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setTextSize(TEXT_SIZE);
		int lineHeight = getLineHeight();
		// Centers the three-line block when the view is taller than it measured.
		float top = (getHeight() - lineHeight * 3) / 2f;
		for (int i = -1; i <= 1; i++) {
			String text = getItemText(currentItem + i);
			if (i == 0 && label != null && !"".equals(text)) {
				text = text + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row top plus half of lineHeight + TEXT_SIZE, raised by TEXT_SIZE/8; with TEXT_SIZE
			// 24 and top 0 the middle row's baseline is 48 + 36 - 3 = 81.
			float baseline = top + lineHeight * (i + 1) + (lineHeight + TEXT_SIZE) / 2f - TEXT_SIZE / 8f;
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from intercepting the rest of the gesture, so a scrolling container
			// cannot take the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 向上拖一行换下一项，向下拖一行换上一项
			float dy = event.getY() - lastY;
			// At most one step per move event, and lastY resets only after a step, so a slow drag
			// builds up until a full line height is crossed.
			if (Math.abs(dy) >= getLineHeight()) {
				setCurrentItem(currentItem + (dy < 0 ? 1 : -1));
				lastY = event.getY();
			}
			break;
		default:
			break;
		}
		// True for every action, so the view keeps getting move events after the down.
		return true;
	}
}
