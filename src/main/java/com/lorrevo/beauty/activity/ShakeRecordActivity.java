/*
 * Hosts a prize-record screen with four tabs, each backed by its own ShakeRecordFragment that
 * receives a "type" argument from "0" to "3". initView binds the tab views, recovers or creates
 * the four fragments, and opens the "0" tab. After that, each tab click repaints the tab
 * backgrounds and calls switchFragment. switchFragment hides every visible fragment and then adds
 * or shows the chosen one in a single transaction, using the type string as the fragment tag so
 * findOrCreateFragment can find it again after the activity is recreated. ShareSDK is started in
 * initView and stopped in onDestroy.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.fragments.ShakeRecordFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 摇一摇  摇币记录
 */
public class ShakeRecordActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tvTitle;// 标题
	private ImageButton ivBack;// 返回
	
	private TextView tvAll;//全部
	private TextView tvMoney;//摇币
	private TextView tvCash;//现金
	private TextView tvEntity;//实物
	
	/**
	 * Each of the four tab fragments is added at most once and afterwards only hidden or shown, so
	 * its arguments are fixed when it is first added.
	 */
	private ShakeRecordFragment allFragment;// 全部
    private ShakeRecordFragment moneyFragment;// 摇币
    private ShakeRecordFragment cashFragment;// 现金
    private ShakeRecordFragment entityFragment;// 实物
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_record);
		initView();
	}
	
	private void initView() {
		BaseApplication.getInstance().addActivity(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText("我的奖品");
		ivBack = (ImageButton) findViewById(R.id.title_bar_left);
		ivBack.setVisibility(View.VISIBLE);
		tvAll = (TextView) findViewById(R.id.tv_shake_record_all);
		tvMoney = (TextView) findViewById(R.id.tv_shake_record_money);
		tvCash = (TextView) findViewById(R.id.tv_shake_record_cash);
		tvEntity = (TextView) findViewById(R.id.tv_shake_record_entity);

		ivBack.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvMoney.setOnClickListener(this);
		tvCash.setOnClickListener(this);
		tvEntity.setOnClickListener(this);

		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(ShakeRecordActivity.this, true);

		// These tags match the type strings that switchFragment uses when adding. After recreation
		// this reuses the fragment manager's existing instances instead of stacking duplicates in
		// the container.
		allFragment = findOrCreateFragment("0");
		moneyFragment = findOrCreateFragment("1");
		cashFragment = findOrCreateFragment("2");
		entityFragment = findOrCreateFragment("3");

		Bundle bundleAll = new Bundle();
		bundleAll.putString("type", "0");// 全部
		// Opens the "0" tab on every create; on a recreated activity this shows the restored
		// fragment rather than adding it again.
		switchFragment(allFragment, bundleAll);

	}
	
	/**
	 * Returns the fragment already registered under this tag if it is a ShakeRecordFragment,
	 * otherwise a new unattached one. For example, on first launch findFragmentByTag("2") returns
	 * null, so a fresh fragment is made.
	 */
	private ShakeRecordFragment findOrCreateFragment(String type) {
		Fragment f = getSupportFragmentManager().findFragmentByTag(type);
		return f instanceof ShakeRecordFragment ? (ShakeRecordFragment) f : new ShakeRecordFragment();
	}

	@Override
	public void onClick(View v) {
		// Each tab repaints the backgrounds first, then switches with a new bundle whose type
		// matches the index given to setButtonChlickEffect. The bundle only takes effect the first
		// time that fragment is added.
		switch (v.getId()) {
		case R.id.tv_shake_record_all://全部
			setButtonChlickEffect(0);
			Bundle bundleAll = new Bundle();
			bundleAll.putString("type", "0");
			switchFragment(allFragment, bundleAll);
			break;
		case R.id.tv_shake_record_money://摇币
			setButtonChlickEffect(1);
			Bundle bundleMoney = new Bundle();
			bundleMoney.putString("type", "1");
			switchFragment(moneyFragment, bundleMoney);
			break;
		case R.id.tv_shake_record_cash://现金
			setButtonChlickEffect(2);
			Bundle bundleCash = new Bundle();
			bundleCash.putString("type", "2");
			switchFragment(cashFragment, bundleCash);
			break;
		case R.id.tv_shake_record_entity://实物
			setButtonChlickEffect(3);
			Bundle bundleEntity = new Bundle();
			bundleEntity.putString("type", "3");
			switchFragment(entityFragment, bundleEntity);
			break;
		case R.id.title_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 切换按钮时设置按钮对应的背景
	 * @param flag：按钮序号
	 */
	private void setButtonChlickEffect(int flag) {
		// Gives the chosen tab the _p background and the other three the _n background; a flag
		// outside 0 to 3 changes nothing.
		switch (flag) {
		case 0:// 全部
			tvAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_p));
			tvMoney.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvCash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvEntity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			break;
		case 1:// 摇币
			tvMoney.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_p));
			tvAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvCash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvEntity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			break;
		case 2:// 现金
			tvCash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_p));
			tvMoney.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvEntity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			break;
		case 3:// 实物
			tvEntity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_p));
			tvCash.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvMoney.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			tvAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_shake_record_title_n));
			break;
		}
	}
	
	/**
	 * 隐藏所有的Fragment
	 * @param ft
	 */
	public void hideFragment(FragmentTransaction ft) {
		// Only fragments that are added and currently visible are hidden, so hide is never queued
		// for a fragment the manager does not hold.
		if (allFragment != null && allFragment.isAdded() && !allFragment.isHidden()) {
			ft.hide(allFragment);
		}
		if (moneyFragment != null && moneyFragment.isAdded() && !moneyFragment.isHidden()) {
			ft.hide(moneyFragment);
		}
		if (cashFragment != null && cashFragment.isAdded() && !cashFragment.isHidden()) {
			ft.hide(cashFragment);
		}
		if (entityFragment != null && entityFragment.isAdded() && !entityFragment.isHidden()) {
			ft.hide(entityFragment);
		}
	}
	
	/**
	 * 切换Fragment
	 * @param fragment		目标Fragment
	 * @param bundle		传递参数包
	 */
	public void switchFragment(final Fragment fragment, final Bundle bundle) {
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			hideFragment(ft);
			// On the first visit, arguments are attached and the fragment is added with the
			// bundle's type as its tag; a null bundle gives a null tag, which findOrCreateFragment
			// cannot match later. Later visits just show the hidden fragment.
			if (!fragment.isAdded()) {
				fragment.setArguments(bundle);
				ft.add(R.id.fl_shake_record_content, fragment,
						bundle != null ? bundle.getString("type") : null);
				ft.commit();
			} else {
				ft.show(fragment);
				ft.commit();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; onResume and onPause stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK started in initView.
		ShareSDK.stopSDK(this);
	}

}
