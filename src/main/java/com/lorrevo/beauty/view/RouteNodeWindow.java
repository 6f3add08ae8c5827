/*
 * Lists route names from the caller's list in a popup sized to 90% of the display width and 60% of
 * its height. An ArrayAdapter renders each string into tv_route_name of view_route_item. The OK
 * text dismisses the popup, and a tap outside closes it too because it has a background, is
 * focusable and accepts outside touches. showWindow shows it centered over any view without
 * checking whether it is already showing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

import java.util.List;

public class RouteNodeWindow {

	PopupWindow mPop;
	ListView mListView;
	ArrayAdapter<String> mAdapter;
	Context mContext;
	List<String> mList;

	public RouteNodeWindow(Context context,List<String> list) {
		this.mContext = context;
		this.mList = list;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_show_route, null);
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
		// Example: a 1080 x 1920 display gives a 972 x 1152 pixel popup.
		mPop = new PopupWindow(view, (int) (width * 0.9),
				(int) (height * 0.6));

		mListView = (ListView) view.findViewById(R.id.lv_route_list);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		mAdapter = new ArrayAdapter<String>(mContext,
				R.layout.view_route_item, R.id.tv_route_name, mList);
		
		mListView.setAdapter(mAdapter);
		mPop.setAnimationStyle(R.style.PopupWindowAnimation);
		// Color value 0 is fully transparent, so only the layout's own drawing shows.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		mPop.setBackgroundDrawable(colorDrawable);

		mPop.setOutsideTouchable(true);
		mPop.setFocusable(true); // 获取焦点
	}

	/**
	 * 显示窗口
	 * 
	 * @param v
	 */
	public void showWindow(View v) {
		if (mPop != null) {
			mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 取消窗口
	 */
	public void dismissWindow() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
