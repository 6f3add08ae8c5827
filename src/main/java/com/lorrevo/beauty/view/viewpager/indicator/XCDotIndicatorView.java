/*
 * Draws a row of circles, one per pager page, plus a moving circle in the selected color that
 * tracks the bound XCViewPager. setViewPager builds the dots and registers a page listener and a
 * touch listener. The page listener passes position and offset to trigger, which stores them and
 * requests layout; onLayout then places the fixed dots and, from those values, the moving dot.
 * onDraw paints everything into one offscreen layer, so the moving dot's Porter-Duff mode, chosen
 * by Mode, blends only with the dots. The drag direction recorded by the touch listener matters
 * only when the current page is the last one.
 */
package com.lorrevo.beauty.view.viewpager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.view.viewpager.XCViewPager;

import java.util.ArrayList;
import java.util.List;

public class XCDotIndicatorView extends View {
	/**
	 * One holder per page, rebuilt by createTabItems; layout writes their positions and onDraw
	 * reads them.
	 */
	private List<XCDotIndicatorBean> tabItems;

	/**
	 * Number of dots; stays 0 until setViewPager receives a positive count, so onMeasure reports
	 * zero width before then.
	 */
	private int circleNumber;

	private XCViewPager viewPager;

	/**
	 * The selected-color dot; null until setViewPager, and layoutMovingItem and onDraw skip it
	 * while null.
	 */
	private XCDotIndicatorBean movingItem;

	/**
	 * Last position passed to trigger; onLayout uses it to index tabItems.
	 */
	private int mCurItemPosition;

	private float mCurItemPositionOffset;
	
	/**
	 * Set by the pager's touch listener, true when the finger is left of where the drag started;
	 * starts true.
	 */
	boolean isLeftMove =true;

	/**
	 * indicators的大小（半径）
	 */
	private float mIndicatorRadius;

	/**
	 * indicators的间距
	 */
	private float mIndicatorMargin;

	/**
	 * indicators的颜色
	 */
	private int mIndicatorBackground;

	/**
	 * indicators选中的颜色
	 */
	private int mIndicatorSelectedBackground;

	public static enum Gravity {
		LEFT, CENTER, RIGHT
	}

	/**
	 * indicators的布局位置属性
	 */
	private Gravity mIndicatorLayoutGravity;

	/**
	 * SOLO makes the moving dot jump on page selection, while INSIDE and OUTSIDE make it follow
	 * the scroll offset; the mode also picks its blend mode in createMovingItem.
	 */
	public static enum Mode {
		INSIDE, OUTSIDE, SOLO
	}

	/**
	 * indicators的布局模式 ：小圆点在大圆点里;小圆点在大圆点之外;移动的小圆点
	 */
	private Mode mIndicatorMode;

	/**
	 * Used only when XML attributes exist but omit a value; getDimensionPixelSize returns these
	 * defaults as raw pixels.
	 */
	private final int DEFAULT_INDICATOR_RADIUS = 10;

	private final int DEFAULT_INDICATOR_MARGIN = 40;

	private final int DEFAULT_INDICATOR_BACKGROUND = Color.BLUE;

	private final int DEFAULT_INDICATOR_SELECTED_BACKGROUND = Color.RED;

	/**
	 * Stored as ordinals because getInt returns the enum index read from XML.
	 */
	private final int DEFAULT_INDICATOR_LAYOUT_GRAVITY = Gravity.CENTER
			.ordinal();

	private final int DEFAULT_INDICATOR_MODE = Mode.SOLO.ordinal();

	public XCDotIndicatorView(Context context) {
		super(context);
		init(context, null);
	}

