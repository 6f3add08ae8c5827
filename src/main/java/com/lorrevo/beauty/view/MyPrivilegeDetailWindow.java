/*
 * Full-screen popup that shows one privilege record. The constructor inflates the layout and
 * builds the popup, setData fills the text fields from a bean, and showWindow toggles the popup
 * below an anchor view. Tapping anywhere on the root layout closes it through onClick. setData and
 * setLocation rely on the fields the constructor sets.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.MyPrivilegeDetailBean;
import com.lorrevo.beauty.util.TimeUtils;

public class MyPrivilegeDetailWindow implements android.view.View.OnClickListener {

	PopupWindow mPop;
	/** 布局 */
	View view;
	/** 上下文 */
	Context context;
	
	/** 控件 */
	TextView tvApply,tvHospital,tvName,tvAge,tvSex,tvPhone;
	
	public MyPrivilegeDetailWindow(Context context) {
		this.context = context;
		// mPop is always null in a freshly built instance, so this setup runs on every
		// construction.
		if (mPop == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_my_privilege_detail_window, null);
			tvApply = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_apply);
			tvHospital = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_hospital);
			tvName = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_name);
			tvAge = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_age);
			tvSex = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_sex);
			tvPhone = (TextView)view.findViewById(R.id.tv_my_privilege_detail_window_phone);
			mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// An empty bitmap drawable gives the popup a background; being focusable, the popup
			// takes focus from the window beneath it.
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);
			view.setOnClickListener(this);
		}
	}
	
	/**
	 * 设置数据
	 * @param info
	 */
	public void setData(MyPrivilegeDetailBean info){
		if(info!=null){
			// A null time falls back to "0" and is still formatted as the zero timestamp; a
			// non-numeric string would make Long.parseLong throw NumberFormatException.
			String ctime = info.getCtime()!=null?info.getCtime():"0";
			ctime = TimeUtils.getTime(Long.parseLong(ctime), "yyyy-MM-dd HH:mm");
			if(ctime!=null&&!"".equals(ctime))
				tvApply.setText(""+ctime);
			
			String dtime = info.getDtime()!=null?info.getDtime():"0";
			dtime = TimeUtils.getTime(Long.parseLong(dtime), "yyyy-MM-dd HH:mm");
			if(dtime!=null&&!"".equals(dtime))
				tvHospital.setText(""+dtime);
			
			tvName.setText(info.getName()!=null?info.getName():"");
			tvAge.setText(info.getAge()!=null?info.getAge():"");
			String sex = info.getSex()!=null?info.getSex():"";
			// Only "1" maps to male; any other value, including a missing one, shows female.
			if("1".equals(sex))
				sex = "男";
			else
				sex = "女";
			tvSex.setText(""+sex);
			tvPhone.setText(info.getMobile()!=null?info.getMobile():"");
						
		}
	}

	public void showWindow(View anchor) {
		int height = anchor.getHeight();
		int[] location = new int[2];
        anchor.getLocationOnScreen(location); 

		// Works as a toggle, so a second call while the popup is visible closes it instead of
		// showing it again.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
			mPop.showAsDropDown(anchor);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == view) {
			dismissWindow();
		}
	}

	/**
	 * 关闭弹窗
	 */
	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * 按屏幕比例设置弹窗大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setLocation(float width, float height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// The arguments are fractions of the screen; e.g. 0.8 on a 1080-pixel-wide screen gives a
		// width of 864 pixels, cast toward zero.
		mPop.setWidth((int) (screenWidth * width));
		mPop.setHeight((int) (screenHeight * height));
	}
}
