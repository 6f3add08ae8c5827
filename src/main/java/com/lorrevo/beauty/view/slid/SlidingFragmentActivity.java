/*
 * Routes an activity's views into a SlidingMenu created in onCreate. Every setContentView overload
 * ends in the one that sets the view as the menu's content and installs the SlidingMenu as the
 * real content view the first time. Every setBehindContentView overload ends in setMenu, and the
 * menu calls just forward. Because mSlidingMenu is null until onCreate runs, setContentView must
 * come after super.onCreate.
 */
package com.lorrevo.beauty.view.slid;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.lorrevo.beauty.view.SlidingMenu;

/**
 * 带侧滑菜单的FragmentActivity：setContentView的视图为内容，setBehindContentView的视图为菜单，两者都放进SlidingMenu
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		// The passed params are not used, because setContent always lays the view out with
		// MATCH_PARENT.
		mSlidingMenu.setContent(view);
		// Only the first call attaches the SlidingMenu to the window; later calls swap the content
		// inside it.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The layoutParams are not used, because setMenu always fills the frame.
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int resource) {
		setBehindContentView(getLayoutInflater().inflate(resource, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 只有一个菜单，同showMenu
	 */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 页面自己画标题栏，没有ActionBar随菜单滑动，这里不做处理
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
