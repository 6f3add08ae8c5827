/*
 * Only declares a callback for a tap on a carousel image, passing the tapped view and the
 * IndexImageInfo behind it.
 */
package com.lorrevo.beauty.adapter;

import android.view.View;

import com.lorrevo.beauty.models.IndexImageInfo;

/**
 * 首页轮播图。项目里只用到它的点击监听接口（IndexFragment 实现），轮播本身由
 * MainViewPagerAdapter 完成。
 */
public class IndexPagerAdapter {

	public interface OnIndexPagerClickListener {
		void onIndexPagerClick(View v, IndexImageInfo mIndexImageInfo);
	}
}
