/*
 * Shows four fragment pages for one hospital in a ViewPager, with a clickable title strip above
 * it. The hospital id from the launching intent is passed to every fragment as the "hospitalId"
 * argument, and the intent's type extra picks the starting page. Tapping a title moves the pager.
 * When a page settles, onPageScrolled restyles the strip and passes that page's fragment and
 * position to HospitalCorrelationFragmentUtil. The adapter's instantiateItem keeps the four
 * fragment fields pointing at the instances the pager actually uses, and setAttachInterface
 * depends on that.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.fragments.HospitalCorrelationCaseFragment;
import com.lorrevo.beauty.fragments.HospitalCorrelationDiaryFragment;
import com.lorrevo.beauty.fragments.HospitalCorrelationInformationFragment;
import com.lorrevo.beauty.fragments.HospitalCorrelationPrivilegeFragment;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.HospitalCorrelationFragmentUtil;
import com.lorrevo.beauty.view.MyViewPager;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class HospitalCorrelationActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MyOnPageChangeListener";

	TextView tvCase;
	View vCaseLine;
	TextView tvPrivilege;
	View vPrivilegeLine;
	TextView tvInformation;
	View vInformationLine;
	TextView tvDiary;
	View vDiaryLine;

	MyViewPager mViewPager;
	MyViewPagerAdapter mAdapter;
	ArrayList<Fragment> mList;
	HospitalCorrelationCaseFragment mCaseFragment;
	HospitalCorrelationPrivilegeFragment mPrivilegeFragment;
	HospitalCorrelationInformationFragment mInformationFragment;
	HospitalCorrelationDiaryFragment mDiaryFragment;

	HospitalCorrelationFragmentUtil mFragmentUtil;

	String hospitalId;
	String hospitalName;
	/**
	 * Starting page index held as a string. onCreate replaces it with the intent's "type" extra,
	 * which can be null.
	 */
	String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_correlation);
		// All three extras are read before initView, because the title, the fragment arguments and
		// the starting page are all built from them.
		hospitalName = getIntent().getStringExtra("hospitalName");
		hospitalId = getIntent().getStringExtra("hospitalId");
		type = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		showTitle((hospitalName != null) ? hospitalName : "医院相关");
		showBackBtn(true);
		tvCase = (TextView) findViewById(R.id.tv_hospital_correlation_case_title);
		vCaseLine = findViewById(R.id.v_hospital_correlation_case_line);
		tvPrivilege = (TextView) findViewById(R.id.tv_hospital_correlation_privilege_title);
		vPrivilegeLine = findViewById(R.id.v_hospital_correlation_privilege_line);
		tvInformation = (TextView) findViewById(R.id.tv_hospital_correlation_information_title);
		vInformationLine = findViewById(R.id.v_hospital_correlation_information_line);
		tvDiary = (TextView) findViewById(R.id.tv_hospital_correlation_diary_title);
		vDiaryLine = findViewById(R.id.v_hospital_correlation_diary_line);

		mViewPager = (MyViewPager) findViewById(R.id.vp_hospital_correlation_content);
		tvCase.setOnClickListener(this);
		tvPrivilege.setOnClickListener(this);
		tvInformation.setOnClickListener(this);
		tvDiary.setOnClickListener(this);

		mFragmentUtil = new HospitalCorrelationFragmentUtil();
		initViewPager();
		initData();
	}

	private void initViewPager() {
		mCaseFragment = new HospitalCorrelationCaseFragment();
		mPrivilegeFragment = new HospitalCorrelationPrivilegeFragment();
		mInformationFragment = new HospitalCorrelationInformationFragment();
		mDiaryFragment = new HospitalCorrelationDiaryFragment();
		// A single Bundle instance is set as the arguments of all four fragments, so each one
		// reads the same hospitalId.
		Bundle bundle = new Bundle();
		bundle.putString("hospitalId", hospitalId);
		mCaseFragment.setArguments(bundle);
		mPrivilegeFragment.setArguments(bundle);
		mInformationFragment.setArguments(bundle);
		mDiaryFragment.setArguments(bundle);
		mList = new ArrayList<Fragment>();
		mList.add(mCaseFragment);
		mList.add(mPrivilegeFragment);
		mList.add(mInformationFragment);
		mList.add(mDiaryFragment);
		// With four pages, keeping three off screen on each side keeps every page created while
		// the user swipes.
		mViewPager.setOffscreenPageLimit(3);
		mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mList);
		mViewPager.setAdapter(mAdapter);
		// Tab styling and fragment attachment happen only in this listener's onPageScrolled; its
		// onPageSelected is empty.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 根据传入的type选中对应的页
	 */
	private void initData() {
		// type is a page index: "2" restyles the third tab and moves to the third page. A null,
		// empty or too-large value skips this block and leaves the pager on its first page.
		if (type != null && !"".equals(type)) {
			int position = Integer.parseInt(type);
			if(position < mList.size()) {
				setTabChangeStyle(position);
				mViewPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each title only logs a click event and moves the pager; the tab restyling comes from the
		// pager's scroll callback.
		switch (v.getId()) {
		case R.id.tv_hospital_correlation_case_title:
			CommonUtils.addClickStatistics(this, "hospital_case");
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_hospital_correlation_privilege_title:
			CommonUtils.addClickStatistics(this, "hospital_discount");
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tv_hospital_correlation_information_title:
			CommonUtils.addClickStatistics(this, "hospital_information");
			mViewPager.setCurrentItem(2);
			break;
		case R.id.tv_hospital_correlation_diary_title:
			CommonUtils.addClickStatistics(this, "hospital_diary");
			mViewPager.setCurrentItem(3);
			break;
		}
	}

	/**
	 * Holds the same list object as the activity's mList, so the set in instantiateItem updates
	 * both.
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> mList;

		public MyViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> mList) {
			super(fm);
			this.mList = mList;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
			// for this position yet.
			return mList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// May return a fragment restored by the fragment manager; keep the fields on it.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			mList.set(position, f);
			switch (position) {
			case 0:
				mCaseFragment = (HospitalCorrelationCaseFragment) f;
				break;
			case 1:
				mPrivilegeFragment = (HospitalCorrelationPrivilegeFragment) f;
				break;
			case 2:
				mInformationFragment = (HospitalCorrelationInformationFragment) f;
				break;
			case 3:
				mDiaryFragment = (HospitalCorrelationDiaryFragment) f;
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return (mList != null) ? mList.size() : 0;
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// An offset of 0 means the pager rests exactly on position. The strip and the util are
			// updated only then, never during a drag. The fragment is attached before the position
			// is passed on.
			if (positionOffset == 0) {
				setTabChangeStyle(position);
				setAttachInterface(position);
				mFragmentUtil.addOnHospitalCorrelationFragmentListener(position);
			}
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * 给Fragment类设置接口
	 */
	private void setAttachInterface(int position) {
		// Uses the fragment field for the settled position. instantiateItem refreshes these
		// fields, so a fragment restored by the fragment manager is the one that gets attached.
		// Positions outside 0–3 attach nothing.
		switch (position) {
		case 0:
			mFragmentUtil.attachOnHospitalCorrelationFragmentListener(mCaseFragment);
			break;
		case 1:
			mFragmentUtil.attachOnHospitalCorrelationFragmentListener(mPrivilegeFragment);
			break;
		case 2:
			mFragmentUtil.attachOnHospitalCorrelationFragmentListener(mInformationFragment);
			break;
		case 3:
			mFragmentUtil.attachOnHospitalCorrelationFragmentListener(mDiaryFragment);
			break;
		}
	}

	/**
	 * Colours the selected title pink_light and gives it a highlighted underline. The other three
	 * titles turn text_gray with thin underlines. A position outside 0–3 changes nothing.
	 */
	private void setTabChangeStyle(int position) {
		switch (position) {
		case 0:
			tvCase.setTextColor(getResources().getColor(R.color.pink_light));
			setTabLineChangeStyle(vCaseLine, true);
			tvPrivilege.setTextColor(getResources().getColor(
					R.color.text_gray));
			setTabLineChangeStyle(vPrivilegeLine, false);
			tvInformation.setTextColor(getResources().getColor(
					R.color.text_gray));
			setTabLineChangeStyle(vInformationLine, false);
			tvDiary.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vDiaryLine, false);
			break;
		case 1:
			tvPrivilege.setTextColor(getResources().getColor(R.color.pink_light));
			setTabLineChangeStyle(vPrivilegeLine, true);
			tvCase.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vCaseLine, false);
			tvInformation.setTextColor(getResources().getColor(R.color.text_gray));
			tvDiary.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vDiaryLine, false);
			setTabLineChangeStyle(vInformationLine, false);
			break;
		case 2:
			tvInformation.setTextColor(getResources().getColor(
					R.color.pink_light));
			setTabLineChangeStyle(vInformationLine, true);
			tvCase.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vCaseLine, false);
			tvPrivilege.setTextColor(getResources().getColor(
					R.color.text_gray));
			setTabLineChangeStyle(vPrivilegeLine, false);
			tvDiary.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vDiaryLine, false);
			break;
		case 3:
			tvDiary.setTextColor(getResources()
					.getColor(R.color.pink_light));
			setTabLineChangeStyle(vDiaryLine, true);
			tvCase.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vCaseLine, false);
			tvPrivilege
					.setTextColor(getResources().getColor(R.color.text_gray));
			setTabLineChangeStyle(vPrivilegeLine, false);
			tvInformation.setTextColor(getResources().getColor(
					R.color.text_gray));
			setTabLineChangeStyle(vInformationLine, false);
			break;
		}
	}

	/**
	 * The selected underline is pink_light, with its height taken from CommonUtils.dip2px(this,
	 * 1). Unselected underlines are light_gray and a raw 1 pixel high. Each call replaces the
	 * view's layout params with new MATCH_PARENT-width LinearLayout params.
	 */
	private void setTabLineChangeStyle(View v, boolean flag) {
		int height = 1;
		if (flag) {
			height = CommonUtils.dip2px(HospitalCorrelationActivity.this, 1);
			v.setBackgroundColor(getResources().getColor(R.color.pink_light));
		} else {
			height = 1;
			v.setBackgroundColor(getResources().getColor(R.color.light_gray));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(params);
	}
}
