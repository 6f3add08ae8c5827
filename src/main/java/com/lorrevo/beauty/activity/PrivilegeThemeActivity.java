/*
 * Shows one offer theme: a header with image, title and countdown, a list of offers, and a footer
 * strip of related themes. The "themeId" and "bean" intent extras give the theme id and a preview
 * item; the preview fills the header at once, and each onResume requests the full theme data. The
 * handler parses a successful response into the share window, the header, the list rows and the
 * footer views, and countdown callbacks then keep the header's day, hour, minute and second fields
 * current. Tapping a list row opens the offer's detail page; tapping a footer theme opens either
 * another instance of this page or a web view, depending on its type.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.IndexPrivilegeAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexImageInfo;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.CountDownUtil;
import com.lorrevo.beauty.util.JsonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.view.PrivilegeThemeView;
import com.lorrevo.beauty.view.ShareWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠主题页面
 */
@SuppressLint("HandlerLeak")
public class PrivilegeThemeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CountDownUtil.OnCountDownListener {

	ListView mListView;
	TextView tvTitle, tvDay, tvHour, tvMinute, tvSecond;
	ImageView ivHeader;
	LinearLayout llPrivilegeTheme;

	/**
	 * Stays null until a successful response carries share data, so the share button does nothing
	 * before that.
	 */
	ShareWindow mShareWindow;
	IndexPrivilegeInfo itemInfo;
	List<IndexPrivilegeInfo> mList;
	IndexPrivilegeAdapter mAdapter;

	ActionAPI mActionAPI;
	CountDownUtil mCountDownUtil;
	BitmapUtils mBitmapUtils;

