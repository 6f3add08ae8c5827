/*
 * Two-layer side menu inside a FrameLayout: the menu sits at index 0 under the content, and
 * opening the menu shifts the content sideways with translationX instead of relayout, leaving a
 * strip behindOffset pixels wide on screen. Mode, offset and the open flag are shared state, and
 * each setter that changes them recomputes the menu margins and the content shift. onSizeChanged
 * recomputes the shift because it depends on the width. A touch down on the visible strip while
 * open closes the menu. The fade, touch-mode, shadow and scroll-scale values are only stored.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：FrameLayout里下层是菜单视图(behind)，上层是内容视图(above)。
 * 显示菜单时内容视图移开，只留behindOffset宽的一条；点这一条回到内容。没有拖动手势和动画。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左侧 */
	public static final int LEFT = 0;
	/** 菜单在右侧 */
	public static final int RIGHT = 1;

	private View mContent;
	private View mMenu;
	private int mMode = LEFT;
	private int mBehindOffset = 0;
	/**
	 * Changed only by showMenu and showContent; read by setMenu, the position update and the touch
	 * intercept.
	 */
	private boolean mMenuShowing = false;

	// 以下为滑动效果的设置，这里没有滑动动画，只保存设置值
	private float mFadeDegree;
	private boolean mFadeEnabled;
	private int mTouchModeAbove;
	private int mShadowDrawableRes;
	private float mBehindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置内容视图
	 */
	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		// Added last, so it draws above a menu that was added at index 0.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置菜单视图，放在内容视图下层
	 */
	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		// Follows the current open state, so a menu set while closed stays hidden.
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		// Index 0 keeps the menu beneath the content whichever setter runs first.
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateMenuLayout();
	}

	/**
	 * 菜单位置：LEFT(0)或RIGHT(1)
	 */
	public void setMode(int mode) {
		mMode = mode;
		updateMenuLayout();
	}

	/**
	 * 菜单打开时内容视图留在屏幕上的宽度(px)
	 */
	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
		updateMenuLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		mFadeEnabled = fadeEnabled;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		mTouchModeAbove = touchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawableRes = resId;
	}

	public void setBehindScrollScale(float behindScrollScale) {
		mBehindScrollScale = behindScrollScale;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		// The animate flag has no effect here; the content jumps straight to its open position.
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		updateContentPosition();
	}

	public void showContent() {
		mMenuShowing = false;
		if (mMenu != null) {
			mMenu.setVisibility(View.INVISIBLE);
		}
		updateContentPosition();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * 菜单占去behindOffset以外的宽度，贴在mode一侧
	 */
	private void updateMenuLayout() {
		if (mMenu != null) {
			LayoutParams params = (LayoutParams) mMenu.getLayoutParams();
			// The menu hugs the mode side and keeps a behindOffset margin on the other side, where
			// the content strip stays; LEFT with offset 100 gives rightMargin 100.
			params.gravity = mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
			params.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
			params.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
			mMenu.setLayoutParams(params);
		}
		updateContentPosition();
	}

	private void updateContentPosition() {
		if (mContent != null) {
			// Open distance is width minus offset: a 1080 px view with offset 200 moves the
			// content 880 px, right in LEFT mode and left in RIGHT mode. Before the first layout
			// the width is 0, hence the recompute in onSizeChanged.
			float distance = mMenuShowing ? getWidth() - mBehindOffset : 0;
			mContent.setTranslationX(mMode == RIGHT ? -distance : distance);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateContentPosition();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时点到露出的内容条，回到内容
		if (mMenuShowing && mContent != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			// The strip lies opposite the menu: for LEFT with width 1080 and offset 200 a touch at
			// x > 880 counts, and for RIGHT a touch at x < 200 counts.
			boolean onContent = mMode == RIGHT ? x < mBehindOffset : x > getWidth() - mBehindOffset;
			if (onContent) {
				showContent();
				// Returning true takes the gesture away from the content's children, so the tap
				// only closes the menu.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
