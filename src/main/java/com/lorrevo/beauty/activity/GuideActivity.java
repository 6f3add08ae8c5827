/*
 * Shows five swipeable guide pages and keeps a row of five indicator dots in step with the
 * selected page. The enter button on the last page routes the user onward, based on the SplashBean
 * passed by the launching screen. The page listener switches between a selected and a normal dot
 * drawable, updating only the dots next to the newly selected page. A guide_page analytics event
 * with the device id is sent once during creation.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.GuidePagerAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.SplashBean;
import com.lorrevo.beauty.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导页Activity
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mGuidePager;
	
	private ImageView iv_point_1;
	private ImageView iv_point_2;
	private ImageView iv_point_3;
	private ImageView iv_point_4;
	private ImageView iv_point_5;
	/**
	 * Null when the intent has no "bean" extra, in which case onClick goes to login.
	 */
	SplashBean mSplashBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		stopReceiver();
		
		mSplashBean = (SplashBean) getIntent().getSerializableExtra("bean");

		mGuidePager = (ViewPager) findViewById(R.id.vp_guide_page);
		
		iv_point_1 = (ImageView) findViewById(R.id.image_page_1);
		iv_point_2 = (ImageView) findViewById(R.id.image_page_2);
		iv_point_3 = (ImageView) findViewById(R.id.image_page_3);
		iv_point_4 = (ImageView) findViewById(R.id.image_page_4);
		iv_point_5 = (ImageView) findViewById(R.id.image_page_5);

		LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
		List<View> viewList = new ArrayList<View>();
		// 引导页页面数据
		View view_guide_page1 = inflater.inflate(R.layout.view_guide_page_1,
				null);
		View view_guide_page2 = inflater.inflate(R.layout.view_guide_page_2,
				null);
		View view_guide_page3 = inflater.inflate(R.layout.view_guide_page_3,
				null);
		View view_guide_page4 = inflater.inflate(R.layout.view_guide_page_4,
				null);
		View view_guide_page5 = inflater.inflate(R.layout.view_guide_page_5,
				null);
		// Only the fifth page has an enter button; the other pages have no click handling here.
		ImageView ivInto = (ImageView) view_guide_page5.findViewById(R.id.iv_guide_into);
		// The order of these adds fixes the page indexes 0 to 4, which onPageSelected maps to dots
		// 1 to 5.
		viewList.add(view_guide_page1);
		viewList.add(view_guide_page2);
		viewList.add(view_guide_page3);
		viewList.add(view_guide_page4);
		viewList.add(view_guide_page5);

		// 设置引导页数据
		mGuidePager.setAdapter(new GuidePagerAdapter(viewList));
		mGuidePager.setOnPageChangeListener(new GuidePageChangeListener());
		ivInto.setOnClickListener(this);
        BaseApplication.getInstance().addActivity(this);
        HashMap< String,String> clickMap = new HashMap<String,String>();
        // The device id sent with the event is the IMEI code.
        clickMap.put("device_id", CommonUtils.getIMEICode(this));
		MobclickAgent.onEvent(this, "guide_page", clickMap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 引导页Pager滑动事件
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Both drawables are loaded once, when the listener is built in onCreate. The inner class
		 * can call getResources because it is a non-static inner class of the activity.
		 */
		Drawable mCurrentPageDrawable = getResources().getDrawable(
				R.drawable.ic_guide_page_selected);
		Drawable mPageDrawable = getResources().getDrawable(
				R.drawable.ic_guide_page_normal);

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pageIndex) {
			// Each case updates the newly selected dot and its neighbours. For example, moving
			// from index 1 to 2 sets dot 2 to normal, dot 3 to selected and dot 4 to normal.
			switch (pageIndex) {
			case 0:
				iv_point_1.setImageDrawable(mCurrentPageDrawable);
				iv_point_2.setImageDrawable(mPageDrawable);
				break;
			case 1:
				iv_point_1.setImageDrawable(mPageDrawable);
				iv_point_2.setImageDrawable(mCurrentPageDrawable);
				iv_point_3.setImageDrawable(mPageDrawable);
				break;
			case 2:
				iv_point_2.setImageDrawable(mPageDrawable);
				iv_point_3.setImageDrawable(mCurrentPageDrawable);
				iv_point_4.setImageDrawable(mPageDrawable);
				break;
			case 3:
				iv_point_3.setImageDrawable(mPageDrawable);
				iv_point_4.setImageDrawable(mCurrentPageDrawable);
				iv_point_5.setImageDrawable(mPageDrawable);
				break;
			case 4:
				iv_point_4.setImageDrawable(mPageDrawable);
				iv_point_5.setImageDrawable(mCurrentPageDrawable);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guide_into:
			if (mSplashBean != null) {
				// loginstep is compared as text, so a number and a string both match, and null
				// falls through to login. Step 2 goes to tag registration, step 4 to the main
				// tabs, and anything else to login.
				// In step 2 without a user, login starts instead.
				if ("2".equals("" + mSplashBean.getLoginstep()) && mSplashBean.getUser() != null) {
					Intent intent = new Intent(this,RegisterTagActivity.class);
					// The user id is turned into a string by concatenation before being passed on.
					intent.putExtra("halfUserTempId",""+mSplashBean.getUser().id);
					startActivity(intent);
				} else if ("4".equals("" + mSplashBean.getLoginstep())) {
					startActivity(new Intent(this, IndexTabActivity.class));
				} else {
					startActivity(new Intent(this, LoginMainActivity.class));
				}
			} else {
				startActivity(new Intent(this, LoginMainActivity.class));
			}
			
			// Finishing removes the guide from the back stack, so Back from the next screen does
			// not come back here.
			finish();
			break;

		default:
			break;
		}

	}
}
