/*
 * Two-tab favourites screen that holds a hospital list and an activity list as fragments in one
 * container and switches between them by hiding and showing. initView reuses fragments the
 * FragmentManager already holds under their class-name tags, or creates new ones, then shows the
 * hospital tab. Each tab click recolours the tab labels and underlines through
 * setButtonChlickEffect and calls switchFragment, which hides both fragments and then adds or
 * shows the chosen one in a single transaction.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.fragments.ActionCollectFragment;
import com.lorrevo.beauty.fragments.HospitalCollectFragment;
import com.lorrevo.beauty.framework.BaseActivity;

/**
 * @ClassName MyCollectActivity 
 * @Description 我的收藏Activity
 *
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	View hospitalView;
	TextView tvHospital;
	RelativeLayout rlHospital;
	View actionView;
	TextView tvAction;
	RelativeLayout rlAction;
	HospitalCollectFragment mHospitalCollectFragment;
	ActionCollectFragment mActionCollectFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initView();
	}
	private void initView() {
		showTitle("收藏");
		showBackBtn(true);
		rlHospital = (RelativeLayout) findViewById(R.id.relative_tab_hospital);
		tvHospital = (TextView) findViewById(R.id.tv_tab_hospital);
		hospitalView = findViewById(R.id.view_tab_line_hospital);
		
		rlAction = (RelativeLayout) findViewById(R.id.relative_tab_action);
		tvAction = (TextView) findViewById(R.id.tv_tab_action);
		actionView = findViewById(R.id.view_tab_line_action);
		
		FragmentManager fm = getSupportFragmentManager();
		// Fragments are looked up by the same class-name tag that switchFragment adds them with,
		// so a recreated activity reuses the existing instances instead of adding second copies.
		mHospitalCollectFragment = (HospitalCollectFragment) fm.findFragmentByTag(HospitalCollectFragment.class.getName());
		if (mHospitalCollectFragment == null) {
			mHospitalCollectFragment = new HospitalCollectFragment();
		}
		mActionCollectFragment = (ActionCollectFragment) fm.findFragmentByTag(ActionCollectFragment.class.getName());
		if (mActionCollectFragment == null) {
			mActionCollectFragment = new ActionCollectFragment();
		}
		
		rlHospital.setOnClickListener(this);
		rlAction.setOnClickListener(this);
		
		// The hospital tab is shown first; setButtonChlickEffect is not called here, so the
		// starting tab colours come from the layout.
		switchFragment(mHospitalCollectFragment, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_tab_hospital:
			setButtonChlickEffect(0);
			switchFragment(mHospitalCollectFragment, null);
			break;
			
		case R.id.relative_tab_action:
			setButtonChlickEffect(1);
			switchFragment(mActionCollectFragment, null);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置按钮点击效果切换
	 * @param flag 哪个按钮被点击  0：医院、1：活动
	 */
	private void setButtonChlickEffect(int flag) {
		// The selected tab gets pink text and a pink underline, and the other goes back to the
		// default text and line colours; any flag other than 0 or 1 changes nothing.
		switch (flag) {
		case 0:
			tvHospital.setTextColor(getResources().getColor(R.color.pink_n));
			hospitalView.setBackgroundColor(getResources().getColor(R.color.pink_n));
			
			tvAction.setTextColor(getResources().getColor(R.color.text_default));
			actionView.setBackgroundColor(getResources().getColor(R.color.my_collect_tab_line_n));
			break;

		case 1:
			tvAction.setTextColor(getResources().getColor(R.color.pink_n));
			actionView.setBackgroundColor(getResources().getColor(R.color.pink_n));
			
			tvHospital.setTextColor(getResources().getColor(R.color.text_default));
			hospitalView.setBackgroundColor(getResources().getColor(R.color.my_collect_tab_line_n));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 切换Fragment
	 * @param fragment 需要切换到的Fragment
	 */
	public void switchFragment(Fragment fragment, Bundle bundle) {
		// 使用V4包
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			// Hiding both fragments before adding or showing one means only the chosen fragment is
			// visible after commit.
			hideFragment(ft);
			
			// The first selection adds the fragment to frame_content under its class-name tag, and
			// later selections only show it, so its view and state survive tab switches; the
			// bundle is applied only when adding.
			if (!fragment.isAdded()) {
				if (bundle != null) {
					fragment.setArguments(bundle);
				}
				ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
				ft.commit();
			} else {
				ft.show(fragment);
				ft.commit();
			}
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * A fragment not yet added is skipped.
	 */
	public void hideFragment(FragmentTransaction ft) {
		if (mHospitalCollectFragment != null && mHospitalCollectFragment.isAdded()) {
			ft.hide(mHospitalCollectFragment);
		}
		if (mActionCollectFragment != null && mActionCollectFragment.isAdded()) {
			ft.hide(mActionCollectFragment);
		}
	}
	
}
