/*
 * Shows one plastic-surgery case in a WebView, with an author and comment/like strip below it and
 * action buttons. onCreate reads the "case_id" extra and starts two requests at once:
 * GetCaseDetailsThread fetches the case, and requestBottomInfo fetches the author and counts. Both
 * post their results to mHandler, which works on the main thread. Message 4097 loads the case
 * HTML, builds the share window and picks the bottom buttons; message 1 fills the author strip;
 * failure codes show a refresh view that reruns both requests. Links in the page with custom
 * prefixes open other screens, FavourTask toggles the like state, and onResume picks up counts
 * other screens left in shared preferences.
 */
package com.lorrevo.beauty.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.DetailsBottomInfo;
import com.lorrevo.beauty.models.PlasticCase;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.net.api.DetailsAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CaseDetailsWindow;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.HospitalWindow;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lorrevo.beauty.view.WeChatWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button registered in onCreate, and as the share-succeeded
 * callback that mShareWindow is given once a case loads.
 */
public class PlasticCaseDetailsActivity extends BaseActivity implements View.OnClickListener, CommonConstants, OnekeyShare.OnShareSucceedListener {

	private static final String TAG = "PlasticCaseDetailsActivity";
	/**
	 * Sent as "type" with the bottom-info request and with the comment and like screens, so they
	 * all refer to the same kind of item.
	 */
	private String type = "1";
	/**
	 * Keeps a reference to this activity so that inner classes, the handler and background code
	 * can use it as a Context.
	 */
	private PlasticCaseDetailsActivity mActivity;
	private RelativeLayout relative_case_details;
	private TextView tvUserName,tvCommentNum,tvLikeNum,tvUserTime;
	private CircleImageView ivHead;
	private Button btnComment,btnLike;
	private LinearLayout llBottomLayout;
	
	private Button btn_refresh;
	private ShareWindow mShareWindow;
	/**
	 * Null until mHandler receives message 4097, and set only on the main thread. Because of this
	 * the favour, hospital and share clicks check it before use.
	 */
	private PlasticCase mPlasticCase;
	private WebView web_case_details;
	private ImageLoader mImageLoader;
	private ImageView iv_loading,iv_title_bar_share;
	private WebSettings mWebSettings;
	private WeChatWindow mWeChatWindow;
	private CaseDetailsWindow mCaseDetailsWindow;
	private HospitalWindow mHospitalWindow;
	private RemindWindow remindWindow;
	/**
	 * Read once in onCreate, and null if the extra is missing. It is sent as "noteid", "rid" and
	 * "mid" in the case, favour, comment and like requests.
	 */
	private String mCaseId;
	private DetailsBottomInfo mDetailsBottomInfo;
	private DetailsAPI mDetailsAPI;
	/**
	 * Holds 0 or 1. It is set from the loaded case, flipped by FavourTask, overwritten in onResume
	 * from preferences, and passed to LikeActivity.
	 */
	private int mFavour;
	private RelativeLayout rlCoin,rlQuiz,rlTel,rlHospital,rlConsult;
	private View view_load_failed;
	private SharedPrefsUtils mSharedPrefsUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=PlasticCaseDetailsActivity.this;
		setContentView(R.layout.activity_case_details);
		BaseApplication.getInstance().addActivity(this);
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		iv_title_bar_share=(ImageView) findViewById(R.id.iv_title_bar_share);
		relative_case_details=(RelativeLayout) findViewById(R.id.relative_case_details);
		web_case_details=(WebView) findViewById(R.id.web_case_details);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		//bottom Layout
		ivHead=(CircleImageView) findViewById(R.id.iv_case_details_head);
		tvUserName=(TextView) findViewById(R.id.tv_case_details_userName);
		tvUserTime=(TextView) findViewById(R.id.tv_case_details_userTime);
		tvCommentNum=(TextView) findViewById(R.id.tv_case_details_commentNum);
		tvLikeNum=(TextView) findViewById(R.id.tv_case_details_likeNum);
		btnComment=(Button) findViewById(R.id.btn_case_details_comment);
		btnLike=(Button) findViewById(R.id.btn_case_details_like);
		llBottomLayout=(LinearLayout) findViewById(R.id.ll_case_details_bottom);
		
