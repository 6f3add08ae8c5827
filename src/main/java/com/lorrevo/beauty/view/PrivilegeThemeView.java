/*
 * Horizontally centered layout holding one inflated item that shows a privilege's picture and
 * title. Both constructors build the item right away, but only the one taking an info object
 * creates the image loader and has data to bind.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lidroid.xutils.BitmapUtils;

public class PrivilegeThemeView extends LinearLayout {

	/** 上下文 */
	Context mContext;
	/** 图片加载工具 */
	BitmapUtils mBitmapUtils;
	
	/** 控件 */
	CircleAngleView ivPicture;
	TextView tvTitle;
	
	IndexPrivilegeInfo info;
	
	public PrivilegeThemeView(Context context,IndexPrivilegeInfo info) {
		super(context);
		this.info = info;
		this.mContext = context;
		mBitmapUtils = new BitmapUtils(context);
		initView();
	}
	
	public PrivilegeThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// info and mBitmapUtils stay null on this path, so setData does nothing and no picture or
		// title is set.
		initView();
	}
	
	private void initView(){
		setGravity(Gravity.CENTER_HORIZONTAL);
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_privilege_theme, null);
		ivPicture = (CircleAngleView)itemView.findViewById(R.id.iv_privilege_theme_picture);
		tvTitle = (TextView)itemView.findViewById(R.id.tv_privilege_theme_title);

		setData(info);
		
		this.addView(itemView);
	}
	
	/**
	 * 设置数据
	 * @param info
	 */
	private void setData(IndexPrivilegeInfo info){
		if(info!=null){
			String slimg = info.getSlimg()!=null?info.getSlimg():"";
			// A missing or empty image URL skips loading and leaves the picture view as it was
			// inflated.
			if(!"".equals(slimg))
				mBitmapUtils.display(ivPicture, slimg);
			tvTitle.setText(info.getTitle()!=null?info.getTitle():"");
		}
	}

}