	/**
	 * Sent with every data request; comes from the launching intent's "themeId" extra.
	 */
	String themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privilege_theme);

		themeId = getIntent().getStringExtra("themeId");
		// Preview item from the launcher, shown in the header before the network response arrives.
		itemInfo = (IndexPrivilegeInfo) getIntent().getSerializableExtra("bean");

		initView();
	}

	private void initView() {
		showTitle("精选优惠");
		showBackBtn(true);
		showShareBtn(true);

		// Hidden again at the end of handleMessage, whatever message arrives.
		showLoadView(true);

		mListView = (ListView) findViewById(R.id.lv_privilege_theme);

		View headerView = LayoutInflater.from(this).inflate(R.layout.view_privilege_theme_list_header, null);
		ivHeader = (ImageView) headerView.findViewById(R.id.iv_privilege_theme_list_header);
		tvTitle = (TextView) headerView.findViewById(R.id.tv_privilege_theme_list_header_title);
		tvDay = (TextView) headerView.findViewById(R.id.tv_privilege_theme_list_header_day);
		tvHour = (TextView) headerView.findViewById(R.id.tv_privilege_theme_list_header_hour);
		tvMinute = (TextView) headerView.findViewById(R.id.tv_privilege_theme_list_header_minute);
		tvSecond = (TextView) headerView.findViewById(R.id.tv_privilege_theme_list_header_second);
		// Added before setAdapter, which older Android versions require for header and footer
		// views; added without data, so their positions map to null items.
		mListView.addHeaderView(headerView);

		View footerView = LayoutInflater.from(this).inflate(R.layout.view_privilege_theme_list_footer, null);
		llPrivilegeTheme = (LinearLayout) footerView.findViewById(R.id.ll_privilege_theme_list_footer);
		mListView.addFooterView(footerView);

		mActionAPI = new ActionAPI(this);
		mBitmapUtils = new BitmapUtils(this);
		mCountDownUtil = new CountDownUtil();

		mList = new ArrayList<IndexPrivilegeInfo>();
		mAdapter = new IndexPrivilegeAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);
		mCountDownUtil.setOnCountDownListener(this);
		ivShare.setOnClickListener(this);

		// Passes end time 0, so the preview fills only the image and title and starts no
		// countdown.
		setItemData(itemInfo);

	}

	private void setItemData(IndexPrivilegeInfo info) {
		if (info != null) {
			setTopData(info.getSlimg(), info.getTitle(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the page reloads each time; request code 1
		// matches the handler's only case.
		requestData();
	}

	private void requestData() {
		if (mActionAPI != null) {
			mActionAPI.requestPrivilegeThemeData(user.id, themeId, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_share:
				CommonUtils.addClickStatistics(this, "dissertation_share");
				if (mShareWindow != null) {
					mShareWindow.showWindow(v);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonUtils.addClickStatistics(this, "dissertation_details");
		// getItemAtPosition accounts for the header offset, and header or footer taps yield null,
		// which the check skips.
		IndexPrivilegeInfo info = (IndexPrivilegeInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent detailsIntent = new Intent(this, PrivilegeDetailActivity.class);
			detailsIntent.putExtra("action_id", info.getId());
			startActivity(detailsIntent);
		}
	}

	@Override
	public void onCountDown(long surplusTime) {
		// 0 and -1 are skipped; a non-empty result is read as four entries: day, hour, minute,
		// second.
		if (surplusTime != 0 && surplusTime != -1) {
			String[] timeArray = TimeUtils.converLongTimeToStr(surplusTime, true);
			if (timeArray != null && timeArray.length > 0) {
				tvDay.setText(timeArray[0] + "");
				tvHour.setText(timeArray[1] + "");
				tvMinute.setText(timeArray[2] + "");
				tvSecond.setText(timeArray[3] + "");
			}
		}
	}

	/**
	 * One instance per footer view, holding the theme that view shows.
	 */
	class PrivilegeThemeViewOnClickListener implements View.OnClickListener {

		IndexPrivilegeInfo info;

		public PrivilegeThemeViewOnClickListener(IndexPrivilegeInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			if (info != null) {
				String ztType = "";
				if (info.getZtType() != null) {
					ztType = info.getZtType();
				}
				// Type "1" opens this page again with the theme's id and bean; any other type,
				// including a missing one, opens the web view with the theme's URL and share data.
				if ("1".equals(ztType)) {
					Intent themeIntent = new Intent(PrivilegeThemeActivity.this, PrivilegeThemeActivity.class);
					themeIntent.putExtra("themeId", info.getId() + "");
					themeIntent.putExtra("bean", info);
					startActivity(themeIntent);
				}
				else {
					Intent webViewIntent = new Intent(PrivilegeThemeActivity.this, WebViewActivity.class);
					webViewIntent.putExtra("title", "免费招募活动");
					webViewIntent.putExtra("url", info.getZtUrl());
					webViewIntent.putExtra("share", info.getShare());
					startActivity(webViewIntent);
				}
			}
		}
	}

	/**
	 * Empty image or title leaves the current header content in place, so the response only
	 * overwrites the preview with non-empty values; end time 0 or -1 starts no countdown.
	 */
	private void setTopData(String img, String title, long endTime) {

		if (img != null && !"".equals(img)) {
			mBitmapUtils.display(ivHeader, img);
		}
		if (title != null && !"".equals(title)) {
			tvTitle.setText(title + "");
		}
		if (endTime != -1 && endTime != 0) {
			mCountDownUtil.startCountDown(endTime);
		}
	}

	private void createPrivilegeThemeView(List<IndexPrivilegeInfo> privilegeList) {
		// An empty or null list returns before removeAllViews, so earlier footer views stay.
		if (privilegeList == null || privilegeList.isEmpty()) {
			return;
		}
		else {
			llPrivilegeTheme.removeAllViews();
			for (int i = 0; i < privilegeList.size(); i++) {
				IndexPrivilegeInfo info = privilegeList.get(i);
				if (info != null) {
					PrivilegeThemeView ptView = new PrivilegeThemeView(this, info);
					ptView.setOnClickListener(new PrivilegeThemeViewOnClickListener(info));
					// The first view keeps default params; each later one gets a 10dp left gap
					// converted to pixels.
					if (i != 0) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = CommonUtils.dip2px(this, 10.0F);
						ptView.setLayoutParams(params);
					}
					llPrivilegeTheme.addView(ptView);
				}
			}
		}
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so messages run on the
	 * thread that built the activity, the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					String response = (String) msg.obj;
					if (response != null && !"".equals(response)) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("status", "");
							// Any status other than "1" leaves the page as it is.
							if ("1".equals(status)) {
								Share mShare = Share.parse(jsonObject.optJSONObject("fenxiang"));
								if (mShare != null) {
									mShareWindow = new ShareWindow(PrivilegeThemeActivity.this, mShare);
								}

								String img = jsonObject.optString("img", "");
								String title = jsonObject.optString("title", "");
								String endTime = JsonUtils.optTimestamp(jsonObject, "endtime");
								// A missing or empty "endtime" becomes 0, which setTopData treats
								// as no countdown.
								setTopData(img, title, (endTime != null && !"".equals(endTime)) ? Long.parseLong(endTime) : 0);

								IndexPrivilegeInfo parse = IndexPrivilegeInfo.parse(jsonObject);
								if (parse != null) {
									List<IndexPrivilegeInfo> privilegeList = parse.getPrivilegeList();
									// An empty list from the server keeps the rows already shown;
									// a non-empty one replaces them.
									if (privilegeList != null && !privilegeList.isEmpty()) {
										if (mList != null && !mList.isEmpty()) {
											mList.clear();
										}
										mList.addAll(privilegeList);
										mAdapter.notifyDataSetChanged();
									}
								}
								// The footer themes come from a separate parse of the same
								// response object.
								createPrivilegeThemeView(IndexImageInfo.parsePrivilegeList(jsonObject));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
			showLoadView(false);
		}
	};
}