		//bottomButton
		rlCoin=(RelativeLayout) findViewById(R.id.rl_case_details_coin);
		rlQuiz=(RelativeLayout) findViewById(R.id.rl_case_details_quiz);
		rlTel=(RelativeLayout) findViewById(R.id.rl_case_details_tel);
		rlHospital=(RelativeLayout) findViewById(R.id.rl_case_details_hospital);
		rlConsult=(RelativeLayout) findViewById(R.id.rl_case_details_consult);
		
		// The view's background must be an AnimationDrawable, or this cast throws. Starting is
		// posted to the view's queue so it runs once the view is attached, rather than during
		// onCreate.
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
		iv_loading.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		
		view_load_failed = findViewById(R.id.view_load_failed);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		// The id of the case to show; every later request depends on it.
		mCaseId = getIntent().getStringExtra("case_id");
		Log.i(TAG, "mCaseId:" + mCaseId);
		
		// The share library is initialised here, before any ShareWindow is built in message 4097.
		ShareSDK.initSDK(this, true);
		mDetailsAPI = new DetailsAPI(this);
		mImageLoader = new ImageLoader(this);
		mSharedPrefsUtils = SharedPrefsUtils.getElseSharedPreferences(this);
		mWeChatWindow = new WeChatWindow(this, "1000000001");
		mCaseDetailsWindow=new CaseDetailsWindow(this);
		
		// Shown only when the consult button is pressed for a non-VIP case. The positive button
		// opens FreePhoneActivity and the negative button opens QaskActivity.
		remindWindow = new RemindWindow(this, true);
		remindWindow.setTextShowName("温馨提示", "亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来解答您的问题，给您带来的不便敬请谅解。",
						"匿名提问", "匿名电话");
		remindWindow.setOnPositiveClickListener(myOnPositiveClickListener);
		remindWindow.setOnNegativeClickListener(myOnNegativeClickListener);
		
		tv_title.setText("美容整形案例");
		
		iv_title_bar_share.setVisibility(View.VISIBLE);
		
		// Applied before either request starts, so the settings and clients are in place before
		// any HTML is loaded.
		initWebViewConfig();
		
		iv_back.setOnClickListener(this);
		iv_title_bar_share.setOnClickListener(this);
		findViewById(R.id.iv_title_bar_favour).setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		btnLike.setOnClickListener(this);
		ivHead.setOnClickListener(this);
		rlCoin.setOnClickListener(this);
		rlQuiz.setOnClickListener(this);
		rlTel.setOnClickListener(this);
		rlHospital.setOnClickListener(this);
		rlConsult.setOnClickListener(this);
		
