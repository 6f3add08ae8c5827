/*
 * Hosts the doctor list as the main content and an area filter as a right-hand sliding menu.
 * onCreate sets up the title bar and calls initSlidingMenu, which commits the list fragment and
 * the area fragment. A pre-draw listener then sets the menu's offset once, from the filter icon's
 * width. The filter icon opens the menu, and switchContent lets a caller swap the main fragment
 * and close the menu.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.fragments.DoctorListAreaFragment;
import com.lorrevo.beauty.fragments.DoctorListFragment;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.view.SlidingMenu;
import com.lorrevo.beauty.view.slid.SlidingFragmentActivity;

/**
 * 医生列表，带地区筛选侧滑菜单。
 */
public class DoctorListSearchActivity extends SlidingFragmentActivity implements View.OnClickListener, CommonConstants {

	private SlidingMenu mSlidingMenu;
	private ImageView ivScreen,ivPostMessage;
	private TextView tv_title;
	private Fragment mDoctorListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list_search);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ivScreen = (ImageView)findViewById(R.id.iv_title_bar_screen);
		ivPostMessage = (ImageView)findViewById(R.id.iv_title_bar_post_message);
		
		initSlidingMenu();

		tv_title.setText("医生");
		ivScreen.setVisibility(View.VISIBLE);
		ivPostMessage.setVisibility(View.GONE);

//		根据ivScreen的宽度设置侧滑菜单偏移
		ivScreen.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// mHasMeasured makes the offset be set only on the first pre-draw. For an
						// icon 48 px wide, the offset becomes 248. Returning true lets each draw
						// go ahead.
						if (!mHasMeasured) {
							int behindOffset = ivScreen.getMeasuredWidth();
							mSlidingMenu.setBehindOffset(behindOffset+200);
							mHasMeasured = true;
						}
						return true;
					}
				});

		iv_back.setOnClickListener(this);
		ivScreen.setOnClickListener(this);
		ivPostMessage.setOnClickListener(this);
	}
	
	/**
	 * False until the first pre-draw has measured ivScreen.
	 */
	private boolean mHasMeasured;
	
	/**
	 * 初始化SlidingMenu
	 */
	private void initSlidingMenu() {
		final Bundle bundle = new Bundle();
		bundle.putInt("category_id", 0);
		mDoctorListFragment = DoctorListFragment.newInstance(null);
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_doctor_list_search_content, mDoctorListFragment).commit();
		// The behind layout provides frame_categoty_list, the container into which the area
		// fragment is placed below.
		setBehindContentView(R.layout.fragment_category);
		FragmentTransaction listFragmentTran = getSupportFragmentManager().beginTransaction();
		Fragment listFragment = DoctorListAreaFragment.newInstance(null);
		listFragmentTran.replace(R.id.frame_categoty_list, listFragment);
		listFragmentTran.commit();
		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		// RIGHT mode puts the area menu on the right side, next to the filter icon.
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		//enable the FadeDegree
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(1);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.333f);
	}

	/**
	 * Records the new fragment, replaces the main content and closes the menu. A failed
	 * transaction is only logged, and the menu still closes.
	 */
	public void switchContent(Fragment fragment) {
		mDoctorListFragment = fragment;
		try {
			getSupportFragmentManager().beginTransaction().replace(R.id.activity_doctor_list_search_content, fragment).commit();
		} catch (Exception e) {
			LogUtils.getLog("Exception:" + e.getMessage());
		}
		getSlidingMenu().showContent();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_title_bar_screen:
			CommonUtils.addClickStatistics(this, "doctor_area");
			// true animates the menu open.
			mSlidingMenu.showMenu(true);
			break;
		default:
			break;
		}
	}
	
}
