/*
 * Sets the title from the "title" extra, falling back to "项目详情" when it is missing or empty. It
 * then places a PlasticProjectDetailsFragment whose arguments copy the "type", "oneLevelId" and
 * "twoLevelId" extras.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;

import com.lorrevo.beauty.fragments.PlasticProjectDetailsFragment;
import com.lorrevo.beauty.framework.BaseActivity;

/**
 * 整形项目详情：由PlasticProjectDetailsFragment按一级、二级项目id加载详情。
 */
public class PlasticProjectDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plastic_project_details);
		String title = getIntent().getStringExtra("title");
		showTitle((title != null && !"".equals(title)) ? title : "项目详情");
		showBackBtn(true);

		Bundle args = new Bundle();
		// The extras are copied as they are; one absent from the intent is stored as null in the
		// arguments.
		args.putString("type", getIntent().getStringExtra("type"));
		args.putString("oneLevelId", getIntent().getStringExtra("oneLevelId"));
		args.putString("twoLevelId", getIntent().getStringExtra("twoLevelId"));
		PlasticProjectDetailsFragment fragment = new PlasticProjectDetailsFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_plastic_project_details_content, fragment).commit();
	}
}