		// The two requests run in parallel and their replies can arrive in either order. Each one
		// is handled on its own in mHandler.
		new GetCaseDetailsThread().start();
		requestBottomInfo();
		
	}
	
	/**
	 * Runs the bottom-info request on a new thread so the network call stays off the main thread.
	 * mHandler handles what 1 by parsing that response.
	 */
	private void requestBottomInfo(){
		new Thread(){
			public void run() {
				if(mDetailsAPI!=null){
					mDetailsAPI.requestDetailsBottom(mCaseId, type, 1, mHandler);
				}
			};
		}.start();
	}
	
	RemindWindow.OnNegativeClickListener myOnNegativeClickListener = new RemindWindow.OnNegativeClickListener() {
		@Override
		public void onNegativeClick(View v, int flag) {
			Intent questionIntent = new Intent(PlasticCaseDetailsActivity.this, QaskActivity.class);
			startActivity(questionIntent);
		}
	};

	RemindWindow.OnPositiveClickListener myOnPositiveClickListener = new RemindWindow.OnPositiveClickListener() {
		@Override
		public void onPositiveClick(View v, int flag) {
			Intent callIntent = new Intent(PlasticCaseDetailsActivity.this,
					FreePhoneActivity.class);
			// Uses the loaded case's hid, which is only available here because this window opens
			// from the consult path after the case has loaded. An absent freeTel is sent as an
			// empty string.
			callIntent.putExtra("hospitalId", "" + mPlasticCase.hid);
			callIntent.putExtra("tel",
					mPlasticCase.freeTel != null ? mPlasticCase.freeTel : "");
			startActivity(callIntent);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(mSharedPrefsUtils!=null){
			// The string "-1" means no pending change. Any other value is adopted as mFavour and
			// then reset to "-1", so it is applied only once. A non-numeric stored value makes
			// parseInt throw.
			if (Integer.parseInt(mSharedPrefsUtils.getFavourState())!=-1) {
				mFavour=Integer.parseInt(mSharedPrefsUtils.getFavourState());
				mSharedPrefsUtils.saveFavourState("-1");
			}
			
			String commentNum = mSharedPrefsUtils.getCommentNum();
			// Null, empty or "-1" means there is nothing to apply. "0" hides the badge, and any
			// other value is shown as stored, with no cap at 99 as there is in setBottomData. The
			// stored value is then reset to "-1".
			if(commentNum!=null && !"".equals(commentNum) && !"-1".equals(commentNum)){
				if(!"0".equals(commentNum)){
					tvCommentNum.setVisibility(View.VISIBLE);
					tvCommentNum.setText(commentNum);
				}else{
					tvCommentNum.setVisibility(View.GONE);
				}
				mSharedPrefsUtils.saveCommentNum("-1");
			}
			
			String likeNum = mSharedPrefsUtils.getLikeNum();
			// Same rules as the comment count: "0" hides the like badge, any other pending value
			// is shown as it is and then reset to "-1".
			if(likeNum!=null && !"".equals(likeNum) && !"-1".equals(likeNum)){
				if(!"0".equals(likeNum)){
					tvLikeNum.setVisibility(View.VISIBLE);
					tvLikeNum.setText(likeNum);
				}else{
					tvLikeNum.setVisibility(View.GONE);
				}
				mSharedPrefsUtils.saveLikeNum("-1");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * A positive hid shows the telephone, hospital and consult buttons and hides coin and quiz. A
	 * zero or negative hid shows the reverse. A null info changes nothing.
	 */
	private void setButtonStatus(PlasticCase info) {
		if (info != null) {
			int hid = info.hid;
			if (hid > 0) {
				rlTel.setVisibility(View.VISIBLE);
				rlHospital.setVisibility(View.VISIBLE);
				rlConsult.setVisibility(View.VISIBLE);
				rlCoin.setVisibility(View.GONE);
				rlQuiz.setVisibility(View.GONE);
			} else {
				rlCoin.setVisibility(View.VISIBLE);
				rlQuiz.setVisibility(View.VISIBLE);
				rlTel.setVisibility(View.GONE);
				rlHospital.setVisibility(View.GONE);
				rlConsult.setVisibility(View.GONE);
			}
		}
	}

	
	
	/**
	 * Null fields become empty strings, and a user name equal to the literal text "null" is also
	 * treated as empty.
	 */
	private void setBottomData(DetailsBottomInfo mCaseDetailsBottom){
		String uName=(mCaseDetailsBottom.getuName()==null || "null".equals(mCaseDetailsBottom.getuName())?"":mCaseDetailsBottom.getuName());
		String headUrl=(mCaseDetailsBottom.getHeadUrl()==null?"":mCaseDetailsBottom.getHeadUrl());
		String cTime=(mCaseDetailsBottom.getcTime()==null?"":mCaseDetailsBottom.getcTime());
		String level=(mCaseDetailsBottom.getLevel()==null?"":mCaseDetailsBottom.getLevel());
		String rcount=(mCaseDetailsBottom.getRcount()==null?"":mCaseDetailsBottom.getRcount());
		String lcount=(mCaseDetailsBottom.getLcount()==null?"":mCaseDetailsBottom.getLcount());
		tvUserName.setText(uName);
		// A missing time leaves the time text empty, and a missing count leaves its badge as it was.
		if (!"".equals(cTime)) {
			// cTime must be a numeric string, because Long.valueOf throws on anything else. The
			// value is formatted with the pattern shown.
			tvUserTime.setText(TimeUtils.getShowTime(Long.valueOf(cTime), "yyyy-MM-dd HH:mm"));
		}
		// Counts of 99 or more show as "99", so 150 displays "99" while 42 displays "42". A
		// non-numeric count makes parseInt throw.
		int commentNum = "".equals(rcount) ? -1 : Integer.parseInt(rcount);
		if(commentNum!=-1 && commentNum>0){
			tvCommentNum.setVisibility(View.VISIBLE);
			if(commentNum >= 99){
				tvCommentNum.setText("99");
			}else{
				tvCommentNum.setText(""+commentNum);
			}
		}
		int likeNum = "".equals(lcount) ? -1 : Integer.parseInt(lcount);
		if(likeNum!=-1 && likeNum>0){
			tvLikeNum.setVisibility(View.VISIBLE);
			if(likeNum >= 99){
				tvLikeNum.setText("99");
			}else{
				tvLikeNum.setText(""+likeNum);
			}
		}
		// The avatar bitmap reaches mCaseDetailsWindow separately, through downloadProductImage,
		// so the window here gets only the name and level.
		downloadProductImage(ivHead, headUrl);
		if(mCaseDetailsWindow!=null){
			mCaseDetailsWindow.setTextShowName(null,uName,level);
		}
	}
	
	/**
	 * An empty or null URL does nothing. On a cache hit the bitmap is set at once. Otherwise
	 * ImageLoader loads it, and the callback sets it only if imageView or a child carries the URL
	 * as its tag; if not, the result is dropped.
	 */
	private void downloadProductImage(final ImageView productImage,String imageUrl) {
		if (imageUrl != null && !"".equals(imageUrl)) {
			Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				productImage.setImageBitmap(bitmap);
				if(mCaseDetailsWindow!=null){
					mCaseDetailsWindow.setTextShowName(bitmap, null, null);
				}
			} else {
				mImageLoader.loadImage(imageUrl, productImage,
						new ImageLoader.ImageCallback() {
							@Override
							public void onImageLoad(Bitmap bitmap,
									ImageView imageView, String imageUrl) {
								ImageView imageViewByTag = null;
								if (bitmap != null) {
						imageViewByTag = (ImageView) imageView.findViewWithTag(imageUrl);
								}
								if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(bitmap);
						if(mCaseDetailsWindow!=null){
							mCaseDetailsWindow.setTextShowName(bitmap, null, null);
						}
		                }
					}
				});
			}
		}
	}
	/**
	 * Network images are blocked here and unblocked in onPageFinished, so the page text renders
	 * before images download.
	 */
	private void initWebViewConfig(){
		mWebSettings=web_case_details.getSettings();
		mWebSettings.setPluginsEnabled(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(false);
		mWebSettings.setSupportZoom(true); 
		mWebSettings.setBlockNetworkImage(true);
		mWebSettings.setAppCacheEnabled(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		/**应用可以有缓存*/
		mWebSettings.setDomStorageEnabled(true);
		web_case_details.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web_case_details.setVerticalScrollBarEnabled(true);// 垂直显示
		web_case_details.setHorizontalScrollBarEnabled(false);// 水平不显示
		
		web_case_details.setWebViewClient(new MyWebViewClient());
		web_case_details.setWebChromeClient(new MyWebChromeClient());
	}
	
	/**
	 * Progress of 100 hides the loading animation and enables sharing. Any lower value shows the
	 * animation again and disables sharing, so sharing is only possible on a fully loaded page.
	 */
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(newProgress==100){
				iv_loading.setVisibility(View.GONE);
				iv_title_bar_share.setEnabled(true);
			}else{
				iv_loading.setVisibility(View.VISIBLE);
				iv_title_bar_share.setEnabled(false);
			}
		}
	}
	
	
	/**
	 * Always returns true, so the WebView never navigates on its own. Known prefixes open other
	 * activities, and any other URL is loaded back into the same view with loadUrl.
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("wxshare:")){
				if(mWeChatWindow!=null){
					// Everything after the prefix is passed on as the number. For example,
					// "wxshare:abc" gives "abc".
					String number = url.substring("wxshare:".length());
					mWeChatWindow.setWechatNumber(number);
					mWeChatWindow.showWindow(view);
				}
			}else if(url.startsWith("webad:")){
				String uriString = "http:" + url.substring("webad:".length());
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
				startActivity(viewIntent);
			}else if(url.startsWith("preferentiallist:")){
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, PrivilegeMainActivity.class);
				startActivity(intent);
			}else if(url.startsWith("newslist:")){
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, PlasticNewsIndexActivity.class);
				startActivity(intent);
			}else if(url.startsWith("adddiary:")){
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, DiaryCreateActivity.class);
				startActivity(intent);
			}else if(url.startsWith("newsdetail:")){
				// The text after the prefix becomes the id. For example, "newsdetail:15" passes
				// "15" as news_id.
				String id = url.substring("newsdetail:".length());
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, PlasticNewsDetailsActivity.class);
				intent.putExtra("news_id", id);
				startActivity(intent);
			}else if(url.startsWith("preferentialdetail:")){
				String id = url.substring("preferentialdetail:".length());
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, PrivilegeDetailActivity.class);
				intent.putExtra("action_id", id);
				startActivity(intent);
			}else if(url.startsWith("diarydetail:")){
				String id = url.substring("diarydetail:".length());
				Intent intent = new Intent(PlasticCaseDetailsActivity.this, DiarySurgeryDetailActivity.class);
				intent.putExtra("diaryId", id);
				startActivity(intent);
			}else if(url.startsWith("prodetail:")){
				// The value needs three comma-separated ids. "prodetail:1,2,3" gives type 1,
				// oneLevelId 2 and twoLevelId 3. A value with fewer than three parts is ignored.
				String ids = url.substring("prodetail:".length());
				if (ids != null && !"".equals(ids) && ids.contains(",")) { // 格式:1,1,1
					String[] idArray = ids.split(",");
					// More than three parts is allowed: "1,2,3,4" uses the first three and ignores
					// the rest.
					if (idArray != null && idArray.length > 2) {
						Intent intent = new Intent(PlasticCaseDetailsActivity.this, PlasticProjectDetailsActivity.class);
						intent.putExtra("type", "" + idArray[0]);
						intent.putExtra("oneLevelId", "" + idArray[1]);
						intent.putExtra("twoLevelId", "" + idArray[2]);
						startActivity(intent);
					}
				}
			}else{
				view.loadUrl(url);
			}
			return true;
		}
		
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Any certificate error cancels the load instead of going ahead with it.
			handler.cancel();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Turns network images back on once the page has finished loading, undoing the block
			// set in initWebViewConfig.
			mWebSettings.setBlockNetworkImage(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intentComment;
		Intent intentLike;
		switch (v.getId()) {
		case R.id.rl_case_details_coin:
			Intent coinIntent=new Intent(PlasticCaseDetailsActivity.this,TaskCenterActivity.class);
			startActivity(coinIntent);
			break;
		case R.id.rl_case_details_quiz:
			CommonUtils.addClickStatistics(this, "official_consult");
			Intent questionIntent = new Intent(PlasticCaseDetailsActivity.this,
					QaskActivity.class);
			startActivity(questionIntent);
			break;
		case R.id.rl_case_details_tel:
			CommonUtils.addClickStatistics(this, "case_call");
			Intent callIntent = new Intent(PlasticCaseDetailsActivity.this,
					FreePhoneActivity.class);
			callIntent.putExtra("hospitalId", "" + mPlasticCase.hid);
			callIntent.putExtra("tel", mPlasticCase.freeTel);
			startActivity(callIntent);
			break;
		case R.id.rl_case_details_hospital:
			if (mPlasticCase != null) {
				CommonUtils.addClickStatistics(this, "case_mechanism");
				// A hid of -1 is mapped to 0, so only a positive hospital id opens the hospital
				// details screen.
				int hid = mPlasticCase.hid != -1 ? mPlasticCase.hid : 0;
				if (hid > 0) {
					Intent detailsIntent = new Intent(PlasticCaseDetailsActivity.this,
							HospitalDetailsActivity.class);
					detailsIntent.putExtra("hospital_id", "" + hid);
					detailsIntent.putExtra("type", "1");
					startActivity(detailsIntent);
				}
			}
			break;
		case R.id.rl_case_details_consult:
			CommonUtils.addClickStatistics(this, "case_consultation");
			// A VIP case (isVip 1) opens the consult screen with the case title, image and id, and
			// type "4". Any other value shows remindWindow instead.
			if (mPlasticCase.isVip == 1) {
				Intent consultIntent = new Intent(PlasticCaseDetailsActivity.this,
						HospitalConsultActivity.class);
				consultIntent.putExtra("titleName", "" + mPlasticCase.title);
				consultIntent.putExtra("typeName", "案例");
				consultIntent.putExtra("hospital_id", "" + mPlasticCase.hid);
				consultIntent.putExtra("type", "4");
				consultIntent.putExtra("head_img", "" + mPlasticCase.imageUrl);
				consultIntent.putExtra("head_id", "" + mPlasticCase.id);
				startActivity(consultIntent);
			} else {
				remindWindow.showWindow();
			}
			break;
		
		case R.id.iv_case_details_head:
			mCaseDetailsWindow.showWindow(ivHead);
			break;
		case R.id.btn_case_details_comment:
			intentComment = new Intent(PlasticCaseDetailsActivity.this,CommentActivity.class);
			intentComment.putExtra("mid", mCaseId);
			intentComment.putExtra("type", type);
			startActivity(intentComment);
			break;
		case R.id.btn_case_details_like:
			intentLike = new Intent(PlasticCaseDetailsActivity.this,LikeActivity.class);
			intentLike.putExtra("rid", mCaseId);
			intentLike.putExtra("type", type);
			// Passes the current like state so the like screen starts from it. That screen can
			// leave a new state in preferences, and onResume reads it back.
			intentLike.putExtra("favourState", mFavour);
			startActivity(intentLike);
			break;
		case R.id.btn_refresh:// 重新加载
			// Reruns both requests only when a network is available. Otherwise the failure view
			// stays up and a toast is shown.
			if (CommonUtils.isNetworkAvailable(PlasticCaseDetailsActivity.this)) {
				view_load_failed.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
				new GetCaseDetailsThread().start();
				requestBottomInfo();
			} else {
				ToastUtils.showShort(mActivity,R.string.network_connect_failed_hint);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_title_bar_favour:// 喜欢
			if (mPlasticCase != null) {
				// Liking is ignored until the case has loaded.
				new FavourTask().execute();
			}
			break;
		case R.id.iv_title_bar_share:// 分享
			// Needs both the case and its share data, and mShareWindow only exists after message
			// 4097 has been handled.
			if (mPlasticCase != null && mPlasticCase.share != null) {
				CommonUtils.addClickStatistics(this, "case_share");
				if (mShareWindow != null) {
					mShareWindow.showWindow(v);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView stops loading and is removed from its parent before destroy, so it is no
		// longer attached to the layout when it is torn down.
		if(relative_case_details!=null && web_case_details!=null){
			web_case_details.stopLoading();
			relative_case_details.removeView(web_case_details);
			web_case_details.removeAllViews();
			web_case_details.destroy();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent. mCaseId is not read again, so the case on screen stays
		// the one from onCreate.
		setIntent(intent);
	}

	@Override
	public void onShareSucceed() {
		// Records share state "1" for task 7 and reports task 7 as finished for the current user.
		// The reply comes back through mHandler.
		sp.saveShareState("1", "7");
		new UserAPI(this).finishTask(user.id,7, -1, mHandler);
	}

	private WeakHandler mHandler = new WeakHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the loading animation first. Message 4097 shows it again until
			// the WebView reports progress 100.
			iv_loading.setVisibility(View.GONE);
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String response=(String) msg.obj;
				// A bottom-info reply is applied only when its status is 1. JSON errors are
				// printed and the strip is left unchanged.
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject jsonObject=new JSONObject(response);
						int status = jsonObject.optInt("status", 0);
						if(status==1){
							mDetailsBottomInfo=DetailsBottomInfo.parse(jsonObject);
							setBottomData(mDetailsBottomInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Failure codes come from GetCaseDetailsThread: 4096 means no response or "failed",
			// 4098 means status 2, and 4099 means any other status or unreadable JSON. All three
			// show the refresh view.
			case 4096:// 网络连接失败
				ToastUtils.showShort(mActivity,R.string.network_connect_failed_hint);
				view_load_failed.setVisibility(View.VISIBLE);
				break;
			case 4098:// 失败
				ToastUtils.showShort(mActivity,R.string.request_failed_hint);
				view_load_failed.setVisibility(View.VISIBLE);
				break;
			case 4099:// 接口数据解析异常
				ToastUtils.showShort(mActivity,R.string.request_failed_hint);
				view_load_failed.setVisibility(View.VISIBLE);
				break;
			case 4097:
				
				iv_loading.setVisibility(View.VISIBLE);
				mPlasticCase = (PlasticCase) msg.obj;
				if (mPlasticCase != null) {
					// A new share window is built for each loaded case, using the share data
					// parsed from "fenxiang".
					mShareWindow = new ShareWindow(PlasticCaseDetailsActivity.this, mPlasticCase.share);
					mShareWindow.setShareSucceedListener(PlasticCaseDetailsActivity.this);
					String content = mPlasticCase.content;
					if (!TextUtils.isEmpty(content)) {
						try {
							if (null != web_case_details) {
								// The case HTML is loaded with no base URL, so relative links in
								// it have no base to resolve against.
								web_case_details.loadDataWithBaseURL(null, content,
										"text/html", "UTF-8", null);
							}
						} catch (Exception e) {
							LogUtils.getLog("webView:" + e.getMessage());
						}
					}
					// The like state is taken from the case. Before this runs, onResume or
					// FavourTask may already have changed mFavour.
					mFavour = mPlasticCase.favour;
					if(mFavour==0){
					}else{
					}
					setButtonStatus(mPlasticCase);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The token is the MD5 of the timestamp plus a salt, with the timestamp appended. The
	 * timestamp is the first 10 digits of the current milliseconds, which equals whole seconds
	 * while milliseconds have 13 digits.
	 */
	private class GetCaseDetailsThread extends Thread {
		@Override
		public void run() {
			String timestamp = String.valueOf(System.currentTimeMillis())
					.substring(0, 10);
			String token = MD5Utils.getMD5(timestamp + "YOUR_ACCESS_SALT", 2)
					+ timestamp;
			PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
			String channelId = pushToken.getChannelId() + "";
			String userId = pushToken.getUserId() + "";
			User user=UserInfoKeeper.readUserInfo(mActivity);
			String uid=user.id;
			String version = CommonUtils.getAppVersion(mActivity);

			Map<String, String> searchParams = new HashMap<String, String>();
			searchParams.put("access_token", token);// 验证令牌
			searchParams.put("cannel_id", channelId);// Android channelID
			searchParams.put("user_id", userId);// Android userID
			searchParams.put("version", version);// APP版本信息
			searchParams.put("noteid", mCaseId);
			searchParams.put("uid", uid);
			String url = "http://api.example/index.php?app=gmuappaca&mod=NewsApp&act=appnoteMx&sjbb=1";

			String response = HttpUtils.requestGet(url, searchParams, "UTF-8");
			LogUtils.getLog().d("response:" + response);
			if (response != null && !"failed".equals(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.optInt("status", 0);
					if (status == 1) {
						// This local variable shadows the field. The field is set only when
						// mHandler receives 4097 on the main thread, and share data is attached
						// before posting.
						PlasticCase mPlasticCase = PlasticCase
								.parse(jsonObject.optJSONObject("data"));
						Share share = Share.parse(jsonObject
								.optJSONObject("fenxiang"));
						mPlasticCase.share = share;
						Message msg = mHandler.obtainMessage(4097,
								mPlasticCase);
						mHandler.sendMessage(msg);
					}else if (status == 2) {
						mHandler.sendEmptyMessage(4098);
					} else {
						mHandler.sendEmptyMessage(4099);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(4099);
				}
			} else {
				// A null response, or the literal "failed", counts as a network failure.
				mHandler.sendEmptyMessage(4096);
			}
		}
	}

	/**
	 * Cancelling the loading dialog calls cancel(true). AsyncTask then skips onPostExecute, so a
	 * cancelled like leaves mFavour unchanged.
	 */
	private class FavourTask extends AsyncTask<String, Integer, String> {
		private LoadingDialog mLoadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = new LoadingDialog(mActivity, R.string.in_submit,
					true, false, true);
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					ToastUtils.showShort(mActivity,R.string.operate_canceled);
					cancel(true);
				}
			});
			mLoadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds the same token and user parameters as GetCaseDetailsThread, but sends the
			// case id as "rid" to the like endpoint.
			String timestamp = String.valueOf(System.currentTimeMillis())
					.substring(0, 10);
			String token = MD5Utils.getMD5(timestamp + "YOUR_ACCESS_SALT", 2)
					+ timestamp;
			PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
			String channelId = pushToken.getChannelId() + "";
			String userId = pushToken.getUserId() + "";
			User user=UserInfoKeeper.readUserInfo(mActivity);
			String uid=user.id;
			String version = CommonUtils.getAppVersion(mActivity);
			Map<String, String> searchParams = new HashMap<String, String>();
			searchParams.put("access_token", token);// 验证令牌
			searchParams.put("cannel_id", channelId);// Android channelID
			searchParams.put("user_id", userId);// Android userID
			searchParams.put("version", version);// APP版本信息
			searchParams.put("rid", mCaseId);
			searchParams.put("uid", uid);
			String url = "http://api.example/index.php?app=gmuappaca&mod=NewsApp&act=appzan&sjbb=1";
			return HttpUtils.requestGet(url, searchParams, "UTF-8");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			LogUtils.getLog().d("result:" + result);
			// A null or "failed" result shows a request-failure toast and leaves the like state as
			// it was.
			if (result == null || "failed".equals(result)) {
				ToastUtils.showShort(mActivity,R.string.request_failed_hint);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status", 0);
					if (status == 1) {
						// On success the state flips between 0 and 1. Any other value is left as
						// it is. The bottom info is then requested again so the like count
						// updates.
						if(mFavour==0){
							mFavour=1;
						}else if(mFavour==1){
							mFavour=0;
						}
						requestBottomInfo();
					} else {
						ToastUtils.showShort(mActivity,R.string.favour_operate_failed_hint);
					}
				} catch (JSONException e) {
					LogUtils.getLog().e("JSONException:" + e.getMessage());
					e.printStackTrace();
					ToastUtils.showShort(mActivity,R.string.favour_operate_failed_hint);
				}
			}
		}
	}

}