	public XCDotIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public XCDotIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		tabItems = new ArrayList<XCDotIndicatorBean>();
		handleTypedArray(context, attrs);
	}

	private void handleTypedArray(Context context, AttributeSet attrs) {
		// Without attributes nothing is read, so radius, margin and colors stay 0, and gravity and
		// mode stay null, until the setters run.
		if (attrs == null) {
			return;
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.XCDotIndicatorView);
		mIndicatorRadius = typedArray.getDimensionPixelSize(
				R.styleable.XCDotIndicatorView_indicator_radius,
				DEFAULT_INDICATOR_RADIUS);
		mIndicatorMargin = typedArray.getDimensionPixelSize(
				R.styleable.XCDotIndicatorView_indicator_margin,
				DEFAULT_INDICATOR_MARGIN);
		mIndicatorBackground = typedArray
				.getColor(
						R.styleable.XCDotIndicatorView_indicator_background,
						DEFAULT_INDICATOR_BACKGROUND);
		mIndicatorSelectedBackground = typedArray
				.getColor(
						R.styleable.XCDotIndicatorView_indicator_selected_background,
						DEFAULT_INDICATOR_SELECTED_BACKGROUND);
		int gravity = typedArray
				.getInt(R.styleable.XCDotIndicatorView_indicator_layout_gravity,
						DEFAULT_INDICATOR_LAYOUT_GRAVITY);
		// The XML integer must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException
		// here.
		mIndicatorLayoutGravity = Gravity.values()[gravity];

		int mode = typedArray.getInt(
				R.styleable.XCDotIndicatorView_indicator_layout_mode,
				DEFAULT_INDICATOR_MODE);
		// Same range rule as gravity.
		mIndicatorMode = Mode.values()[mode];

		typedArray.recycle();
	}

	/**
	 * 绑定viewpager和一个表示viewpager对象的个数的值
	 * 
	 * @param viewPager
	 * @param circleNumber
	 *            可以通过viewpager adapter list的大小传入
	 */
	public void setViewPager(XCViewPager viewPager, int circleNumber) {
		// A null pager or a non-positive count is ignored, leaving any earlier binding in place.
		// Colors and mode are copied into the dot paints here, so setter calls for them made
		// afterwards change nothing until the next setViewPager.
		if (viewPager != null && circleNumber > 0) {
			this.viewPager = viewPager;
			this.circleNumber = circleNumber;
			createTabItems();
			createMovingItem();
			setUpListener();
			setTouchListener();
		}
	}
	
	/**
	 * X of the first MOVE of the current drag; 0 means no drag has started, and ACTION_UP resets
	 * it.
	 */
	float downX =0.0f;
	private void setTouchListener() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getX();
					// The first MOVE becomes the reference point because ACTION_DOWN is not
					// handled.
					if(downX == 0.0f){
						downX = moveX ;
					}
					if (downX > moveX) {
						isLeftMove = true;
					} else {
						isLeftMove = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					downX = 0.0f;
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so paging still works.
				return false;
			}
		});
		
	}

	/**
	 * 关联viewpager 可以监听到viewpager滑动的界面
	 */
	private void setUpListener() {
		viewPager.setOnXCPageChangeListener(new XCViewPager.OnXCPageChangeListener() {

			@Override
			public void onXCPageState(int state) {

			}

			@Override
			public void onXCPageSelected(int position) {

				// SOLO moves only once a page is chosen, with offset 0, so the dot jumps from dot
				// to dot.
				if (mIndicatorMode == Mode.SOLO) {
					trigger(position, 0);
				}
			}

			@Override
			public void onXCPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Other modes follow the finger, sliding the dot by the fractional offset.
				if (mIndicatorMode != Mode.SOLO) {

					trigger(position, positionOffset);
				}
			}
		});
	}

	private void trigger(int position, float positionOffset) {
		mCurItemPosition = position;
		mCurItemPositionOffset = positionOffset;

		// Positions are computed in onLayout, so a layout pass is needed; invalidate then redraws
		// with them.
		requestLayout();
		invalidate();
	}

	private void createTabItems() {
		if(circleNumber>0){
			tabItems.clear();
			for (int i = 0; i < circleNumber; i++) {
				OvalShape circle = new OvalShape();
				ShapeDrawable drawable = new ShapeDrawable(circle);
				XCDotIndicatorBean shapeHolder = new XCDotIndicatorBean(drawable);
				Paint paint = drawable.getPaint();
				paint.setColor(mIndicatorBackground);
				paint.setAntiAlias(true);
				shapeHolder.setPaint(paint);
				tabItems.add(shapeHolder);
			}
		}
	}

	private void createMovingItem() {
		OvalShape circle = new OvalShape();
		ShapeDrawable drawable = new ShapeDrawable(circle);
		movingItem = new XCDotIndicatorBean(drawable);
		Paint paint = drawable.getPaint();
		paint.setColor(mIndicatorSelectedBackground);
		paint.setAntiAlias(true);

		// INSIDE uses SRC_ATOP, so the moving dot shows only where it overlaps a drawn dot.
		// OUTSIDE uses SRC_OVER and draws fully on top. SOLO uses SRC and replaces the pixels
		// beneath it.
		switch (mIndicatorMode) {
		case INSIDE:
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			break;
		case OUTSIDE:
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			break;
		case SOLO:
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
		movingItem.setPaint(paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.i("CircleIndicator", "onLayout()");
		super.onLayout(changed, left, top, right, bottom);
		final int width = getWidth();
		final int height = getHeight();
		// Fixed dots go first because the moving dot copies the size and position of the dot at
		// mCurItemPosition.
		layoutTabItems(width, height);
		layoutMovingItem(mCurItemPosition, mCurItemPositionOffset, width);
	}

	private void layoutTabItems(int containerWidth, int containerHeight) {
		if (tabItems == null) {
			throw new IllegalStateException("forget to create tabItems?");
		}
		// Vertically centred: each dot's top edge sits at half the height minus the radius.
		final float startY = containerHeight * 0.5f;
		float startPosition = startDrawPosition(containerWidth);
		for (int i = 0; i < tabItems.size(); i++) {
			XCDotIndicatorBean item = tabItems.get(i);
			item.resizeShape(mIndicatorRadius * 2, mIndicatorRadius * 2);
			item.setY(startY - mIndicatorRadius);
			// Each dot starts one diameter plus one margin after the previous; with radius 10,
			// margin 40 and CENTER in 300 pixels, x is 20, 80, 140, 200, 260.
			float startX = startPosition
					+ (mIndicatorMargin + mIndicatorRadius * 2) * i;
			item.setX(startX);
		}

	}

	/**
	 * Returns the x of the first dot. The row is n diameters plus n-1 margins, so 5 dots with
	 * radius 10 and margin 40 give 260; CENTER in 300 pixels then starts at 20 and RIGHT at 40. A
	 * row wider than the view starts at 0 whatever the gravity.
	 */
	private float startDrawPosition(int containerWidth) {
		float startPosition = 0f;
		if (mIndicatorLayoutGravity != Gravity.LEFT) {
			float tabItemsLength = tabItems.size()
					* (mIndicatorRadius * 2 + mIndicatorMargin)
					- mIndicatorMargin;
			if (!(containerWidth < tabItemsLength)) {
				startPosition = mIndicatorLayoutGravity == Gravity.CENTER ? (containerWidth - tabItemsLength) / 2
						: containerWidth - tabItemsLength;
			}
		}
		return startPosition;
	}

	private void layoutMovingItem(int position, float positionOffset,
			int containerWidth) {
		Log.i("trigger", "" + position);
		if (movingItem != null) {
			// Throws IndexOutOfBoundsException if the stored position is outside 0 to
			// circleNumber-1.
			XCDotIndicatorBean item = tabItems.get(position);
			movingItem.resizeShape(item.getWidth(), item.getHeight());
			float startX;
			// On the last page the drag direction picks between the wrap toward the first dot and
			// the normal step.
			if(position ==circleNumber-1){
				// Example: last dot at 260, first at 20, offset 0.5 gives 260 + (20 - 260) * 0.5 =
				// 140.
				if(isLeftMove){
					// Leaving the last page leftward, the dot moves from the last dot's x to the first dot's x
					// as the offset goes to 1, instead of stepping past the last dot.
					startX = item.getX()
							+ (startDrawPosition(containerWidth) - item.getX())
							* positionOffset;
				}else{
					startX = item.getX()
							+ (mIndicatorMargin + mIndicatorRadius * 2)
							* positionOffset;
				}
				
			}else{
				// Moves toward the next dot by the offset, e.g. from 80 at offset 0.25 to 80 + 60
				// * 0.25 = 95.
				startX = item.getX()
						+ (mIndicatorMargin + mIndicatorRadius * 2)
						* positionOffset;
			}
			
			movingItem.setX(startX);
			movingItem.setY(item.getY());
			Log.i("movingItem", "movingItem:" + startX);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The offscreen layer limits the moving dot's blend mode to the dots drawn into it, not to
		// whatever lies behind the view.
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.ALL_SAVE_FLAG);

		for (XCDotIndicatorBean item : tabItems) {
			canvas.save();
			// Each shape is drawn with the canvas shifted to the item's x and y, restored
			// afterwards.
			canvas.translate(item.getX(), item.getY());
			item.getShape().draw(canvas);
			canvas.restore();
		}
		// Drawn after the dots because its blend mode combines with the pixels already in the
		// layer.
		if (movingItem != null) {
			canvas.save();
			canvas.translate(movingItem.getX(), movingItem.getY());
			movingItem.getShape().draw(canvas);
			canvas.restore();
		}
		canvas.restoreToCount(sc);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs. Width is n diameters plus n margins, one margin more than the
		// row startDrawPosition aligns; 5 dots with radius 10 and margin 40 give 300 by 20.
		int width = (int) (circleNumber * (2 * mIndicatorRadius) + circleNumber
				* mIndicatorMargin);
		int height = (int) (2 * mIndicatorRadius);
		setMeasuredDimension(width, height);
	}

	/**
	 * Read at each layout, so it applies on the next layout pass.
	 */
	public void setIndicatorRadius(float mIndicatorRadius) {
		this.mIndicatorRadius = mIndicatorRadius;
	}

	public void setIndicatorMargin(float mIndicatorMargin) {
		this.mIndicatorMargin = mIndicatorMargin;
	}

	/**
	 * Only dots built by a later setViewPager get this color.
	 */
	public void setIndicatorBackground(int mIndicatorBackground) {
		this.mIndicatorBackground = mIndicatorBackground;
	}

	/**
	 * Only a moving dot built by a later setViewPager gets this color.
	 */
	public void setIndicatorSelectedBackground(int mIndicatorSelectedBackground) {
		this.mIndicatorSelectedBackground = mIndicatorSelectedBackground;
	}

	public void setIndicatorLayoutGravity(Gravity mIndicatorLayoutGravity) {
		this.mIndicatorLayoutGravity = mIndicatorLayoutGravity;
	}

	/**
	 * Listener callbacks read the new value at once, but the blend mode changes only when
	 * setViewPager rebuilds the moving dot.
	 */
	public void setIndicatorMode(Mode mIndicatorMode) {
		this.mIndicatorMode = mIndicatorMode;
	}

}
