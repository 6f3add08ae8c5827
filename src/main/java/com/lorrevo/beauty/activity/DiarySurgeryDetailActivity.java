/*
 * Shows one surgery diary: a list header with the author's profile and surgery facts, a
 * pull-to-refresh list of the diary's records, and a footer with similar diaries and privileges.
 * onCreate reads the intent extras, and initView builds the header and footer, wires every
 * listener and fills the header from the passed-in DiaryMainInfo. Each resume, pull-refresh, title
 * change and favour success calls requestDetailsData. Its reply reaches the shared Handler under
 * code 1 and is parsed into the info field, which initData renders and later clicks read. Follow,
 * report, rename and favour requests use codes 49, 50, 41 and 51 through the same Handler, which
 * ends every message by hiding the loading view, stopping the list and closing the dialog.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorrevo.beauty.adapter.DiarySurgeryDetailAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryMainInfo;
import com.lorrevo.beauty.models.DiarySurgeryDetailInfo;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CircleAngleView;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.DiarySurgeryDetailNameWindow;
import com.lorrevo.beauty.view.HospitalDetailsPrivilegeView;
import com.lorrevo.beauty.view.MyListView;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.SameDiaryItemView;
import com.lorrevo.beauty.view.ShareWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 日记手术详情
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class DiarySurgeryDetailActivity extends BaseActivity implements
		MyListView.OnListLoadListener, View.OnClickListener,
		RemindWindow.OnPositiveClickListener, AdapterView.OnItemClickListener,
		DiarySurgeryDetailNameWindow.OnDiarySurgeryDetailNameListener,
		DiarySurgeryDetailAdapter.OnDiarySurgeryDetailAdapterFavourListener,
		OnekeyShare.OnShareSucceedListener {
	/**
	 * Filled from intent extras in onCreate; any of them may be null when the starter omits it.
	 * surgeryDate is only assigned later, inside initData, from the server reply.
	 */
	String title, diaryId, surgeryDate, isEdit;
	DiaryMainInfo userInfo;
	CircleImageView ivTopHeader;
	TextView tvTopName, tvTopInfo, tvTopAttention, tvTopLook, tvTopFavour,
			tvTopComment, tvTopTitle, tvTopProject, tvTopDate, tvTopHospital,
			tvTopDoctor, tvTopPrice;
	LinearLayout llTopHeader, llTopPicture,llTopPictureLinerylayout;
	ImageView ivTopHospitalArrow, ivTopNameEdit;
	RelativeLayout rlTopHospital;
	MyListView mListView;
	View listFooter;
	DiaryAPI mDiaryAPI; // 日记（白皮书）接口
	List<DiarySurgeryDetailInfo> mList;
	DiarySurgeryDetailAdapter mAdapter;
	/**
	 * info is null until the first successful detail reply and is replaced on each refresh; click
	 * handlers read it. itemInfo remembers the record whose favour button was tapped, so the
	 * code-51 reply knows which record to report on.
	 */
	DiarySurgeryDetailInfo info, itemInfo;
	BitmapUtils mBitmapUtils;
	DiarySurgeryDetailNameWindow mDiarySurgeryDetailNameWindow;
	PicturePreviewWindow mPicturePreviewWindow;
	ShareWindow mShareWindow;
	RemindWindow reportWindow;
	LinearLayout llAddRecord;
	/**
	 * isAttention mirrors the follow button and is flipped locally after a successful follow call.
	 * isReport is set from the reply or after a successful report, and blocks repeat reports.
	 */
	boolean isFirst = true, isAttention, isReport;
	LinearLayout llDiaryDetailsSameLayout;
	RelativeLayout rlDiaryDetailsSameMore;
	private LinearLayout llSameBlogs;
	private LinearLayout llHint;
	LinearLayout llDiaryDetailView;
	TextView tvDiaryDetailsSameTotal;
	private View footerSameDiary;
	RelativeLayout rlPrivilegeMore;
	private View footerPrivilege;
	LinearLayout llPrivilegeLayout,llPrivilegeView;
	private LinearLayout llPrivilege;
	TextView tvPrivilegeTotal;
	private LinearLayout llDiarySuregryDetailOrder;
	/**
	 * Taken from the reply's blog.order object; they are only overwritten when that object is
	 * present, so a later reply without an order keeps the previous values.
	 */
	private String orderHdid;
	private String orderTitle;
	private TextView tvDiarySuregryDetailOrderTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_surgery_detail);
		title = getIntent().getStringExtra("title");
		diaryId = getIntent().getStringExtra("diaryId");
		isEdit = getIntent().getStringExtra("isEdit");
		userInfo = (DiaryMainInfo) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		// A null or empty title falls back to the default heading; otherwise the passed title is
		// shown.
		showTitle((title == null || "".equals(title)) ? "日记详情" : ""+title);
		// Caps the title view width at 8 ems so long diary names do not push the title-bar buttons
		// aside.
		tvTitle.setEms(8);
		showBackBtn(true);// 显示返回按钮
		showReportBtn(false);// 不显示举报按钮
		showShareBtn(true);// 显示分享按钮
		// The loading view stays up until the Handler's first reply calls showLoadView(false).
		showLoadView(true);

		mListView = (MyListView) findViewById(R.id.lv_diary_surgery_details);
		View listHeader = LayoutInflater.from(this).inflate(
				R.layout.view_diary_surgery_detail_list_header, null);
		llTopHeader = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_surgery_detail_list_header);
		ivTopHeader = (CircleImageView) listHeader
				.findViewById(R.id.iv_diary_surgery_detail_header);
		tvTopName = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_name);
		tvTopInfo = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_info);
		tvTopAttention = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_attention);
		tvTopLook = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_look);
		tvTopFavour = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_favour);
		tvTopComment = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_comment);
		tvTopTitle = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_title);
		ivTopNameEdit = (ImageView) listHeader
				.findViewById(R.id.iv_diary_surgery_detail_title_edit);
		tvTopProject = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_project);
		tvTopDate = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_date);
		tvTopHospital = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_hospital);
		ivTopHospitalArrow = (ImageView) listHeader
				.findViewById(R.id.iv_diary_surgery_detail_hospital_arrow);
		rlTopHospital = (RelativeLayout) listHeader
				.findViewById(R.id.rl_diary_surgery_detail_hospital);
		tvTopDoctor = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_doctor);
		tvTopPrice = (TextView) listHeader
				.findViewById(R.id.tv_diary_surgery_detail_price);
		llTopPicture = (LinearLayout) listHeader
				.findViewById(R.id.ll_diary_surgery_detail_picture);
		llTopPictureLinerylayout = (LinearLayout) listHeader.findViewById(R.id.ll_diary_surgery_detail_picture_linerylayout);
		llDiarySuregryDetailOrder = (LinearLayout) listHeader.findViewById(R.id.ll_diary_suregry_detail_order);
		tvDiarySuregryDetailOrderTitle = (TextView) listHeader.findViewById(R.id.tv_diary_suregry_detail_order_title);
		// Added as a list header so the profile and pictures scroll together with the records;
		// header and footer are attached before the adapter is set further down.
		mListView.addHeaderView(listHeader);
		
		View footerViewHospitalDetailSameAndPrivilege = View.inflate(
				this, R.layout.footerview_diary_details_same_and_privilege,
				null);
		llSameBlogs = (LinearLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.ll_footer_diary_details_same_blogs);
		tvDiaryDetailsSameTotal = (TextView) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.tv_diary_details_same_total);
		rlDiaryDetailsSameMore = (RelativeLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.rl_diary_details_same_more);
		llDiaryDetailView = (LinearLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.ll_diary_detail_diary_view);
		llPrivilege = (LinearLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.ll_footer_diary_details_privilege);
		llPrivilegeView = (LinearLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.ll_hospital_details_privilege_view);
		rlPrivilegeMore = (RelativeLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.rl_hospital_details_privilege_more);
		tvPrivilegeTotal = (TextView) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.tv_hospital_details_privilege_total);
		llHint = (LinearLayout) footerViewHospitalDetailSameAndPrivilege
				.findViewById(R.id.ll_footer_diary_details_hint);
		// One footer view holds both the similar-diary section and the privilege section; their
		// visibility is set later from reply data.
		mListView.addFooterView(footerViewHospitalDetailSameAndPrivilege);
		
		llAddRecord = (LinearLayout) findViewById(R.id.ll_diary_surgery_info_add_record);
		
		// The refresh label shows the setup time in month-day hour:minute form.
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true); // 可以刷新
		// Loading more is off and onLoadMore is empty, because every record arrives in the single
		// detail reply.
		mListView.setPullLoadEnable(false); // 不可以加载更多
		mDiaryAPI = new DiaryAPI(this);
		mBitmapUtils = new BitmapUtils(this);
		reportWindow = new RemindWindow(this);
		// Confirmation window for reporting; its positive button reaches onPositiveClick, which
		// sends the report request.
		reportWindow.setTextShowName("", "您确定要举报?", "取消", "确定");
		mDiarySurgeryDetailNameWindow = new DiarySurgeryDetailNameWindow(this);
		mList = new ArrayList<DiarySurgeryDetailInfo>();
		// The adapter receives isEdit, surgeryDate and title as they stand at this moment;
		// surgeryDate has not been assigned yet here.
		mAdapter = new DiarySurgeryDetailAdapter(this, mList, isEdit,
				surgeryDate, title);
		mListView.setAdapter(mAdapter);

		mListView.setOnListLoadListener(this);
		mListView.setOnItemClickListener(this);
		ivReport.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		tvTopAttention.setOnClickListener(this);
		reportWindow.setOnPositiveClickListener(this);
		llAddRecord.setOnClickListener(this);
		llTopHeader.setOnClickListener(this);
		tvTopHospital.setOnClickListener(this);
		ivTopHospitalArrow.setOnClickListener(this);
		ivTopNameEdit.setOnClickListener(this);
		rlPrivilegeMore.setOnClickListener(this);
		rlDiaryDetailsSameMore.setOnClickListener(this);
		mDiarySurgeryDetailNameWindow.setOnDiarySurgeryDetailNameListener(this);
		mAdapter.setOnDiarySurgeryDetailAdapterFavourListener(this);
		llDiarySuregryDetailOrder.setOnClickListener(this);
		// Toggles the creator controls before any data arrives, and then fills the header from the
		// "bean" extra so it is not blank while the first request runs.
		setIsEdit(isEdit);
		setUserData(userInfo);
	}
	
	/**
	 * 设置用户信息
	 * 
	 * @param info
	 */

	private void setUserData(DiaryMainInfo info) {
		// With no "bean" extra the header fields stay empty until initData fills them.
		if (info != null) {
			String headerImg = (info.getHeadurl() != null) ? info.getHeadurl()
					: "";
			if (!"".equals(headerImg))
				mBitmapUtils.display(ivTopHeader, headerImg);
			tvTopName.setText((info.getUname() != null) ? info.getUname() : "");
			tvTopInfo.setText("      " + info.getProvince());
		}
	}
	/**
	 * 设置相同日记数据
	 * @param count
	 * @param list
	 */
	private void setDiaryData(String count,List<DiarySurgeryDetailInfo> list){
		// Any missing piece hides the whole similar-diary section and leaves the existing cards as
		// they are.
		if(TextUtils.isEmpty(count)||list==null||list.isEmpty()){
			llSameBlogs.setVisibility(View.GONE);
			return;
		}
		llSameBlogs.setVisibility(View.VISIBLE);
		// The count is shown in parentheses, for example "5" becomes "(5)".
		tvDiaryDetailsSameTotal.setText("("+count+")");
		createSameDiaryItemView(this, llDiaryDetailView,
				list, new MyOnSameDiaryItemViewClickListener());
	}
	
	/**创建相同日记view
	 * 
	 * @param mContext
	 * 上下文
	 * @param horizontalLayout
	 * 布局
	 * @param diaryList
	 * 集合
	 * @param listener
	 * 点击监听
	 */
	public void createSameDiaryItemView(Context mContext,
			LinearLayout horizontalLayout, List<DiarySurgeryDetailInfo> diaryList,
			SameDiaryItemView.OnSameDiaryItemViewClickListener listener) {
		// An empty list returns before removeAllViews, so old cards are not cleared in that case.
		if (horizontalLayout == null || diaryList == null
				|| diaryList.isEmpty())
			return;
		// Cleared first so that a refresh replaces the cards rather than appending a second set.
		horizontalLayout.removeAllViews();
		for (int i = 0; i < diaryList.size(); i++) {
			DiarySurgeryDetailInfo info = diaryList.get(i);
			if (info != null) {
				SameDiaryItemView dv = new SameDiaryItemView(mContext, info);
				dv.setOnSameDiaryItemViewClickListener(listener);
				if(i!=0){
					// Wraps its content both ways. The first card keeps its default params, and every later
					// card gets a 28 dip left gap.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// For example, at density 2.0 the 28 dip gap becomes 56 px after getDipToPx.
					params.leftMargin = getDipToPx(mContext, 28f);
					dv.setLayoutParams(params);
				}
				horizontalLayout.addView(dv);
			}
		}
	}
	/**点击相同日记item跳转
	 * 
	 *
	 */
	class MyOnSameDiaryItemViewClickListener implements SameDiaryItemView.OnSameDiaryItemViewClickListener {

		@Override
		public void onSameDiaryItemViewClick(View v, DiarySurgeryDetailInfo info) {
			// The statistics event is recorded before the null check, so it counts taps even when
			// the card has no data.
			CommonUtils.addClickStatistics(DiarySurgeryDetailActivity.this, "similar_details");
			if(info!=null){
				// Opens another instance of this same activity for the tapped similar diary,
				// identified by getSameBlogsId rather than by the current diaryId.
				Intent intent = new Intent(DiarySurgeryDetailActivity.this,
						DiarySurgeryDetailActivity.class);
				intent.putExtra("title", info.getSubname() != null ? info.getSubname() : "");
				intent.putExtra("diaryId", info.getSameBlogsId() != null ? info.getSameBlogsId() : "");
				// isEdit is "1" only when the logged-in user wrote that diary, so creator controls
				// appear only for their own diaries.
				if(user.id.equals(info.getUid())){
					intent.putExtra("isEdit", "1");
				}
				startActivity(intent);
			}
		}

	}

	/**
	 * 转换单位
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public int getDipToPx(Context context, float dipValue) {
		// Stays 0 when reading the display metrics throws, so callers get no margin rather than a
		// crash.
		int dip = 0;
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Rounds half away from zero. For example, 28 dip at density 1.5 gives 42.0 + 0.5,
			// truncated to 42. And -3 dip at 1.5 gives -4.5 - 0.5 = -5.0, so -5.
			dip = (int) (dipValue * scale
					+ (dipValue >= 0 ? 0.5f : -0.5f));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dip;
	}

	/**
	 * 初始化特权view
	 * 
	 * @param info
	 */
	private void initPrivilegeView(IndexPrivilegeInfo info) {
		if (info != null) {
			// A null or "0" total shows no number; "3" shows "(3)".
			String privilegeTotal = (info.getPrivilegeTotal() != null && !"0"
					.equals(info.getPrivilegeTotal())) ? "(" + info.getPrivilegeTotal() + ")" : "";
			tvPrivilegeTotal.setText(privilegeTotal);
			// createPrivilegeView returns early on an empty list without changing visibility, so
			// the section keeps whatever state the layout gave it.
			createPrivilegeView(info.getPrivilegeList());
		}
	}
	/**
	 * 创建特权view
	 * 
	 * @param list
	 */
	private void createPrivilegeView(List<IndexPrivilegeInfo> list) {
		if (list == null || list.isEmpty())
			return;
		// The section becomes visible once a non-empty list arrives, even if every entry in it is
		// null.
		llPrivilege.setVisibility(View.VISIBLE);
		// Cleared before rebuilding so a refresh does not duplicate the privilege rows.
		llPrivilegeView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			IndexPrivilegeInfo info = list.get(i);
			if (info != null) {
				
				HospitalDetailsPrivilegeView view = new HospitalDetailsPrivilegeView(this, info);
				view.setOnClickListener(new PrivilegeViewOnClickListener(info));
				llPrivilegeView.addView(view);
			}
		}
	}
	/**
	 * 参数不为空表示为创建者
	 * 
	 * @param isEdit
	 */
	private void setIsEdit(String isEdit) {
		// Any non-empty value counts as the creator here, while initData compares isEdit with "1"
		// exactly when deciding on the footer sections.
		if(isEdit!=null&&!"".equals(isEdit)){
			ivTopNameEdit.setVisibility(View.VISIBLE);
			ivReport.setVisibility(View.GONE);
			llAddRecord.setVisibility(View.VISIBLE);
		}else{
			ivTopNameEdit.setVisibility(View.GONE);
			ivReport.setVisibility(View.VISIBLE);
			llAddRecord.setVisibility(View.GONE);
		}
	}

	/**
	 * 特权点击事件
	 */
	class PrivilegeViewOnClickListener implements View.OnClickListener {
		/**
		 * Each privilege view gets its own listener instance, so a tap opens the privilege bound
		 * to that row.
		 */
		private IndexPrivilegeInfo info;

		public PrivilegeViewOnClickListener(IndexPrivilegeInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.addClickStatistics(DiarySurgeryDetailActivity.this, "diary_discount_details");
			if (info != null) {
				Intent detailsIntent = new Intent(
						DiarySurgeryDetailActivity.this,
						PrivilegeDetailActivity.class);
				// A null id is sent as an empty string instead of leaving the extra out.
				detailsIntent.putExtra("action_id",
						info.getId() != null ? info.getId() : "");
				startActivity(detailsIntent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, and returning from any child screen
		// such as record adding fetches fresh data again.
		requestDetailsData();
	}

	/**
	 * 请求详情接口
	 */
	private void requestDetailsData() {
		if (mDiaryAPI != null) {
			// The final int is the code the reply Message carries; case 1 in handler matches it,
			// just as 49, 50, 41 and 51 match the other requests.
			mDiaryAPI.requestDiarySurgeryDetail(user.id, diaryId,
					1, handler);
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param info
	 */
	private void initData(DiarySurgeryDetailInfo info,String orderTitle) {
		// A null parse result changes nothing on screen.
		if (info != null) {
			// The order entry shows only when a non-empty order title exists; tapping it uses
			// orderHdid.
			if(orderTitle!=null&&!"".equals(orderTitle)){
				llDiarySuregryDetailOrder.setVisibility(View.VISIBLE);
				tvDiarySuregryDetailOrderTitle.setText(orderTitle);
			}else{
				llDiarySuregryDetailOrder.setVisibility(View.GONE);
			}
			String report = (info.getReport() != null) ? info.getReport() : "";
			// A report value of "1" means this user already reported the diary, so the report
			// button then only shows a toast.
			isReport = "1".equals(report) ? true : false;// 是否已举报
			
			// The share window is rebuilt on each reply that carries share data. Without share
			// data the previous window is kept, and before any such reply the share button does
			// nothing.
			if (info.getShare() != null) {
				mShareWindow = new ShareWindow(this, info.getShare());
				mShareWindow.setShareSucceedListener(this);
			}
			String headerImg = (info.getHeadurl() != null) ? info.getHeadurl()
					: "";
			if (!"".equals(headerImg))
				mBitmapUtils.display(ivTopHeader, headerImg);
			tvTopName.setText((info.getUname() != null) ? info.getUname() : "");
			String vip = info.getVip() != null ? info.getVip() : "";
			// Only vip "1" adds a badge: usertype "1" gets the user VIP icon, and any other type
			// gets the hospital VIP icon.
			if ("1".equals(vip)) {
				String userType = info.getUsertype() != null ? info
						.getUsertype() : "";
				if ("1".equals(userType)) {						
					TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
							R.drawable.ic_user_vip, 0);
				} else {
					TextUtil.setTextCompoundDrawables(this, tvTopName, 0, 0,
							R.drawable.iv_hospital_vip, 0);
				}
			}
			String sex = info.getSex() != null ? info.getSex() : "";
			// "1" maps to male; anything else, including a missing value, maps to female.
			sex = "1".equals(sex) ? "男"
					: "女";
			tvTopInfo.setText(sex + "  " + info.getProvince());
			String attention = info.getAttention() != null ? info
					.getAttention() : "";
			// Re-reads the stored login here, and this local user shadows the inherited field. The
			// follow button is hidden when the diary's author is the viewer.
			User user = UserInfoKeeper.readUserInfo(this);
			if (user.id.equals(info.getUid())) {
				tvTopAttention.setVisibility(View.GONE);
			} else {
				tvTopAttention.setVisibility(View.VISIBLE);
				isAttention = "1".equals(attention) ? true : false; // 是否已关注
				setAttentionStatus(isAttention);
			}
			// Each counter falls back to "0" when the reply lacks it.
			tvTopLook
					.setText((info.getLookNum() != null) ? info.getLookNum() : "0");
			tvTopFavour.setText((info.getFavourNum() != null) ? info
					.getFavourNum() : "0");
			tvTopComment.setText((info.getCommentNum() != null) ? info
					.getCommentNum() : "0");
			tvTopTitle
					.setText((info.getBlogName() != null) ? info.getBlogName()
							: "");
			String project = info.getSubname() != null ? info.getSubname() : "";
			// The user-entered project name is passed through htmlEncode before Html.fromHtml, so
			// characters like < are shown literally and not parsed as markup.
			if (!"".equals(project)) {
				tvTopProject.setVisibility(View.VISIBLE);
				tvTopProject.setText(Html.fromHtml("<html>项目："
						+ "<font color='#999193'>" + TextUtils.htmlEncode(project) + "</font></html>"));
			}
			surgeryDate = info.getOpttime() != null ? info.getOpttime() : "";
			if (!"".equals(surgeryDate)) {
				tvTopDate.setVisibility(View.VISIBLE);
				tvTopDate
						.setText(Html
								.fromHtml("<html>手术日期："
										+ "<font color='#999193'>" + surgeryDate
										+ "</font></html>"));
			}
			String hospital = info.getOpthospital() != null ? info
					.getOpthospital() : "";
			// The hospital row is always visible. A named hospital is shown in pink with an arrow,
			// and an empty one shows a grey placeholder with no arrow.
			if (!"".equals(hospital)) {
				rlTopHospital.setVisibility(View.VISIBLE);
				tvTopHospital
						.setText(Html.fromHtml("<html><font color='#ff85a4'>"
								+ TextUtils.htmlEncode(hospital) + "</font></html>"));
				ivTopHospitalArrow.setVisibility(View.VISIBLE);
			} else {
				rlTopHospital.setVisibility(View.VISIBLE);
				tvTopHospital
						.setText(Html.fromHtml("<html><font color='#999193'>未填写</font></html>"));
				ivTopHospitalArrow.setVisibility(View.GONE);
			}
			String hospitalVip = info.getOptvip() != null ? info.getOptvip()
					: "";
			// Hospital VIP "1" adds the hospital badge to the hospital text.
			if ("1".equals(hospitalVip)) {
				TextUtil.setTextCompoundDrawables(this, tvTopHospital, 0, 0, 0,
						R.drawable.iv_hospital_vip);
			}
			String doctor = info.getOptdoctor() != null ? info.getOptdoctor()
					: "";
			if (!"".equals(doctor)) {
				tvTopDoctor.setVisibility(View.VISIBLE);
				tvTopDoctor
						.setText(Html
								.fromHtml("<html>医生："
										+ "<font color='#999193'>" + TextUtils.htmlEncode(doctor)
										+ "</font></html>"));
			}
			// A null or empty price becomes "0", which keeps the row hidden; "12000" would show as
			// ￥12000 in grey.
			String price = info.getOptprice() != null
					&& !"".equals(info.getOptprice()) ? info.getOptprice() : "0";
			if (!"0".equals(price)) {
				tvTopPrice.setVisibility(View.VISIBLE);
				tvTopPrice.setText(Html
						.fromHtml("<html>花费："
								+ "<font color='#999193'>￥" + price
								+ "</font></html>"));
			}
			// A list whose first element is an empty string is treated like no pictures, and the
			// picture block is hidden.
			if (info.getImgList() != null && !info.getImgList().isEmpty()) {
				if(info.getImgList().get(0).equals("")){
					llTopPictureLinerylayout.setVisibility(View.GONE);
				}else{
					llTopPictureLinerylayout.setVisibility(View.VISIBLE);
					// The preview window is built from the same list as the thumbnails, so a
					// thumbnail's index matches its page in the preview.
					mPicturePreviewWindow = new PicturePreviewWindow(this,
							info.getImgList());
					// Passes 20 as intervalDip and 4 as number; ImageUtils.setImageViewParams uses
					// them with each index to size and place every thumbnail.
					createImagePicture(this, info.getImgList(), llTopPicture,
							20, 4);					
				}


			} else {
				llTopPictureLinerylayout.setVisibility(View.GONE);
			}
			// An empty or missing item list leaves the previously shown records in place.
			if (info.getItemList() != null && !info.getItemList().isEmpty()) {
				// The adapter was built on mList, so the contents are replaced in that same list
				// before notifyDataSetChanged.
				if (mList != null && !mList.isEmpty())
					mList.clear();
				mList.addAll(info.getItemList());
				mAdapter.notifyDataSetChanged();
			} 
			// The similar-diary and privilege sections are filled only when isEdit is not exactly
			// "1", so the author viewing their own diary does not see them.
			if(!"1".equals(isEdit)){
				// The count must be non-empty, parse as an integer above zero, and come with a
				// non-empty diary list before the section is built.
				if (!"".equals(info.getSameBlogsCount()) &&Integer.parseInt(info.getSameBlogsCount())>0&&(info.getItemBlogList()!=null&&info.getItemBlogList().size()>0)) {
					setDiaryData(info.getSameBlogsCount(), info.getItemBlogList());
				}
				if(info.privilegeInfo!=null){
					initPrivilegeView(info.privilegeInfo);
				}
			}
			isFirst = false;
		}
	}

	/**
	 * 设置关注状态
	 * 
	 * @param isAttention
	 */
	private void setAttentionStatus(boolean isAttention) {
		// Switches text, text colour and background together between the followed and not-followed
		// looks.
		if (isAttention) {
			tvTopAttention.setText("已关注");
			tvTopAttention.setTextColor(getResources().getColor(
					R.color.text_gray));
			tvTopAttention
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_diary_surgery_detail_attention_p));
		} else {
			tvTopAttention.setText("关注");
			tvTopAttention.setTextColor(getResources().getColor(
					R.color.pink_light));
			tvTopAttention
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_diary_surgery_detail_attention_n));
		}
	}

	/**
	 * 动态创建头部图片
	 * 
	 * @param mContext
	 *            上下文
	 * @param institutionList
	 *            集合
	 * @param view
	 *            布局
	 * @param intervalDip
	 *            间隔
	 * @param number
	 *            数量
	 */
	private void createImagePicture(Context mContext,
			List<String> institutionList, LinearLayout view, int intervalDip,
			int number) {
		// Returns without clearing on an empty list, so earlier thumbnails stay.
		if (institutionList == null || institutionList.isEmpty())
			return;
		view.removeAllViews();
		for (int i = 0; i < institutionList.size(); i++) {
			CircleAngleView iv = new CircleAngleView(mContext);
			// Each view first shows a default picture; BitmapUtils replaces it when the URL is
			// non-empty, and an empty URL keeps the default.
			iv.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.color.white));
			iv.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_private_letter_default)); // 设置默认图片
			// The listener captures index i, so the tap opens the preview at that picture.
			iv.setOnClickListener(new MyImagePictureOnClickListener(
					institutionList, i)); // 设置监听事件
			ImageUtils.setImageViewParams(mContext, iv, i, intervalDip, number);
			String url = institutionList.get(i);
			if (url != null && !"".equals(url)) {
				mBitmapUtils.display(iv, url);
			} else {
				iv.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.ic_private_letter_default)); // 设置默认图片
			}
			view.addView(iv);
		}
	}

	class MyImagePictureOnClickListener implements View.OnClickListener {
		List<String> urlList;
		int position;

		public MyImagePictureOnClickListener(List<String> urlList, int position) {
			this.urlList = urlList;
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			// The preview window exists only after initData saw a non-empty picture list. It is
			// shown first, and then the pager jumps to the tapped position.
			if (mPicturePreviewWindow != null) {
				mPicturePreviewWindow.showWindow();
				mPicturePreviewWindow.showViewPager(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_bar_report: // 举报
			// Blocks a second report once the reply or an earlier success has set isReport.
			if (isReport) {
				ToastUtils.showShort(this, "您已经举报过了");
			} else {
				CommonUtils.addClickStatistics(this, "diary_report");
				reportWindow.showWindow();
			}
			break;
		case R.id.title_bar_share: // 分享
			CommonUtils.addClickStatistics(this, "diary_share");
			// Stays null until a reply with share data arrives, so early taps only record the
			// statistic.
			if (mShareWindow != null)
				mShareWindow.showWindow(v);
			break;
		case R.id.ll_diary_surgery_detail_list_header: // 直接进入医院首页
			if (info != null) {
				CommonUtils.addClickStatistics(this, "diarys_hospital");
				String type = info.getUsertype() != null ? info.getUsertype()
						: "";
				// For this tap, uid is sent as the hospital id, so the jump happens only when the
				// author is not usertype "1".
				boolean isOrdinaryUser = "1".equals(type); // 用户类型为1时不跳转

				if (!isOrdinaryUser) {
					Intent detailsIntent = new Intent(this,
							HospitalDetailsActivity.class);
					detailsIntent.putExtra("hospital_id", "" + info.getUid());
					detailsIntent.putExtra("type", "" + info.getIsAbroad());
					startActivity(detailsIntent);
				}
			}
			break;
		case R.id.tv_diary_surgery_detail_attention: // 关注
			requestAttentionInterface();
			break;
		case R.id.ll_diary_suregry_detail_order:		
			CommonUtils.addClickStatistics(this, "diary_preferential_order");
			// Without a stored order id the tap is recorded but opens nothing.
			if(orderHdid!=null&&!"".equals(orderHdid)){
				Intent intentOrder = new Intent(this,PrivilegeDetailActivity.class);
				intentOrder.putExtra("action_id", orderHdid);
				startActivity(intentOrder);
			}
			break;
		case R.id.iv_diary_surgery_detail_title_edit: // 编辑标题
			CommonUtils.addClickStatistics(this, "Change_Title");
			mDiarySurgeryDetailNameWindow.showWindow();
			break;
		case R.id.tv_diary_surgery_detail_hospital: // 进入医院首页
		case R.id.iv_diary_surgery_detail_hospital_arrow:
			if (info != null) {
				// A null hid becomes 0 and no page opens. Otherwise hid must parse as an integer,
				// and only positive ids open the hospital page.
				int hid = info.getHid() != null ? Integer.parseInt(info
						.getHid()) : 0;
				if (hid > 0) {
					Intent detailsIntent = new Intent(this,
							HospitalDetailsActivity.class);
					detailsIntent.putExtra("hospital_id", "" + info.getHid());
					detailsIntent.putExtra("type", "" + info.getIsAbroad());
					startActivity(detailsIntent);
				}
			}
			break;
			
		case R.id.rl_hospital_details_privilege_more:
			CommonUtils.addClickStatistics(this, "diary_discount");
			Intent privilegeIntent = new Intent(this,HospitalCorrelationActivity.class);
			// Uses the operating hospital's name as the next screen's heading, with a generic
			// fallback when it is null.
			privilegeIntent.putExtra("hospitalName"
					, info.getOpthospital() != null ? info.getOpthospital():"医院相关");
			privilegeIntent.putExtra("hospitalId", info.getHid());
			privilegeIntent.putExtra("type", "1");
			startActivity(privilegeIntent);
			break;
		case R.id.rl_diary_details_same_more:
			CommonUtils.addClickStatistics(this, "diary_similar");
			Intent sameblogIntent = new Intent(this,SameDiaryListActivity.class);
			// The current diary's bid keys the full similar-diary list.
			String bid = info.getBid();
			sameblogIntent.putExtra("bid", bid);
			startActivity(sameblogIntent);
			break;
		case R.id.ll_diary_surgery_info_add_record:
			CommonUtils.addClickStatistics(this, "add_diaryrecord");
			if(info!=null){
				Intent recordIntent = new Intent(this,DiaryRecordActivity.class);
				// The diary id and surgery date come from the last reply and are turned into
				// strings with ""+.
				recordIntent.putExtra("diaryId", ""+info.getBid());
				recordIntent.putExtra("surgeryDate", ""+info.getOpttime());
				startActivity(recordIntent);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonUtils.addClickStatistics(this, "diary_comments");
		// The null check skips list positions that carry no record, such as header or footer rows.
		DiarySurgeryDetailInfo itemInfo = (DiarySurgeryDetailInfo) parent
				.getItemAtPosition(position);
		if (itemInfo != null) {
			Intent recordIntent = new Intent(this, DiaryRecordDetailActivity.class);
			recordIntent.putExtra("title", ""+title);
			recordIntent.putExtra("recordId", 
					itemInfo.getRid() != null ? itemInfo.getRid() : "");
			// Passes the whole current detail object, as loaded by the last reply, to the record
			// screen as "bean".
			recordIntent.putExtra("bean", info);
			startActivity(recordIntent);
		}
	}

	/**
	 * 请求关注接口
	 */
	private void requestAttentionInterface() {
		// Needs a loaded detail, because the author's uid and usertype come from info.
		if (mDiaryAPI != null && info != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.setDialogTitle("加载中...");
				dialog.show();
			}
			// Code 49 sends the reply to the follow branch, which flips isAttention locally
			// instead of refetching.
			mDiaryAPI.requestDiarySurgeryDetailAttention(user.id, ""
					+ info.getUid(), "" + info.getUsertype(),
					49,
					handler);
		}
	}

	@Override
	public void onPositiveClick(View v, int flag) {
		// The flag is ignored; reportWindow is the only window registered for this callback.
		requestReportInterface();
	}

	/**
	 * 请求举报接口
	 */
	private void requestReportInterface() {
		if (mDiaryAPI != null && info != null) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.setDialogTitle("举报中...");
				dialog.show();
			}
			// Reports the diary by its bid with the fixed "2" argument; the reply comes back under
			// code 50.
			mDiaryAPI.requestDiaryReportInterface(user.id, "" + info.getBid(),
					"2", 50, handler);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh simply reloads the detail; the handler then stops the refresh animation.
		requestDetailsData();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 停止刷新和加载更多
	 */
	private void stopListViewLoad() {
		// Both are stopped, because the handler cannot tell which gesture started the request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onDiarySurgeryDetailName(View v, String content) {
		// Empty input shows a prompt. A name equal to the current title sends no request and shows
		// nothing.
		if (content != null && !"".equals(content)) {
			boolean isSameName = false;
			if (info != null) {
				String title = info.getBlogName() != null ? info.getBlogName()
						: "";
				if (title.equals(content))
					isSameName = true;
			}
			if (info != null && !isSameName) {
				requestChangeTitle(content);
			}
		} else {
			ToastUtils.showShort(this, "请输入日记标题");
		}
	}

	/**
	 * 请求修改标题接口
	 */
	private void requestChangeTitle(String blogname) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("修改中...");
			dialog.show();
		}
		if (mDiaryAPI != null) {
			// Only the user id, diaryId and new name are filled; every other field is null. Code
			// 41 routes the reply, and success reloads the detail.
			mDiaryAPI
					.requestDiaryCreateOrChange(
							user.id,
							null,
							diaryId,
							blogname,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							null,
							41,
							handler);
		}
	}

	@Override
	public void onDiarySurgeryDetailAdapterFavour(View v,
			DiarySurgeryDetailInfo info) {
		if (info != null) {
			// Stored before the request so the code-51 reply can build its toast from this record.
			itemInfo = info;
			requestFavourInterface(info.getRid() != null ? info.getRid() : "");
		}
	}

	/**
	 * 请求点赞的接口
	 */
	private void requestFavourInterface(String recordId) {
		if (mDiaryAPI != null) {
			// The dialog is shown without a new title, so it keeps whichever title was set last.
			if (dialog != null && !dialog.isShowing())
				dialog.show();
			mDiaryAPI
					.requestDiaryRecordDetailFavour(
							user.id,
							recordId,
							51,
							handler);
		}
	}

	/**
	 * 设置点赞状态
	 * 
	 * @param info
	 */
	private void setItemFavourStatus(DiarySurgeryDetailInfo info) {
		if (info != null) {
			// isFavour still holds the state from before the tap: "1" becomes "2", and anything
			// else becomes "1". That value and the two messages go to showFavourToast, and the
			// detail is then reloaded for fresh counts.
			String isFavour = info.getIsFavour() != null ? info.getIsFavour()
					: "";
			if ("1".equals(isFavour))
				isFavour = "2";
			else
				isFavour = "1";
			ToastUtils.showFavourToast(this, isFavour, new String[] { "有用+1",
					"已取消" });
			showLoadView(true);
			requestDetailsData();
		}
	}

	/**
	 * 接收消息
	 */
	Handler handler = new Handler() {

		// Every branch parses msg.obj as JSON and treats "status" equal to "1" as success; a
		// missing status counts as "0". Empty replies and parse errors show the load-failed toast.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 日记（白皮书）详情接口
				String resultsDetail = (String) msg.obj;
				if (resultsDetail != null && !"".equals(resultsDetail)) {
					try {
						JSONObject jsonObject = new JSONObject(resultsDetail);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// The order sits at blog.order in the reply; a null order object
							// leaves orderHdid and orderTitle unchanged.
							JSONObject orderJSONObject = jsonObject.optJSONObject("blog").optJSONObject("order");
							if(orderJSONObject!=null){
								orderHdid = orderJSONObject.optString("hdid");
								orderTitle = orderJSONObject.optString("title");
							}
							// Parses the whole reply. The result goes into the activity's info
							// field, because this local variable shadows it.
							DiarySurgeryDetailInfo info = DiarySurgeryDetailInfo.parse(jsonObject);
							if (info != null) {
								DiarySurgeryDetailActivity.this.info = info;								
								initData(DiarySurgeryDetailActivity.this.info,orderTitle);
							}
						} else {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiarySurgeryDetailActivity.this,
								R.string.load_failed);
					}
				} else {
					ToastUtils.showShort(DiarySurgeryDetailActivity.this,
							R.string.load_failed);
				}
				break;
			case 49:// 关注接口
				String resultsAttention = (String) msg.obj;
				if (resultsAttention != null && !"".equals(resultsAttention)) {
					try {
						JSONObject jsonObject = new JSONObject(resultsAttention);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// Success toggles from the current local state rather than reading a
							// state from the reply.
							if (isAttention) {
								isAttention = false;
								ToastUtils.showShort(
										DiarySurgeryDetailActivity.this, "已取消关注");
							} else {
								isAttention = true;
								ToastUtils.showShort(
										DiarySurgeryDetailActivity.this, "关注成功");
							}
							setAttentionStatus(isAttention);
						} else {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiarySurgeryDetailActivity.this,
								R.string.load_failed);
					}
				} else {
					ToastUtils.showShort(DiarySurgeryDetailActivity.this,
							R.string.load_failed);
				}
				break;
			case 50:// 举报接口
				String resultsReport = (String) msg.obj;
				if (resultsReport != null && !"".equals(resultsReport)) {
					try {
						JSONObject jsonObject = new JSONObject(resultsReport);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							// Stops further report attempts for the life of this screen, or until
							// a reload returns a report value.
							isReport = true;
							ToastUtils.showLong(DiarySurgeryDetailActivity.this,
									"您已经成功举报,示例平台会尽快处理您的举报信息,谢谢您的参与.");
						} else {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiarySurgeryDetailActivity.this,
								R.string.load_failed);
					}
				} else {
					ToastUtils.showShort(DiarySurgeryDetailActivity.this,
							R.string.load_failed);
				}
				break;
			case 41:// 修改标题接口
				String resultsChangeTitle = (String) msg.obj;
				if (resultsChangeTitle != null && !"".equals(resultsChangeTitle)) {
					try {
						JSONObject jsonObject = new JSONObject(
								resultsChangeTitle);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									"修改成功");
							// A successful rename reloads the detail so the header shows the new
							// title.
							showLoadView(true);
							requestDetailsData();
						} else {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiarySurgeryDetailActivity.this,
								R.string.load_failed);
					}
				} else {
					ToastUtils.showShort(DiarySurgeryDetailActivity.this,
							R.string.load_failed);
				}
				break;
			case 51: // 点赞
				// The statistic is recorded for every favour reply, whether it succeeded or not.
				CommonUtils.addClickStatistics(DiarySurgeryDetailActivity.this, "diary_useful");
				String resultsFavour = (String) msg.obj;
				if (resultsFavour != null && !"".equals(resultsFavour)) {
					try {
						JSONObject jsonObject = new JSONObject(resultsFavour);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							setItemFavourStatus(itemInfo);
						} else {
							ToastUtils.showShort(DiarySurgeryDetailActivity.this,
									R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiarySurgeryDetailActivity.this,
								R.string.load_failed);
					}
				} else {
					ToastUtils.showShort(DiarySurgeryDetailActivity.this,
							R.string.load_failed);
				}
				break;
			}
			// Runs after every message, including codes that no case matches. This is what hides
			// the loading view, stops the list animation and closes any dialog.
			showLoadView(false);
			stopListViewLoad();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		};
	};

	@Override
	public void onShareSucceed() {
		// Marks the share locally with the two fixed arguments, then reports task 12 through
		// UserAPI, which posts its reply to this same handler.
		sp.saveShareState("1", "12");
		UserAPI userAPI = new UserAPI(this);
		userAPI.finishTask(user.id, 12, -1, handler);
	}

}
