/*
 * Shows a paged, filterable list of offers. On creation it requests the filter options, builds the
 * area, project and price popups from that response, and only then requests the first page of the
 * list. Both replies arrive on the same Handler, told apart by msg.what: 20 for filter options and
 * 1 for list pages. pageIndex, isRefresh and the four filter ids are shared state. Each filter
 * choice or pull-to-refresh resets to page 1 and replaces the list, while load-more advances the
 * page and appends.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.ListViewNewBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.JsonUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CouponWindow;
import com.lorrevo.beauty.view.ListViewNewWindow;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.SelectActionAreaWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**优惠中心
 */ 
@SuppressLint("HandlerLeak")
public class PrivilegeMainActivity extends BaseActivity implements View.OnClickListener, MyListView.OnListLoadListener, AdapterView.OnItemClickListener, RemindWindow.OnPositiveClickListener, RemindWindow.OnNegativeClickListener {
	
	MyListView mListView;     //列表控件
	RemindWindow mRemindWindow;  //提示弹窗
	
	IndexPrivilegeAdapter mAdapter;  //每项列表适配器
	List<IndexPrivilegeInfo> mList;  //列表集合
	ActionAPI mPrivilegeAPI;        //优惠相关接口对象
	/**
	 * Starts at 1. Refresh and each filter change reset it to 1, load-more increments it before
	 * requesting, and a failed load-more steps it back.
	 */
	int pageIndex = 1;    //请求的页码
	/**
	 * Read by the list response to decide whether mList is cleared before the new items are added
	 * (true) or the page is appended to what is shown (false).
	 */
	boolean isRefresh = false;   //是否是刷新请求
	
	LinearLayout llArea;    //地区
	TextView tvArea;    //地区文本
	LinearLayout llProject;  //优惠类型
	TextView tvProject;   //优惠类型文本
	LinearLayout llPrice;    //费用类型
	TextView tvPrice;     //费用类型文本
	
	SelectActionAreaWindow mAreaWindow;    //地区弹窗
	ListViewNewWindow mProjectWindow;     //项目弹窗
	ListViewNewWindow mPriceWindow;       //费用弹窗

	/**
	 * These ids start as "1" for the area side and empty for the rest, and all four are sent as
	 * they stand with each list request; a popup selection overwrites one of them.
	 */
	String areaLeftId = "1";               //国内、国外id
	String areaRightId = "";               //地区id
	String projectId = "";              //类型id
	String priceId = "";               //费用id
	CouponWindow mCouponWindow;         //优惠券
	
	/**
	 * Overwritten from every list response, whatever its status, before the remind check reads it.
	 */
	String preference = "0";   //1为有喜好卡，0无
	/**
	 * Loaded from SharedPreferences in onCreate; set to "1" in memory once the remind window is
	 * shown, so it is not shown again in this activity.
	 */
	String isFirst = "0";    //1为已进入过该页面，0第一次进入页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_main);
		
		// The stored flag is read first and then overwritten with "1" at once, so only a creation
		// with no stored value yet sees "0" here.
		SharedPreferences spf = getSharedPreferences("privilegeMain", MODE_PRIVATE);					
		isFirst = spf.getString("isFirst", "0");    //是否第一次进入该页面
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("isFirst", "1");     //置为已进入该页面
		editor.commit();
		
