/*
 * Shows one diary record as a scrollable page: a list header carrying the author, the record text,
 * pictures, rating bars and counters, above a list of comments that the adapter renders. The
 * author bean from the launching intent fills the header at once, then each onResume asks DiaryAPI
 * for the record, and the shared handler turns the JSON reply into the header and list through
 * initData. Favour, comment, reply, report and delete actions each send one request tagged with
 * its own message code (51, 52, 50 and 53) to that same handler. Successful comments, deletes and
 * reports reload the detail through the same path. Reply targets live in the shared fields bid,
 * fid, receiver, level and rtype, which item clicks fill and initReportStatus clears.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiaryRecordDetailAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryRecordDetailInfo;
import com.lorrevo.beauty.models.DiarySurgeryDetailInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.DiaryRecordDetailListItemView;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.RatingView;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.ShareWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记记录详情Activity
 */
@SuppressLint("HandlerLeak")
public class DiaryRecordDetailActivity extends BaseActivity implements
		View.OnClickListener, MyListView.OnListLoadListener,
		DiaryRecordDetailAdapter.OnDiaryRecordDetailItemClickListener,
		DiaryRecordDetailListItemView.OnDiaryRecordDetailItemViewClickListener,
		View.OnTouchListener, RemindWindow.OnNegativeClickListener,
		RemindWindow.OnPositiveClickListener,
		OnekeyShare.OnShareSucceedListener {
	// 页面接收过来的数据,手术日记标题，日记id,当前日记第几楼
	String title, recordId, floor;
	// 放弃评论的提示窗口
	RemindWindow commentWindow;
	// 日记主数据
	DiaryRecordDetailInfo info;

	// 上个页面传来的日记作者信息
	DiarySurgeryDetailInfo userInfo;
	// 头部列表中的头像，名称，VIP标示，查看数量，评论数量，喜欢数量等View
	CircleImageView ivTopHeader;
	TextView tvTopInfo, tvTopFavour, tvTopPosition, tvTopTitle, tvTopTime,
			tvTopName, tvTopLookNumber, tvTopFavourNumber,
			tvTopCommentNumber, tvTopReport;
	LinearLayout llTopHeader;
	// 手术日记标题正文下图片的LinearLayout
	LinearLayout llTopPicture;
	// 术后日记的4个评分LinearLayout，评分为0则隐藏
	LinearLayout llSatisfactionLayout, llTumidnessLayout, llAcheLayout,
			llScarLayout;
	// 添加评分View的LinearLayout
	LinearLayout llSatisfactionView, llTumidnessView, llAcheView, llScarView;

	// 评分Layout,颜色区域
	RatingView satisfactionView, tumidnessView, acheView, scarView;

	// 底部评论布局，包含取消键，评论输入框，评论键，以及用于点击此布局隐藏键盘的View
	LinearLayout llComment;
	ImageView ivBottomFavour, ivBottomShare;
	TextView tvCancel, tvComment, tvContent;
	EditText etContent;
	View vBackground;

	// 自定制List,包含数据处理Adapter,图片加载工具类，图片加载配置类
	MyListView mListView;
	DiaryRecordDetailAdapter mAdapter;
	/**
	 * Owned by mAdapter; it is cleared and refilled in place rather than replaced, so the adapter
	 * keeps working on the same list object.
	 */
	List<DiaryRecordDetailInfo> mList;
	BitmapUtils mBitmapUtils;
	/**
	 * Used only for the content pictures; the avatar is loaded with BitmapUtils' default settings.
	 */
	BitmapDisplayConfig mBitmapDisplayConfig;

	// 日记接口请求类
	DiaryAPI mDiaryAPI;
	/**
	 * Stays null until a detail response that carries share data arrives, so share clicks before
	 * then do nothing.
	 */
	ShareWindow mShareWindow;// 分享窗口

	// 发表评论的主日记ID
	String bid;
	// 回复的评论ID，回复的评论接收人ID，回复的评论等级，接收人用户类型
	String fid, receiver, level, rtype;
	// 用作举报的日记二级评论ID，删除日记记录ID，举报评论的主日记ID
	String reportAndDeleteId;
	// 删除举报提示窗口
	RemindWindow reportAndDeleteWindow;
	// 日记喜欢状态
	boolean isFavour;
	// 判断用户是否评论标记，如果评论了刷新后跳转到最后一条列表数据
	boolean isComment = false;

	// 图片预览窗口
	PicturePreviewWindow mPicturePreviewWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_record_detail);
		// The title may be null or the literal text "null"; initView falls back to a fixed title
		// in both cases.
		title = getIntent().getStringExtra("title");
		recordId = getIntent().getStringExtra("recordId");
		floor = getIntent().getStringExtra("floor");
		userInfo = (DiarySurgeryDetailInfo) getIntent().getSerializableExtra(
				"bean");

		initView();
	}

	private void initView() {
		showTitle(title != null && !title.equals("null") ? title : "记录详情");
		showBackBtn(true);
		showShareBtn(true);
		showLoadView(true);

		mListView = (MyListView) findViewById(R.id.lv_diary_record_details_list);
		ivBottomFavour = (ImageView) findViewById(R.id.iv_diary_record_detail_favour);
		ivBottomShare = (ImageView) findViewById(R.id.iv_diary_record_detail_share);
		tvContent = (TextView) findViewById(R.id.tv_diary_record_details_content);
		etContent = (EditText) findViewById(R.id.et_diary_record_details_content);
		tvCancel = (TextView) findViewById(R.id.tv_diary_record_detail_cancel);
		tvComment = (TextView) findViewById(R.id.tv_diary_record_detail_comment);
		llComment = (LinearLayout) findViewById(R.id.ll_diary_record_detail_comment);
		vBackground = findViewById(R.id.v_diary_record_detail_bg);

		// 添加ListView Header
		View listHeader = LayoutInflater.from(this).inflate(
				R.layout.view_diary_record_detail_list_header, null);
		llTopHeader = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_list_header);
		ivTopHeader = (CircleImageView) listHeader
				.findViewById(R.id.iv_diary_record_detail_header);
		tvTopName = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_name);
		tvTopInfo = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_info);
		tvTopFavour = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_favour);
		tvTopPosition = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_position);
		tvTopTitle = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_title);
		tvTopTime = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_time);
		tvTopReport = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_report);

		tvTopLookNumber = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_look_number);
		tvTopFavourNumber = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_favour_number);
		tvTopCommentNumber = (TextView) listHeader
				.findViewById(R.id.tv_diary_record_detail_comment_number);
		llTopPicture = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_picture);

		llSatisfactionLayout = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_satisfaction);
		llSatisfactionView = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_satisfaction_view);

		llTumidnessLayout = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_tumidness);
		llTumidnessView = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_tumidness_view);

		llAcheLayout = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_ache);
		llAcheView = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_ache_view);

		llScarLayout = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_scar);
		llScarView = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_record_detail_scar_view);

		// The header is added before the adapter is set below, which older ListView versions
		// require.
		mListView.addHeaderView(listHeader);

		mDiaryAPI = new DiaryAPI(DiaryRecordDetailActivity.this);
		mBitmapUtils = new BitmapUtils(this);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		mBitmapDisplayConfig.setLoadingDrawable(getResources().getDrawable(
				R.drawable.ic_default_image_rec));
		mBitmapDisplayConfig.setLoadFailedDrawable(getResources().getDrawable(
				R.drawable.ic_default_image_rec));
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, and the max size caps
		// decoding at the screen size, keeping tall diary photos small in memory.
		mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

		// 实例化评分View，初始评分为0
		satisfactionView = new RatingView(this,
				ImageUtils.getSatisfactionRatingViewInfo(this, false, 0f));
		tumidnessView = new RatingView(this,
				ImageUtils.getTumidnessRatingViewInfo(this, false, 0f));
		acheView = new RatingView(this,
				ImageUtils.getAcheRatingViewInfo(this, false, 0f));
		scarView = new RatingView(this,
				ImageUtils.getScarRatingViewInfo(this, false, 0f));

		// 实例化删除举报窗口
		reportAndDeleteWindow = new RemindWindow(this);
		// 实例化评论窗口
		commentWindow = new RemindWindow(this);
		commentWindow.setTextShowName("", "确定放弃评论吗?", "确定", "取消");

		mList = new ArrayList<DiaryRecordDetailInfo>();
		mAdapter = new DiaryRecordDetailAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		// Only pull-to-refresh is on; load-more stays off because the whole record and its
		// comments come back in one response.
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setOnListLoadListener(this);
		// The touch listener clears any pending reply target whenever a finger lifts on the list;
		// see onTouch.
		mListView.setOnTouchListener(this);

		ivShare.setOnClickListener(this);
		tvTopReport.setOnClickListener(this);
		tvTopFavour.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		vBackground.setOnClickListener(this);
		mAdapter.setOnDiaryRecordDetailItemClickListener(this);
		mAdapter.setOnDiaryRecordDetailItemViewClickListener(this);
		// The two windows report their buttons differently: this one passes a flag (1, 2 or 3)
		// into ReportOnPositiveClickListener, while commentWindow calls the activity's own
		// onNegativeClick and onPositiveClick.
		reportAndDeleteWindow
				.setOnPositiveClickListener(new ReportOnPositiveClickListener());
		llTopHeader.setOnClickListener(this);
		ivBottomFavour.setOnClickListener(this);
		ivBottomShare.setOnClickListener(this);
		tvContent.setOnClickListener(this);
		commentWindow.setOnNegativeClickListener(this);
		commentWindow.setOnPositiveClickListener(this);

		// Fills the header from the intent bean so the author shows before the network reply;
		// initData later overwrites the same views.
		setUserData(userInfo);
	}

	/**
	 * 设置用户数据
	 */
	private void setUserData(DiarySurgeryDetailInfo info) {
		// Returns early when no bean was passed, leaving the header empty until the detail
		// response arrives.
		if (info == null)
			return;
		// 头像
		String headerImg = info.getHeadurl() != null ? info.getHeadurl() : "";
		if (!"".equals(headerImg)) {
			mBitmapUtils.display(ivTopHeader, headerImg);
		}
		// 名称
		tvTopName.setText(info.getUname() != null ? info.getUname() : "");
		String vip = info.getVip() != null ? info.getVip() : "";
		// A VIP badge is set only when vip is "1": user type "1" gets the user badge, and any
		// other type, null included, gets the hospital badge. Nothing clears a badge set by an
		// earlier call.
		if ("1".equals(vip)) {
			String userType = info.getUsertype() != null ? info.getUsertype()
					: "";
			if ("1".equals(userType)) {
				TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
						R.drawable.ic_user_vip, 0);
			} else {
				TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
						R.drawable.iv_hospital_vip, 0);
			}
		}
		// 性别和地区
		String sex = info.getSex() != null ? info.getSex() : "";
		// Only "1" maps to male; null, empty or any other value shows female.
		if ("1".equals(sex)) {
			sex = "男";
		} else {
			sex = "女";
		}
		// A null province is concatenated as the text "null".
		tvTopInfo.setText(sex + "  " + info.getProvince());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the hospital page or the picture preview
		// refreshes counts and comments.
		requestDetialData();
	}

	private void requestDetialData() {
		if (mDiaryAPI != null) {
			// The page number is fixed at 1, and the string concatenation turns a null recordId
			// into "null".
			mDiaryAPI.requestDiaryRecordDetail(user.id, "" + recordId, 1,
					handler);
		}
	}

	/**
	 * Every branch parses a JSON body whose "status" must be "1", and a missing status counts as
	 * "0". After the switch, all messages, including codes with no case, hide the load view and
	 * stop the pull-refresh animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 请求记录详情接口回调
				String str1 = (String) msg.obj;
				if (str1 != null && !"".equals(str1)) {
					try {
						JSONObject jsonObject = new JSONObject(str1);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							DiaryRecordDetailInfo info = DiaryRecordDetailInfo
									.parse(jsonObject);
							if (info != null) {
								DiaryRecordDetailActivity.this.info = info;
								initData(DiaryRecordDetailActivity.this.info);
							}
						} else {
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(DiaryRecordDetailActivity.this,
							R.string.load_failed);
				}
				// 关闭Dialog
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 50: // 举报评论，举报日记记录回调
				String str = (String) msg.obj;
				if (str != null && !"".equals(str)) {
					try {
						JSONObject jsonObject = new JSONObject(str);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							ToastUtils
									.showLong(
											DiaryRecordDetailActivity.this,
											"您已经成功举报,真优美会尽快处理您的举报信息,谢谢您的参与.");
							// Reloading after a report fetches the record again so the updated
							// report flags from the server stop a second report.
							requestDetialData();
						} else {
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									"举报失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(DiaryRecordDetailActivity.this,
							R.string.load_failed);
				}
				// 关闭Dialog
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 51: // 点击喜欢日记记录接口回调
				String str2 = (String) msg.obj;
				if (str2 != null && !"".equals(str2)) {
					try {
						JSONObject jsonObject = new JSONObject(str2);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// 切换喜欢状态
							if (isFavour) {
								isFavour = false;
							} else {
								isFavour = true;
							}
							// The new state is the local flip of isFavour; only the status is read
							// from the response, so the icon follows whatever the page showed
							// before the tap.
							setFavourStatus(isFavour);
							ToastUtils.showFavourToast(
									DiaryRecordDetailActivity.this, isFavour);
						} else {
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(DiaryRecordDetailActivity.this,
							R.string.load_failed);
				}
				// 关闭Dialog
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 52: // 点击评论，调用接口回调
				String str3 = (String) msg.obj;
				if (str3 != null && !"".equals(str3)) {
					try {
						JSONObject jsonObject = new JSONObject(str3);
						String status = jsonObject.optString("status", "0");
						// "result" is read separately from "status": "1" means posted, "3" means
						// the text was rejected for sensitive words, and "2" or anything else is a
						// failure.
						String result = jsonObject.optString("result", "0");
						if ("1".equals(status)) {
							if ("1".equals(result)) {
								// On success the loading dialog is deliberately left open; the
								// requestDetialData reply in case 1 dismisses it once the new
								// comment list is shown.
								isComment = true;
								ToastUtils.showShort(
										DiaryRecordDetailActivity.this, "评论成功");
								initReportStatus();
								hideCommentLayout();
								requestDetialData();
							} else if ("2".equals(result)) {
								ToastUtils.showShort(
										DiaryRecordDetailActivity.this, "评论失败");
								// 关闭Dialog
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} else if ("3".equals(result)) {
								ToastUtils.showShort(
										DiaryRecordDetailActivity.this,
										"内容含敏感词汇，请修改后评论");
								// 关闭Dialog
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} else {
								ToastUtils.showShort(
										DiaryRecordDetailActivity.this, "评论失败");
								// 关闭Dialog
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} else {
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									"评论失败");
							// 关闭Dialog
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiaryRecordDetailActivity.this,
								R.string.load_failed);
						// 关闭Dialog
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} else {
					ToastUtils.showShort(DiaryRecordDetailActivity.this,
							R.string.load_failed);
					// 关闭Dialog
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				break;
			case 53: // 删除评论回调
				String str4 = (String) msg.obj;
				if (str4 != null && !"".equals(str4)) {
					try {
						JSONObject jsonObject = new JSONObject(str4);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// Setting isComment here makes the reload after a delete also scroll
							// to the end of the list, like after a new comment.
							isComment = true;
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									"删除成功");
							requestDetialData();
						} else {
							ToastUtils.showShort(DiaryRecordDetailActivity.this,
									"删除失败");
							// 关闭Dialog
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiaryRecordDetailActivity.this,
								"删除失败");
						// 关闭Dialog
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} else {
					ToastUtils.showShort(DiaryRecordDetailActivity.this,
							R.string.load_failed);
					// 关闭Dialog
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				break;
			}
			showLoadView(false);
			stopListViewLoad();
		}
	};

	/**
	 * Rebuilds the header and the comment list from a fresh response; it runs on every successful
	 * detail reply, so every view it touches is reset rather than appended to.
	 */
	private void initData(DiaryRecordDetailInfo info) {
		if (info == null) {
			return;
		}

		// 设置分享信息
		if (info.getShare() != null) {
			// A new ShareWindow is built for each response, so the share content follows the
			// latest reload.
			mShareWindow = new ShareWindow(this, info.getShare());
			mShareWindow.setShareSucceedListener(this);
		}
		// 头像
		String headerImg = info.getHeadurl() != null ? info.getHeadurl() : "";
		if (!"".equals(headerImg)) {
			mBitmapUtils.display(ivTopHeader, headerImg);
		}
		// 名称
		tvTopName.setText(info.getUname() != null ? info.getUname() : "");
		String vip = info.getVip() != null ? info.getVip() : "";
		if ("1".equals(vip)) {
			String userType = info.getUsertype() != null ? info.getUsertype()
					: "";
			if ("1".equals(userType)) {
				TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
						R.drawable.ic_user_vip, 0);
			} else {
				TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
						R.drawable.iv_hospital_vip, 0);
			}
		}
		// 举报展示
		if (user.id.equals(info.getUid())) {
			tvTopReport.setVisibility(View.GONE);
		} else {
			tvTopReport.setVisibility(View.VISIBLE);
		}

		// 性别和地区
		String sex = info.getSex() != null ? info.getSex() : "";
		if ("1".equals(sex)) {
			sex = "男";
		} else {
			sex = "女";
		}
		tvTopInfo.setText(sex + "  " + info.getProvince());

		// 喜欢状态
		String zan = info.getZan() != null ? info.getZan() : "";
		// Only zan "1" marks the record as favoured; this resets isFavour on every reload,
		// overriding any earlier local toggle.
		if ("1".equals(zan)) {
			isFavour = true;
		} else {
			isFavour = false;
		}
		setFavourStatus(isFavour);

		String day = info.getOptday() != null ? info.getOptday() : "";
		// Optday "0" shows the surgery day; "3" shows 术后第3天, and a null optday becomes "" and
		// shows 术后第天.
		if (day.equals("0")) {
			tvTopPosition.setText("手术当天");
		} else {
			tvTopPosition.setText("术后第" + day + "天");
		}

		tvTopTitle.setText(info.getDescription() != null ? info
				.getDescription() : "");

		// With a null or empty list createImagePicture is not called, so pictures from an earlier
		// reload stay in llTopPicture.
		if (info.getImgList() != null && !info.getImgList().isEmpty()) {
			// 创建图片资源
			createImagePicture(this, info.getImgList(), llTopPicture);
		}

		// 添加评分条
		String satisfied = info.getSatisfied() != null
				&& !"".equals(info.getSatisfied()) ? info.getSatisfied() : "0";
		// A null or empty score counts as "0" and hides the row; any other value must be a decimal
		// integer, since parseInt accepts nothing else.
		if (!"0".equals(satisfied)) {
			llSatisfactionLayout.setVisibility(View.VISIBLE);
			satisfactionView.notifyData(Integer.parseInt(satisfied));
			// The same RatingView instance is reused on every reload, and a view can have only one
			// parent, so the container is emptied before adding it again.
			llSatisfactionView.removeAllViews();
			llSatisfactionView.addView(satisfactionView);
		} else {
			llSatisfactionLayout.setVisibility(View.GONE);
		}

		String tumidness = info.getSwelling() != null
				&& !"".equals(info.getSwelling()) ? info.getSwelling() : "0";
		if (!"0".equals(tumidness)) {
			llTumidnessLayout.setVisibility(View.VISIBLE);
			tumidnessView.notifyData(Integer.parseInt(tumidness));
			llTumidnessView.removeAllViews();
			llTumidnessView.addView(tumidnessView);
		} else {
			llTumidnessLayout.setVisibility(View.GONE);
		}

		String ache = info.getPain() != null && !"".equals(info.getPain()) ? info
				.getPain() : "0";
		if (!"0".equals(ache)) {
			llAcheLayout.setVisibility(View.VISIBLE);
			acheView.notifyData(Integer.parseInt(ache));
			llAcheView.removeAllViews();
			llAcheView.addView(acheView);
		} else {
			llAcheLayout.setVisibility(View.GONE);
		}

		String scar = info.getScar() != null && !"".equals(info.getScar()) ? info
				.getScar() : "0";
		if (!"0".equals(scar)) {
			llScarLayout.setVisibility(View.VISIBLE);
			scarView.notifyData(Integer.parseInt(scar));
			llScarView.removeAllViews();
			llScarView.addView(scarView);
		} else {
			llScarLayout.setVisibility(View.GONE);
		}

		tvTopTime.setText(info.getCtime() != null ? info.getCtime() : "");

		// Counts must be decimal integer strings for parseInt, and a null count reads as 0.
		int rcount = Integer.parseInt(info.getRcount() != null ? info
				.getRcount() : "0");
		// The cap applies only above 10000: 10001 shows "1万+", while exactly 10000 shows "10000".
		if (rcount > 10000) {
			tvTopLookNumber.setText("1万+");
		} else {
			tvTopLookNumber.setText("" + rcount);
		}

		int lcount = Integer.parseInt(info.getLcount() != null ? info
				.getLcount() : "0");
		if (lcount > 10000) {
			tvTopFavourNumber.setText("1万+");
		} else {
			tvTopFavourNumber.setText("" + lcount);
		}

		int comment = Integer.parseInt(info.getComment() != null ? info
				.getComment() : "0");
		if (comment > 10000) {
			tvTopCommentNumber.setText("1万+");
		} else {
			tvTopCommentNumber.setText("" + comment);
		}

		// 设置日记二三级评论
		List<DiaryRecordDetailInfo> commentList = info.getCommentList();
		// A null or empty comment list clears mList and the adapter.
		if (commentList != null && !commentList.isEmpty()) {
			mList.clear();
			mList.addAll(commentList);
			mAdapter.notifyDataSetChanged();
			// After a comment or delete, the list jumps to the adapter count, the end of the list;
			// otherwise it jumps to the floor passed by the caller. isComment is cleared only by
			// onRefresh, so later resume reloads also jump to the end.
			if (isComment) {
				// 设置跳转到最后一行
				setListViewSelection(mAdapter.getCount());
			} else {
				// A floor of null, empty or "0" keeps the list at the top; "3" calls
				// setSelection(3).
				if (floor != null && !"".equals(floor) && !"0".equals(floor)) {
					setListViewSelection(Integer.parseInt(floor));
				}
			}
		} else {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置ListView滚动到指定位置
	 */
	private void setListViewSelection(final int position) {
		// Posting defers the jump until the list has laid out the rows from notifyDataSetChanged.
		// Any exception from setSelection is swallowed, so a position past the end leaves the list
		// where it is.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				try {
					mListView.setSelection(position);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The draft text is read before the switch because both the cancel branch and the send
		// branch need it.
		String content = etContent.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_diary_record_details_content: // 点击评论显示评论布局
			showCommentLayout();
			break;
		case R.id.iv_diary_record_detail_favour: // 底部喜欢图片按钮
		case R.id.tv_diary_record_detail_favour: // 头部喜欢文本按钮
			requestFavourInterface();
			break;
		case R.id.iv_diary_record_detail_share: // 底部分享按钮
		case R.id.title_bar_share: // 顶部分享按钮
			if (mShareWindow != null) {
				CommonUtils.addClickStatistics(this, "share_recorddetails");
				mShareWindow.showWindow(v);
			}
			break;
		case R.id.v_diary_record_detail_bg: // 点击背景隐藏评论布局
		case R.id.tv_diary_record_detail_cancel: // 点击取消按钮
			// A non-empty draft asks for confirmation before it is dropped; an empty one just
			// closes the layout and resets the reply target.
			if (!"".equals(content)) {
				// 取消键盘显示，弹出确定是否评论取消
				CommonUtils.hideInputKeyboard(this);
				commentWindow.showWindow();
			} else {
				hideCommentLayout();
			}
			break;
		case R.id.tv_diary_record_detail_comment: // 点击发表评论按钮
			CommonUtils.addClickStatistics(this, "comment_send");
			if (content.equals("")) {
				ToastUtils.showShort(this, "回复内容不能为空");
				return;
			}
			// 有fid时为回复评论，否则为一级评论，fid传null
			if (fid != null && !"".equals(fid)) {
				// A reply reuses the fields filled by an item click, including level "2" and the
				// clicked author's type as rtype.
				requestCommentInterface(bid, recordId, fid, receiver, level,
						rtype, content);
			} else {
				if (info != null) {
					bid = info.getBlogid();
					receiver = info.getUid();
					// recordId is also the id that requestDetialData and requestFavourInterface
					// send, so assigning it here changes which record later reloads and favour
					// taps use.
					recordId = info.getRid();
					level = "1";
					rtype = info.getUsertype();
					requestCommentInterface(bid, recordId, null, receiver,
							level, rtype, content);
				}
			}
			break;
		case R.id.ll_diary_record_detail_list_header: // 点击手术日记详情头部，跳转到医院详情
			// The nested ternary gives "" when info or its user type is null, so a page without
			// data never opens the hospital page.
			String userType = info != null ? info.getUsertype() != null ? info
					.getUsertype() : "" : "";
			if (info != null && !"1".equals(userType)) {
				Intent detailsIntent = new Intent(this,
						HospitalDetailsActivity.class);
				detailsIntent.putExtra("hospital_id", "" + info.getUid());
				detailsIntent.putExtra("type", "" + info.getIsAbroad());
				startActivity(detailsIntent);
			}
			break;
		case R.id.tv_diary_record_detail_report: // 举报日记主记录
			// This branch reads info without a null check, so it relies on a detail response
			// having arrived before the link is tapped.
			reportAndDeleteId = info.getRid() != null ? info.getRid() : "";
			String report = info.getReport() != null ? info.getReport() : "";
			if ("1".equals(report)) {
				ToastUtils.showShort(this, "您已经举报过了");
				return;
			}
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().peekDecorView()
					.getWindowToken(), 0);

			// Flag 3 routes the confirmation to requestReportRecordInterface, which reports the
			// record itself rather than a comment.
			reportAndDeleteWindow.setTextShowName(3, "", "您确定要举报?", "取消",
					"确定");
			reportAndDeleteWindow.showWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every finger lift on the list clears the reply target and hides the keyboard.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			initReportStatus();
			break;
		}
		// Returning false leaves the event to the list, so scrolling and pull-to-refresh still
		// work.
		return false;
	}

	private void requestFavourInterface() {
		if (mDiaryAPI != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// The dialog shown above is dismissed by handler case 51 on every outcome.
			mDiaryAPI.requestDiaryRecordDetailFavour(user.id, recordId, 51,
					handler);
		}
	}

	/**
	 * 设置日记图片的喜欢按钮样式
	 */
	@SuppressWarnings("deprecation")
	private void setFavourStatus(boolean isFavour) {
		// Keeps the bottom image button and the header text icon in step, since both toggle the
		// same favour state.
		if (isFavour) {
			ivBottomFavour.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_diary_record_detail_favour_p));
			TextUtil.setTextCompoundDrawables(this, tvTopFavour, 0, 0,
					R.drawable.ic_list_item_diary_main_favour_p, 0);
		} else {
			ivBottomFavour.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_diary_record_detail_favour_n));
			TextUtil.setTextCompoundDrawables(this, tvTopFavour, 0, 0,
					R.drawable.ic_list_item_diary_main_favour_n, 0);
		}
	}

	@Override
	public void onDiaryRecordDetailItemClick(int flag,
			DiaryRecordDetailInfo info) {
		if (info != null) {
			switch (flag) {
			case 0: // 点击用户头像列表条目，跳转到医院详情
				// Flag 0 opens the hospital page only when the commenter's user type is not "1";
				// ordinary users have no detail page here.
				String itemOneUserType = info.getItemOneUserType() != null ? info
						.getItemOneUserType() : "";
				if (!"1".equals(itemOneUserType)) {
					String hospitalId = info.getItemOneSendId() != null ? info
							.getItemOneSendId() : "";

					// The type extra is "1" when the state is null or "0", and "" for any other
					// state: "0" gives "1", "2" gives "".
					String type = info.getItemOneState() != null ? "0"
							.equals(info.getItemOneState()) ? "1" : "" : "1";

					Intent hospitalIntent = new Intent(this,
							HospitalDetailsActivity.class);
					hospitalIntent.putExtra("hospitalId", "" + hospitalId);
					hospitalIntent.putExtra("type", "" + type);
					startActivity(hospitalIntent);
				}
				break;
			case 1: // 点击列表条目的举报按钮
				// Flag 1 sends the confirmation to requestReportInterface, which reports a
				// comment; a report flag of "1" on the item stops a second report before the
				// window opens.
				reportAndDeleteId = info.getItemOneId() != null ? info
						.getItemOneId() : "";
				String report = info.getItemOneReport() != null ? info
						.getItemOneReport() : "";
				if ("1".equals(report)) {
					ToastUtils.showShort(this, "您已经举报过了");
					return;
				}
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().peekDecorView()
						.getWindowToken(), 0);

				reportAndDeleteWindow.setTextShowName(1, "", "您确定要举报?",
						"取消", "确定");
				reportAndDeleteWindow.showWindow();
				break;
			case 2: // 点击列表的删除按钮
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getWindow()
						.peekDecorView().getWindowToken(), 0);

				// Flag 2 routes the confirmation to requestDeleteInterface with the comment's id.
				reportAndDeleteId = info.getItemOneId() != null ? info
						.getItemOneId() : "";
				reportAndDeleteWindow.setTextShowName(2, "", "您确定要删除?", "取消",
						"确定");
				reportAndDeleteWindow.showWindow();
				break;
			case 3: // 点击列表的评论条目
				// Stores the reply target in the shared fields that the send button reads, and
				// puts the commenter's name into both hints so the user sees whom they are
				// answering.
				bid = info.getItemOneDiaryId();
				recordId = info.getItemOneRecordId();
				fid = info.getItemOneId();
				receiver = info.getItemOneSendId();
				level = "2";
				rtype = info.getItemOneUserType();
				tvContent.setHint("回复" + info.getItemOneName());
				etContent.setHint("回复" + info.getItemOneName());
				showCommentLayout();
				break;
			}
		}
	}

	@Override
	public void onDiaryRecordDetailItemViewClick(DiaryRecordDetailInfo info) {
		if (info != null) {
			// The current user is read again from stored preferences; tapping one's own reply
			// offers delete, and tapping anyone else's opens a second-level reply to that reply's
			// author.
			User user = UserInfoKeeper.readUserInfo(this);
			if (user.id.equals(info.getItemTwoReplyId())) {
				reportAndDeleteId = info.getItemTwoId() != null ? info
						.getItemTwoId() : "";
				reportAndDeleteWindow.setTextShowName(2, "", "您确定要删除?", "取消",
						"确定");
				reportAndDeleteWindow.showWindow();
			} else {
				bid = info.getItemTwoDiaryId();
				recordId = info.getItemTwoRecordId();
				fid = info.getItemTwoFid();
				receiver = info.getItemTwoReplyId();
				level = "2";
				rtype = info.getItemTwoBtype();
				tvContent.setHint("回复" + info.getItemTwoReplyTitle());
				etContent.setHint("回复" + info.getItemTwoReplyTitle());
				showCommentLayout();
			}
		}
	}

	/**
	 * 删除二级评论接口数据
	 */
	private void requestDeleteInterface(String mid) {
		// Handler case 53 dismisses this dialog on failure; on success the detail reload in case 1
		// does.
		if (mDiaryAPI != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			mDiaryAPI.requestDiaryRecordDetailDelete(user.id, mid, 53, handler);
		}
	}

	/**
	 * 举报接口数据
	 * 
	 * @param aboutid
	 */
	private void requestReportInterface(String aboutid) {
		if (mDiaryAPI != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// This and requestReportRecordInterface both answer with code 50, so one handler
			// branch covers comment and record reports.
			mDiaryAPI.requestDiaryRecordDetailReport(user.id, aboutid, 50,
					handler);
		}
	}

	/**
	 * 举报日记记录接口数据
	 */
	private void requestReportRecordInterface(String rid) {
		if (mDiaryAPI != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			mDiaryAPI.requestDiaryRecordDetailReportRecord(user.id, rid, 50,
					handler);
		}
	}

	/**
	 * 请求评论的接口数据
	 * 
	 * @param bid
	 *            ,主记录ID
	 * @param rid
	 *            ,副记录ID
	 * @param fid
	 *            ,回复的二级评论Id
	 * @param receiver
	 *            ,回复对象
	 * @param level
	 *            ,评论级别
	 * @param rtype
	 *            ,回复对象的用户类型
	 * @param content
	 *            ,评论内容
	 */
	private void requestCommentInterface(String bid, String rid, String fid,
			String receiver, String level, String rtype, String content) {
		if (mDiaryAPI != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// The comment text goes unchanged to the API; only the empty check in onClick guards
			// it.
			mDiaryAPI.requestDiaryRecordDetailComment(user.id, bid, rid, fid,
					receiver, level, rtype, content, 52, handler);
		}
	}

	/**
	 * 创建内容图片
	 */
	private void createImagePicture(Context mContext,
			List<String> institutionList, LinearLayout view) {
		// An empty list returns before removeAllViews, so existing pictures stay; a non-empty list
		// replaces them all, so reloads never duplicate images.
		if (institutionList == null || institutionList.isEmpty()) {
			return;
		}
		// 判断当前页面是否已经存在图片了，存在则清空，重新加载;不存在则直接添加进去
		view.removeAllViews();

		// Each listener gets the whole list and its own index so the preview can open at the
		// tapped picture and still page through the others.
		for (int i = 0; i < institutionList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.color.light_gray));
			iv.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_default_image_rec));
			iv.setOnClickListener(new MyImagePictureOnClickListener(
					institutionList, i));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only images after the first get a 10dp top margin, spacing pictures apart without a
			// gap above the first.
			if (i != 0) {
				params.setMargins(0, CommonUtils.dip2px(mContext, 10), 0, 0);
			}
			iv.setLayoutParams(params);
			String url = institutionList.get(i);
			// A null or empty URL keeps the placeholder and triggers no load.
			if (url != null && !"".equals(url)) {
				mBitmapUtils.display(iv, url, mBitmapDisplayConfig,
						new MyBitmapLoadCallBack());
			} else {
				iv.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_default_image_rec));
			}
			view.addView(iv);
		}
	}

	@Override
	public void onRefresh() {
		// A manual pull clears isComment, so the refreshed list keeps the floor position instead
		// of jumping to the end.
		isComment = false;
		requestDetialData();
	}

	/**
	 * Left empty because load-more is turned off in initView.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * Called after every handler message so the pull indicators never stay spinning, whichever
	 * request answered.
	 */
	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * 进行界面归位，信息清空，隐藏输入法
	 */
	private void initReportStatus() {
		// Puts the input back to a reply to the original poster: it clears the draft, the hints
		// and every reply-target field except recordId, then hides the keyboard. The send button
		// then sees an empty fid and posts a first-level comment.
		tvContent.setText("");
		tvContent.setHint("回复楼主");
		etContent.setText("");
		etContent.setHint("回复楼主");
		fid = "";
		receiver = "";
		bid = "";
		level = "";
		rtype = "";
		CommonUtils.hideInputKeyboard(this);
	}

	/**
	 * Focus is requested after the layout becomes visible, because a view that is gone cannot take
	 * focus.
	 */
	private void showCommentLayout() {
		llComment.setVisibility(View.VISIBLE);
		CommonUtils.showInputKeyboard(this);
		etContent.requestFocus();
	}

	/**
	 * Hiding also wipes the draft and reply target, so a reopened layout always starts as a fresh
	 * comment to the original poster.
	 */
	private void hideCommentLayout() {
		llComment.setVisibility(View.GONE);
		initReportStatus();
	}

	/**
	 * @category 加载图片监听
	 */
	class MyBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
		/**
		 * Scales each loaded bitmap to the screen width minus 20dp while keeping its aspect ratio,
		 * because the views use FIT_XY and would otherwise stretch the picture.
		 */
		@Override
		public void onLoadCompleted(ImageView imageView, String url,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// 获取屏幕宽度
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// 获取ImageView显示的图片宽度.
			int imageWidth = screenWidth
					- CommonUtils.dip2px(DiaryRecordDetailActivity.this, 20);
			// 获取图片的宽度,高度
			int bitmapWidth = bitmap.getWidth();
			// Example: a screen 1080 px wide at density 3 gives an imageWidth of 1080 − 60 = 1020,
			// and an 800×600 bitmap becomes 1020 × (1020·600/800) = 1020×765. Multiplying before
			// dividing keeps integer precision, and a bitmap already 1020 wide is used as is.
			int bitmapHeight = bitmap.getHeight();
			// 如果图片的宽度不等于控件显示图片的宽度,缩放图片
			if (imageWidth - bitmapWidth != 0) {
				// 根据控件的宽度系数计算控件应该显示的高度值.
				int imageHeight = imageWidth * bitmapHeight / bitmapWidth;
				// 缩放当前图片,使其适配控件的高宽
				bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
						imageHeight, true);
			}
			// 将处理后的图片设置给控件显示
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView imageView, String url,
				Drawable drawable) {
			// A failed load shows the same placeholder used while loading.
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_default_image_rec));
		}
	}

	/**
	 * @category 图片专用点击监听
	 */
	class MyImagePictureOnClickListener implements View.OnClickListener {
		/**
		 * Captured per image when the pictures are built; they hold the whole URL list and the
		 * index of this image within it.
		 */
		int position;
		List<String> institutionList;

		public MyImagePictureOnClickListener(List<String> institutionList,
				int position) {
			this.institutionList = institutionList;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// An empty list or position −1 opens nothing.
			if (institutionList == null || institutionList.isEmpty()
					|| position == -1) {
				return;
			}
			// A fresh preview window is built on each tap and kept in mPicturePreviewWindow,
			// replacing any earlier one.
			mPicturePreviewWindow = new PicturePreviewWindow(
					DiaryRecordDetailActivity.this, institutionList);
			mPicturePreviewWindow.showViewPager(position);
			mPicturePreviewWindow.showWindow();
		}
	}

	/**
	 * Called from commentWindow; it drops the draft and closes the comment layout.
	 */
	@Override
	public void onNegativeClick(View v, int flag) {
		hideCommentLayout();
	}

	/**
	 * Called from commentWindow; it reopens the comment layout and keyboard so the user can keep
	 * editing.
	 */
	@Override
	public void onPositiveClick(View v, int flag) {
		showCommentLayout();
	}

	/**
	 * 举报删除确定点击监听
	 */
	class ReportOnPositiveClickListener implements
			RemindWindow.OnPositiveClickListener {
		@Override
		public void onPositiveClick(View v, int flag) {
			// An empty id sends nothing; the flag set with the window's text picks a comment
			// report (1), a comment delete (2) or a record report (3).
			if (reportAndDeleteId != null && !"".equals(reportAndDeleteId)) {
				switch (flag) {
				case 1:// 列表举报
					requestReportInterface(reportAndDeleteId);
					break;
				case 2:// 列表删除
					requestDeleteInterface(reportAndDeleteId);
					break;
				case 3:// 举报主记录
					requestReportRecordInterface(reportAndDeleteId);
					break;
				}
			}
		}
	}

	@Override
	public void onShareSucceed() {
		// Records a completed share, then reports task 12, the same number saved with the share
		// state, through UserAPI with this activity's handler.
		sp.saveShareState("1", "12");
		new UserAPI(this).finishTask(user.id, 12, -1, handler);
	}
}
