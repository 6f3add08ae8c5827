/*
 * Shows one discount offer's detail screen. On every resume it asks ActionAPI for the offer whose
 * id came in the launching intent. The Handler's message 1 parses the reply into
 * PrivilegeDetailBean, stores it, and fills the images, prices, countdown, hospital block, web
 * content and submit button through setData. Most click handlers, and the hospital popup's phone
 * listener, read that stored bean to build intents, so they do nothing until a successful reply
 * has arrived. Favouriting returns through the same Handler as message 19. The countdown utility
 * drives the timer text and, when it finishes, triggers a fresh detail request.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.PrivilegeDetailViewPagerAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.CountDownUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.util.ViewUtil;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lorrevo.beauty.view.WeChatWindow;
import com.lorrevo.beauty.view.viewpager.XCViewPager;
import com.lorrevo.beauty.view.viewpager.indicator.XCDotIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 * 优惠详情页面
 * </PRE>
 *
 */
@SuppressLint("HandlerLeak")
public class PrivilegeDetailActivity extends BaseActivity implements
		View.OnClickListener,
		PrivilegeDetailViewPagerAdapter.OnViewPagerItemClickListener,
		CountDownUtil.OnCountDownListener {

	/**
	 * Taken from the "action_id" extra and sent unchanged with every detail and collect request,
	 * so a missing extra stays null in both.
	 */
	String privilegeId; // 优惠id
	IndexPrivilegeInfo itemInfo; // ItemBean

	/**
	 * Stays null until a reply with status "1" arrives, and is then replaced only by later
	 * successful replies; the click handlers check it for null before building intents.
	 */
	PrivilegeDetailBean mPrivilegeDetailBean; // 优惠详情Bean

	// 图片ViewPager
	XCViewPager mXCViewPager;
	PrivilegeDetailViewPagerAdapter mViewPagerAdapter;
	/**
	 * The same list instance is handed to the adapter, so setData clears and refills it in place
	 * and then notifies the adapter instead of creating a new list.
	 */
	List<String> mViewPagerList; // ViewPager的数据源
	XCDotIndicatorView mXCDotIndicatorView;

	TextView tvNprice; // 现价
	TextView tvPrice; // 原价

	TextView tvCountDown; // 倒计时

	TextView tvName; // 名称
	TextView tvSubhead; // 副标题

	LinearLayout llGuarantee; // 优惠标签

	TextView tvDiary; // 日记

	ImageView ivApplyRead;

	LinearLayout llHospital; // 医院
	TextView tvHospitalName; // 医院名称
	TextView tvHospitalAddress;// 医院地址
	ImageView ivHospitalTel; // 电话

	WebView mWebView; // 活动介绍

	LinearLayout llReport; // 举报
	TextView tvReportHint; // 提示
	TextView tvReport; // 举报

	LinearLayout llMoneyExplain; // 保证金说明
	ImageView ivMoneyExplain; // 关闭
	TextView tvMoneyGuarantee; // 保证金
	TextView tvMoneyPay; // 到院支付

	Button btnConsult; // 在线咨询
	Button btnSubmit; // 确定报名

	ActionAPI mActionAPI; // 优惠网络请求类

	/**
	 * Set from the server's isfollow value in setData and inverted after each successful collect
	 * reply; the collect request carries no target state.
	 */
	boolean isFollow; // 是否收藏

	RemindWindow hospitalWindow; // 在线咨询弹出框
	RemindWindow moneyWindow;
	ShareWindow shareWindow; // 分享弹出框
	WeChatWindow weChatWindow; // 微信公众号弹出框
	RemindWindow phoneWindow; // 绑定手机号弹出框
	/**
	 * Created only when the loaded image list is non-empty, so taps on the pager do nothing while
	 * it is null.
	 */
	PicturePreviewWindow mPicturePreviewWindow;

	CountDownUtil mCountDownUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege_detail);

		// Both extras are read once here; later reloads in onResume reuse this id rather than
		// re-reading the intent.
		privilegeId = getIntent().getStringExtra("action_id");
		itemInfo = (IndexPrivilegeInfo) getIntent().getSerializableExtra(
				"bean");

		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		showTitle("优惠详情"); // 显示标题
		showBackBtn(true); // 显示后退按钮
		showCollectBtn(true); // 显示收藏按钮
		showShareBtn(true); // 显示分享按钮
		showLoadView(true); // 显示加载中界面

		mXCViewPager = (XCViewPager) findViewById(R.id.vp_privilege_detail_viewpager);
		mXCDotIndicatorView = (XCDotIndicatorView) findViewById(R.id.iv_privilege_detail_indicator);

		tvNprice = (TextView) findViewById(R.id.tv_privilege_detail_nprice);
		tvPrice = (TextView) findViewById(R.id.tv_privilege_detail_price);

		tvCountDown = (TextView) findViewById(R.id.tv_privilege_detail_count_down);

		tvName = (TextView) findViewById(R.id.tv_privilege_detail_name);
		tvSubhead = (TextView) findViewById(R.id.tv_privilege_detail_subhead);

		llGuarantee = (LinearLayout) findViewById(R.id.ll_privilege_detail_guarantee);

		tvDiary = (TextView) findViewById(R.id.tv_privilege_detail_diary);

		ivApplyRead = (ImageView) findViewById(R.id.iv_privilege_detail_apply_read);

		llHospital = (LinearLayout) findViewById(R.id.ll_privilege_detail_hospital);
		tvHospitalName = (TextView) findViewById(R.id.tv_privilege_detail_hospital_name);
		tvHospitalAddress = (TextView) findViewById(R.id.tv_privilege_detail_hospital_address);
		ivHospitalTel = (ImageView) findViewById(R.id.iv_privilege_detail_hospital_tel);

		mWebView = (WebView) findViewById(R.id.wv_privilege_detail_html);

		llReport = (LinearLayout) findViewById(R.id.ll_privilege_detail_report);
		tvReportHint = (TextView) findViewById(R.id.tv_privilege_detail_report_hint);
		tvReport = (TextView) findViewById(R.id.tv_privilege_detail_report);

		llMoneyExplain = (LinearLayout) findViewById(R.id.ll_privilege_detail_money_explain);
		ivMoneyExplain = (ImageView) findViewById(R.id.iv_privilege_detail_money_explain);
		tvMoneyGuarantee = (TextView) findViewById(R.id.tv_privilege_detail_money_guarantee);
		tvMoneyPay = (TextView) findViewById(R.id.tv_privilege_detail_money_pay);

		btnConsult = (Button) findViewById(R.id.btn_privilege_detail_consult);
		btnSubmit = (Button) findViewById(R.id.btn_privilege_detail_submit);

		mXCViewPager.setDirection(XCViewPager.RIGHT);
		mXCViewPager.setCycle(false);

		mViewPagerList = new ArrayList<String>();
		// The adapter gets the list and pager references here, before any data exists, so the
		// pager starts empty until the first successful reply.
		mViewPagerAdapter = new PrivilegeDetailViewPagerAdapter(this,
				mViewPagerList, mXCViewPager, true);
		mXCViewPager.setAdapter(mViewPagerAdapter);

		mActionAPI = new ActionAPI(this);

		mCountDownUtil = new CountDownUtil();

		weChatWindow = new WeChatWindow(this, "1000000000");
		moneyWindow = new RemindWindow(this);
		moneyWindow.setTextShowName(
				"什么是保证金？",
				"求美者报名任何消费项目，交付保证金将获得：全程监督、呵护、维权、赔偿声援的消费保障。到院消费后24小时内自动退还；未到院消费或过期未消费也可申请退还。",
				"确定", "");
		moneyWindow.setPositiveButtonGone(true);
		hospitalWindow = new RemindWindow(this);
		hospitalWindow
				.setTextShowName(
						"温馨提示",
						"亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来解答您的问题，给您带来的不便敬请谅解。",
						"匿名提问", "匿名电话");
		// The positive listener opens the free phone screen for the loaded hospital; the negative
		// one opens the question screen and needs no loaded data.
		hospitalWindow.setOnPositiveClickListener(myOnPositiveClickListener);
		hospitalWindow.setOnNegativeClickListener(myOnNegativeClickListener);
		phoneWindow = new RemindWindow(this);
		phoneWindow
				.setTextShowName("手机号绑定",
						"亲，请先绑定手机号，方便机构与您取得联系，还可以享受更多优质的服务哦~",
						"再看看", "立即绑定");
		// Only a positive listener is attached, which opens the mobile binding screen.
		phoneWindow.setOnPositiveClickListener(new MyPhoneOnPositiveClickListener());

		ivCollect.setOnClickListener(this); // 收藏监听
		ivShare.setOnClickListener(this); // 分享监听
		tvReport.setOnClickListener(this);
		ivMoneyExplain.setOnClickListener(this);
		tvMoneyGuarantee.setOnClickListener(this);
		btnConsult.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mViewPagerAdapter.setOnViewPagerItemClickListener(this);
		mCountDownUtil.setOnCountDownListener(this);
		mCountDownUtil
				.setOnCountDownFinishListener(new MyOnCountDownFinishListener());

		tvDiary.setOnClickListener(this);
		llHospital.setOnClickListener(this);
		ivHospitalTel.setOnClickListener(this);
		ivApplyRead.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate refetches the offer each time the screen
		// returns to the foreground, so the stored bean, including its error flag and end state,
		// is refreshed after visiting other screens.
		requestDetailData(); // 请求详细数据
	}

	/**
	 * 请求详细数据
	 */
	private void requestDetailData() {
		if (mActionAPI != null) {
			// The 1 is echoed back as msg.what and selects the detail branch in the Handler.
			mActionAPI.requestPrivilegeDetailData(privilegeId, 1, handler);
		}
	}

	/**
	 * 加载数据
	 */
	private void setData(PrivilegeDetailBean info) {
		// A null bean leaves every view as it was.
		if (info != null) {
			String isfollowStr;
			if (info.getIsfollow() != null) {
				isfollowStr = info.getIsfollow();
			} else {
				isfollowStr = "";
			}
			// Only the exact string "1" counts as followed; null, empty or any other value shows
			// the uncollected icon.
			if ("1".equals(isfollowStr)) { // 已收藏
				isFollow = true;
			} else {
				isFollow = false;
			}
			setFollowStatus(isFollow);

			// A new share window is built on every successful load, so it always carries the
			// latest share data.
			shareWindow = new ShareWindow(this, info.getShare());

			List<String> imgList = info.getImgList();
			// A null or empty image list leaves the previous images and preview window in place.
			if (imgList != null && !imgList.isEmpty()) {
				mPicturePreviewWindow = new PicturePreviewWindow(this, imgList);

				mViewPagerList.clear();
				mViewPagerList.addAll(imgList);
				mViewPagerAdapter.notifyDataSetChanged();
				mXCDotIndicatorView.setViewPager(mXCViewPager, imgList.size());
			}

			int nprice;
			if (info.getNprice() != null && !"".equals(info.getNprice())) {
				// For example, "199" parses to 199 and shows "￥199". A null or empty value becomes
				// 0, and anything not above zero shows "免费".
				nprice = Integer.parseInt(info.getNprice());
			} else {
				nprice = 0;
			}
			if (nprice > 0) {
				tvNprice.setText("￥" + nprice);
			} else {
				tvNprice.setText("免费");
			}

			String priceStr;
			if (info.getPrice() != null) {
				priceStr = info.getPrice();
			} else {
				priceStr = "0";
			}
			// 给TextView添加中划线
			tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvPrice.setText("￥" + priceStr);

			long gtime;
			// Null, empty and "-1" all mean no countdown; only a parsed value above zero starts
			// the timer, so the countdown text keeps its layout default otherwise.
			if (info.getGtime() != null && !"".equals(info.getGtime())
					&& !"-1".equals(info.getGtime())) {
				gtime = Long.parseLong(info.getGtime());
			} else {
				gtime = 0;
			}
			if (gtime > 0) {
				mCountDownUtil.startCountDown(gtime);
			}

			tvName.setText("" + info.getTitle());

			String showtxtStr;
			if (info.getShowtxt() != null) {
				showtxtStr = info.getShowtxt();
			} else {
				showtxtStr = "";
			}
			// An empty or missing subtitle hides the view instead of leaving a blank line.
			if ("".equals(showtxtStr)) {
				tvSubhead.setVisibility(View.GONE);
			} else {
				tvSubhead.setVisibility(View.VISIBLE);
				tvSubhead.setText("" + showtxtStr);
			}

			ViewUtil.createPrivilegeDetailGuaranteeView(this, llGuarantee,
					info.getTagsList());

			tvDiary.setText("" + info.getBlog_money());

			HospitalCollect hospitalInfo = info.getHospitalCollect();
			if (hospitalInfo != null) {
				tvHospitalName.setText("" + hospitalInfo.name);
				tvHospitalAddress.setText("" + hospitalInfo.address);
			}

			String contentUrlStr;
			if (info.getContent_url() != null) {
				contentUrlStr = info.getContent_url();
			} else {
				contentUrlStr = "";
			}
			// With no content url the WebView is asked to load an empty string.
			mWebView.loadUrl("" + contentUrlStr);

			tvMoneyGuarantee.setText("保证金：￥" + info.getDeposit());
			tvMoneyPay.setText("到院支付：￥" + info.getBalance());

			// "1" is the only state that enables submitting. "2" marks the offer as ended and
			// swaps in the ended background. "3" changes the report hint. Any other value keeps
			// the default hint with submitting disabled.
			if ("1".equals(info.getIsover())) {
				tvReportHint.setText("发现更低价格？");
				btnSubmit.setEnabled(true);
			} else if ("2".equals(info.getIsover())) {
				tvReportHint.setText("发现更低价格？");
				btnSubmit.setEnabled(false);
				tvCountDown.setText("已结束");

				tvCountDown
						.setBackgroundResource(R.drawable.ic_privilege_detail_count_down_bg_x);
			} else if ("3".equals(info.getIsover())) {
				tvReportHint.setText("活动不靠谱？");
				btnSubmit.setEnabled(false);
			} else {
				tvReportHint.setText("发现更低价格？");
				btnSubmit.setEnabled(false);
			}

			// The button label comes from the server; the enabled state above decides whether a
			// click reaches onClick.
			btnSubmit.setText(info.getButtonarrSubmit() + "");
		}
	}

	/**
	 * 设置收藏状态
	 * 
	 * @param isCollect
	 *            是否收藏
	 */
	private void setFollowStatus(boolean isCollect) {
		// Only swaps the icon; isFollow itself is changed by the callers.
		if (isCollect) {
			ivCollect.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_status_collect));
		} else {
			ivCollect.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_status_uncollect));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_privilege_detail_diary: // 日记
			CommonUtils.addClickStatistics(this, "discount_diary_look");

			if (mPrivilegeDetailBean != null) {
				Intent newIntent = new Intent(this,
						PlasticNewsDetailsActivity.class);
				newIntent.putExtra("news_id",
						"" + mPrivilegeDetailBean.getSourceid());
				startActivity(newIntent);
			}
			break;
		case R.id.ll_privilege_detail_hospital: // 医院
			if (mPrivilegeDetailBean != null) {
				HospitalCollect hospitalCollect = mPrivilegeDetailBean
						.getHospitalCollect();
				if (hospitalCollect != null) {
					String type;
					// isAbroad 0 is sent as type "1" and any other value as type "0", together
					// with the hospital object itself.
					if (hospitalCollect.isAbroad == 0) {
						type = "1";
					} else {
						type = "0";
					}

					Intent detailsIntent = new Intent(this,
							HospitalDetailsActivity.class);
					detailsIntent.putExtra("type", type);
					detailsIntent.putExtra("hospital_id", ""
							+ hospitalCollect.id);
					detailsIntent.putExtra("bean", hospitalCollect);
					startActivity(detailsIntent);
				}
			}
			break;
		case R.id.iv_privilege_detail_hospital_tel: // 电话
			CommonUtils.addClickStatistics(this, "privilege_call");

			if (mPrivilegeDetailBean != null
					&& mPrivilegeDetailBean.getHospitalCollect() != null) {
				Intent callIntent = new Intent(this, FreePhoneActivity.class);
				callIntent.putExtra("tel", mPrivilegeDetailBean
						.getHospitalCollect().callNumber);
				startActivity(callIntent);
			}
			break;
		case R.id.tv_privilege_detail_report: // 举报
			CommonUtils.addClickStatistics(this, "discount_report");

			if (mPrivilegeDetailBean != null) {
				Intent reportIntent = new Intent(this,
						PrivilegeReportActivity.class);
				reportIntent.putExtra("report", "" + mPrivilegeDetailBean.getReport());
				reportIntent.putExtra("privilegeId", "" + mPrivilegeDetailBean.getId());
				startActivity(reportIntent);
			}
			break;
		case R.id.iv_privilege_detail_money_explain: // 关闭保证金说明
			llMoneyExplain.setVisibility(View.GONE);
			break;
		case R.id.tv_privilege_detail_money_guarantee: // 保证金说明
			CommonUtils.addClickStatistics(this, "discount_question");

			moneyWindow.showWindow();
			break;
		case R.id.btn_privilege_detail_consult: // 在线咨询
			CommonUtils.addClickStatistics(this, "privilege_online");

			if (mPrivilegeDetailBean != null
					&& mPrivilegeDetailBean.getHospitalCollect() != null) {
				// Only hospitals with isVip equal to 1 open the consultation screen; for the rest
				// the apology popup offers an anonymous question or call instead.
				if (mPrivilegeDetailBean.getHospitalCollect().isVip == 1) {
					Intent consultIntent = new Intent(this,
							HospitalConsultActivity.class);
					consultIntent.putExtra("titleName", ""
							+ mPrivilegeDetailBean.getTitle());
					consultIntent.putExtra("typeName", "活动");
					consultIntent.putExtra("hospital_id", ""
							+ mPrivilegeDetailBean.getHospitalCollect().id);
					consultIntent.putExtra("type", "5");
					List<String> headImgList = mPrivilegeDetailBean.getImgList();
					consultIntent.putExtra("head_img", ""
							+ (headImgList != null && !headImgList.isEmpty() ? headImgList.get(0) : ""));
					consultIntent.putExtra("head_id", ""
							+ mPrivilegeDetailBean.getId());
					consultIntent.putExtra("head_content", ""
							+ mPrivilegeDetailBean.getNprice());
					startActivity(consultIntent);
				} else {
					if (hospitalWindow != null) {
						hospitalWindow.showWindow();
					}
				}
			}
			break;
		case R.id.btn_privilege_detail_submit: // 我要预订
			CommonUtils.addClickStatistics(this, "Submit_orders");
			if (mPrivilegeDetailBean != null) {
				// The error value is turned into a string first, so a null error arrives as
				// "null", which is non-empty and not "1" and therefore opens the phone binding
				// popup.
				setSubmitHandle("" + mPrivilegeDetailBean.getError());
			}
			break;
		case R.id.iv_privilege_detail_apply_read:
			CommonUtils.addClickStatistics(this, "discount_read");

			if (mPrivilegeDetailBean != null) {
				Intent ruleIntent = new Intent(this, WebViewActivity.class);
				ruleIntent.putExtra("title", "报名必读");
				ruleIntent.putExtra("url", "" + mPrivilegeDetailBean.getBmbd());
				startActivity(ruleIntent);
			}
			break;
		case R.id.title_bar_share: // 分享
			if (shareWindow != null) {
				shareWindow.showWindow(v);
			}
			break;
		case R.id.iv_title_bar_collect:
			CommonUtils.addClickStatistics(this, "discount_collection");

			requestCollectData();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交处理
	 */
	private void setSubmitHandle(String error) {
		// "1" opens order confirmation with the whole bean under "favoraction"; any other
		// non-empty value shows the phone binding popup; null or empty does nothing.
		if (error != null && !"".equals(error)) {
			if ("1".equals(error)) { // 跳转到确认订单界面
				Intent signupIntent = new Intent(this,
						ConfirmOrderActivity.class);
				signupIntent.putExtra("favoraction",
						mPrivilegeDetailBean);
				startActivity(signupIntent);
			} else { // 弹出绑定手机窗口
				phoneWindow.showWindow();
			}
		}
	}

	/**
	 * 请求收藏数据
	 */
	private void requestCollectData() {
		// The progress dialog is only shown when it is not already visible, and the Handler
		// dismisses it after any reply.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("收藏中...");
			dialog.show();
		}
		if (mActionAPI != null) {
			// 19 selects the favourite branch in the Handler when the reply comes back.
			mActionAPI.requestActionDetailsCollectData(user.id, privilegeId,
					19, handler);
		}
	}

	/**
	 * Both network replies arrive here with the raw response text in msg.obj; the what value
	 * chooses how it is parsed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 详细数据
				String requestContent = (String) msg.obj;
				if (requestContent != null && !"".equals(requestContent)) {
					PrivilegeDetailBean info = PrivilegeDetailBean
							.parse(requestContent);
					// A reply whose status is not "1" shows a failure toast and keeps the
					// previously stored bean, so earlier data stays usable.
					if ("1".equals(info.getStatus())) {
						mPrivilegeDetailBean = info;
						setData(mPrivilegeDetailBean);
					} else {
						ToastUtils.showShort(PrivilegeDetailActivity.this,
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(PrivilegeDetailActivity.this,
							R.string.request_failed_hint);
				}
				break;
			case 19: // 收藏
				String collectContent = (String) msg.obj;
				if (collectContent != null && !"".equals(collectContent)) {
					try {
						JSONObject jsonObject = new JSONObject(collectContent);
						// optInt defaults to 0, so a reply without a status field counts as a
						// failed favourite.
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							// The flag is inverted only after the server reports success, so the
							// icon never changes on a failed request.
							if (isFollow) {
								isFollow = false;
							} else {
								isFollow = true;
							}
							setFollowStatus(isFollow);
						} else {
							ToastUtils.showShort(
									PrivilegeDetailActivity.this, "收藏失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(PrivilegeDetailActivity.this, "收藏失败");
					}
				} else {
					ToastUtils.showShort(PrivilegeDetailActivity.this, "收藏失败");
				}
				break;
			default:
				break;
			}

			// Runs after every message, including failures and unknown what values, so the dialog
			// and the loading view are always cleared once any reply arrives.
			dialog.dismiss();
			showLoadView(false);
		}

	};

	RemindWindow.OnNegativeClickListener myOnNegativeClickListener = new RemindWindow.OnNegativeClickListener() {
		@Override
		public void onNegativeClick(View v, int flag) {
			Intent questionIntent = new Intent(PrivilegeDetailActivity.this,
					QaskActivity.class);
			startActivity(questionIntent);
		}
	};

	RemindWindow.OnPositiveClickListener myOnPositiveClickListener = new RemindWindow.OnPositiveClickListener() {
		@Override
		public void onPositiveClick(View v, int flag) {
			// Needs a loaded bean with a hospital; otherwise the popup button does nothing.
			if (mPrivilegeDetailBean != null) {
				HospitalCollect hospitalCollect = mPrivilegeDetailBean
						.getHospitalCollect();
				if (hospitalCollect != null) {
					Intent callIntent = new Intent(PrivilegeDetailActivity.this,
							FreePhoneActivity.class);
					callIntent.putExtra("hospitalId",
							"" + hospitalCollect.id);
					callIntent.putExtra("tel", "" + hospitalCollect.callNumber);
					startActivity(callIntent);
				}
			}
		}
	};

	/**
	 * 绑定手机号点击事件
	 */
	class MyPhoneOnPositiveClickListener implements RemindWindow.OnPositiveClickListener {
		@Override
		public void onPositiveClick(View v, int flag) {
			CommonUtils.addClickStatistics(PrivilegeDetailActivity.this,
					"active_binding");
			Intent bindMobileIntent = new Intent(PrivilegeDetailActivity.this,
					BindMobileActivity.class);
			startActivity(bindMobileIntent);
		}
	}

	/**
	 * WebView设置监听
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every url is handled here and true is returned, so the WebView never navigates by
			// itself. Known scheme prefixes open app screens, and any other url is loaded back
			// into the same view explicitly.
			if (url.startsWith("wxshare:")) { // 分享微信
				if (weChatWindow != null) {
					String number = url.substring("wxshare:".length()); // 微信号
					weChatWindow.setWechatNumber(number);
					weChatWindow.showWindow(view);
				}
			} else if (url.startsWith("webad:")) { // 浏览网页
				String urls = url.substring("webad:".length());
				String http = "http:";
				String uriStr = http + urls;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(uriStr));
				startActivity(intent);
			} else if (url.startsWith("preferentiallist:")) { // 活动首页
				startActivity(new Intent(PrivilegeDetailActivity.this,
						PrivilegeMainActivity.class));
			} else if (url.startsWith("newslist:")) { // 整形资讯首页
				startActivity(new Intent(PrivilegeDetailActivity.this,
						PlasticNewsIndexActivity.class));
			} else if (url.startsWith("adddiary:")) { // 写日记界面
				startActivity(new Intent(PrivilegeDetailActivity.this,
						DiaryCreateActivity.class));
			} else if (url.startsWith("newsdetail:")) {// 整形资讯详细
				String id = url.substring("newsdetail:".length());

				Intent detailsIntent = new Intent(PrivilegeDetailActivity.this,
						PlasticNewsDetailsActivity.class);
				detailsIntent.putExtra("news_id", id);
				startActivity(detailsIntent);
			} else if (url.startsWith("preferentialdetail:")) {// 优惠详细
				// Opens another instance of this same screen for the linked offer id.
				String id = url.substring("preferentialdetail:".length());

				Intent actionDetailsIntent = new Intent(
						PrivilegeDetailActivity.this,
						PrivilegeDetailActivity.class);
				actionDetailsIntent.putExtra("action_id", id);
				startActivity(actionDetailsIntent);
			} else if (url.startsWith("diarydetail:")) {// 日记详细
				String id = url.substring("diarydetail:".length());

				Intent intent = new Intent(PrivilegeDetailActivity.this,
						DiarySurgeryDetailActivity.class);
				intent.putExtra("diaryId", id);
				startActivity(intent);
			} else if (url.startsWith("prodetail:")) {// 项目详细
				String ids = url.substring("prodetail:".length());
				// Needs at least three comma-separated parts, for example "2,10,35" gives type 2,
				// oneLevelId 10 and twoLevelId 35, while "2,10" or a value without commas opens
				// nothing.
				if (ids != null && !"".equals(ids) && ids.contains(",")) {
					String[] idArray = ids.split(",");
					if (idArray != null && idArray.length > 2) {

						Intent intent = new Intent(
								PrivilegeDetailActivity.this,
								PlasticProjectDetailsActivity.class);
						intent.putExtra("type", "" + idArray[0]);
						intent.putExtra("oneLevelId", ""
								+ idArray[1]);
						intent.putExtra("twoLevelId", ""
								+ idArray[2]);
						startActivity(intent);
					}
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Cancelling makes the WebView abort loading a page whose certificate check failed.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * WebView设置监听
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming at once dismisses the alert without showing a dialog, and returning true
			// tells the WebView the alert was handled here.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The report row stays hidden until loading reaches 80 percent, for example it is gone
			// at 60 and visible at 85, and it hides again if a new load starts.
			if (newProgress >= 80) {
				llReport.setVisibility(View.VISIBLE);
			} else {
				llReport.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onViewPagerItemClick(View v, int position, String data) {
		if (mPicturePreviewWindow != null) {
			// The tapped page position is passed first so the preview opens on the same image.
			mPicturePreviewWindow.showViewPager(position);
			mPicturePreviewWindow.showWindow();
		}
	}

	@Override
	public void onCountDown(long surplusTime) {
		// Zero and -1 are ignored, so the finish listener rather than this method writes the ended
		// text.
		if (surplusTime != 0 && surplusTime != -1) {
			String[] timeArray = TimeUtils.converLongTimeToStr(surplusTime,
					true);
			if (timeArray != null && timeArray.length > 0) {
				tvCountDown.setBackgroundResource(R.drawable.ic_privilege_detail_count_down_bg_n);

				if (timeArray[0] != null && !"".equals(timeArray[0])) {
					// Element 0 is the day count and elements 1 to 3 are hours, minutes and
					// seconds; more than 7 days shows "大于7天", while for example 3 days shows "3天"
					// followed by the time parts.
					int day = Integer.parseInt(timeArray[0]);

					if (day > 7) {
						tvCountDown.setText("大于7天");
					} else {
						tvCountDown.setText(day + "天" + timeArray[1] + "时"
								+ timeArray[2] + "分" + timeArray[3] + "秒");
					}
				}
			}
		}
	}

	class MyOnCountDownFinishListener implements CountDownUtil.OnCountDownFinishListener {
		@Override
		public void onCountDownFinish() {
			tvCountDown.setText("已结束");
			tvCountDown
					.setBackgroundResource(R.drawable.ic_privilege_detail_count_down_bg_x);

			// Refetching after the timer ends lets setData apply the server's updated isover state
			// to the submit button and hint.
			requestDetailData();
		}
	}
}