		initView();
	}

	/**初始化视图
	 */
	private void initView() {
		showTitle("优惠中心");
		showBackBtn(true);
        showLoadView(true);
        showRightImage(R.drawable.ic_index_search);
		
		mListView = (MyListView) findViewById(R.id.lv_action_main_list);
		
		llArea= (LinearLayout) findViewById(R.id.ll_action_main_area);
		tvArea = (TextView) findViewById(R.id.tv_action_main_area);
		llProject = (LinearLayout) findViewById(R.id.ll_action_main_project);
		tvProject = (TextView) findViewById(R.id.tv_action_main_project);
		llPrice = (LinearLayout) findViewById(R.id.ll_action_main_price);
		tvPrice = (TextView) findViewById(R.id.tv_action_main_price);
		
		mRemindWindow = new RemindWindow(this);
		mRemindWindow.setTextShowName("", "亲，设置您的偏好卡，会享受专属于您的个性化推荐内容哦", "立即设置", "先看看");				
		mRemindWindow.setOnNegativeClickListener(this);
		mRemindWindow.setOnPositiveClickListener(this);
		
		
		// Load-more is enabled, but its footer stays hidden until a list response shows whether
		// more pages exist.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.mFooterView.hide();
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		
		mPrivilegeAPI = new ActionAPI(this);
		mCouponWindow = new CouponWindow(this);
		
		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new IndexPrivilegeAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		// ivRight is the title bar image set by showRightImage above, handled in onClick under
		// iv_title_bar_right.
		ivRight.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llProject.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		
		// The list is not requested here; it is requested from the filter-options response, so the
		// first page waits for that call to succeed.
		requestConditionData();
		
		
	}

	/**获取筛选条件数据
	 */
	private void requestConditionData() {
		if(mPrivilegeAPI != null) {
			// The reply is handled under case 20 of the handler, where the three popups are built.
			mPrivilegeAPI.requestActionMainConditionData(user.id, 20, handler);	
		}
	}

	/**获取优惠列表数据
	 */
	private void requestListData(int page) {
		if(mPrivilegeAPI != null) {
			// Location goes as "longitude,latitude", e.g. longitude 121.47 and latitude 31.23 give
			// "121.47,31.23".
			String xy = BaseApplication.locationInfo.getLongitude() + "," + BaseApplication.locationInfo.getLatitude();
			// Every current filter id goes with each page request, so a page number only has
			// meaning for the filter set in force; the response is handled under case 1.
			mPrivilegeAPI.requestActionMainListData(page, xy, areaLeftId, areaRightId, projectId, priceId, 1, handler);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_action_main_area:
			// The popups exist only after filter data has arrived, so until then these clicks do
			// nothing.
			if(mAreaWindow != null) {
				CommonUtils.addClickStatistics(this, "discount_area");
				// The tab is highlighted before the popup opens; the MyOnDismissListener with the
				// same type restores it when the popup closes.
				setSearchButtonStatus(0, true);
				mAreaWindow.showWindow(v);
			}
			break;
		case R.id.ll_action_main_project:
			if(mProjectWindow != null) {
				CommonUtils.addClickStatistics(this, "discount_project");
				setSearchButtonStatus(1, true);
				mProjectWindow.showWindow(v);
			}
			break;
		case R.id.ll_action_main_price:
			if(mPriceWindow != null) {
				CommonUtils.addClickStatistics(this, "discount_price");
				setSearchButtonStatus(2, true);
				mPriceWindow.showWindow(v);
			}
			break;
		case R.id.iv_title_bar_right:
			CommonUtils.addClickStatistics(this, "discount_search");
			Intent intent = new Intent(this,PrivilegeSearchActivity.class);
			intent.putExtra("user_id", user.id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter through the parent view; the null check keeps positions
		// without an item from starting the detail page.
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		if(info != null) {
			CommonUtils.addClickStatistics(this, "discount_details");
			Intent intent = new Intent(this, PrivilegeDetailActivity.class);
			intent.putExtra("action_id", info.getId());
			intent.putExtra("bean", info);
			startActivity(intent);
		}
	}

	/**设置地区、项目、价格按钮相关
	 * @param type
	 * @param isShow
	 */
	private void setSearchButtonStatus(int type, boolean isShow) {
		// Types 0, 1 and 2 are area, project and price, the same numbers given to
		// MyOnDismissListener and MyOnListViewNewListener. isShow true gives pink text with an up
		// arrow, false gives gray text with a down arrow; any other type does nothing.
		switch (type) {
		case 0:
			if(isShow) {
				tvArea.setTextColor(getResources().getColor(R.color.pink_light));
				TextUtil.setTextCompoundDrawables(this, tvArea, 0, 0, 0, R.drawable.ic_arrow_action_up);
			} else {
				tvArea.setTextColor(getResources().getColor(R.color.text_gray));
				TextUtil.setTextCompoundDrawables(this, tvArea, 0, 0, 0, R.drawable.ic_arrow_action_down);
			}
			break;
		case 1:
			if(isShow) {
				tvProject.setTextColor(getResources().getColor(R.color.pink_light));
				TextUtil.setTextCompoundDrawables(this, tvProject, 0, 0, 0, R.drawable.ic_arrow_action_up);
			} else {
				tvProject.setTextColor(getResources().getColor(R.color.text_gray));
				TextUtil.setTextCompoundDrawables(this, tvProject, 0, 0, 0, R.drawable.ic_arrow_action_down);
			}
			break;
		case 2:
			if(isShow) {
				tvPrice.setTextColor(getResources().getColor(R.color.pink_light));
				TextUtil.setTextCompoundDrawables(this, tvPrice, 0, 0, 0, R.drawable.ic_arrow_action_up);
			} else {
				tvPrice.setTextColor(getResources().getColor(R.color.text_gray));
				TextUtil.setTextCompoundDrawables(this, tvPrice, 0, 0, 0, R.drawable.ic_arrow_action_down);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Setting isRefresh makes the response replace the list rather than append to it.
		isRefresh = true;
		pageIndex = 1;
		requestListData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Incremented before the request; the handler decrements it if the response fails. For
		// example, page 2 failing brings it back to 1, so the next load-more asks for 2 again.
		pageIndex++;
		requestListData(pageIndex);
	}
	
	/**停止ListView刷新及加载
	 */
	private void stopListViewLoad() {
		// Both are stopped because the handler does not track which of them was running.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**判断优惠券是否要展示
	 * 
	 * @param couponInfo
	 */
	private void showCouponWindowIfDue(String[] couponInfo) {
		// Element 0 is the flag and element 1 the text. Null entries become empty strings, and the
		// window opens only when the flag is "2".
		if(couponInfo != null && couponInfo.length > 0) {
			String couponFlag = "";
			if(couponInfo[0] != null) {
				couponFlag = couponInfo[0];
			}
			
			String couponText = "";
			if(couponInfo[1] != null) {
				couponText = couponInfo[1];
			}
			
			if("2".equals(couponFlag) && mCouponWindow != null) {
				mCouponWindow.showWindow(couponText);
			}
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// While isBreakRequest is set the message is dropped entirely, so the dialog is not
			// dismissed and the list indicators are not stopped either.
			if (isBreakRequest) {
				return;
			} else
				switch(msg.what) {
				case 1:
					String listResult = (String) msg.obj;
					if(!TextUtils.isEmpty(listResult)) {
						try {
							JSONObject obj = new JSONObject(listResult);
							String status = obj.optString("status", "0");
							preference = obj.optString("preference", "0");    //是否有偏好卡，1则有，0则无
							if("1".equals(status)) {
								// The coupon check runs on every successful list response, before
								// the page itself is parsed.
								showCouponWindowIfDue(JsonUtils.parsePrivilegeMainCoupon(obj));
								
								IndexPrivilegeInfo info = IndexPrivilegeInfo.parse(obj);
								if(info != null) {
									int totalPage = info.getPageTotal();												
									// Load-more stays on only while pages remain. With 3 total
									// pages, pageIndex 3 disables it and hides the footer, while
									// pageIndex 2 keeps it on with the footer shown.
									if(pageIndex >= totalPage) {
										mListView.setPullLoadEnable(false);
										mListView.mFooterView.hide();
									} else {
										mListView.setPullLoadEnable(true);
										mListView.mFooterView.show();
									}
								
									// Clearing happens only after a successful parse, so a failed
									// refresh leaves the old items on screen.
									if(isRefresh) {
										mList.clear();
									}
								
									List<IndexPrivilegeInfo> tempList = info.getPrivilegeList();
									if(tempList != null && !tempList.isEmpty()) {
										mListView.setVisibility(View.VISIBLE);
										showNoDataView(false);
										mList.addAll(tempList);
										mAdapter.notifyDataSetChanged();
									} else if(mList.isEmpty()) {
										mListView.setVisibility(View.GONE);
										showNoDataView(true);
									}
								}
							
								
								// Checked after every successful list response, but shown at most
								// once during a first visit without a preference card.
								if(isFirst.equals("0") && preference.equals("0")) {    //第一次进入该页面，且无喜欢卡
									mRemindWindow.showWindow();
									isFirst = "1";
								}
								
							} else {
								// Only a load-more page is rolled back; the same rollback and
								// toast follow a bad status, a JSON error and an empty reply.
								if(!isRefresh && pageIndex > 1) pageIndex--;
								ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(!isRefresh && pageIndex > 1) pageIndex--;
							ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
						}
					} else {
						if(!isRefresh && pageIndex > 1) pageIndex--;
						ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
					}
					// The full-page loading view is hidden after any list response, successful or
					// not.
					showLoadView(false);
					break;
				case 20:
					String result = (String) msg.obj;
					if(result != null && !"".equals(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.optString("status", "");
							if("1".equals(status)) {
								// Each popup is built only when its parsed list is non-empty, so a
								// missing section leaves that window null and its tab click does
								// nothing.
								List<ListViewNewBean> areaList = ListViewNewBean.parseList(jsonObject, "area", "id", "title", "province", "area_id", "title");
								if(areaList != null && !areaList.isEmpty()) {
									mAreaWindow = new SelectActionAreaWindow(PrivilegeMainActivity.this,tvArea, areaList);
									mAreaWindow.setOnSelectActionAreaLeftListener(new MyOnSelectActionAreaLeftListener());
									mAreaWindow.setOnSelectActionAreaRightListener(new MyOnSelectActionAreaRightListener());
									mAreaWindow.setOnSelectActionAreaDismissListener(new MyOnDismissListener(0));
								}
								
								List<ListViewNewBean> projectList = ListViewNewBean.parseList(jsonObject, "category", "id", "title");
								if(projectList != null && !projectList.isEmpty()) {
									mProjectWindow = new ListViewNewWindow(PrivilegeMainActivity.this, tvProject, projectList);
									mProjectWindow.setOnListViewNewListener(new MyOnListViewNewListener(1));
									mProjectWindow.setOnListViewNewDismissListener(new MyOnDismissListener(1));
								}
								
								List<ListViewNewBean> priceList = ListViewNewBean.parseList(jsonObject, "price", "id", "title");
								if(priceList != null && !priceList.isEmpty()) {
									mPriceWindow = new ListViewNewWindow(PrivilegeMainActivity.this, tvPrice, priceList);
									mPriceWindow.setOnListViewNewListener(new MyOnListViewNewListener(2));
									mPriceWindow.setOnListViewNewDismissListener(new MyOnDismissListener(2));
								}
								
								// The first list request is issued here, with pageIndex still at 1
								// unless a refresh or selection has already changed it.
								requestListData(pageIndex);
								
							} else {
								ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
						}
					} else {
						ToastUtils.showShort(PrivilegeMainActivity.this, R.string.request_failed_hint);
					}
					break;
				default:
					break;
				}
			// Runs for every message that is not dropped, whichever request it answers.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			stopListViewLoad();
		}
	};

	
	/**地区左点击选项监听器
	 * 
	 */
	class MyOnSelectActionAreaLeftListener implements SelectActionAreaWindow.OnSelectActionAreaLeftListener {

		@Override
		public void onSelectActionAreaLeft(ListViewNewBean leftInfo) {
			if(leftInfo != null) {
				// The id is stored even for 国内, where no request follows, so the next list request
				// carries it.
				areaLeftId = leftInfo.getId() != null ? leftInfo.getId() : "";
				String areaLeftValue = leftInfo.getTitle() != null ? leftInfo.getTitle() : "";
				if(!"国内".equals(areaLeftValue)) {    //国内时不请求后台数据
					if(dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					// As with refresh, a new selection restarts at page 1 and replaces the list;
					// the dialog shown above is dismissed by the handler.
					isRefresh = true;
					pageIndex = 1;
					requestListData(pageIndex);
				}
			}
			
		}
	}
	
	/**地区右点击选项监听器
	 * 
	 */
	class MyOnSelectActionAreaRightListener implements SelectActionAreaWindow.OnSelectActionAreaRightListener {

		@Override
		public void onSelectActionAreaRight(ListViewNewBean rightInfo) {
			if(rightInfo != null) {
				// A right-side choice always reloads, combining this id with whatever left id is
				// stored.
				areaRightId = rightInfo.getId() != null ? rightInfo.getId() : "";				
				if(dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				isRefresh = true;
				pageIndex = 1;
				requestListData(pageIndex);
			}
		}
	}
	
	/**各点击选项点击监听器
	 * 
	 */
	class MyOnListViewNewListener implements ListViewNewWindow.OnListViewNewListener {

		/**
		 * 1 sets projectId and 2 sets priceId; any other value still reloads but changes no
		 * filter.
		 */
		int type;
		
		public MyOnListViewNewListener(int type) {
			this.type = type;
		}
		@Override
		public void onListViewNew(ListViewNewBean info) {
			if(info != null) {
				String id = info.getId() != null ? info.getId() : "";
				
				switch (type) {
				case 1:
					projectId = id;
					break;
				case 2:
					priceId = id;
					break;
				default:
					break;
				}
				
				if(dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				isRefresh = true;
				pageIndex = 1;
				requestListData(pageIndex);
			}
		}
	}
	
	/**弹窗关闭监听器
	 * 
	 */
	class MyOnDismissListener implements PopupWindow.OnDismissListener {
		
		int type;
		
		public MyOnDismissListener(int type) {
			this.type = type;
		}

		@Override
		public void onDismiss() {
			// Restores the tab's gray text and down arrow however the popup was closed.
			setSearchButtonStatus(type, false);
		}
	}

	@Override
	public void onNegativeClick(View v, int flag) {    
		// This button also opens HobbyCardActivity to set a preference card, while onPositiveClick
		// only dismisses.
		mRemindWindow.dismissWindow();
		startActivity(new Intent(this, HobbyCardActivity.class));
	}

	@Override
	public void onPositiveClick(View v, int flag) {
		mRemindWindow.dismissWindow();
	}
	
}
