/*
 * Shows the detail page for one hospital, taking its id, a type flag and an optional list item
 * from the starting Intent. onCreate binds every view, sets up the two popup windows, registers
 * this class as the click listener for most widgets, and draws any list item passed in. Each
 * onResume sends a detail request that replies with message code 1. The handler parses that reply
 * into mHospital and calls setData, which rebuilds the header, ratings, business hours and each
 * section list. Collect taps send a code 19 request, and the handler then flips the collect state
 * shown on screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.FriendPictureInfo;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.PlasticCase;
import com.lorrevo.beauty.models.PlasticCaseList;
import com.lorrevo.beauty.models.PlasticNews;
import com.lorrevo.beauty.models.PlasticNewsList;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CircleAngleView;
import com.lorrevo.beauty.view.HospitalDetailsCaseView;
import com.lorrevo.beauty.view.HospitalDetailsInformationView;
import com.lorrevo.beauty.view.HospitalDetailsPrivilegeView;
import com.lorrevo.beauty.view.HospitalDiaryView;
import com.lorrevo.beauty.view.HospitalWindow;
import com.lorrevo.beauty.view.RatingView;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情
 *
 */
@SuppressLint("HandlerLeak") public class HospitalDetailsActivity extends BaseActivity 			//
	 implements View.OnClickListener, OnekeyShare.OnShareSucceedListener, CommonConstants {		//

	/** 1：国内机构，0：为国外机构   */
	String type = "1";										

	/** 机构ID */
	String hospitalId;

	/** 机构ITEM实体对象 */
	HospitalCollect itemInfo;

	/** 机构实体类 */
	HospitalCollect mHospital;																
	
	/** 机构接口类 */
	HospitalAPI mHospitalAPI;
	
	/** 图片加载类 */
	BitmapUtils mBitmapUtils;

	/************************ View Start ************************/

	/** 界面布局文件相关 */
	TextView tvOnlineConsult,tvWantAppoint, tvCallConsult,tvRatingCount,tvRatingScore,tvAboveSpeed,tvAboveQuality;		

	/**
	 * tvFriendPicture is the sign-in button, which opens the impression screen in onClick; the
	 * other four are bound in initView from the rating block.
	 */
	TextView tvFriendPicture,tvAttitude,tvSpeed,tvQuality,tvAboveAttitude;									

	/***************************** 详情 ******************************/
	
	/** 机构头像与认证图标与特惠 */
	ImageView ivHospitalHead, ivCount, ivVip, ivPrivilege;	

	/** 机构名称，咨询数，收藏数，地址 */
	TextView tvHospitalName, tvConsultCount, tvCollectCount, tvAddress;						

	/** 收藏 */
	TextView tvCollect;																		
	
	/** 机构简介 */
	LinearLayout llHospitalIntro;
	
	/** 专家团队 */
	LinearLayout llExpertTeam;
	
	/** 纠错按钮 */
	Button btnError;																			

	/** 机构相册根布局 */
	LinearLayout llInstitutionLayout;																

	/** 机构相册显示的图片 */
	LinearLayout llInstitutionView;																
	
	/** 机构相册更多布局 */
	LinearLayout llInstitutionMore;
	
	/******************************** 好友圈Start *****************************/
	
	/** 机构好友根布局 */
	LinearLayout llFriendLayout;																
	
	/** 机构好友图片显示的位置 */
	LinearLayout llFriendView;																
	
	/** 好友圈更多 */
	RelativeLayout rlFriendMore;																
	
	/** 好友名称 */
	TextView tvFriendName;																		
	
	/** 好友印象 */
	TextView tvFriendContent;																	

	/** 好友发印象时间 */
	TextView tvFriendTime;																		

	/** 好友头像 */
	ImageView ivFriendHead;																		
	
	/********************************** 好友圈End ****************************/

	/******************************** 营业时间Start ******************************/
	
	/** 营业时间根布局 */
	LinearLayout llBusinessLayout;  															
	
	/** 机构营业时间显示的内容 */
	TextView tvBusinessContent;																	
	
	/***************************** 营业时间End **********************************/

	
	/******************************** 综合评分，资质与服务Start ********************************/
	
	/** 综合评分布局 */
	LinearLayout llRatingView;																	

	/**
	 * initData shows llTopRating for domestic hospitals (type "1") and hides it for every other
	 * type.
	 */
	LinearLayout llSynthesizeRating, llTopRating;											//

	/** 资质与服务 */
	LinearLayout llAptitudeAndService;

	/**
	 * setData fills these with the "资质：" and "服务：" prefixes; their parent llAptitudeAndService is
	 * visible only when type is not "1".
	 */
	TextView tvAptitude, tvService;
	
	/******************************** 子项View布局 ********************************/

	/** 特惠相关 */
	LinearLayout llPrivilegeLayout;																
	/**
	 * createPrivilegeView clears this region and refills it on each setData call.
	 */
	LinearLayout llPrivilegeView;																// 
	/**
	 * Opens HospitalCorrelationActivity with type "1".
	 */
	RelativeLayout rlPrivilegeMore;																// 
	/**
	 * Shows "(n)", or an empty string when the total is null or "0".
	 */
	TextView tvPrivilegeTotal;																	//
	
	/** 案例相关 */
	LinearLayout llCaseLayout;																	// 
	/**
	 * createCaseView clears and refills this region.
	 */
	LinearLayout llCaseView;																	// 
	/**
	 * Opens HospitalCorrelationActivity with type "0".
	 */
	RelativeLayout rlCaseMore;																	//
	TextView tvCaseTotal;																		//

	/** 资讯相关 */
	LinearLayout llInformationLayout;															//
	/**
	 * createInformationView clears and refills this region.
	 */
	LinearLayout llInformationView;																// 
	/**
	 * Opens HospitalCorrelationActivity with type "2".
	 */
	RelativeLayout rlInformationMore;															//
	TextView tvInformationTotal;																//

	/** 日记相关 */
	LinearLayout llDiaryLayout;																	//
	/**
	 * createDiaryView clears and refills this region.
	 */
	LinearLayout llDiaryView;																	//
	/**
	 * Opens HospitalCorrelationActivity with type "3".
	 */
	RelativeLayout rlDiaryMore;																	//
	TextView tvDiaryTotal;																		//
	
	/************************** View End **************************/
	
	boolean isCollect;																			// 该医院是否被收藏

	/**
	 * Configured in initView with the no-consult message, and with MyOnNegativeClickListener and
	 * MyOnPositiveClickListener as its button callbacks.
	 */
	HospitalWindow mHospitalWindow;																// 咨询

	/**
	 * Shown when online consult is tapped for a hospital whose isVip is not 1; its negative button
	 * opens the anonymous question screen and its positive button opens the free phone screen.
	 */
	private RemindWindow remindWindow;

	/**
	 * Stays null until the first accepted detail reply, and is rebuilt from mHospital.share on
	 * every later reply; share taps do nothing while it is null.
	 */
	ShareWindow mShareWindow;
	
	/************************************ onCreate(),onResume()和onNewIntent() Start ******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there resolves
		// against it.
		setContentView(R.layout.activity_hospital_details);

		// 获取传递过来的Intent数据
		hospitalId = getIntent().getStringExtra("hospital_id");
		// Both reads of type, in setData and initData, come after setData has recomputed it from
		// isAbroad, so this extra is replaced before it affects any layout.
		type = getIntent().getStringExtra("type");
		// Optional list item, drawn at once so the page has content before the network reply;
		// mHospital stays null until that reply, so taps that check mHospital do nothing until
		// then.
		itemInfo = (HospitalCollect) getIntent().getSerializableExtra("bean");
		
		// 初始化View
		initView();
	}

	/**
	 * Binds views first, then builds the windows and listeners, and calls setItemData last,
	 * because setData writes into the views bound here.
	 */
	private void initView() {
		showTitle("机构详情");
		showBackBtn(true);																		// 默认有返回按钮
		showShareBtn(true);
		// The handler hides this loading view at the end of every message it handles.
		showLoadView(true);																		// 显示加载框架

		tvHospitalName = (TextView) findViewById(R.id.tv_hospital_details_name);				// 详情名称
		ivCount = (ImageView) findViewById(R.id.iv_hospital_details_count);
		ivVip = (ImageView) findViewById(R.id.iv_hospital_details_vip);						// 详情认证
		ivPrivilege = (ImageView) findViewById(R.id.iv_hospital_details_privilege);			// 详情特惠
		ivHospitalHead = (ImageView) findViewById(R.id.iv_hospital_details_head);				// 详情头像

		tvConsultCount = (TextView) findViewById(R.id.tv_hospital_details_consult_count);		// 咨询数
		tvCollectCount = (TextView) findViewById(R.id.tv_hospital_details_collect_count);		// 收藏数
		tvAddress = (TextView) findViewById(R.id.tv_hospital_details_address);					// 详情地址
		tvCollect = (TextView) findViewById(R.id.tv_hospital_details_collect);					// 收藏
		llExpertTeam = (LinearLayout) findViewById(R.id.ll_hospital_details_expert_team);		// 专家团队
		llHospitalIntro = (LinearLayout) findViewById(R.id.ll_hospital_details_hospital_intro);	// 机构简介
		btnError = (Button) findViewById(R.id.btn_hospital_details_error);
		tvOnlineConsult = (TextView) findViewById(R.id.tv_hospital_details_online_consult);	// 在线咨询
		tvWantAppoint = (TextView) findViewById(R.id.tv_hospital_details_want_appoint);			// 我要预约
		tvCallConsult = (TextView) findViewById(R.id.tv_hospital_details_call_consult);			// 匿名电话
		tvFriendPicture = (TextView) findViewById(R.id.tv_hospital_details_friend_sign);		// 我要签到
		llInstitutionLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_institution_layout);	// 机构相册根布局
		llInstitutionView = (LinearLayout) findViewById(R.id.ll_hospital_details_institution_picture_view);	// 机构相册图片区
		llInstitutionMore = (LinearLayout) findViewById(R.id.ll_hospital_details_institution_more);	// 机构相册更多信息

		/******************************* 机构好友圈View的初始化 **************************/
		llFriendLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_friend);			// 好友圈根布局
		llFriendView = (LinearLayout) findViewById(R.id.ll_hospital_details_look_friend_picture_view);	// 图片展示区
		rlFriendMore = (RelativeLayout) findViewById(R.id.ll_hospital_look_friend_more);
		tvFriendName = (TextView) findViewById(R.id.tv_hospital_details_look_friend_name);		// 好友名称
		tvFriendContent = (TextView) findViewById(R.id.tv_hospital_details_look_friend_content); // 好友签名内容
		tvFriendTime = (TextView) findViewById(R.id.tv_hospital_details_look_friend_time);		// 好友签名时间
		ivFriendHead = (ImageView) findViewById(R.id.iv_hospital_details_look_friend_head);	// 好友头像
		/***************************** 机构好友圈View的初始化 END ********************************/


		/******************************** 机构营业时间Start ******************************/
		llBusinessLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_business_time);	// 营业时间根布局
		tvBusinessContent = (TextView) findViewById(R.id.tv_hospital_details_business_time);  	// 营业时间内容

		/******************************** 综合评分Start **************************************/
		llRatingView =(LinearLayout) findViewById(R.id.ll_hospital_details_rating);										// 综合评分根布局
		tvRatingCount =(TextView) findViewById(R.id.tv_hospital_details_rating);											// 评分多少人
		tvRatingScore=(TextView) findViewById(R.id.tv_hospital_details_rating_score);
		tvAttitude=(TextView) findViewById(R.id.tv_hospital_details_attitude);
		tvAboveAttitude = (TextView) findViewById(R.id.tv_hospital_details_above_attitude);
		tvSpeed=(TextView) findViewById(R.id.tv_hospital_details_speed);
		tvAboveSpeed=(TextView) findViewById(R.id.tv_hospital_details_above_speed);
		tvQuality=(TextView) findViewById(R.id.tv_hospital_details_quality);
		tvAboveQuality=(TextView) findViewById(R.id.tv_hospital_details_above_quality);


		llSynthesizeRating = (LinearLayout) findViewById(R.id.ll_hospital_details_synthesize_rating);	

		llTopRating = (LinearLayout) findViewById(R.id.ll_hospital_details_top_rating);		

		llAptitudeAndService = (LinearLayout) findViewById(R.id.ll_hospitals_details_aptitude_and_service);

		tvAptitude = (TextView) findViewById(R.id.tv_hospital_details_aptitude);

		tvService = (TextView) findViewById(R.id.tv_hospital_details_service);

		/******************************** View的初始化 ******************************/
		
		/********* 特惠View初始化 *********/
		llPrivilegeLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_privilege_layout);	// 特惠跟布局
		llPrivilegeView = (LinearLayout) findViewById(R.id.ll_hospital_details_privilege_view);		// 特惠显示区
		rlPrivilegeMore = (RelativeLayout) findViewById(R.id.rl_hospital_details_privilege_more);		// 特惠更多
		tvPrivilegeTotal = (TextView) findViewById(R.id.tv_hospital_details_privilege_total);			// 特惠总数
		/********* 特惠View初始化 END *********/

		
		/********* 案例View初始化 *********/
		llCaseLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_case_layout);  			// 案例根布局
		llCaseView = (LinearLayout) findViewById(R.id.ll_hospital_details_case_view);					// 案例显示区
		rlCaseMore = (RelativeLayout) findViewById(R.id.rl_hospital_details_case_more);   				// 案例更多	
		tvCaseTotal = (TextView) findViewById(R.id.tv_hospital_details_case_total); 					// 案例总数
		/********* 案例View初始化 END ********/


		/********* 资讯View初始化 *********/
		llInformationLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_information_layout);	// 资讯根布局
		llInformationView = (LinearLayout) findViewById(R.id.ll_hospital_details_information_view);		// 资讯显示区
		rlInformationMore = (RelativeLayout) findViewById(R.id.rl_hospital_details_information_more);       // 资讯更多
		tvInformationTotal = (TextView) findViewById(R.id.tv_hospital_details_information_total);			// 资讯总数
		/********* 资讯View初始化 END *****/


		/********* 日记View初始化 *********/
		llDiaryLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_diary_layout);    				// 日记根布局
		llDiaryView = (LinearLayout) findViewById(R.id.ll_hospital_details_diary_view);		  				// 日记显示区
		rlDiaryMore = (RelativeLayout) findViewById(R.id.rl_hospital_details_diary_more); 					// 日记更多							
		tvDiaryTotal = (TextView) findViewById(R.id.tv_hospital_details_diary_total);       				// 日记总数
		/********* 日记View初始化 END *****/

		/************************ View END *****************************/
		
		// 初始化实体类
		mHospitalAPI = new HospitalAPI(this);
		// Shared loader for the head image, album thumbnails and friend-circle images.
		mBitmapUtils = new BitmapUtils(this);

		mHospitalWindow = new HospitalWindow(this); // 设置医院信息Window的显示数据
		mHospitalWindow.setTextShowName("亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来"
				+ "解答您的问题，给您带来的不便敬请谅解。", "匿名提问", "匿名电话"); 
		mHospitalWindow.setOnHospitalNegativeClickListener(new MyOnNegativeClickListener());// 匿名提问
		mHospitalWindow.setOnHospitalPositiveClickListener(new MyOnPositiveClickListener());// 匿名电话

		// Both windows carry the same message; only this one is shown from onClick.
		remindWindow = new RemindWindow(this, true);
		remindWindow.setTextShowName("温馨提示", "亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来" 
				+ "解答您的问题，给您带来的不便敬请谅解。", "匿名提问", "匿名电话");
		// These listeners are field initializers declared lower in the class; Java runs field
		// initializers when the activity object is constructed, before onCreate, so they are
		// already non-null here.
		remindWindow.setOnNegativeClickListener(myOnNegativeClickListener);
        remindWindow.setOnPositiveClickListener(myOnPositiveClickListener);

		// 设置点击事件
		ivShare.setOnClickListener(this);

		// The three badge icons fall into one shared case in onClick and open the same web page.
		ivCount.setOnClickListener(this);
		ivVip.setOnClickListener(this);
		ivPrivilege.setOnClickListener(this); 				
		llExpertTeam.setOnClickListener(this);
		llHospitalIntro.setOnClickListener(this);
		btnError.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvCollect.setOnClickListener(this);
		tvOnlineConsult.setOnClickListener(this);
		tvWantAppoint.setOnClickListener(this);
		tvCallConsult.setOnClickListener(this); 
		tvFriendPicture.setOnClickListener(this); 
		// The album's "more" row and the album root layout both open InstitutionPictureActivity
		// with the same hospitalId.
		llInstitutionMore.setOnClickListener(this);
		rlFriendMore.setOnClickListener(this);
		rlPrivilegeMore.setOnClickListener(this);
		rlCaseMore.setOnClickListener(this);
		rlDiaryMore.setOnClickListener(this);
		rlInformationMore.setOnClickListener(this);
		llInstitutionLayout.setOnClickListener(this);

		// Passing a null item leaves the layout as inflated until the detail reply arrives.
		setItemData(itemInfo);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from collect, sign-in or other screens fetches fresh
		// data; each reply rebuilds the page through setData.
		requestDetailsData();
	}	
	
	/**
	 * Called last in setData, so these visibility settings win over any made earlier for the same
	 * views, including llBusinessLayout. Type "1" is treated as domestic; any other value, null
	 * included, takes the abroad branch.
	 */
	private void initData() {
		if ("1".equals(type)) {
			llBusinessLayout.setVisibility(View.GONE);
			tvWantAppoint.setVisibility(View.VISIBLE);
			llTopRating.setVisibility(View.VISIBLE);
			llAptitudeAndService.setVisibility(View.GONE);
		} else {
			tvWantAppoint.setVisibility(View.GONE);
			llBusinessLayout.setVisibility(View.VISIBLE);
			llTopRating.setVisibility(View.GONE);
			llAptitudeAndService.setVisibility(View.VISIBLE);
		}
	}
	
	/** 设置都单项的数据
	 * @param info 单项数据
	 */
	private void setItemData(HospitalCollect info) {
		// A null item is skipped, so the page keeps its inflated state.
		if (info != null) {
			setData(info);
		}
	}
	
	/** 请求机构详情数据
	 */
	private void requestDetailsData(){
		// The reply arrives on handler with message code 1; user is inherited from the base class.
		if (mHospitalAPI != null) {
			mHospitalAPI.requestHospitalDetailsData(user.id, hospitalId, 1, handler);
		}
	}
	
	/** 请求机构Collect数据
	 */
	private void requestDetailsCollect(){
		// Reuses the base class dialog as a loading indicator only when it is not already showing;
		// the handler dismisses it after the code 19 reply.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("加载中...");
			dialog.show();
		}
		if (mHospitalAPI != null) {
			// The request carries only the user and hospital ids; the handler decides from
			// isCollect whether the success was an add or a cancel.
			mHospitalAPI.requestHospitalDetailsCollect(user.id, hospitalId, 19, handler);
		}
	}

	/**
	 * Toggles the collect state after the server has accepted the request. Each branch stores the
	 * new count in collectCount, starting from the last detail response. With collectCount
	 * 10, adding shows "11人收藏" and a following cancel shows "10人收藏". A count of -1 always shows "0人收藏".
	 */
	private void setCollectStatus(HospitalCollect info) {
		if (info != null) {
			// isCollect still holds the state from before the request, so true here means the
			// server accepted a cancel.
			if (isCollect) {
				if (info.collectCount > 0) info.collectCount--;
				tvCollectCount.setText(info.collectCount != -1 ? String.valueOf(info.collectCount) + "人收藏" : "0人收藏");
				TextUtil.setTextCompoundDrawables(this, tvCollect, R.drawable.iv_hospital_details_collect_n, 0, 0, 0);
				ToastUtils.showShort(this, R.string.cancel_collect_success);
				isCollect = false;
			}else {
				// -1 is left unchanged, so an unknown count is not turned into 0 and then
				// increased.
				if (info.collectCount != -1) info.collectCount++;
				tvCollectCount.setText(info.collectCount != -1 ? String.valueOf(info.collectCount) + "人收藏" : "0人收藏");
				TextUtil.setTextCompoundDrawables(this, tvCollect, R.drawable.iv_hospital_details_collect_p, 0, 0, 0);
				ToastUtils.showShort(this, R.string.add_collect_success);
				isCollect = true;
			}							
		}
	}
	
	/** 创建对象的View
	 * @param info 数据源
	 */
	private synchronized void setData(HospitalCollect info) {
		// Every caller is on the main thread, whether from initView or from handler.
		if (info != null) {

			// isAbroad 0 becomes "1" (domestic); any other value becomes "0". This must come
			// before the business-time branch and initData, which both read type.
			type = (info.isAbroad == 0) ? "1" : "0";
			tvHospitalName.setText(info.name != null ? info.name : ""); 	// 设置机构名字
			if (info.isCount == 1) { 										// 设置是否是特约商家
				ivCount.setVisibility(View.VISIBLE);	
			}else {
				ivCount.setVisibility(View.GONE);
			}
			if (info.isVip == 1 ) { 										// 设置是否是认证
				ivVip.setVisibility(View.VISIBLE);
			}else {
				ivVip.setVisibility(View.GONE);
			}
			// isDiscount is a string here, so only the exact text "1" shows the icon.
			String isdiscount = (info.isDiscount != null ? info.isDiscount : "");
			if ("1".equals(isdiscount)) { 									// 设置是否是特惠
				ivPrivilege.setVisibility(View.VISIBLE);
			}else {
				ivPrivilege.setVisibility(View.GONE);
			}
			// A null or empty URL leaves the head image from the layout in place.
			if (info.imageUrl != null && !"".equals(info.imageUrl)) {
				mBitmapUtils.display(ivHospitalHead, info.imageUrl);		// 设置头像资源
			}
			// A null or empty star becomes "0"; for example, "4.5" is parsed to 4.5f and passed to
			// ImageUtils to build the star row.
			String star = info.star != null && !"".equals(info.star) ? info.star : "0";
			RatingView mRatingView = new RatingView(this, ImageUtils.getStarRatingViewInfo(this, Float.parseFloat(star)));
			// Cleared first so that repeated setData calls, one per resume, do not stack rating
			// rows.
			llRatingView.removeAllViews();
			if (mRatingView != null) {
				llRatingView.addView(mRatingView);
			}
			
			// The literal text "null" counts as missing, so a qualification of "null" shows just
			// "资质：".
			tvAptitude.setText((info.qualification != null && !"".equals(info.qualification) 
								&& !"null".equals(info.qualification)) ? "资质：" + info.qualification : "资质：");
			tvService.setText((info.service != null && !"".equals(info.service) 
								&& !"null".equals(info.service)) ? "服务：" + info.service : "服务：");
			
			// A null or "0" pingNum hides the count; for example, "12" shows "12评".
			String rating = info.pingNum != null ? info.pingNum : "0";										// 设置评价
			if (rating != null && !"0".equals(rating)) {
				tvRatingCount.setVisibility(View.VISIBLE);
				tvRatingCount.setText(rating + "评");
			}else {
				tvRatingCount.setVisibility(View.GONE);
			}
			
			// 设置态度、速度、质量评分
			String attitude = info.attitude != null && !"0".equals(info.attitude) ? info.attitude : "0.0";
			String speed = info.speed != null && !"0".equals(info.speed) ? info.speed : "0.0";	
			String quality = info.quality != null && !"0".equals(info.quality) ? info.quality : "0.0";
			// Null or "0" values become "0.0"; for example, attitude "4.8", speed null and quality
			// "0" give "态度 4.8  速度 0.0  质量 0.0".
			tvRatingScore.setText("态度 " + attitude + "  速度 " + speed + "  质量 " + quality);
	
			// A count of -1 is shown as zero consults.
			tvConsultCount.setText(info.consultCount != -1 ? info.consultCount + "人咨询" : "0人咨询");// 设置咨询数
			tvCollectCount.setText(info.collectCount != -1 ? info.collectCount + "人收藏" : "0人收藏");// 设置收藏数
			tvAddress.setText(info.address != null ? "地址：" + info.address : "地址：暂无地址信息"); // 设置地址
			
			// Seeds isCollect from the server each time a detail reply is drawn; setCollectStatus
			// then flips it locally after each accepted collect request.
			if (info.isCollected == 1) {													// 是否收藏
				isCollect = true;
				TextUtil.setTextCompoundDrawables(this, tvCollect, R.drawable.iv_hospital_details_collect_p, 0, 0, 0);
			}else {
				isCollect = false;
				TextUtil.setTextCompoundDrawables(this, tvCollect, R.drawable.iv_hospital_details_collect_n, 0, 0, 0);
			}
			
			// 营业时间	
			
			if ("1".equals(type)) {
				llBusinessLayout.setVisibility(View.GONE);
			} else {
				String time = info.businessTime != null ? info.businessTime : "";
				// Slashes become line breaks; for example, "9:00-12:00/14:00-18:00" shows as two
				// lines.
				String businessTime = time.replace("/", "\n");
				if (!"".equals(businessTime)) {
					llBusinessLayout.setVisibility(View.VISIBLE);
					tvBusinessContent.setText(businessTime+ "");
				}else {
					llBusinessLayout.setVisibility(View.GONE);
				}
			}

			// Album thumbnails use a 50 dip spacing and 4 per row; the friend circle uses 95 and
			// 3.
			createInstitutionOrFriendView(info.institutionList, llInstitutionLayout, llInstitutionView,50,4);	// 创建机构列表图片
			
			// Each section builder below returns without touching its layout when its data or list
			// is null or empty, so an empty section keeps its earlier visibility and children.
			initPrivilegeView(info.privilegeInfo);															// 创建特惠部分
			
			initCaseView(info.caseInfo); 																	// 创建案例部分
			
			initInformationView(info.newsInfo); 															// 创建资讯部分
			
			initDiaryView(info);																			// 创建日记部分
			
			initFriendView(info.friendPictureInfo);															// 初始创建好友部分
			
			initData();
		}
	}
	
	/**
	 * 创建图片显示部分
	 * @param institutionList 数据Url
	 * @param layout 		 根布局
	 * @param view           显示图片的布局
	 * @param intervalDip    图片间隔
	 * @param number         横向显示有几个图
	 */
	private void createInstitutionOrFriendView(List<String> institutionList,LinearLayout layout,LinearLayout view,int intervalDip,int number) {
		// An empty list returns before removeAllViews, so thumbnails from an earlier call stay in
		// place.
		if (institutionList == null || institutionList.isEmpty()) {
			return;
		}else {
			layout.setVisibility(View.VISIBLE);
			// Cleared before adding so a refresh on resume does not duplicate thumbnails.
			view.removeAllViews();
			for (int i = 0; i < institutionList.size(); i++) {
				CircleAngleView iv = new CircleAngleView(this);
				// The placeholder shows until the loader replaces it, and stays if the URL is
				// empty.
				iv.setBackgroundDrawable(getResources().getDrawable(R.color.light_gray));
				iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_private_letter_default));
				// Places thumbnail i using the spacing and per-row count passed in.
				ImageUtils.setImageViewParams(this, iv, i,intervalDip,number);							// 设置显示图片的位置
				String url = institutionList.get(i);
				if (url != null && !"".equals(url)) {
					mBitmapUtils.display(iv, url);
				}else {
					iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_private_letter_default));
				}
				view.addView(iv);
			}
		}
	}
	
	/**
	 * 初始化日记部分
	 * @param info 日记数据源
	 */
	private void initDiaryView(HospitalCollect info){
		if (info != null) {
			// 设置总数
			String diaryTotal = info.diaryCount != null && !"0".equals(info.diaryCount) ? "("+ info.diaryCount +")" : "";
			tvDiaryTotal.setText(diaryTotal);
			// 创建日记子项
			createDiaryView(info.diaryList);
		}
	}
	
	/**
	 * 创建日记View
	 * @param list
	 */
	private void createDiaryView(List<DiaryMainInfo> list) {
		// Null entries are skipped, so the number of views can be smaller than list.size().
		if (list != null && !list.isEmpty()) {
			llDiaryLayout.setVisibility(View.VISIBLE);
			llDiaryView.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				DiaryMainInfo info = list.get(i);
				if (info != null) {
					HospitalDiaryView diaryView = new HospitalDiaryView(this, info); 
					// Each listener captures its own entry, so a tap opens the diary that was
					// tapped.
					diaryView.setOnClickListener(new DiaryViewOnClickListener(info));
					diaryView.setLineVisibility(true);
					llDiaryView.addView(diaryView);			
				}
			}
		}
	}

	/**
	 * 初始化特惠部分
	 * @param info 特惠数据源
	 */
	private void initPrivilegeView(IndexPrivilegeInfo info) {
		if (info != null) {
			// 设置特惠总数
			String privilegeTotal = info.getPrivilegeTotal() != null && !"0".equals(info.getPrivilegeTotal())
									? "("+ info.getPrivilegeTotal() + ")" : "";
			tvPrivilegeTotal.setText(privilegeTotal);
			// 创建特惠子项
			createPrivilegeView(info.getPrivilegeList());
		}
	}

	/**
	 * 创建特惠View
	 * @param list
	 */
	private void createPrivilegeView(List<IndexPrivilegeInfo> list) {
		if (list != null && !list.isEmpty()) {
			llPrivilegeLayout.setVisibility(View.VISIBLE);
			llPrivilegeView.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				IndexPrivilegeInfo info = list.get(i);
				if (info != null) {
					// Each view gets a listener that holds its own entry.
					HospitalDetailsPrivilegeView detailsPrivilegeView = new HospitalDetailsPrivilegeView(this, info); 
					detailsPrivilegeView.setOnClickListener(new PrivilegeViewOnClickListener(info));
					llPrivilegeView.addView(detailsPrivilegeView);			
				}
			}
		}
	}

	class PrivilegeViewOnClickListener implements android.view.View.OnClickListener {
		private IndexPrivilegeInfo info;

		public PrivilegeViewOnClickListener(IndexPrivilegeInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The click is counted even when info is null, before the null check.
			CommonUtils.addClickStatistics(HospitalDetailsActivity.this, "hospital_More");//
			if (info != null) {
				Intent intent = new Intent(HospitalDetailsActivity.this, PrivilegeDetailActivity.class);
				// A null id is sent as an empty action_id.
				intent.putExtra("action_id", info.getId() != null ? info.getId() : "");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 初始化案例相关部分
	 * @param info 案例数据源
	 */
	private void initCaseView(PlasticCaseList info) {
		if (info != null) {
			// 设置案例总数
			String caseTotal = info.allCount != null
					&& !"0".equals(info.allCount) ? "(" + info.allCount
					+ ")" : "";
			tvCaseTotal.setText(caseTotal);
			// 创建案例子项
			createCaseView(info.caseList);
		}
	}
	
	/**
	 * 创建案例View
	 * @param list  案例数据源
	 */
	private void createCaseView(List<PlasticCase> list) {
		if (list != null && !list.isEmpty()) {
			llCaseLayout.setVisibility(View.VISIBLE);
			llCaseView.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				PlasticCase info = list.get(i);
				if (info != null) {
					HospitalDetailsCaseView caseView = new HospitalDetailsCaseView(this, info);
					// The listener holds the case entry and sends its id as case_id.
					caseView.setOnClickListener(new CaseViewOnClickListener(info));
					llCaseView.addView(caseView);
				}
			}
		}
	}

	class CaseViewOnClickListener implements View.OnClickListener {
		private PlasticCase info;

		public CaseViewOnClickListener(PlasticCase info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Counted before the null check, like the other item listeners.
			CommonUtils.addClickStatistics(HospitalDetailsActivity.this, "more_case_details");
			if (info != null) {
				Intent intent = new Intent(HospitalDetailsActivity.this, PlasticCaseDetailsActivity.class);
				intent.putExtra("case_id", info.id);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 初始化资讯相关部分
	 * @param info 资讯数据源
	 */
	private void initInformationView(PlasticNewsList info) {
		if (info != null) {
			// 设置资讯总数
			String informationTotal = info.allCount != null && !"0".equals(info.allCount) ? "(" + info.allCount + ")" : "";
			tvInformationTotal.setText(informationTotal);
			// 创建资讯子项
			createInformationView(info.newsList);
		}
	}
	
	/**
	 * 创建资讯View
	 * @param list  资讯数据源
	 */
	private void createInformationView(List<PlasticNews> list) {
		if (list != null && !list.isEmpty()) {
			llInformationLayout.setVisibility(View.VISIBLE);
			llInformationView.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				PlasticNews info = list.get(i);
				if (info != null) {
					HospitalDetailsInformationView information = new HospitalDetailsInformationView(this, info);
					// The listener holds the news entry and sends its id as news_id.
					information.setOnClickListener(new InformationViewOnClickListener(info));
					llInformationView.addView(information);
				}
			}
		}
	}

	class InformationViewOnClickListener implements View.OnClickListener {
		private PlasticNews info;

		public InformationViewOnClickListener(PlasticNews info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.addClickStatistics(HospitalDetailsActivity.this, "more_information_details");
			if (info != null) {
				Intent intent = new Intent(HospitalDetailsActivity.this, PlasticNewsDetailsActivity.class);
				intent.putExtra("news_id", info.id);
				startActivity(intent);
			}
		}
	}

	public static boolean isPositiveNumber(String s) {
		// Zero counts as a match: "0" gives true, "-1" false, and null or "" false; any other
		// non-numeric text makes Float.parseFloat throw NumberFormatException.
		return s != null && !"".equals(s) && Float.parseFloat(s) >= 0 ? true : false;
	}
	
	/**
	 * 初始化好友圈信息
	 * @param info
	 */
	private void initFriendView(FriendPictureInfo info){
		if (info != null) {
			//设置头像
			String friendHead = info.getFriendHead() != null ? info.getFriendHead() : "";
			// An empty head URL leaves the current image in place.
			if (!"".equals(friendHead)) {
				mBitmapUtils.display(ivFriendHead, friendHead);
			}
			//设置名称
			tvFriendName.setText(info.getFriendName() != null ? info.getFriendName() : "");
			//设置内容
			tvFriendContent.setText(info.getFriendNote() != null ? info.getFriendNote() : "");
			//设置时间
			String ctime = info.getFriendCTime() != null ? info.getFriendCTime() : "";
			// The creation time is expected as a digit string parsed with Long.parseLong and
			// formatted with the pattern "yyyy-MM-dd"; an empty value skips parsing.
			String time = !"".equals(ctime) ? TimeUtils.getShowTimeTwo(Long.parseLong(ctime), "yyyy-MM-dd") : "";
		    tvFriendTime.setText(time != null ? time : "");
			//设置朋友圈
			createInstitutionOrFriendView(info.getFriendList(), llFriendLayout, llFriendView, 95,3);
		}
	}
	/******************************* 好友圈View _END ****************************/

	/************************************** onClick()单击事件Start ****************************************/
	@Override
	public void onClick(View v) {

		// Each case counts a click through CommonUtils and then starts a screen; several cases
		// stop early while mHospital is still null.
		switch (v.getId()) {
		case R.id.rl_hospital_details_privilege_more:
			CommonUtils.addClickStatistics(this, "hospital_more_discount"); // 医院详情特惠列表
			Intent privilegeIntent = new Intent(this, HospitalCorrelationActivity.class);
			// Falls back to "医院相关" when the hospital name is null.
			privilegeIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "医院相关");
			privilegeIntent.putExtra("hospitalId", hospitalId);
			// HospitalCorrelationActivity receives type "1" for privileges, "0" for cases, "2" for
			// information and "3" for diaries.
			privilegeIntent.putExtra("type", "1");
			startActivity(privilegeIntent);
			break;

		case R.id.iv_hospital_details_count:
		case R.id.iv_hospital_details_vip:
		case R.id.iv_hospital_details_privilege:
			// Each of the three badges opens the same fixed page in WebViewActivity.
			Intent autIntent = new Intent(this, WebViewActivity.class);
			autIntent.putExtra("title", "示例认证");
			autIntent.putExtra("url", "http://app.example/index.php?app=gmuappaca&mod=Public&act=renzheng&sjbb=1");
			startActivity(autIntent);
			break;

		case R.id.tv_hospital_details_address: //查看地图
			if (mHospital == null) break;
			CommonUtils.addClickStatistics(this, "hospital_route");  //医院路线统计
			Intent routeIntent = new Intent(this, HospitalRouteDetailsActivity.class);
			// appendParams adds pairs that each begin with "&", so the route URL is extended
			// rather than given a new query.
			routeIntent.putExtra("routeUrl", appendParams(mHospital.routeUrl + ""));
			routeIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "查看地图");
			// An empty or "null" longitude is sent as -1; for example, "116.4" is sent as the
			// double 116.4. Latitude follows the same rule.
			routeIntent.putExtra("longitude", !TextUtils.isEmpty(mHospital.longitude) && !"null".equals(mHospital.longitude) 
					? Double.parseDouble(mHospital.longitude) : -1);
			routeIntent.putExtra("latitude", !TextUtils.isEmpty(mHospital.latitude) && !"null".equals(mHospital.latitude)
					? Double.parseDouble(mHospital.latitude) : -1);
			startActivity(routeIntent);
			break;

		case R.id.tv_hospital_details_collect:
			// Collect needs a loaded hospital, which also means the code 19 handler always has a
			// non-null mHospital to update.
			if (mHospital != null) { 
				CommonUtils.addClickStatistics(this, "hospital_collection");
				requestDetailsCollect();
			}
			break;

		case R.id.ll_hospital_details_hospital_intro:
			if (mHospital == null) break;
			CommonUtils.addClickStatistics(this, "hospital_details");
			Intent introIntent = new Intent(this, HospitalIntroActivity.class);
			// A null introUrl becomes "" before the user and device parameters are appended.
			introIntent.putExtra("hospital_intro_url", appendParams(mHospital.introUrl != null ? mHospital.introUrl : ""));
			startActivity(introIntent);
			break;

		case R.id.ll_hospital_details_expert_team:
			CommonUtils.addClickStatistics(this, "expert_team");//专家团队
			Intent doctorIntent = new Intent(this,HospitalDoctorActivity.class);
			doctorIntent.putExtra("hospitalId", hospitalId+"");
			startActivity(doctorIntent);
			break;

		case R.id.ll_hospital_details_institution_layout:
			CommonUtils.addClickStatistics(this, "hospital_more_atlas"); //图集
			Intent institutionIntent = new Intent(this, InstitutionPictureActivity.class);
			institutionIntent.putExtra("hospitalId", hospitalId);
			startActivity(institutionIntent);
			break;

		case R.id.ll_hospital_details_institution_more:
			CommonUtils.addClickStatistics(this, "hospital_more_atlas");
			Intent institutionintent = new Intent(this, InstitutionPictureActivity.class);
			institutionintent.putExtra("hospitalId", hospitalId);
			startActivity(institutionintent);
			break;

		case R.id.rl_hospital_details_case_more:
			CommonUtils.addClickStatistics(this, "hospital_more_case");
			Intent caseIntent = new Intent(this, HospitalCorrelationActivity.class);
			caseIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "医院相关");
			caseIntent.putExtra("hospitalId", hospitalId);
			caseIntent.putExtra("type", "0");
			startActivity(caseIntent);
			break;

		case R.id.rl_hospital_details_information_more:
			CommonUtils.addClickStatistics(this, "hospital_more_information");
			Intent informationIntent = new Intent(this, HospitalCorrelationActivity.class);
			informationIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "医院相关");
			informationIntent.putExtra("hospitalId", hospitalId);
			informationIntent.putExtra("type", "2");
			startActivity(informationIntent);
			break;

		case R.id.rl_hospital_details_diary_more:
			CommonUtils.addClickStatistics(this, "hospital_diary");
			Intent diaryIntent = new Intent(this, HospitalCorrelationActivity.class);
			diaryIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "医院相关");
			diaryIntent.putExtra("hospitalId", hospitalId);
			diaryIntent.putExtra("type", "3");
			startActivity(diaryIntent);
			break;

		case R.id.ll_hospital_look_friend_more: // 进入朋友圈图集列表
			if (mHospital == null) break;
			Intent intent = new Intent(this, FriendPictureActivity.class);
			intent.putExtra("hospitalId", hospitalId);
			intent.putExtra("hospitalName",mHospital.name != null ? mHospital.name : "");
			startActivity(intent);
			break;

		case R.id.btn_hospital_details_error:

			// Opens the report screen only when both the user id and the hospital id are present.
			if (user.id != null && hospitalId != null) {
				CommonUtils.addClickStatistics(this, "hospital_correct");//订正
				Intent reportErrorIntent = new Intent(this, HospitalReportErrorActivity.class);
				reportErrorIntent.putExtra("user_id", user.id);
				reportErrorIntent.putExtra("hospital_id", hospitalId);
				startActivity(reportErrorIntent);
			}
			break;

		case R.id.tv_hospital_details_online_consult:
			// The click is counted with the hospital id even when mHospital is null.
			CommonUtils.addClickStatistics(this, "inline_ask", hospitalId);//医院咨询
			if (mHospital != null) {
				// Only hospitals with isVip 1 open the consult screen; every other hospital gets
				// remindWindow instead.
				if (mHospital.isVip == 1) {
					Intent consultIntent = new Intent(this, HospitalConsultActivity.class);
					consultIntent.putExtra("user_id", user.id);
					consultIntent.putExtra("hospital_id", hospitalId);
					consultIntent.putExtra("hospitalType", "1");
					consultIntent.putExtra("hospital_abroad", mHospital.isAbroad);
					startActivity(consultIntent);
				} else {
					if (remindWindow != null) {
					remindWindow.showWindow();
					}
				}
			}

			break;
		case R.id.tv_hospital_details_call_consult://匿名电话
			CommonUtils.addClickStatistics(this, "anonymity_call", hospitalId);//医院匿名电话
			if (mHospital != null) {
				Intent callIntent = new Intent(this, FreePhoneActivity.class);
				callIntent.putExtra("hospitalId", hospitalId + "");
				// The raw callNumber is sent and may be null; the remind window path sends ""
				// instead.
				callIntent.putExtra("tel", mHospital.callNumber);
				startActivity(callIntent);
			}
			break;
		case R.id.tv_hospital_details_want_appoint://我要预约
			CommonUtils.addClickStatistics(this, "see_doctor",hospitalId);//我要预约
			// The appointment button is visible only for type "1", because of initData.
			if (mHospital != null) {
				Intent reservationIntent = new Intent(this, HospitalReservationActivity.class);
				reservationIntent.putExtra("hospitalId", hospitalId);
				startActivity(reservationIntent);
			}

			break;
		case R.id.tv_hospital_details_friend_sign://我要签到
			if (mHospital == null) break;
			CommonUtils.addClickStatistics(this, "sign_in", hospitalId);
			Intent cameraIntent = new Intent(this, FriendPictureSendImpressionActivity.class); // 跳转到拍照界面
			cameraIntent.putExtra("hospitalName", mHospital.name != null ? mHospital.name : "");
			cameraIntent.putExtra("hospitalId", hospitalId+"");
			// Type "1" is sent to the impression screen.
			cameraIntent.putExtra("type", "1");
			startActivity(cameraIntent);
			break;
			
		case R.id.title_bar_share:  //机构详情页面分享
				// Share needs both share data from the reply and a window built from it.
				if (mHospital != null && mHospital.share != null) {
					CommonUtils.addClickStatistics(this, "hospital_share");
					if(mShareWindow != null){
					 mShareWindow.showWindow(v);
					}
				}
				break;
			default:
			break;
		}

	}
	
	/**
	 * 把User User_id Channel Id，Version和UmengChannel算短参数附上
	 * @param url
	 * @return
	 */
	private String appendParams(String url) {
		// Prefers the stored push token's channel and user ids; if either is null, both are
		// replaced below.
		PushToken pushToken= PushTokenKeeper.readPushToken(this);
		String channelId= pushToken.getChannelId();	
		String userId = pushToken.getUserId();
		if (channelId == null || userId == null) {
			// The fallback sets channelId from getIMEICode and userId from getIMSICode, or from
			// getIMEICode when that returns null.
			channelId = CommonUtils.getIMEICode(this);
			userId = CommonUtils.getIMSICode(this);
			if (userId == null) {
				userId = CommonUtils.getIMEICode(this);
			}
		}
		// Reads the user from preferences instead of the inherited user field.
		User user= UserInfoKeeper.readUserInfo(this);
		String uid =user.id;
		String appVersion =CommonUtils.getAppVersion(this); // 获取版本号
		if (!TextUtils.isEmpty(appVersion)) {
			// Dots become underscores; for example, "2.3.1" is sent as "2_3_1".
			appVersion = appVersion.replace(".", "_");
		}
		String umengChannel= CommonUtils.getMetaValue(this,"UMENG_CHANNEL"); // 获取友盟渠道号
		StringBuffer stringBuffer = new StringBuffer(url);
		// The result is url followed by "&cannel_id=…&user_id=…&ysuid=…&version=2_3_1", then the
		// channel meta value; the parameter names are used exactly as the server-side pages read
		// them.
		stringBuffer.append("&cannel_id=").append(channelId).append("&user_id=").append(userId)
		.append("&ysuid=").append(uid).append("&version="+appVersion)
		.append("&umeng_channel=").append(umengChannel);
		return stringBuffer.toString();
	}

	/** 显示收藏提示
	 * @param isCollect
	 */
	private void showCollectFailed(boolean isCollect) {
		// Receives the state from before the request, which a failure leaves unchanged; true means
		// a cancel failed.
		if (isCollect) {
			ToastUtils.showShort(this, R.string.cancel_collect_failed);
		}else {
			ToastUtils.showShort(this, R.string.add_collect_failed);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent now returns the new Intent, but hospitalId, type and itemInfo are read only in
		// onCreate, so the next onResume still asks for the same hospitalId.
		setIntent(intent);
	}
	
	/******************************** Handler Start ********************************/
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
	
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The reply is drawn only when status is "1" and the hospital, "userinfo" and
			// "fenxiang" objects all parse to non-null; otherwise the page stays as it was.
			case 1: // 请求医院详情数据
				String data = (String) msg.obj;
				if (data != null && !"".equals(data)) { 
					try {
						JSONObject jsonObject = new JSONObject(data);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							HospitalCollect hospital = HospitalCollect.parse(jsonObject);
							User user = User.parse(jsonObject.optJSONObject("userinfo"));
							Share share = Share.parse(jsonObject.optJSONObject("fenxiang"));
							if (hospital != null && user != null && share != null) {
								hospital.user = user;
								hospital.share = share;
								mHospital = hospital;		
								// A new share window is built for each accepted reply, and this
								// activity registers as its success callback.
								mShareWindow = new ShareWindow(HospitalDetailsActivity.this, mHospital.share);
								mShareWindow.setShareSucceedListener(HospitalDetailsActivity.this);
								setData(mHospital); 
							}
						}else {
							ToastUtils.showShort(HospitalDetailsActivity.this, R.string.load_failed);
						}
					} catch (JSONException e) {
						// A malformed reply is only logged; the trailing steps below still hide
						// the loading view.
						e.printStackTrace();
					}
				} else {
					// A null or empty reply shows the load-failed toast.
					ToastUtils.showShort(HospitalDetailsActivity.this, R.string.load_failed);
				}
				break;
				
			case 19: // 请求医院的收藏状态
				String collect = (String) msg.obj;
				if (collect != null && !"".equals(collect)) {
					try {
						JSONObject jsonObject = new JSONObject(collect);
						String statusString = jsonObject.optString("status", "");
						if ("1".equals(statusString)) {
							// mHospital is non-null here, because requestDetailsCollect is called
							// only from the collect tap after its mHospital check.
							setCollectStatus(mHospital);
						}else {
							// A rejected request leaves isCollect unchanged and shows the add or
							// cancel failure message for the current state.
							showCollectFailed(isCollect);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					showCollectFailed(isCollect);
				}
				break;
				
			default:
				break;
			}
			// Runs after every message, whatever its code, so the collect dialog and the loading
			// view are cleared even on failure.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			showLoadView(false);
		};
	};
	
	/** 分享成功后记录分享状态并完成分享任务 */
	@Override
	public void onShareSucceed() {
		// Records the share state through the inherited sp with the values "1" and "8", then
		// reports task 8 with -1 on the same handler; any reply delivered there still ends with
		// the dismiss and hide steps.
		sp.saveShareState("1", "8");
		new UserAPI(this).finishTask(user.id, 8, -1, handler);
	}

	/******************************** Handler End ********************************/
	
	/************************* 匿名提问与匿名电话Start *************************/
	RemindWindow.OnNegativeClickListener myOnNegativeClickListener = new RemindWindow.OnNegativeClickListener() {

		@Override
		public void onNegativeClick(View v, int flag) {
			// Opens the question screen with no extras.
			Intent questionIntent = new Intent(HospitalDetailsActivity.this,
					QaskActivity.class); // 跳转到匿名提问界面
			startActivity(questionIntent);
		}
	};

	RemindWindow.OnPositiveClickListener myOnPositiveClickListener = new RemindWindow.OnPositiveClickListener() {

		@Override
		public void onPositiveClick(View v, int flag) {
			Intent callIntent = new Intent(HospitalDetailsActivity.this,
					FreePhoneActivity.class); // 跳转到电话咨询界面
			callIntent
					.putExtra("hospitalId", hospitalId + "");
			// This window is shown only from the online consult branch after its mHospital check,
			// so mHospital is set here; a null callNumber is sent as "".
			callIntent
					.putExtra(
							"tel",
							mHospital.callNumber != null ? mHospital.callNumber
									: "");
			startActivity(callIntent);
		}
	};
	
	/**************************** 匿名提问与匿名电话_END *****************************/
	
	class DiaryViewOnClickListener implements View.OnClickListener {
		/**
		 * Holds the tapped diary entry for use in onClick.
		 */
		private DiaryMainInfo info;
		
		public DiaryViewOnClickListener(DiaryMainInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.addClickStatistics(HospitalDetailsActivity.this, "hospital_diary_details");
			if (info != null) {
				Intent intent = new Intent(HospitalDetailsActivity.this,
						DiarySurgeryDetailActivity.class);
				// A null id is sent as an empty diaryId, and a null subname as an empty title.
				String id = info.getId();
				intent.putExtra("title", info.getSubname() != null ? info.getSubname() : "");
				intent.putExtra("diaryId", id != null ? id : "");
				
				// 自己的日记可编辑
				if (user.id != null && user.id.equals(info.getUid())) {
					// Added only when the signed-in user's id equals the diary's uid, so the
					// detail screen allows editing only the user's own diaries.
					intent.putExtra("isEdit", "1");
				}
				startActivity(intent);
			}
		}
	}
	
	class MyOnPositiveClickListener implements HospitalWindow.OnHospitalPositiveClickListener {

		@Override
		public void onPositiveClick(View v) {

		}
	}

	class MyOnNegativeClickListener implements HospitalWindow.OnHospitalNegativeClickListener {

		@Override
		public void onNegativeClick(View v) {
			
		}
	}
}
