/*
 * Hosts NewsListFragment in the content frame, created with type 0 so that it lists all news.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;

import com.lorrevo.beauty.fragments.NewsListFragment;
import com.lorrevo.beauty.framework.BaseActivity;

/**
 * 整形资讯首页：资讯列表由NewsListFragment加载，点击条目进入资讯详情。
 */
public class PlasticNewsIndexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_index);
		showTitle("整形资讯");
		showBackBtn(true);

		// 资讯类型 0 为全部
		Bundle args = new Bundle();
		args.putInt("type", 0);
		// The fragment receives the bundle through newInstance and replaces whatever is in
		// fl_news_index_content.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_news_index_content, NewsListFragment.newInstance(args)).commit();
	}
}
