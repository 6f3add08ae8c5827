/*
 * Binds IndexPrivilegeInfo records to the views of the view_index_privilege_list_item layout:
 * image, activity flag, badges, title, institution, prices, sign-up count, optional arrow and one
 * of two bottom rows. The three public setActionViewById variants find the views (in the activity,
 * in a given view, or through a recycled ViewHolder in getView) and all pass them to
 * setActionViewValue, which then calls setBottomStyleValue for the bottom row. The instance keeps
 * state between calls: isShowArrow is read at each bind, and viewLine and holder are overwritten
 * by binds, so setViewLeftAndRightMargin only reaches the most recently bound row. Order-row
 * buttons start payment, diary or welfare activities with that row's info.
 */
package com.lorrevo.beauty.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.DiaryCreateActivity;
import com.lorrevo.beauty.activity.GetMoneyActivity;
import com.lorrevo.beauty.activity.PayOrderActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.view.CircleAngleView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class ActionUtil {
	//下边显示样式:不显示
	public static final int BOTTOM_STYLE_GONE = 0x123;
	//下边显示样式:订单信息
	public static final int BOTTOM_STYLE_TWO = 0x345;
	//下边显示样式:左边(是否进行中) 右边(点我送礼)
	public static final int BOTTOM_STYLE_ONE = 0x234;
	
	/**
	 * Read by setActionViewValue at bind time, so a change only shows on rows bound afterwards.
	 */
	boolean isShowArrow = false;
	Activity activity;
	/**
	 * Divider of the last row bound by an id-based variant; once set it takes precedence over
	 * holder in setViewLeftAndRightMargin, because the getView variant never writes this field.
	 */
	View viewLine = null;
	/**
	 * Holder of the last row bound by the getView variant; replaced on every call, so it does not
	 * stay tied to one row.
	 */
	ViewHolder holder = null;
	/**
	 * Images load through this instance, which shows ic_default_image while loading and when
	 * loading fails.
	 */
	BitmapUtils mBitmapUtils;
	SharedPrefsUtils sp;
	
	public ActionUtil(Activity activity){
		this.activity = activity;
		mBitmapUtils = new BitmapUtils(activity);
		mBitmapUtils.configDefaultLoadFailedImage(activity.getResources().getDrawable(R.drawable.ic_default_image));
		mBitmapUtils.configDefaultLoadingImage(activity.getResources().getDrawable(R.drawable.ic_default_image));
		
		// Used by the pay button's click handler in setBottomStyleValue.
		sp = SharedPrefsUtils.getElseSharedPreferences(activity);
	}
	
	
	/*设置是否显示右边箭头  需要方法调用在 setActionViewById() 之前*/
	public void setIsShowRightArrow(boolean isShowArrow){
		// Takes effect at the next bind, where a true value shows ivArrow and false hides it.
		this.isShowArrow = isShowArrow;
	}
	
	/*通过id方式实现*/
	public void setActionViewById(IndexPrivilegeInfo info,int bottomStyle){
    	// All lookups search the activity's whole content view, so the layout must be included
    	// there once; with several copies the first match is used.
    	CircleAngleView ivHeader = (CircleAngleView) activity.findViewById(R.id.iv_index_privilege_image);
    	ImageView ivFlag = (ImageView) activity.findViewById(R.id.iv_index_privilege_flag);
    	ImageView ivCoupon = (ImageView) activity.findViewById(R.id.iv_index_privilege_coupon);
    	TextView tvTitle = (TextView) activity.findViewById(R.id.iv_index_privilege_name);
    	TextView tvHospialName = (TextView) activity.findViewById(R.id.iv_index_privilege_hospital_name);
    	
    	ImageView ivCount = (ImageView) activity.findViewById(R.id.iv_index_privilege_hospital_count);
    	ImageView ivVip = (ImageView) activity.findViewById(R.id.iv_index_privilege_hospital_vip);
    	ImageView ivPrivilege = (ImageView) activity.findViewById(R.id.iv_index_privilege_hospital_privilege);
    	
    	TextView tvPrice = (TextView) activity.findViewById(R.id.tv_index_privilege_price);
    	TextView tvOriginalPrice = (TextView) activity.findViewById(R.id.tv_index_privilege_originalPrice);
    	TextView tvApply = (TextView) activity.findViewById(R.id.tv_index_privilege_apply);
    	
    	ImageView ivArrow = (ImageView) activity.findViewById(R.id.iv_index_privilege_arrow);
    	LinearLayout llBottom = (LinearLayout) activity.findViewById(R.id.ll_index_privilege_bottom);
    	TextView tvLeft = (TextView) activity.findViewById(R.id.tv_index_privilege_left);
    	TextView tvRight = (TextView) activity.findViewById(R.id.tv_index_privilege_right);
    	viewLine = activity.findViewById(R.id.view_index_privilege_line);
    	
    	LinearLayout llBottomTwo = (LinearLayout) activity.findViewById(R.id.ll_index_privilege_bottom_two);
    	TextView tvPayStatus = (TextView) activity.findViewById(R.id.tv_index_privilege_pay_status);
    	TextView tvImprest = (TextView) activity.findViewById(R.id.tv_index_privilege_imprest);
    	TextView tvPay = (TextView) activity.findViewById(R.id.tv_index_privilege_pay);
    	TextView tvGetMoney = (TextView) activity.findViewById(R.id.tv_index_privilege_get_money);
    	
    	// Only these nine views are required here; setActionViewValue still dereferences ivFlag,
    	// ivCoupon, ivCount, ivVip, ivPrivilege and tvApply without checks, so those must exist as
    	// well.
    	if(ivHeader != null && tvTitle != null && tvHospialName != null && tvPrice != null && tvOriginalPrice != null && llBottom != null && tvLeft != null && tvRight != null && viewLine != null){
    		setActionViewValue(info,ivHeader, ivFlag, ivCoupon, tvTitle, tvHospialName, ivCount, ivVip, ivPrivilege, tvPrice, tvOriginalPrice, tvApply, llBottom, tvLeft, tvRight, viewLine,bottomStyle,llBottomTwo,tvPayStatus,tvImprest,tvPay,tvGetMoney,ivArrow);   		
    	}else{
    		// When a required view is missing nothing is bound and only this log line is written.
    		LogUtils.i("请引用:\"view_index_privilege_list_item\"布局");
    	}
    	
	}
	
	
	/**
	 * Same binding as the activity variant but scoped to the given view; the view is returned
	 * unchanged so it can be handed straight back from getView.
	 */
	public View setActionViewById(IndexPrivilegeInfo info,View view,int bottomStyle){
    	CircleAngleView ivHeader = (CircleAngleView)view.findViewById(R.id.iv_index_privilege_image);
    	ImageView ivFlag = (ImageView)view.findViewById(R.id.iv_index_privilege_flag);
    	ImageView ivCoupon = (ImageView)view.findViewById(R.id.iv_index_privilege_coupon);
    	TextView tvTitle = (TextView)view.findViewById(R.id.iv_index_privilege_name);
    	TextView tvHospialName = (TextView)view.findViewById(R.id.iv_index_privilege_hospital_name);
    	ImageView ivCount = (ImageView)view.findViewById(R.id.iv_index_privilege_hospital_count);
    	ImageView ivVip = (ImageView)view.findViewById(R.id.iv_index_privilege_hospital_vip);
    	ImageView ivPrivilege = (ImageView)view.findViewById(R.id.iv_index_privilege_hospital_privilege);
    	TextView tvPrice = (TextView)view.findViewById(R.id.tv_index_privilege_price);
    	TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_index_privilege_originalPrice);
    	TextView tvApply = (TextView)view.findViewById(R.id.tv_index_privilege_apply);
    	ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_index_privilege_arrow);
    	LinearLayout llBottom = (LinearLayout)view.findViewById(R.id.ll_index_privilege_bottom);
    	TextView tvLeft = (TextView)view.findViewById(R.id.tv_index_privilege_left);
    	TextView tvRight = (TextView)view.findViewById(R.id.tv_index_privilege_right);
    	viewLine = view.findViewById(R.id.view_index_privilege_line);
    	
    	LinearLayout llBottomTwo = (LinearLayout) view.findViewById(R.id.ll_index_privilege_bottom_two);
    	TextView tvPayStatus = (TextView) view.findViewById(R.id.tv_index_privilege_pay_status);
    	TextView tvImprest = (TextView) view.findViewById(R.id.tv_index_privilege_imprest);
    	TextView tvPay = (TextView) view.findViewById(R.id.tv_index_privilege_pay);
    	TextView tvGetMoney = (TextView) view.findViewById(R.id.tv_index_privilege_get_money);
		
    	if(ivHeader != null && tvTitle != null && tvHospialName != null && tvPrice != null && tvOriginalPrice!= null && llBottom != null && tvLeft != null && tvRight != null && viewLine != null){
    		setActionViewValue(info,ivHeader, ivFlag, ivCoupon, tvTitle, tvHospialName, ivCount, ivVip, ivPrivilege, tvPrice, tvOriginalPrice,tvApply, llBottom, tvLeft, tvRight, viewLine,bottomStyle,llBottomTwo,tvPayStatus,tvImprest,tvPay,tvGetMoney,ivArrow);  		
    	}else{
    		LogUtils.i("请引用:\"view_index_privilege_list_item\"布局");
    	}
    	// Returned even when binding was skipped because a required view was missing.
    	return view;
	}
	
	/*设置数据 用于在getView()中实现*/
	public View setActionViewById(int position,View convertView,ViewGroup parent,List<IndexPrivilegeInfo> mList,int bottomStyle){
		// A fresh row is inflated and its views cached in a new ViewHolder stored as the tag; a
		// recycled row reuses that tag, so the convertView must come from this method.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_index_privilege_list_item, null);
			holder = new ViewHolder();
			holder.ivHeader = (CircleAngleView)convertView.findViewById(R.id.iv_index_privilege_image);
			holder.ivFlag = (ImageView)convertView.findViewById(R.id.iv_index_privilege_flag);
			holder.ivCoupon = (ImageView)convertView.findViewById(R.id.iv_index_privilege_coupon);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.iv_index_privilege_name);
			holder.tvHospialName = (TextView)convertView.findViewById(R.id.iv_index_privilege_hospital_name);
			holder.ivCount = (ImageView)convertView.findViewById(R.id.iv_index_privilege_hospital_count);
			holder.ivVip = (ImageView)convertView.findViewById(R.id.iv_index_privilege_hospital_vip);
			holder.ivPrivilege = (ImageView)convertView.findViewById(R.id.iv_index_privilege_hospital_privilege);
			holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_index_privilege_price);
			holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_index_privilege_originalPrice);
			holder.tvApply = (TextView)convertView.findViewById(R.id.tv_index_privilege_apply);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_index_privilege_arrow);
			holder.llBottom = (LinearLayout)convertView.findViewById(R.id.ll_index_privilege_bottom);
			holder.tvLeft = (TextView)convertView.findViewById(R.id.tv_index_privilege_left);
			holder.tvRight = (TextView)convertView.findViewById(R.id.tv_index_privilege_right);
			holder.viewLine = convertView.findViewById(R.id.view_index_privilege_line);
			
			holder.llBottomTwo = (LinearLayout) convertView.findViewById(R.id.ll_index_privilege_bottom_two);
			holder.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_index_privilege_pay_status);
	    	holder.tvImprest = (TextView) convertView.findViewById(R.id.tv_index_privilege_imprest);
	    	holder.tvPay = (TextView) convertView.findViewById(R.id.tv_index_privilege_pay);
	    	holder.tvGetMoney = (TextView) convertView.findViewById(R.id.tv_index_privilege_get_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// position must be within mList, otherwise get throws IndexOutOfBoundsException.
		IndexPrivilegeInfo info = mList.get(position);
		setActionViewValue(info,holder.ivHeader, holder.ivFlag, holder.ivCoupon, holder.tvTitle, holder.tvHospialName, holder.ivCount, holder.ivVip, holder.ivPrivilege, holder.tvPrice, holder.tvOriginalPrice,holder.tvApply, holder.llBottom, holder.tvLeft, holder.tvRight, holder.viewLine,bottomStyle,holder.llBottomTwo,holder.tvPayStatus,holder.tvImprest,holder.tvPay,holder.tvGetMoney,holder.ivArrow);
		return convertView;
	}
	
	/*设置控件各种样式*/
	private void setActionViewValue(IndexPrivilegeInfo info,CircleAngleView ivHeader, ImageView ivFlag,ImageView ivCoupon, TextView tvTitle, TextView tvHospialName, ImageView ivCount, ImageView ivVip,ImageView ivPrivilege,TextView tvPrice, TextView tvOriginalPrice,TextView tvApplt,LinearLayout llBottom,TextView tvLeft,TextView tvRight,View viewLine,int bottomStyle,LinearLayout llBottomTwo,TextView tvPayStatus,TextView tvImprest,TextView tvPay,TextView tvGetMoney,ImageView ivArrow){
		// A null info leaves every view as it was, which in a recycled row means the previous
		// row's content stays.
		if(info != null){
			/*图片*/
			String slimg = "";
			if(info.getSlimg() != null){
				slimg = info.getSlimg();
			}
			// A null or empty image URL sets the default drawable directly instead of starting a
			// load.
			if(!"".equals(slimg)){
				mBitmapUtils.display(ivHeader, slimg);
			}else{
				ivHeader.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_default_image));
			}
			/*活动标示(1:火爆  2:最新 3:无  4.即将结束 5.限量特卖)*/
			String flag = "";
			if(info.getRight() != null){
				flag = info.getRight();
			}
			// Values 1, 2, 4 and 5 show their badge and 3 hides it; any other value, including
			// empty, leaves ivFlag's image and visibility as they were.
			if("1".equals(flag)){
				ivFlag.setVisibility(View.VISIBLE);
				ivFlag.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_index_privilege_flag_fiery));
			}else if("2".equals(flag)){
				ivFlag.setVisibility(View.VISIBLE);
				ivFlag.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_index_privilege_flag_new));
			}else if("3".equals(flag)){
				ivFlag.setVisibility(View.GONE);
			}else if("4".equals(flag)){
				ivFlag.setVisibility(View.VISIBLE);
				ivFlag.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_index_privilege_flag_due));
			}else if("5".equals(flag)){
				ivFlag.setVisibility(View.VISIBLE);
				ivFlag.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_index_privilege_flag_limit));
			}
			/*优惠券标示(1:有)*/
			String coupon = "";
			if(info.getCoupon() != null){
				coupon = info.getCoupon();
			}
			if("1".equals(coupon)){
				ivCoupon.setVisibility(View.VISIBLE);
			}else{
				ivCoupon.setVisibility(View.GONE);
			}
			/*标题*/
			String title = "";
			if(info.getTitle() != null){
				title = info.getTitle();
			}
			tvTitle.setText(title);
			/*机构*/
			String hospital = "";
			if(info.getHostitle() != null){
				hospital = info.getHostitle();
			}
			// The institution shown is hostitle; hospital is used only when hostitle is null or
			// empty, and both missing shows an empty string.
			if("".equals(hospital)){
				if(info.getHospital() != null ){
					hospital = info.getHospital();
				}
			}
			tvHospialName.setText(hospital);
			/*合作(1:有)*/
			String isCount = "";
			if(info.getIsCount() != null){
				isCount = info.getIsCount();
			}
			if("1".equals(isCount)){
				ivCount.setVisibility(View.VISIBLE);
			}else{
				ivCount.setVisibility(View.GONE);
			}
			/*vip(1:有)*/
			String isVip="";
			if(info.getIsVip() != null){
				isVip = info.getIsVip();
			}
			if("1".equals(isVip)){
				ivVip.setVisibility(View.VISIBLE);
			}else{
				ivVip.setVisibility(View.GONE);
			}
			/*特权(1:有)*/
			String isDiscount = "";
			if(info.getIsDiscount() != null){
				isDiscount = info.getIsDiscount();
			}
			if("1".equals(isDiscount)){
				ivPrivilege.setVisibility(View.VISIBLE);
			}else{
				ivPrivilege.setVisibility(View.GONE);
			}
			/*现价*/
			String Nprice = "";
			// A null or empty price becomes "0", which shows as free; a non-numeric string makes
			// parseDouble throw NumberFormatException.
			if(info.getNprice() != null && !"".equals(info.getNprice())){
				Nprice = info.getNprice();
			}else{
				Nprice = "0";
			}
			double nprice = Double.parseDouble(Nprice);
			if(nprice > 0){
				// The cast truncates: "199.9" gives "¥199", and "0.5" is above zero so it gives
				// "¥0" rather than free.
				tvPrice.setText("¥" + (int)nprice);
			}else{
				tvPrice.setText("免费");
			}
			/*原价*/
			String Price = "";
			if(info.getPrice() != null && !"".equals(info.getPrice())){
				Price = info.getPrice();
			}else{
				Price = "0";
			}
			double price = Double.parseDouble(Price);
			if(price > 0){
				tvOriginalPrice.setVisibility(View.VISIBLE);
				tvOriginalPrice.setText("¥" + (int)price);
				// Sets the strike-through flag on this view's paint so the original price is shown
				// crossed out.
				tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				tvOriginalPrice.setVisibility(View.GONE);
			}
			/*报名*/
			String Apply = "";
			if(info.getApply() != null && !"".equals(info.getApply())){
				Apply = info.getApply();
			}else{
				Apply = "0";
			}
			// Must be an integer string; for example "12" gives "12人报名", while "3.5" makes
			// parseInt throw NumberFormatException.
			int apply = Integer.parseInt(Apply); 
			if(apply > 0){
				tvApplt.setVisibility(View.VISIBLE);
				tvApplt.setText(apply + "人报名");
			}else{
				tvApplt.setVisibility(View.GONE);
			}
			
			/*是否显示最右边图标        true:显示 */
			if(isShowArrow && ivArrow != null){
				ivArrow.setVisibility(View.VISIBLE);
			}else if(ivArrow != null){
				ivArrow.setVisibility(View.GONE);
			}
			
			/*设置底部显示与内容*/
			setBottomStyleValue(info,bottomStyle, llBottom, tvApplt, tvLeft, tvRight,llBottomTwo,tvPayStatus,tvImprest,tvPay,tvGetMoney);
		}
	}
	
	/*设置底部布局显示与内容*/
	@SuppressLint("ResourceAsColor")
	private void setBottomStyleValue(final IndexPrivilegeInfo info,int bottomStyle,LinearLayout llBottom,TextView tvApplt,TextView tvLeft,TextView tvRight,LinearLayout llBottomTwo,TextView tvPayStatus,TextView tvImprest,TextView tvPay,TextView tvGetMoney){
		// -1 and 0 leave both bottom rows as they were; any value other than the three
		// BOTTOM_STYLE constants also matches no case below and changes nothing.
		if(bottomStyle == -0x00000001 || bottomStyle == 0){
			//不处理
		}else{
			switch(bottomStyle){
			case BOTTOM_STYLE_GONE:
				llBottom.setVisibility(View.GONE);
				llBottomTwo.setVisibility(View.GONE);
				break;
			// Shows the status row and hides the order row; tvApplt is reused for the
			// running/ended text.
			case BOTTOM_STYLE_ONE:
				llBottom.setVisibility(View.VISIBLE);
				llBottomTwo.setVisibility(View.GONE);
				String status = "";
				if(info.getIsOver() != null){
					status = info.getIsOver();
				}
				// Only the text and color of tvApplt change here; its visibility was set above
				// from the sign-up count and is not touched, so with zero sign-ups it stays
				// hidden.
				tvApplt.setTextColor(activity.getResources().getColor(R.color.my_privilege_green));
				if("1".equals(status)){
					tvApplt.setText("进行中");
				}else{
					tvApplt.setText("已结束");
				}
				//下边三项(合作机构 保障金 尾款 左侧图标问题)
				String statusName = "";
				if(info.getStatusName() != null){
					statusName = info.getStatusName();
				}
				String isOk = "";
				if(info.getIsOk() != null){
					isOk = info.getIsOk();
				}
				tvLeft.setText("" + statusName);
				// isOk "1" gives green text with the yes icon; anything else, including null,
				// gives gray text with the no icon.
				if("1".equals(isOk)){
					tvLeft.setTextColor(activity.getResources().getColor(R.color.my_privilege_green));
					TextUtil.setTextCompoundDrawables(activity, tvLeft, 0, 0, R.drawable.ic_my_privilege_yes, 0);
				}else{
					tvLeft.setTextColor(activity.getResources().getColor(R.color.text_gray));
					TextUtil.setTextCompoundDrawables(activity, tvLeft, 0, 0, R.drawable.ic_my_privilege_no, 0);
				}
				//点我送礼
				tvRight.setText("点我送礼");
				break;
			case BOTTOM_STYLE_TWO:
				//显示订单信息
				llBottom.setVisibility(View.GONE);
				llBottomTwo.setVisibility(View.VISIBLE);
				String orderStatus = info.getStatus();//订单(1:待支付  2:已支付  3:机构已确认  4:退款审核中  5:已退款  6:已失效 7:已消费)
				// A null or empty status returns after making the order row visible, so its texts
				// and buttons keep what they held before.
				if(orderStatus == null || "".equals(orderStatus))return;
				if("1".equals(orderStatus)){
					tvPayStatus.setText("待付款");
					tvImprest.setVisibility(View.VISIBLE);
					// With no deposit value tvImprest is still shown but keeps its earlier text.
					if(info.getDeposit() != null && !"".equals(info.getDeposit())){
						tvImprest.setText("保障金：￥" + info.getDeposit());
					}
					tvPay.setVisibility(View.VISIBLE);
					tvPay.setText("付款");
					tvGetMoney.setVisibility(View.GONE);
					// The listener captures this info, and a recycled row gets a new listener only
					// when its status is 1 or 7; other statuses hide tvPay instead.
					tvPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saved before the activity starts, so the flag is already in
							// preferences when PayOrderActivity runs.
							sp.savePayOrderIntentFlag("2");
							CommonUtils.addClickStatistics(activity, "order_payment");

							Intent intent = new Intent(activity, PayOrderActivity.class);	
							// Ids are concatenated to strings here, so PayOrderActivity receives
							// String extras even when a getter returns a number or null (null
							// becomes "null").
							intent.putExtra("orderId", "" + info.getId());
							intent.putExtra("payOrderId", "" + info.getPayOrderId());
							intent.putExtra("favoraction", DataUtils.getPrivilegeDetailBean(info));
							// Adds FLAG_ACTIVITY_NEW_TASK to the launch.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						}
					});
				}else if("2".equals(orderStatus)){
					tvPayStatus.setText("已付款");
					tvImprest.setVisibility(View.VISIBLE);
					if(info.getDeposit() != null && !"".equals(info.getDeposit())){
						tvImprest.setText("保障金：￥" + info.getDeposit());
					}
					tvPay.setVisibility(View.GONE);
					tvGetMoney.setVisibility(View.GONE);
				}else if("3".equals(orderStatus)){
					tvPayStatus.setText("机构已确认");
					tvImprest.setVisibility(View.GONE);
					tvPay.setVisibility(View.GONE);
					tvGetMoney.setVisibility(View.GONE);
				}else if("4".equals(orderStatus)){
					tvPayStatus.setText("退款审核中");
					tvImprest.setVisibility(View.GONE);
					tvPay.setVisibility(View.GONE);
					tvGetMoney.setVisibility(View.GONE);
				}else if("5".equals(orderStatus)){
					tvPayStatus.setText("已退款");
					tvImprest.setVisibility(View.GONE);
					tvPay.setVisibility(View.GONE);
					tvGetMoney.setVisibility(View.GONE);
				}else if("6".equals(orderStatus)){
					tvPayStatus.setText("已失效");
					tvImprest.setVisibility(View.GONE);
					tvPay.setVisibility(View.GONE);
					tvGetMoney.setVisibility(View.GONE);
				}else if("7".equals(orderStatus)){
					// Status 7 reuses the pay button as "写日记" and also shows the welfare button.
					// Every other status hides the welfare button.
					tvPayStatus.setText("已消费");
					tvImprest.setVisibility(View.GONE);
					tvPay.setVisibility(View.VISIBLE);
					tvPay.setText("写日记");
					tvPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, DiaryCreateActivity.class);
							// Unlike the payment intent, these values go in as the getters return
							// them, so the extra types follow the getter types.
							intent.putExtra("order_id", info.getId());
							intent.putExtra("order_hospital", info.getHospital());
							intent.putExtra("order_title", info.getTitle());
							intent.putExtra("order_hid", info.getHid());
							activity.startActivity(intent);
						}
					});
					tvGetMoney.setVisibility(View.VISIBLE);
					tvGetMoney.setText("领福利");
					tvGetMoney.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.addClickStatistics(activity, "order_welfare");

							Intent intent = new Intent(activity, GetMoneyActivity.class);
							// Passes the order id as returned by getId under the same "order_id"
							// key used for the diary intent.
							intent.putExtra("order_id", info.getId());
							activity.startActivity(intent);
						}
					});
				}
				break;
			}
		}
	}
	
	/*设置 view线 左右边距      参数：距离左右边距的dp值 */
	public void setViewLeftAndRightMargin(int margin){
		// Replaces the line's layout params with full width and a height of 1 pixel;
		// LinearLayout.LayoutParams assumes the line sits inside a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		// margin is converted by CommonUtils.dip2px and applied to left and right; top and bottom
		// stay 0.
		params.setMargins(CommonUtils.dip2px(activity, margin), 0, CommonUtils.dip2px(activity, margin), 0);
		// The viewLine field wins whenever any id-based bind has run; holder's line is used only
		// if no such bind ever set it.
		if(viewLine != null){
			viewLine.setLayoutParams(params);
		}else{
			if(holder != null && holder.viewLine != null){
				holder.viewLine.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * Caches one inflated row's views, keyed on the row through setTag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		CircleAngleView ivHeader;
		ImageView ivFlag;
		ImageView ivCount;
		ImageView ivVip;
		ImageView ivPrivilege;
		TextView tvTitle;
		TextView tvHospialName;
		
		TextView tvOriginalPrice;
		TextView tvPrice;
		TextView tvApply;
		ImageView ivArrow;
		ImageView ivCoupon;
		
		LinearLayout llBottom;
		TextView tvLeft;
		TextView tvRight;
		View viewLine = null;
		
		LinearLayout llBottomTwo;
		TextView tvPayStatus;
		TextView tvImprest;
		TextView tvPay;
		TextView tvGetMoney;
	}
}
