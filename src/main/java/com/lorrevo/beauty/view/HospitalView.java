/*
 * Builds one hospital row. The constructor that takes a HospitalCollect inflates the row layout,
 * fills it from that record and adds it to this LinearLayout. The XML constructor inflates the
 * same row but leaves it unfilled, because info stays null. Badges, address, distance and star
 * rating are switched on or off from the record's fields, and the icon is loaded asynchronously
 * through xUtils BitmapUtils. After construction, only setLineVisibility changes the row, by
 * toggling the second divider.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.util.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * 医院的view
 * **/
public class HospitalView extends LinearLayout{
	private HospitalCollect info;
	private Context mContext;
	private BitmapUtils mBitmapUtils;				//xUtils异步下载网络图片类对象
	
	ImageView ivHospitalIcon;			//医院的图标
	ImageView ivVip;					//vip的图标
	ImageView ivCount;					//不用排队的图标
	
	TextView tvHospitalName;			//医院的名称
	TextView tvHospitalAddress;			//医院的地址
	TextView tvHospitalDistance;		//医院距离
	
	ImageView ivPrivilege;				//医院特价优惠的图标
	
	LinearLayout llRating;				//评分容器
	
	View vLine1,vLine2;				//分割线
	
	public HospitalView(Context context, HospitalCollect info) {
		super(context);
		this.info = info;
		mContext = context;
		mBitmapUtils = new BitmapUtils(context);
		initView();
	}
	
	public HospitalView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		mBitmapUtils = new BitmapUtils(context);
		initView();
	}
	
	private void initView(){
		// Inflating with a null root drops the layout root's own params, so the row is attached
		// below with an explicit MATCH_PARENT width and WRAP_CONTENT height.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_hospital_collect_list_item, null);
		ivHospitalIcon = (ImageView) view.findViewById(R.id.iv_hospital_icon);
		ivVip = (ImageView) view.findViewById(R.id.iv_hospital_vip);
		ivCount = (ImageView) view.findViewById(R.id.iv_hospital_count);
		tvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
		tvHospitalAddress = (TextView) view.findViewById(R.id.tv_hospital_address);
		tvHospitalDistance = (TextView)view.findViewById(R.id.tv_hospital_distance);
		ivPrivilege = (ImageView)view.findViewById(R.id.iv_hospital_privilege);
		llRating = (LinearLayout) view.findViewById(R.id.ll_hoapital_rating);
		vLine1 = view.findViewById(R.id.v_line_1);
		// The first divider is always hidden; only the second is exposed through
		// setLineVisibility.
		vLine1.setVisibility(View.GONE);
		vLine2 = view.findViewById(R.id.v_line_2);
		
		// The row is filled before it is added to this layout.
		if(info != null) setData(info);
		
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	private void setData(HospitalCollect info){
		String pictureUrl = info.imageUrl != null ? info.imageUrl : "";
		// A missing or empty URL skips the download and leaves the icon as the layout defines it.
		if(pictureUrl != null && !"".equals(pictureUrl)){
			mBitmapUtils.display(ivHospitalIcon, pictureUrl);
		}
		tvHospitalName.setText(info.name != null ? info.name : "");
		// Only the exact value 1 shows a badge; 0 or any other number hides it, and the same rule
		// applies to isVip below.
		if(info.isCount == 1){
			ivCount.setVisibility(View.VISIBLE);
		}else{
			ivCount.setVisibility(View.GONE);
		}
		if(info.isVip == 1){
			ivVip.setVisibility(View.VISIBLE);
		}else{
			ivVip.setVisibility(View.GONE);
		}
		String strPrivilege = info.isDiscount != null ? info.isDiscount : "";
		if("1".equals(strPrivilege)){
			ivPrivilege.setVisibility(View.VISIBLE);
		}else{
			ivPrivilege.setVisibility(View.GONE);
		}
		tvHospitalAddress.setText(info.address != null ? "" + info.address : "");
		String distance = info.distance != null ? info.distance : "";
		if(distance != null && !"".equals(distance)){
			tvHospitalDistance.setVisibility(View.VISIBLE);
			tvHospitalDistance.setText(distance);
		}else{
			tvHospitalDistance.setVisibility(View.GONE);
		}
		
		// A null or empty star becomes "0", which draws no rating. The test compares text, so
		// "0.0" still builds a rating view. A value such as "3.5" is parsed to 3.5f and passed to
		// ImageUtils.getStarRatingViewInfo, and a non-numeric string makes Float.parseFloat throw
		// NumberFormatException.
		String star = info.star != null && !"".equals(info.star) ? info.star : "0";
		// Clearing the container first keeps at most one RatingView in it.
		llRating.removeAllViews();
		if(!"0".equals(star)){
			RatingView mRatingView = new RatingView(mContext,
					ImageUtils.getStarRatingViewInfo(mContext, Float.parseFloat(star)));
			llRating.addView(mRatingView);
		}
	}

	/**
	 * true shows the second divider and false removes it from layout with GONE.
	 */
	public void setLineVisibility(boolean isShow){
		if(vLine2 != null){
			if(isShow){
				vLine2.setVisibility(View.VISIBLE);
			}else{
				vLine2.setVisibility(View.GONE);
			}
		}
	}
}
