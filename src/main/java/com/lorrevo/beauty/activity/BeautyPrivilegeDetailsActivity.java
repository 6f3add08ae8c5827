/*
 * Shows the details of one redeemable gift, identified by the "activitiesId" intent extra, and
 * lets the user redeem it, share it or open its merchants. initView binds the views and ends by
 * sending a detail request through BeautyAPI that carries mHandler and message code 1. The handler
 * parses the reply into the info field and fills the page through initData and createMerchantView,
 * or, when the gift is reported gone, shows a dialog that closes the screen. The click handlers
 * read info, so they do nothing useful until a reply has been parsed. onResume reads an apply
 * state from shared preferences to mark the gift as redeemed and then resets that state.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.BeautyPrivilegeDetailsInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.BeautyAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CustomBeautyMerchant;
import com.lorrevo.beauty.view.HomeExitDialog;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lorrevo.beauty.view.StickyScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyPrivilegeDetailsActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtnBack;
	private ImageView ivLoading;
	private String activitiesId;
	
	private TextView tvTitle;
	private ImageView ivShare;
	//商家单个布局
	private LinearLayout llMerchantSingle;
	private TextView tvMerchantName;
	private TextView tvMerchantAddress;
	private TextView tvMerchantPhone;
	private ImageView ivMerchantImage;
	//大于1商家布局
	private LinearLayout llMerchantContent;
	private TextView tvMerchantNumber;
	private TextView tvMerchantDistance;
	//商家布局
	private LinearLayout llMerchantAll;
	
	private ImageView ivDetailImage;
	private TextView tvNowPrice;
	private TextView tvNowPriceUnit;
	private TextView tvOriginalPrice;
	private Button btnApply;
	
	private TextView tvDetailsTitle;
	private TextView tvDetailsIntroduce;
	private TextView tvIprivilegeTime;
	private TextView tvDetailsNumber;
	private TextView tvDetailsResidue;	
	//剩余份数和原需优美币之间的布局，用于设置隐藏之后的占位
	private View viewNumberPlaceholder;
	//原需xxx优美币,现只需xxx优美币
	private TextView tvDetailsPrivilege;
	//消费提示
	private TextView tvConsumptionContent;
	private LinearLayout llConsumptionLayout;
	//相关特权
	private LinearLayout llCorrelationPrivilege;
	private LinearLayout llCorrelationMore;
	//原需xxx优美币,现只需xxx优美币整个布局
	private LinearLayout llDetailsPrivilege;
	
	//注意事项
	TextView tvAttentionContent;
	LinearLayout llAttentionLayout;
	WebView mWebView;
	
	private StickyScrollView scrollView1;
	/**
	 * Distance in metres from the user to the first merchant, set by initMerchantSingleView and
	 * sent as the "distance" extra when that merchant is opened; it stays 0 when the merchant has
	 * no usable coordinates.
	 */
	private int singleDistance;
	
	/**
	 * Set only by the handler after a successful parse, so it is null before the reply arrives and
	 * every click path checks it first.
	 */
	private BeautyPrivilegeDetailsInfo info;
	private User mUser;
	/**
	 * String forms of the application's stored location, built in initView by appending "" so they
	 * are never null.
	 */
	private String mLongitude,mLatitude;
	private BeautyAPI mBeautyAPI;
	private BitmapUtils mBitmapUtils;
	private SharedPrefsUtils sp;
	/**
	 * Created only once details load; until then a share click logs its event but opens nothing.
	 */
	private ShareWindow mShareWindow;
	
	/**
	 * Handles only message code 1, whose obj is the detail response text. Status 1 with result "1"
	 * renders the page, status 1 with any other result treats the gift as removed, and any other
	 * status, an empty body or a parse error shows a failure toast. Every path through case 1
	 * hides the loading image at the end.
	 */
	public WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	String details = (String) msg.obj;
                	if (!TextUtils.isEmpty(details)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(details);
							// Defaults to 0 when "status" is missing, so a reply without it falls
							// into the failure toast.
							int status = jsonObject.optInt("status", 0);
							String result = jsonObject.optString("result", "");
							if (status == 1) {
								if ("1".equals(result)) {
									info = BeautyPrivilegeDetailsInfo.parse(jsonObject);
									if(info != null){
										// The content scroll view becomes visible only on this
										// successful path, so the failure branches leave it as the
										// layout set it.
										scrollView1.setVisibility(View.VISIBLE);
										initData(info);
										createMerchantView(info);
										// Built from the share data inside the parsed info, which
										// is what makes the share button work from now on.
										mShareWindow = new ShareWindow(
												BeautyPrivilegeDetailsActivity.this,
												info.getmShare());
									}
								}else {
									//礼品下架
									scrollView1.setVisibility(View.GONE);
									// The negative button is hidden, so the only action is the
									// confirm button, and it finishes the activity rather than
									// leaving the user on a removed gift.
									final RemindWindow remindWindow = new RemindWindow(BeautyPrivilegeDetailsActivity.this, true);
									remindWindow.setNegativeButtonGone(true);
									remindWindow.setTextShowName("温馨提示", "该礼品已下架 ","","我知道了");
									remindWindow.setOnPositiveClickListener(new RemindWindow.OnPositiveClickListener() {
										
										@Override
										public void onPositiveClick(View v, int flag) {
											finish();
										}
									});
									remindWindow.showWindow();
								}
							}else{
								ToastUtils.showShort(BeautyPrivilegeDetailsActivity.this, R.string.request_failed_hint);
							}
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							ToastUtils.showShort(BeautyPrivilegeDetailsActivity.this, R.string.request_failed_hint);
						}
                	}else {
                		ToastUtils.showShort(BeautyPrivilegeDetailsActivity.this, R.string.request_failed_hint);
					}
                	ivLoading.setVisibility(View.GONE);
                	break;
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_privilege_details);
		// May be null when the extra is absent; it is passed unchanged into the request.
		activitiesId = this.getIntent().getStringExtra("activitiesId");
		initView();
	}
	
	private void initView(){
		BaseApplication.getInstance().addActivity(this);
		scrollView1 = (StickyScrollView)findViewById(R.id.scrollView1);
		ivLoading = (ImageView)findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		// The resource set on the line above is expected to be an animation list; the cast fails
		// otherwise. The animation runs until the handler hides the view.
		AnimationDrawable loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
		loadingAnimation.start();
		
		ibtnBack = (ImageButton)findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.VISIBLE);
		ivShare = (ImageView)findViewById(R.id.title_bar_share);
		ivShare.setVisibility(View.VISIBLE);
		tvTitle = (TextView)findViewById(R.id.tv_title_name);
		tvTitle.setText("礼品详情");
		
		//商家单个布局
		llMerchantSingle = (LinearLayout)findViewById(R.id.ll_beauty_details_merchant_single);
		tvMerchantName = (TextView)findViewById(R.id.tv_beauty_details_merchant_name);
		tvMerchantAddress = (TextView)findViewById(R.id.tv_beauty_details_merchant_address);
		tvMerchantPhone = (TextView)findViewById(R.id.tv_beauty_details_merchant_phone);
		ivMerchantImage = (ImageView)findViewById(R.id.iv_beauty_details_merchant_image);
		//大于1商家布局
		llMerchantContent = (LinearLayout)findViewById(R.id.ll_beauty_details_merchant_content);
		tvMerchantNumber = (TextView)findViewById(R.id.tv_beauty_details_merchant_number);
		tvMerchantDistance = (TextView)findViewById(R.id.tv_beauty_details_merchant_distance);
				
		llMerchantAll = (LinearLayout)findViewById(R.id.ll_beauty_details_merchant_all);
		
		ivDetailImage = (ImageView)findViewById(R.id.iv_beauty_privilege_detail_image);
		tvNowPrice = (TextView)findViewById(R.id.tv_beauty_details_now_price);
		tvNowPriceUnit = (TextView)findViewById(R.id.tv_beauty_details_now_price_unit);
		tvOriginalPrice = (TextView)findViewById(R.id.tv_beauty_details_original_price);
		btnApply = (Button)findViewById(R.id.btn_beauty_details_apply);
		
		tvDetailsTitle = (TextView)findViewById(R.id.tv_beauty_details_title);
		tvDetailsIntroduce = (TextView)findViewById(R.id.tv_beauty_details_introduce);
		tvIprivilegeTime = (TextView)findViewById(R.id.tv_beauty_details_iprivilege_time);
		tvDetailsNumber = (TextView)findViewById(R.id.tv_beauty_details_number);
		viewNumberPlaceholder = findViewById(R.id.view_beauty_privilege_details_number_invisible);
		tvDetailsResidue = (TextView)findViewById(R.id.tv_beauty_details_residue);		
		tvDetailsPrivilege = (TextView)findViewById(R.id.tv_beauty_details_privilege);
		
		tvConsumptionContent = (TextView)findViewById(R.id.tv_beauty_details_consumption_content);
		llConsumptionLayout = (LinearLayout)findViewById(R.id.ll_beauty_details_privilege_consumption);
		
		llCorrelationPrivilege = (LinearLayout)findViewById(R.id.ll_beauty_details_correlation_privilege);
		llCorrelationMore = (LinearLayout)findViewById(R.id.ll_beauty_details_more);
		llDetailsPrivilege = (LinearLayout)findViewById(R.id.ll_beauty_details_privilege);
		
		tvAttentionContent = (TextView)findViewById(R.id.tv_beauty_details_attention_content);
		llAttentionLayout = (LinearLayout)findViewById(R.id.ll_beauty_details_attention);
		mWebView = (WebView)findViewById(R.id.wv_beauty_details_html);
		// Stays disabled until initData finds a gift status of "1".
		btnApply.setEnabled(false);
		ivShare.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		llMerchantSingle.setOnClickListener(this);
		llCorrelationMore.setOnClickListener(this);
		// Links inside the gift note are routed through MyWebViewClient.
		mWebView.setWebViewClient(new MyWebViewClient());
		ShareSDK.initSDK(this,true);
		mBeautyAPI = new BeautyAPI(this);
		mUser = UserInfoKeeper.readUserInfo(this);
		sp = SharedPrefsUtils.getElseSharedPreferences(this);
		ImageUtils.setImageViewParams(this, ivDetailImage);
		mBitmapUtils = new BitmapUtils(this);
		// Appending "" turns the stored doubles into text, for example 116.4 becomes "116.4",
		// which is the form CommonUtils.getDistance and CustomBeautyMerchant receive.
		mLongitude = BaseApplication.locationInfo.getLongitude()+"";
		mLatitude = BaseApplication.locationInfo.getLatitude()+"";
		// Called last because requestDetailsData reads mBeautyAPI and mUser, which are set just
		// above.
		requestDetailsData();
	}
	
	/**
	 * Copies the parsed gift into the views. Each string getter that returns null is replaced by
	 * "" before use, so an absent field shows blank or hides its row rather than throwing.
	 */
	private void initData(BeautyPrivilegeDetailsInfo info){
		if(info != null){
			//礼品图片
			String image = info.getLirenImg() != null ? info.getLirenImg() : "";
			if(!"".equals(image)){
				mBitmapUtils.display(ivDetailImage, image);
			}
			//优美币
			String currentPrice = info.getLirenScore() != null ? info.getLirenScore() : "";
			tvNowPrice.setText(currentPrice);
			tvNowPriceUnit.setText("优美币");
			
			// Status "1" enables redeeming, "2" and "3" show a disabled button with a greyed
			// background, and any other value leaves the button disabled as initView set it.
			if(info.getLirenStatus() != null && !"".equals(info.getLirenStatus())){
				String str = info.getLirenStatus();
				if("1".equals(str)){
					btnApply.setText("我要兑换");
					btnApply.setEnabled(true);
				}else if("2".equals(str)){
					btnApply.setText("已经兑换");
					btnApply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_beauty_details_apply_false));
					btnApply.setEnabled(false);
				}else if("3".equals(str)){
					btnApply.setText("名额已满");
					btnApply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_beauty_details_apply_false));
					btnApply.setEnabled(false);
				}else if("3".equals(str)){
					btnApply.setText("礼品已下架");
					btnApply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_beauty_details_apply_false));
					btnApply.setEnabled(false);
				}
			}
			//市场价
			String originalPrice = info.getLirenPrice() != null ? info.getLirenPrice() : "";
			// An empty or "0" market price hides the row; otherwise the price is drawn struck
			// through to contrast with the coin price.
			if(!"".equals(originalPrice) && !"0".equals(originalPrice)){
				tvOriginalPrice.setText("市场价"+originalPrice);
				tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				tvOriginalPrice.setVisibility(View.GONE);
			}
			//标题
			String title = info.getLirenTitle() != null ? info.getLirenTitle() : "";
			tvDetailsTitle.setText(title);
			//介绍
			String introduce = info.getLirenDescription() != null ? info.getLirenDescription() : "";
			tvDetailsIntroduce.setText(introduce);
			//兑换时间
			String beginT = (info.getLirenBTime() != null ? info.getLirenBTime() : "");
			String endT = (info.getLirenGTime() != null ? info.getLirenGTime() : "");
			// Times are parsed with Long.parseLong; non-numeric text throws NumberFormatException,
			// which the handler catches. An empty value becomes "", so its highlighted span beside
			// "至" is blank.
			String beginDate = "".equals(beginT) ? "" : TimeUtils.getTime(Long.parseLong(beginT), "yyyy-MM-dd");
			String endDate = "".equals(endT) ? "" : TimeUtils.getTime(Long.parseLong(endT), "yyyy-MM-dd");
			
			String iprivilegeTime = "<html><font color='#e3675f'>"+beginDate+"</font>"+" 至 "+
					"<font color='#e3675f'>"+endDate+"</font></html>";
			tvIprivilegeTime.setText(Html.fromHtml(iprivilegeTime));
			
			//共Xx份，剩余xx份
			int joinNum = Integer.parseInt(info.getLirenJoinnum() != null ? info.getLirenJoinnum() : "0");
		    int nCount = Integer.parseInt(info.getLirenNCount() != null ? info.getLirenNCount() : "0");
			// For example a total of 50 with 12 taken gives 38 remaining. Nothing clamps the
			// result, so a taken count above the total shows a negative number.
			int residueNum = joinNum - nCount;
			tvDetailsNumber.setText(""+joinNum);
			String residue = "<html>剩余<font color='#e3675f'>"+residueNum+"</font>份</html>";
			tvDetailsResidue.setText(Html.fromHtml(residue));
			
			//原需xxx优美币,现只需xxx优美币
			String oldScore = (info.getLirenOScore() != null ? info.getLirenOScore() : "");
			String newScore = (info.getLirenScore() != null ? info.getLirenScore() : "");
			
			// Empty, "0" and the literal text "null" all count as missing for either price; then
			// the whole line is hidden and the placeholder view is shown in its place.
			if("".equals(oldScore) || "0".equals(oldScore) || "null".equals(oldScore) ||
			   "".equals(newScore) || "0".equals(newScore) || "null".equals(newScore)){
				llDetailsPrivilege.setVisibility(View.GONE);
				viewNumberPlaceholder.setVisibility(View.VISIBLE);
			}else{
				String privilegeText = "<html>原需<font color='#e3675f'>"+oldScore+"</font>优美币,"+
						"现只需<font color='#e3675f'>"+newScore+"</font>优美币</html>";
					tvDetailsPrivilege.setText(Html.fromHtml(privilegeText));
			}
			
			//使用提示
			String consumeHint = (info.getLirenConsume() != null ? info.getLirenConsume() : "");
            // The usage hint is HTML and is rendered through Html.fromHtml; an empty hint hides
            // its whole section.
            if(!"".equals(consumeHint)){
            	llConsumptionLayout.setVisibility(View.VISIBLE);
            	tvConsumptionContent.setText(Html.fromHtml(consumeHint));
            }else{
            	llConsumptionLayout.setVisibility(View.GONE);
            }
            
            
			//注意事项
			String attentionHint = (info.getLirenAttention() != null ? info.getLirenAttention() : "");
			// Same rule as the usage hint: rendered as HTML when present, section hidden when
			// empty.
			if(!"".equals(attentionHint)){
				llAttentionLayout.setVisibility(View.VISIBLE);
				tvAttentionContent.setText(Html.fromHtml(attentionHint));
            }else{
            	llAttentionLayout.setVisibility(View.GONE);
            }
			
			String s = info.getLirenNote() != null ? info.getLirenNote() : "";
			// The note is HTML loaded with an about:blank base, so relative links have no host and
			// all link clicks go through MyWebViewClient.
			mWebView.loadDataWithBaseURL("about:blank", s, "text/html", "utf-8",null);
		}
	}
	/**
	 * Shows merchant layouts only when the gift is marked as tied to physical shops ("1"). A
	 * merchant count above 1 uses the list layout, 0 or 1 uses the single layout built from the
	 * first entry, and -1 or an empty count leaves both sublayouts as the XML set them. A
	 * non-numeric count throws and is caught by the handler.
	 */
	private void createMerchantView(BeautyPrivilegeDetailsInfo info){
		if(info != null){
			String isEntity = (info.getBusinessIsEntity() != null ? info.getBusinessIsEntity() : "");
			if("1".equals(isEntity)){
				llMerchantAll.setVisibility(View.VISIBLE);	
				if(info.getBusinessNumber() != null && !"".equals(info.getBusinessNumber())){
					int BusinessNumber = Integer.parseInt(info.getBusinessNumber());
					if(BusinessNumber != -1){
						if(BusinessNumber > 1){
							tvMerchantNumber.setText(BusinessNumber+"家");
							llMerchantSingle.setVisibility(View.GONE);	
							llMerchantContent.setVisibility(View.VISIBLE);	
							setMerchantListView(info,mLongitude,mLatitude);
						}else{
							llMerchantSingle.setVisibility(View.VISIBLE);	
							llMerchantContent.setVisibility(View.GONE);	
							initMerchantSingleView(info);
						}
					}
				}
			}else{
				llMerchantAll.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Does nothing when either coordinate string is empty. It appends one CustomBeautyMerchant per
	 * list entry to llMerchantContent without clearing it, passing the user's coordinates so each
	 * view can place its merchant.
	 */
	private void setMerchantListView(BeautyPrivilegeDetailsInfo info,String mLongitude,String mLatitude){
		if(info != null && (mLongitude != null && !"".equals(mLongitude)) && 
		  (mLatitude != null && !"".equals(mLatitude))){
			List<BeautyPrivilegeDetailsInfo> mList = info.getBusinessList();
			if(mList != null && !mList.isEmpty()){
				for(int i=0;i<mList.size();i++){
					BeautyPrivilegeDetailsInfo p = mList.get(i);
					CustomBeautyMerchant c = new CustomBeautyMerchant(this, p, mLongitude, mLatitude);
					llMerchantContent.addView(c);
				}
			}
		}
	}
	private void initMerchantSingleView(BeautyPrivilegeDetailsInfo info){
		if(info != null){
			List<BeautyPrivilegeDetailsInfo> mList = info.getBusinessList();
			if(mList != null && !mList.isEmpty()){
				BeautyPrivilegeDetailsInfo p = mList.get(0);
				if(p != null){
					//距离
					String longitude = (p.getBusinessLongitude() != null ? p.getBusinessLongitude() : "");
					String latitude = (p.getBusinessLatitude() != null ? p.getBusinessLatitude() : "");
					// An empty or "0" coordinate hides the distance label and leaves
					// singleDistance unchanged, 0 on first load.
					if(!"".equals(longitude) && !"0".equals(longitude) && 
					   !"".equals(latitude) && !"0".equals(latitude)){
						// The distance is truncated to whole metres. Below 1000 it shows metres,
						// for example 999 gives "距离999m"; above that integer division drops the
						// rest, so 2500 gives "距离2km".
						singleDistance = (int) CommonUtils.getDistance(mLongitude, mLatitude, longitude, latitude);
						if(singleDistance < 1000){
							tvMerchantDistance.setText("距离"+singleDistance+"m");
						}else{
							int distance = singleDistance/1000;
							tvMerchantDistance.setText("距离"+distance+"km");
						}
					}else{
						tvMerchantDistance.setVisibility(View.GONE);
					}
					//名称
					String sBusinessTitle = p.getBusinessTitle() != null ? p.getBusinessTitle() : "";
					tvMerchantName.setText(sBusinessTitle);
					//地址
					String sBusinessAddress = (p.getBusinessAddress() != null ? p.getBusinessAddress() : "");
					// A missing address or phone hides its label rather than showing an empty row.
					if(!"".equals(sBusinessAddress)){
						tvMerchantAddress.setText(sBusinessAddress);
					}else{
						tvMerchantAddress.setVisibility(View.GONE);
					}
					//电话
					String sBusinessPhone = (p.getBusinessPhone() != null ? p.getBusinessPhone() : "");
					if(!"".equals(sBusinessPhone)){
						tvMerchantPhone.setText(sBusinessPhone);
					}else{
						tvMerchantPhone.setVisibility(View.GONE);
					}
					//图片
					String url = (p.getBusinessSImg() != null ? p.getBusinessSImg() : "");
					if(!"".equals(url)){
						mBitmapUtils.display(ivMerchantImage, url);
					}
				}
			}
		}
	}
	
	/**
	 * Sends nothing when the stored user has no id; the loading animation then keeps running and
	 * info stays null.
	 */
	private void requestDetailsData(){
		if(mBeautyAPI != null && mUser.id != null){
			mBeautyAPI.requestBeautyDetailsData(mUser.id, activitiesId,1, mHandler);
		}
	}
	
	/**相关特权详情*/
	class MyCorrelationViewOnClickListener implements View.OnClickListener{
		private BeautyPrivilegeDetailsInfo aboutInfo;
		
		public MyCorrelationViewOnClickListener(BeautyPrivilegeDetailsInfo aboutInfo){
			this.aboutInfo = aboutInfo;
		}
		
		@Override
		public void onClick(View v) {
			if(aboutInfo != null){
				Intent intent = new Intent(BeautyPrivilegeDetailsActivity.this,BeautyPrivilegeDetailsActivity.class);
				intent.putExtra("activitiesId", aboutInfo.getAboutId() != null ? aboutInfo.getAboutId() : "");
				startActivity(intent);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		// Dispatches every click registered in initView by view id.
		switch (v.getId()) {
		case R.id.title_bar_left:
			this.finish();
			break;
		case R.id.title_bar_share:
			HashMap<String, String> clickMap = new HashMap<String, String>();
			// The share click is logged to analytics with the device id before the share window is
			// offered.
			clickMap.put("device_id", CommonUtils.getIMEICode(this));
			MobclickAgent.onEvent(this, "gift_share", clickMap);
			if (mShareWindow != null) {
				mShareWindow.showWindow(v);
			}
			break;
		case R.id.btn_beauty_details_apply:
			if(info != null){
				CommonUtils.addClickStatistics(this, "exchange_btn");
				String checkAct = info.getLirenCheckAct();
				// An empty check code maps to -1, which setApplyCondition ignores.
				int type = TextUtils.isEmpty(checkAct) ? -1 : Integer.parseInt(checkAct);
				setApplyCondition(type);
			}
			break;
		case R.id.ll_beauty_details_merchant_single:
			if(info != null){
				List<BeautyPrivilegeDetailsInfo> mList = info.getBusinessList();
				if(mList != null && !mList.isEmpty()){
					BeautyPrivilegeDetailsInfo p = mList.get(0);
					if(p != null){
						Intent intent = new Intent(this,BeautyMerchantDetailsActivity.class);
						String id = p.getBusinessId() != null ? p.getBusinessId() : "";
						intent.putExtra("businessId",id);
						// Sends the distance computed when the single merchant layout was built.
						intent.putExtra("distance", singleDistance);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.ll_beauty_details_more:
			if(info != null){
				// Any non-null info opens the main screen; nothing from the gift is passed along.
				Intent intent = new Intent(this,BeautyMainActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**申兑条件判断*/
	private void setApplyCondition(int check_act){
		switch (check_act) {
		case -1:
			break;
		case 1:
			if(info != null){
				Intent intent = new Intent(this,BeautyApplyActivity.class);
				intent.putExtra("bean", info);
				startActivity(intent);
			}
			break;
		case 2:
			CommonUtils.addClickStatistics(this, "gift_binding");
			showPrompt(2, "抱歉,您还不是手机认证用户", "手机认证后可以获得更优质的服务", "再看看", "立即认证");
			break;
		case 3:
			showPrompt(3, "抱歉,还不符合兑换条件哟", "您的优美币不足", "再看看", "我要优美币");
			break;
		case 4:
			showPrompt(4, "抱歉,还不符合兑换条件哟", "您的等级不够", "再看看", "去升级");
			break;
		case 5:
			showPrompt(5, "抱歉,还不符合兑换条件哟", "1、您的优美币不足\n2、您的等级不够", "再看看", "我要优美币");
			break;
		case 6:
			if(info != null){
				Intent intent = new Intent(this,BeautyApplyActivity.class);
				intent.putExtra("bean", info);
				startActivity(intent);
			}
		default:
			break;
		}
	}

	/**
	 * The first button only dismisses the dialog. The second button, which carries the action
	 * label such as "立即认证", dismisses it and then opens a screen chosen by check_act: 2 opens
	 * mobile binding, 3 and 5 open the task center, 4 opens the grade rules.
	 */
	public void showPrompt(final int check_act , String title,String message,String positive,String nagative) {
		HomeExitDialog dialog = new HomeExitDialog(this, R.style.Dialog);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(nagative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (check_act) {
				case 2:
					Intent bindMobileIntent = new Intent(BeautyPrivilegeDetailsActivity.this,BindMobileActivity.class);
					startActivity(bindMobileIntent);
					break;
				case 3:
				case 5:
					Intent presentIntent = new Intent(BeautyPrivilegeDetailsActivity.this,TaskCenterActivity.class);
					startActivity(presentIntent);
					break;
				case 4:
					Intent gradeIntent = new Intent(BeautyPrivilegeDetailsActivity.this,GradeRuleActivity.class);
					startActivity(gradeIntent);
					break;
				case 6:
					startActivity(new Intent(BeautyPrivilegeDetailsActivity.this,TaskCenterActivity.class));
					break;

				default:
					break;
				}
			}
		});
		dialog.create(true, false);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(sp != null){
			String s = sp.getApplyState();
			if(s != null && !"".equals(s) && !"-1".equals(s)){
				if("1".equals(s)){
					if(btnApply != null){
						btnApply.setText("已经兑换");
						btnApply.setEnabled(false);
					}
				}
			}
			sp.saveApplyState("-1");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the analytics call in onResume, so time on this screen is tracked.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the share SDK that initView started for this activity.
		ShareSDK.stopSDK(this);
	}
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("jumpweb:")){
				String hasPrefix = "http:" + url.substring("jumpweb:".length());
				Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(hasPrefix));
				startActivity(intent);
			}else{
				view.loadUrl(url);
			}
			return true;
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// default handling cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

}
