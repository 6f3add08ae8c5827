/*
 * Builds the app's home screen as a fragment: a self-scrolling banner pager, shortcut tiles, an
 * offer list, theme and diary strips and a vote image, all filled from IndexAPI replies. Each
 * request runs on a new thread and passes a numeric code together with the shared handler.
 * handleMessage switches on that code (1 offer list, 2 banner and strips, 40 version, 65 coupon,
 * 17 delayed push jump) and updates the views on the handler's thread. Every resume or un-hide
 * either schedules a jump to a stored push target or reloads the page data. The last banner reply
 * is cached in sp so the pager can show pages before the network answers. Click handlers on tiles,
 * banner pages, list rows and strip views each open a matching activity with the ids they hold.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPagerAdapter;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.adapter.MainViewPagerAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.IndexImageInfo;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.MainViewPagerBean;
import com.lorrevo.beauty.models.PushData;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.models.VersionInfo;
import com.lorrevo.beauty.net.api.IndexAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.Utility;
import com.lorrevo.beauty.view.CouponPopuWindow;
import com.lorrevo.beauty.view.CouponWindow;
import com.lorrevo.beauty.view.DiaryIndexView;
import com.lorrevo.beauty.view.PresentExchangeWindow;
import com.lorrevo.beauty.view.PrivilegeThemeView;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.UpgradeWindow;
import com.lorrevo.beauty.view.WeChatWindow;
import com.lorrevo.beauty.view.viewpager.XCViewPager;
import com.lorrevo.beauty.view.viewpager.indicator.XCDotIndicatorView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class IndexFragment extends BaseFragment implements View.OnClickListener,IndexPagerAdapter.OnIndexPagerClickListener,AdapterView.OnItemClickListener,MainViewPagerAdapter.OnViewPagerItemClickListener{
	
	TextView tvOrganization,tvExample,tvProject,tvPrivilege,tvDoctor,tvGift;
	LinearLayout llPrivilegeTitle,llDiaryMore;
	ListView mListView;
	LinearLayout llPrivilegeMore;
	TextView tvInformation,tvDiary;
	LinearLayout llPrivilegeTheme,llDiary;
	ImageView ivVote;
	
	
	IndexAPI mIndexAPI;//首页接口
	UpgradeWindow mUpgradeWindow;//公告WINDOW
	/**
	 * Last banner reply parsed by handler case 2; replaced on every successful reply with status
	 * "1".
	 */
	IndexImageInfo mIndexImageInfo;
	BitmapUtils mBitmapUtils;
	WeChatWindow mWeChatWindow;
	PresentExchangeWindow mPresentExchangeWindow;
	CouponWindow mCouponWindow;
	/**
	 * Same list instance the adapter is built on, so initPrivilegeList edits it in place and then
	 * notifies the adapter.
	 */
	List<IndexPrivilegeInfo> privilegeList;//活动列表
	IndexPrivilegeAdapter privilegeAdapter;//首页活动列表适配器
	/**
	 * Created anew each time initVersionHint finds a newer version; null until then.
	 */
	RemindWindow mVersionRemindWindow;//版本更新提示
	
	/**
	 * Last offer reply parsed by handler case 1.
	 */
	IndexPrivilegeInfo mIndexPrivilegeInfo;
	
	private CouponPopuWindow couponPopuWindow;//领取优惠券
	
	private XCDotIndicatorView mXCDotIndicatorView;//分页指示器
	private XCViewPager mXCViewPager;//viewpager
	/**
	 * Shared with mViewPagerAdapter; setViewPagerImageData clears and refills it in place rather
	 * than swapping the reference.
	 */
	private List<MainViewPagerBean> mViewPagerList;//viewpager list数据
	private MainViewPagerAdapter mViewPagerAdapter;//viewpager 适配器
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_index, null);
		initView(view);
		return view;
	}


	/**
	 * 初始化控制
	 */
	private void initView(View v){
		showTitle("美容整形-有问必答",v);
		showBackBtn(false, v);
		showSearch(true, v);
		// -1 is the value initData also passes when there are no new messages, so the letter icon
		// starts without a count.
		showLetter(true, v, -1);
		mXCViewPager = (XCViewPager) v.findViewById(R.id.vp_main_viewpager);
		mXCDotIndicatorView = (XCDotIndicatorView) v.findViewById(R.id.iv_main_indicator);
		tvOrganization = (TextView)v.findViewById(R.id.tv_index_organization);
		tvExample = (TextView)v.findViewById(R.id.tv_index_example);
		tvProject = (TextView)v.findViewById(R.id.tv_index_project);
		tvPrivilege = (TextView)v.findViewById(R.id.tv_index_privilege);
		tvDoctor = (TextView)v.findViewById(R.id.tv_index_doctor);
		tvGift = (TextView)v.findViewById(R.id.tv_index_gift);
		llPrivilegeTitle = (LinearLayout)v.findViewById(R.id.ll_index_action_title);
		mListView = (ListView)v.findViewById(R.id.lv_index_action);
		llPrivilegeMore = (LinearLayout)v.findViewById(R.id.ll_index_action_more);
		tvDiary = (TextView)v.findViewById(R.id.tv_index_travel);
		tvInformation = (TextView)v.findViewById(R.id.tv_index_information);
		llPrivilegeTheme = (LinearLayout)v.findViewById(R.id.ll_index_privilege_theme_view);
		llDiary = (LinearLayout)v.findViewById(R.id.ll_index_diary_view);
		llDiaryMore = (LinearLayout)v.findViewById(R.id.ll_index_diary_more);
		ivVote = (ImageView)v.findViewById(R.id.ic_index_vote);
		
		// Auto-scroll settings are applied before the adapter is attached; the pager starts with
		// an empty page list until cached or fetched data arrives.
		mXCViewPager.setInterval(3000);
		mXCViewPager.setDirection(XCViewPager.RIGHT);
		mXCViewPager.startAutoScroll(3000);
		mXCViewPager.setAutoScrollDurationFactor(5.0);
		mViewPagerList = new ArrayList<MainViewPagerBean>();
		// The adapter receives mViewPagerList itself, which is why later updates must mutate that
		// list and call notifyDataSetChanged.
		mViewPagerAdapter = new MainViewPagerAdapter(getActivity(), mViewPagerList,mXCViewPager,true);
		mXCViewPager.setAdapter(mViewPagerAdapter);
		
		mIndexAPI = new IndexAPI(getActivity());
		mUpgradeWindow = new UpgradeWindow(getActivity());
		mBitmapUtils = new BitmapUtils(getActivity());
		mWeChatWindow = new WeChatWindow(getActivity(),null);
		mPresentExchangeWindow = new PresentExchangeWindow(getActivity());
		mCouponWindow = new CouponWindow(getActivity());
		couponPopuWindow = new CouponPopuWindow(getActivity());
		privilegeList = new ArrayList<IndexPrivilegeInfo>();
		privilegeAdapter = new IndexPrivilegeAdapter(getActivity(), privilegeList);
		mListView.setAdapter(privilegeAdapter);
		
		// Title-bar search and letter buttons go to the fl_title_bar_sign and fl_title_bar_letter
		// cases of onClick.
		flSign.setOnClickListener(this);
		flLetter.setOnClickListener(this);
		
		tvOrganization.setOnClickListener(this);
		tvExample.setOnClickListener(this);
		tvProject.setOnClickListener(this);
		tvPrivilege.setOnClickListener(this);
		tvDoctor.setOnClickListener(this);
		tvGift.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		llPrivilegeTitle.setOnClickListener(this);
		mViewPagerAdapter.setOnViewPagerItemClickListener(this);
		
		llPrivilegeMore.setOnClickListener(this);
		tvDiary.setOnClickListener(this);
		tvInformation.setOnClickListener(this);
		llDiaryMore.setOnClickListener(this);
		
		ivVote.setOnClickListener(this);
		// Runs after the adapter is attached, so cached banner pages can be pushed into the pager
		// straight away.
		initLayoutParams();

		// The version check runs once per view creation, unlike the page data, which is reloaded
		// on every resume.
		requestVersionInfo();//检查是否需要更新 
	}
	
	/**
	 * Forces four tiles visible, then fills the pager from the banner JSON saved by handler case 2
	 * so the screen is not blank while the new request is pending.
	 */
	private void initLayoutParams(){
		tvDoctor.setVisibility(View.VISIBLE);
		tvInformation.setVisibility(View.VISIBLE);
		tvExample.setVisibility(View.VISIBLE);
		tvGift.setVisibility(View.VISIBLE);
		
		//先显示缓存的广告图片
		if(sp!=null){
			String dataJson = sp.getMainViewPagerImageJson();
			// A null or empty cache is skipped. Malformed JSON is printed and ignored, leaving the
			// pager empty until a fresh code-2 reply arrives.
			if(dataJson!=null&&!"".equals(dataJson)){
				try {
					JSONObject jsonData = new JSONObject(dataJson);
					MainViewPagerBean mViewPagerBean = MainViewPagerBean.parse(jsonData);
					if(mViewPagerBean!=null){
						setViewPagerImageData(mViewPagerBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so page data is re-requested each time the fragment comes back to
		// the front.
		loadPageOrAwaitPush();
		// The coupon check is not gated by isPush, so it runs even when a push jump is pending.
		requestCouponStatus();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Drops a push jump still queued by loadPageOrAwaitPush, so it cannot start an activity
		// while the fragment is paused; the next resume queues it again.
		handler.removeMessages(17);
	}
	
	private void requestCouponStatus(){
		if(mIndexAPI!=null){
			// Code 65 routes the reply to the coupon case of the handler.
			mIndexAPI.requestCouponInfo(65, handler);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only reloads when the fragment becomes visible; hiding it does nothing here.
		if(!hidden){
			loadPageOrAwaitPush();
		}
	}
	
	/**
	 * Chooses between two paths. When a push target is stored, it shows the progress dialog and
	 * posts code 17 after 3000 ms, and none of the page data is requested. Otherwise it refreshes
	 * the unread badge and starts the three page requests.
	 */
	private void loadPageOrAwaitPush(){
		if(isPush()){
			if(dialog!=null&&!dialog.isShowing()){
				dialog.show();
			}
			Message msg = new Message();
			msg.what = 17;
			// The 3000 ms delay gives the dialog time to show before the handler calls switchPush.
			// onPause removes this message if the fragment leaves first.
			handler.sendMessageDelayed(msg, 3000);
		}else{
			initData();
			requestCommitPhoneData();//客户端信息收集
			requestViewPagerImage();//请求首页广告图片
			requestActionData();//请求首页活动列表
		}
	}
	
	/**
	 * Maps the stored unread count to the badge: 150 becomes 99, 5 stays 5, and 0 or less becomes
	 * -1, which showLetter receives as the no-count value. A null user leaves the badge unchanged.
	 * The null view argument is passed because the title bar was already bound in initView.
	 */
	private void initData(){
		User user = UserInfoKeeper.readUserInfo(getActivity());
		if(user!=null){
			if(user.newMsgCount>0){
				if(user.newMsgCount>99){
					showLetter(true, null, 99);
				}else{
					showLetter(true, null, user.newMsgCount);
				}
			}else{
				showLetter(true, null, -1);
			}
		}
	}
	
	//判断是否推送
	private boolean isPush(){
		// A null, empty or "0" push flag means no pending jump; any other string, for example "3",
		// is true. switchPush writes "" back after handling, so this turns false after one jump.
		boolean flag = false;
		PushData mPushData = SharedPrefsUtils.readPushData(getActivity());
		String mType = mPushData.flag;
		if(mType!=null&&!"".equals(mType)&&!"0".equals(mType)){
			flag = true;
		}
		return flag;
	}
	
	private void requestCommitPhoneData(){
		if(mIndexAPI!=null){
			new Thread(){
				public void run() {
					// Code 4 has no case in the handler, so any message sent back with it matches
					// nothing and is dropped.
					mIndexAPI.requestCommitPhoneInfo(getActivity(),4,handler);
				};
			}.start();
		}		
	}
	
	private void requestViewPagerImage(){
		if(mIndexAPI!=null){
			new Thread(){
				public void run() {
					String lat = BaseApplication.locationInfo.getLatitude();
					String ln = BaseApplication.locationInfo.getLongitude();
					// The server receives one "longitude,latitude" string; for example, longitude
					// "121.4" and latitude "31.2" give "121.4,31.2".
					String lngLat = ln + "," + lat;
					// Code 2 routes the reply to the banner case of the handler.
					mIndexAPI.requestIndexViewPagerImage(user.id,lngLat,2,handler);
				};
			}.start();
		}
	}
	
	
	//首页活动列表
	private void requestActionData(){
		if(mIndexAPI!=null){
			new Thread(){
				public void run() {
					String lat = BaseApplication.locationInfo.getLatitude();
					String ln = BaseApplication.locationInfo.getLongitude();
					// Unlike requestViewPagerImage, this request passes latitude and longitude as
					// separate arguments, latitude first. Code 1 routes the reply to the
					// offer-list case.
					mIndexAPI.requestIndexActionData(user.id,lat,ln,1,handler);
				};
			}.start();
		}		
	}
	
	//检查版本
	private void requestVersionInfo(){
		if(mIndexAPI!=null){
			new Thread(){
				public void run() {
					// Code 40 routes the reply to the version case, which decides whether to show
					// the update prompt.
					mIndexAPI.requestVersionInfo(40,handler);
				};
			}.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		Intent it = null;
		
		// Each case except the vote image records a click-statistics key before starting its
		// activity. Three ids open PrivilegeMainActivity with different keys, and the diary tile
		// and the diary "more" row both open DiaryMainActivity.
		switch (v.getId()) {
			case R.id.tv_index_organization: //美容机构
				CommonUtils.addClickStatistics(getActivity(), "hospital_inland");
				it = new Intent(getActivity(),HospitalMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_travel: //手术日记
				CommonUtils.addClickStatistics(getActivity(), "enter_opsdiary");
				it = new Intent(getActivity(),DiaryMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_privilege: //特惠专区
				CommonUtils.addClickStatistics(getActivity(), "active_in");
				it = new Intent(getActivity(),PrivilegeMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_project: //整形项目
				CommonUtils.addClickStatistics(getActivity(), "item_enter");
				it = new Intent(getActivity(),PlasticProjectActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_information: //整形资讯
				CommonUtils.addClickStatistics(getActivity(), "watch_information");
				it = new Intent(getActivity(),PlasticNewsIndexActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_doctor: //美容医生
				CommonUtils.addClickStatistics(getActivity(), "index_doctor");
				it = new Intent(getActivity(),DoctorListSearchActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_example: //整形案例
				CommonUtils.addClickStatistics(getActivity(), "case_read");
				it = new Intent(getActivity(),PlasticCaseIndexActivity.class);
				startActivity(it);
				break;
				
			case R.id.tv_index_gift: //礼金
				CommonUtils.addClickStatistics(getActivity(), "first_gift");
				it = new Intent(getActivity(),BeautyMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.ll_index_diary_more: //更多手术日记
				CommonUtils.addClickStatistics(getActivity(), "index_diary");
				it = new Intent(getActivity(),DiaryMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.ll_index_action_title: //活动
				CommonUtils.addClickStatistics(getActivity(), "active_in");
				it = new Intent(getActivity(),PrivilegeMainActivity.class);
				startActivity(it);
				break;
				
			case R.id.ll_index_action_more: //更多
				CommonUtils.addClickStatistics(getActivity(), "more_active");
				it = new Intent(getActivity(),PrivilegeMainActivity.class);
				startActivity(it);
				break;
			
			case R.id.fl_title_bar_letter: //私信
				CommonUtils.addClickStatistics(getActivity(), "index_message");
				it = new Intent(getActivity(),InboxActivity.class);
				startActivity(it);
				break;
			
			case R.id.fl_title_bar_sign: //搜索
				CommonUtils.addClickStatistics(getActivity(), "entire_Search");
				it = new Intent(getActivity(),GlobalSearchActivity.class);
				startActivity(it);
				break;

			case R.id.ic_index_vote: //投票
				startActivity(new Intent(getActivity(),VoteActivity.class));
				break;
		}
	}


	@Override
	public void onIndexPagerClick(View v,IndexImageInfo mIndexImageInfo) {
		
		Intent it = null;
		
		if(mIndexImageInfo!=null){
			// The banner type string must parse as an int. Codes outside 1 to 16 match no case and
			// the click does nothing. Codes 1 and 10 open the same screen.
			int type = Integer.parseInt(mIndexImageInfo.getPagerType());
			switch (type) {
				case 1://美容整形-有问必答
					it = new Intent(getActivity(),BeautyMainActivity.class);
					startActivity(it);
					break;
				case 2://任务中心
					it = new Intent(getActivity(),TaskCenterActivity.class);
					startActivity(it);
					break;
				case 3://特惠首页
					it = new Intent(getActivity(),PrivilegeMainActivity.class);
					startActivity(it);
					break;
				case 4://案例列表
					it = new Intent(getActivity(),PlasticCaseIndexActivity.class);
					startActivity(it);
					break;
				case 5://机构详情
					// Hospital details open only when the flag is non-empty. Flag "1" or "2" is
					// copied as the "type" extra; any other non-empty flag still opens the screen
					// but without a type.
					if (mIndexImageInfo.getPagerFlag() != null && !"".equals(mIndexImageInfo.getPagerFlag())) {
						Intent intent1 = new Intent();
						intent1.setClass(getActivity(),HospitalDetailsActivity.class);
						if("1".equals(mIndexImageInfo.getPagerFlag())){
							intent1.putExtra("type", "1");
						}else if("2".equals(mIndexImageInfo.getPagerFlag())){
							intent1.putExtra("type", "2");
						}
						intent1.putExtra("hospital_id", mIndexImageInfo.getPagerId());
						startActivity(intent1);
					}
					break;
				case 6://案例详情
					it = new Intent(getActivity(),PlasticCaseDetailsActivity.class);
					it.putExtra("case_id", mIndexImageInfo.getPagerId());
					startActivity(it);
					break;
				case 7://资讯详情
					it = new Intent(getActivity(),PlasticNewsDetailsActivity.class);
					it.putExtra("news_id", mIndexImageInfo.getPagerId());
					startActivity(it);
					break;
				case 8://活动详情
					it = new Intent(getActivity(),PrivilegeDetailActivity.class);
					it.putExtra("action_id", mIndexImageInfo.getPagerId());
					startActivity(it);
					break;
				case 9://关注公众号
					CommonUtils.addClickStatistics(getActivity(), "care_public");
					if(mWeChatWindow!=null){
						mWeChatWindow.showWindow(v);
					}
					break;
				case 10://美容整形-有问必答
					it = new Intent(getActivity(),BeautyMainActivity.class);
					startActivity(it);
					break;
				case 11://美容特惠详情
					it = new Intent(getActivity(),BeautyPrivilegeDetailsActivity.class);
					it.putExtra("activitiesId", mIndexImageInfo.getPagerId());
					startActivity(it);
					break;
				case 12://兑换
					if(mPresentExchangeWindow!=null){
						mPresentExchangeWindow.showWindow();
					}
					break;
				case 13://手术日记首页
					it = new Intent(getActivity(),DiaryMainActivity.class);
					startActivity(it);
					break;
				case 14://手术日记详情
					it = new Intent(getActivity(),DiarySurgeryDetailActivity.class);
					it.putExtra("diaryId", mIndexImageInfo.getPagerId());
					startActivity(it);
					break;
				case 15://专题
					String ztType = "";
					if(mIndexImageInfo.getZtType()!=null){
						ztType = mIndexImageInfo.getZtType();
					}
					// Only ztType "1" opens the native theme screen; a null or any other value
					// falls to the web view with the item's title, URL and share data.
					if("1".equals(ztType)){
						it = new Intent(getActivity(),PrivilegeThemeActivity.class);
						// Appending "" turns the id into a String extra whatever type getPagerId
						// returns.
						it.putExtra("themeId", mIndexImageInfo.getPagerId()+"");
						startActivity(it);
					}else{
						it = new Intent(getActivity(),WebViewActivity.class);
						it.putExtra("title", mIndexImageInfo.getWebTitle());
						it.putExtra("url", mIndexImageInfo.getZtUrl());
						it.putExtra("share", mIndexImageInfo.getShare());
						startActivity(it);
					}
					break;
				case 16://网页
					it = new Intent(getActivity(),WebViewActivity.class);
					it.putExtra("title", mIndexImageInfo.getWebTitle());
					it.putExtra("url", mIndexImageInfo.getZtUrl());
					it.putExtra("share", mIndexImageInfo.getShare());
					startActivity(it);
					break;
			}
		}
	}
	
	//启动页推送跳转
	private void switchPush(){
		Intent it = null;
		PushData mPushData = SharedPrefsUtils.readPushData(getActivity());//跳转
		// Reads the same stored push record that isPush checked. The flag must be numeric here;
		// ids are taken from the record's id field.
		String mType = mPushData.flag;
		if(mType!=null&&!"".equals(mType)){
			int mFlag = Integer.parseInt(mType);
			switch (mFlag) {
				case 1://个人中心首页
					// The "4" intentFlag is read by IndexTabActivity to pick which tab to open.
					it = new Intent(getActivity(),IndexTabActivity.class).putExtra("intentFlag", "4");
					startActivity(it);
					break;		
				case 2://特惠首页
					it = new Intent(getActivity(),PrivilegeMainActivity.class);
					startActivity(it);
					break;		
				case 3://项目案例
					String case_id = mPushData.id;
					Intent case_intent = new Intent(getActivity(),PlasticCaseDetailsActivity.class);
					case_intent.putExtra("case_id", case_id);
					startActivity(case_intent);
					break;		
				case 4://资讯详情
					String news_id = mPushData.id;
					Intent news_intent = new Intent(getActivity(),PlasticNewsDetailsActivity.class);
					news_intent.putExtra("news_id", news_id);
					startActivity(news_intent);
					break;		
				case 5://套餐详情
					String action_id = mPushData.id;
					Intent action_intent = new Intent(getActivity(),PrivilegeDetailActivity.class);
					action_intent.putExtra("action_id", action_id);
					startActivity(action_intent);
					break;		
				case 9://有问必答详情
					String qask_id = mPushData.id;
					Intent q_ask_intent = new Intent(getActivity(),QaskDetailsActivity.class);
					// Cases 9, 10 and 11 replace a null id with "" before putting it; cases 3, 4
					// and 5 pass the stored id as it is.
					if(qask_id == null){
						qask_id = "";
					}
					q_ask_intent.putExtra("qaskId", qask_id);
					startActivity(q_ask_intent);
					break;		
				case 10://手术日记详情
					String travel_id = mPushData.id;
					Intent travel_intent = new Intent(getActivity(),DiaryRecordDetailActivity.class);
					if(travel_id==null){
						travel_id = "";
					}
					travel_intent.putExtra("recordId", travel_id);
					startActivity(travel_intent);
					break;		
				case 11://我的优惠详情
					String gain_id = mPushData.id;
					Intent g_intent = new Intent(getActivity(),MyPrivilegeDetailActivity.class);
					if(gain_id==null){
						gain_id = "";
					}
					g_intent.putExtra("applyId", gain_id);
					startActivity(g_intent);
					break;		
				case 12://套餐专题
					String zt_id = mPushData.id;
					Intent zt_intent = new Intent(getActivity(),PrivilegeThemeActivity.class);
					zt_intent.putExtra("themeId", zt_id+"");
					startActivity(zt_intent);
					break;		
			}
			
			//推送只处理一次
			mPushData.flag = "";
			// The flag is cleared after any numeric value, including ones no case handles such as
			// 6. This makes isPush false, so the next resume loads normal page data instead of
			// queuing another jump.
			SharedPrefsUtils.writePushData(getActivity(), mPushData);
		}
	}
	
	//是否显示更新提示窗口
	private void showUpgradeWindowIfDue(IndexImageInfo mIndexImageInfo){
		// The window shows only when levelMsg is "1" and level is non-empty and not "1". For
		// example, levelMsg "1" with level "2" calls showWindow("2"), while level "1" or levelMsg
		// "0" shows nothing. Null values are first turned into "", which fails the empty checks.
		if(mIndexImageInfo!=null){
			String levelMsg = "";
			if(mIndexImageInfo.getLevelMsg()!=null){
				levelMsg = mIndexImageInfo.getLevelMsg();
			}
			String level = "";
			if(mIndexImageInfo.getLevel()!=null){
				level = mIndexImageInfo.getLevel();
			}
			if(levelMsg!=null&&!"".equals(levelMsg)){
				if(level!=null&&!"".equals(level)){
					if("1".equals(levelMsg)){
						if(mUpgradeWindow!=null&&!"1".equals(level)){
							mUpgradeWindow.showWindow(level);
						}
					}
				}
			}
		}
	}
	
	private void createPrivilegeThemeView(List<IndexPrivilegeInfo> list){
		if(list!=null&&!list.isEmpty()){
			// A null or empty list keeps the strip's current views. A non-empty list replaces them
			// all, so repeated replies do not stack duplicates.
			llPrivilegeTheme.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				IndexPrivilegeInfo info = list.get(i);
				if(info!=null){
					PrivilegeThemeView ptView = new PrivilegeThemeView(getActivity(),info);
					ptView.setOnClickListener(new PrivilegeThemeViewOnClickListener(info));
					// Every item after the first gets a 10 dp left gap converted with dip2px. The
					// test uses the list index, so if item 0 is null and skipped, item 1 still
					// gets the gap.
					if(i!=0){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = CommonUtils.dip2px(getActivity(),10);
						ptView.setLayoutParams(params);
					}
					llPrivilegeTheme.addView(ptView);
				}
			}
		}
	}
	
	private void createDiaryView(List<DiaryMainInfo> mList,String voteUrl){
		if(mList!=null&&!mList.isEmpty()){
			// Same rebuild rule as the theme strip: old diary views are removed only when a
			// non-empty list arrives.
			llDiary.removeAllViews();
			for (int i = 0; i < mList.size(); i++) {
				DiaryMainInfo info = mList.get(i);
				if(info!=null){
					DiaryIndexView diView = new DiaryIndexView(getActivity(),info);
					diView.setOnClickListener(new DiaryViewOnClickListener(info));
					// Items after the first get a 10 dp top margin at full width, stacking the
					// entries vertically.
					if(i!=0){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, CommonUtils.dip2px(getActivity(),10), 0, 0);
						diView.setLayoutParams(params);
					}
					if(i==(mList.size()-1)){
						// The last entry hides its separator line only when there is no vote URL.
						// setVoteData shows ivVote for the same non-empty URL, so the line is kept
						// when the vote image will be visible.
						if(voteUrl==null||"".equals(voteUrl)){
							diView.setLineVisibility(false);
						}
					}
					llDiary.addView(diView);
				}
			}
		}
	}
	
	private void setVoteData(IndexImageInfo mIndexImageInfo){
		// A null info leaves ivVote as it was. An empty or null vote URL hides the image with
		// GONE, so it takes no space; otherwise it is loaded through BitmapUtils.
		if(mIndexImageInfo!=null){
			String voteUrl = "";
			if(mIndexImageInfo.getVoteUrl()!=null){
				voteUrl = mIndexImageInfo.getVoteUrl();
			}
			if(!"".equals(voteUrl)){
				ivVote.setVisibility(View.VISIBLE);
				mBitmapUtils.display(ivVote, voteUrl);
			}else{
				ivVote.setVisibility(View.GONE);
			}
		}
	}
	
	private void initPrivilegeList(List<IndexPrivilegeInfo> mList){
		// A null or empty reply keeps the rows already shown. Otherwise the shared list is
		// replaced and the adapter notified before the ListView height is recomputed, so the
		// recomputation sees the new rows.
		if(mList!=null&&!mList.isEmpty()){
			if(!privilegeList.isEmpty()){
				privilegeList.clear();
			}
			privilegeList.addAll(mList);
			privilegeAdapter.notifyDataSetChanged();
			Utility.setListViewHeightBasedOnChildren(mListView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The statistic is recorded before the item is checked, so it is logged even when the
		// row's item is null.
		CommonUtils.addClickStatistics(getActivity(), "first_discount_detail");
		// getItemAtPosition asks the adapter, which is backed by privilegeList.
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		if(info!=null){
			Intent it = new Intent(getActivity(),PrivilegeDetailActivity.class);
			it.putExtra("action_id", info.getId());
			it.putExtra("bean", info);
			startActivity(it);
		}
	}
	
	//检测是否需要更新版本   开始更新程序
	private void initVersionHint(final VersionInfo mVersionInfo){
		// VersionInfo.isUpdateVersion compares the installed version with the server's name; a
		// null name is passed as "". When it reports an update, a reminder window is built with
		// the trimmed-to-empty content and the download URL.
		if(mVersionInfo!=null){
			String nowVersion = CommonUtils.getAppVersion(getActivity());
			String newVersion = "";
			if(mVersionInfo.name!=null){
				newVersion = mVersionInfo.name;
			}
			boolean flag = VersionInfo.isUpdateVersion(nowVersion,newVersion);
			if(flag){
				String updateContent = "";
				if(mVersionInfo.updateContent!=null){
					updateContent = mVersionInfo.updateContent;
				}
				String downloadUrl = "";
				if(mVersionInfo.downloadUrl!=null){
					downloadUrl = mVersionInfo.downloadUrl;
				}
				
				String isForce = "";
				if(mVersionInfo.isForce!=null){
					isForce = mVersionInfo.isForce;
				}
				// Only isForce "1" builds the window through the two-argument constructor with the
				// negative "下次再说" button hidden; any other value uses the default window with both
				// buttons.
				if("1".equals(isForce)){
					mVersionRemindWindow = new RemindWindow(getActivity(),false);
					mVersionRemindWindow.setNegativeButtonGone(true);
				}else{
					mVersionRemindWindow = new RemindWindow(getActivity());
				}
				
				mVersionRemindWindow.setTextShowName("发现新版本", "" + VersionInfo.getUpdateContent(updateContent), "下次再说","现在更新");
				// The listener captures this reply's download URL, so each new window opens its
				// own link.
				mVersionRemindWindow.setOnPositiveClickListener(new MyVersionRemindClickListener(downloadUrl));
				mVersionRemindWindow.showWindow();
			}
		}
	}
	
	/**
	 * Positive-button handler for the update prompt. It opens the stored download URL, trimmed of
	 * surrounding spaces, with an ACTION_VIEW intent. A null or empty URL makes the click do
	 * nothing here.
	 */
	class MyVersionRemindClickListener implements RemindWindow.OnPositiveClickListener{

		String downloadUrl;
		
		public MyVersionRemindClickListener(String downloadUrl){
			this.downloadUrl = downloadUrl;
		}
		
		@Override
		public void onPositiveClick(View v, int id) {
			if(downloadUrl!=null&&!"".equals(downloadUrl)){
				Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(downloadUrl.trim()));
				startActivity(browserIntent);
			}
		}
	}
	
	/**
	 * One instance is attached to each theme view built by createPrivilegeThemeView and keeps that
	 * view's item. ztType "1" opens the native theme screen with the item as "bean"; any other
	 * value opens the web view with the item's title, URL and share data.
	 */
	class PrivilegeThemeViewOnClickListener implements View.OnClickListener{
		
		IndexPrivilegeInfo info;
		
		public PrivilegeThemeViewOnClickListener(IndexPrivilegeInfo info){
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			if(info!=null){
				CommonUtils.addClickStatistics(getActivity(), "index_dissertation");
				String ztType = "";
				if(info.getZtType()!=null){
					ztType = info.getZtType();
				}
				if("1".equals(ztType)){
					Intent it = new Intent(getActivity(),PrivilegeThemeActivity.class);
					it.putExtra("themeId", info.getId()+"");
					it.putExtra("bean", info);
					startActivity(it);
				}else{
					Intent it = new Intent(getActivity(),WebViewActivity.class);
					it.putExtra("title", info.getWebTitle());
					it.putExtra("url", info.getZtUrl());
					it.putExtra("share", info.getShare());
					startActivity(it);
				}
			}
		}
	}
	
	
	/**
	 * One instance is attached to each diary view and keeps its item. It opens the surgery diary
	 * detail with the subname and id, each replaced by "" when null, plus the whole item as
	 * "bean". The click is counted even if the item is null.
	 */
	class DiaryViewOnClickListener implements View.OnClickListener{
		
		DiaryMainInfo info;
		
		public DiaryViewOnClickListener(DiaryMainInfo info){
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.addClickStatistics(getActivity(), "select_details");
			if(info!=null){
				Intent it = new Intent(getActivity(),DiarySurgeryDetailActivity.class);
				it.putExtra("title", info.getSubname()!=null?info.getSubname():"");
				it.putExtra("diaryId", info.getId()!=null?info.getId():"");
				it.putExtra("bean", info);
				startActivity(it);
			}
		}
	}

	/**
	 * All IndexAPI replies arrive here with the request's code in what and the raw response string
	 * in obj. Because this default-constructed Handler belongs to the thread that built the
	 * fragment, the view updates below run there rather than on the request threads.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://首页运营活动列表
				String datas = (String)msg.obj;
				if(datas!=null&&!"".equals(datas)){
					try {
						JSONObject data = new JSONObject(datas);
						// optString falls back to "", so a reply without a status field is ignored
						// just like any status other than "1".
						String status = data.optString("status", "");
						if("1".equals(status)){
							IndexPrivilegeInfo mIndexPrivilegeInfo = IndexPrivilegeInfo.parse(data);
							if(mIndexPrivilegeInfo!=null){
								// The local variable shadows the field, so the outer-class prefix
								// is needed to store the result in the fragment.
								IndexFragment.this.mIndexPrivilegeInfo = mIndexPrivilegeInfo;
								initPrivilegeList(mIndexPrivilegeInfo.getPrivilegeList());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;
			case 2://首页启动页、手术日记、专题、 投票
				String data = (String)msg.obj;
				if(data!=null&&!"".equals(data)){
					try {
						JSONObject mData = new JSONObject(data);
						String status = mData.optString("status", "");
						if("1".equals(status)){
							IndexImageInfo mIndexImageInfo = IndexImageInfo.parse(mData);
							// Both models are parsed from the same JSON object. Only the
							// IndexImageInfo result is null-checked; setViewPagerImageData
							// tolerates a null banner bean itself.
							MainViewPagerBean mViewPagerBean = MainViewPagerBean.parse(mData);
							if(mIndexImageInfo!=null){
								IndexFragment.this.mIndexImageInfo = mIndexImageInfo;
								// The raw string is saved so initLayoutParams can rebuild the
								// pager from it on the next view creation.
								sp.saveMainViewPagerImageJson(data);
								setViewPagerImageData(mViewPagerBean);
								// The strips and the vote image are filled from the same reply
								// after the pager. createDiaryView and setVoteData both read the
								// vote URL, so the diary separator and the vote image agree.
								showUpgradeWindowIfDue(IndexFragment.this.mIndexImageInfo);
								createPrivilegeThemeView(mIndexImageInfo.getPrivilegeList());
								createDiaryView(mIndexImageInfo.getDiaryList(),mIndexImageInfo.getVoteUrl());
								setVoteData(mIndexImageInfo);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 17://推送跳转
				// The jump runs before the dialog shown in loadPageOrAwaitPush is dismissed.
				switchPush();
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			case 40://版本信息
				// Unlike codes 1, 2 and 65, this case checks no status field; any reply that
				// VersionInfo.parse turns into a non-null object is passed to initVersionHint.
				String version = (String)msg.obj;
				if(version!=null&&!"".equals(version)){
					try {
						JSONObject versionData = new JSONObject(version);
						VersionInfo versionInfo = VersionInfo.parse(versionData);
						if(versionInfo!=null){
							initVersionHint(versionInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 65://优惠券
				String couponData = (String)msg.obj;
				// Only null is skipped here; an empty string fails in the JSONObject constructor
				// and is caught below.
				if(couponData!=null){
					try {
						JSONObject mData = new JSONObject(couponData);
						String status = mData.optString("status", "");
						if("1".equals(status)){
							JSONObject couponObject = mData.optJSONObject("coupon");
							String couponFlag = couponObject.optString("flag", "");
							if(couponFlag!=null&&!"".equals(couponFlag)){
								// Only coupon flag "2" shows the claim popup; every other value
								// shows nothing.
								if("2".equals(couponFlag)){ //去领取优惠券
									couponPopuWindow.showWindow();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		};
	};
	
	/**
	 * 设置首页广告图片
	 */
	private void setViewPagerImageData(MainViewPagerBean mViewPagerBean){
		// A null bean or an empty page list keeps the current pages. Otherwise the shared list is
		// refilled, the adapter notified, and the dot indicator reset to the new page count, for
		// example 4 dots for 4 pages.
		if(mViewPagerBean!=null){
			List<MainViewPagerBean> mList = mViewPagerBean.getPagerList();
			if(mList!=null&&!mList.isEmpty()){
				mViewPagerList.clear();
				mViewPagerList.addAll(mList);
				mViewPagerAdapter.notifyDataSetChanged();
				mXCDotIndicatorView.setViewPager(mXCViewPager,mList.size());
			}
		}
	}


	@Override
	public void onViewPagerItemClick(View v, int position, MainViewPagerBean mIndexImageInfo) {
		
		Intent it = null;
		
		if(mIndexImageInfo!=null){
			// Same type codes as onIndexPagerClick, but read from the pager bean's own getters
			// (getType, getId, getFlag, getZttype, getZttitle, getJumpurl). The type must parse as
			// an int; codes outside 1 to 16 match no case and the click does nothing.
			int type = Integer.parseInt(mIndexImageInfo.getType());
			switch (type) {
				case 1://美容整形-有问必答
					it = new Intent(getActivity(),BeautyMainActivity.class);
					startActivity(it);
					break;
				case 2://任务中心
					it = new Intent(getActivity(),TaskCenterActivity.class);
					startActivity(it);
					break;
				case 3://特惠首页
					it = new Intent(getActivity(),PrivilegeMainActivity.class);
					startActivity(it);
					break;
				case 4://案例列表
					it = new Intent(getActivity(),PlasticCaseIndexActivity.class);
					startActivity(it);
					break;
				case 5://机构详情
					// Hospital details open only when the flag is non-empty. Flag "1" or "2" is
					// copied as the "type" extra; any other non-empty flag still opens the screen
					// but without a type.
					if (mIndexImageInfo.getFlag() != null && !"".equals(mIndexImageInfo.getFlag())) {
						Intent intent1 = new Intent();
						intent1.setClass(getActivity(),HospitalDetailsActivity.class);
						if("1".equals(mIndexImageInfo.getFlag())){
							intent1.putExtra("type", "1");
						}else if("2".equals(mIndexImageInfo.getFlag())){
							intent1.putExtra("type", "2");
						}
						intent1.putExtra("hospital_id", mIndexImageInfo.getId());
						startActivity(intent1);
					}
					break;
				case 6://案例详情
					it = new Intent(getActivity(),PlasticCaseDetailsActivity.class);
					it.putExtra("case_id", mIndexImageInfo.getId());
					startActivity(it);
					break;
				case 7://资讯详情
					it = new Intent(getActivity(),PlasticNewsDetailsActivity.class);
					it.putExtra("news_id", mIndexImageInfo.getId());
					startActivity(it);
					break;
				case 8://活动详情
					it = new Intent(getActivity(),PrivilegeDetailActivity.class);
					it.putExtra("action_id", mIndexImageInfo.getId());
					startActivity(it);
					break;
				case 9://关注公众号
					CommonUtils.addClickStatistics(getActivity(), "care_public");
					if(mWeChatWindow!=null){
						mWeChatWindow.showWindow(v);
					}
					break;
				case 10://美容整形-有问必答
					it = new Intent(getActivity(),BeautyMainActivity.class);
					startActivity(it);
					break;
				case 11://美容特惠详情
					it = new Intent(getActivity(),BeautyPrivilegeDetailsActivity.class);
					it.putExtra("activitiesId", mIndexImageInfo.getId());
					startActivity(it);
					break;
				case 12://兑换
					if(mPresentExchangeWindow!=null){
						mPresentExchangeWindow.showWindow();
					}
					break;
				case 13://手术日记首页
					it = new Intent(getActivity(),DiaryMainActivity.class);
					startActivity(it);
					break;
				case 14://手术日记详情
					it = new Intent(getActivity(),DiarySurgeryDetailActivity.class);
					it.putExtra("diaryId", mIndexImageInfo.getId());
					startActivity(it);
					break;
				case 15://专题
					String ztType = "";
					if(mIndexImageInfo.getZttype()!=null){
						ztType = mIndexImageInfo.getZttype();
					}
					// ztType "1" opens the native theme screen with the id as a String. A null or
					// any other value opens the web view with the bean's title, jump URL and share
					// data.
					if("1".equals(ztType)){
						it = new Intent(getActivity(),PrivilegeThemeActivity.class);
						it.putExtra("themeId", mIndexImageInfo.getId()+"");
						startActivity(it);
					}else{
						it = new Intent(getActivity(),WebViewActivity.class);
						it.putExtra("title", mIndexImageInfo.getZttitle());
						it.putExtra("url", mIndexImageInfo.getJumpurl());
						it.putExtra("share", mIndexImageInfo.getShare());
						startActivity(it);
					}
					break;
				case 16://网页
					it = new Intent(getActivity(),WebViewActivity.class);
					it.putExtra("title", mIndexImageInfo.getZttitle());
					it.putExtra("url", mIndexImageInfo.getJumpurl());
					it.putExtra("share", mIndexImageInfo.getShare());
					startActivity(it);
					break;
			}
		}
	}
}
