/*
 * Shows a project's detail texts from a PlasticProjectDetailsInfo, taken from the "bean" argument
 * or, when that is absent, fetched through PlasticProjectAPI with the "oneLevelId" and
 * "twoLevelId" arguments. Both the network reply (what 1) and the measured line count of tvFx
 * (what 4) come back through mHandler. initView must run before initData or a request, because
 * those use the views and the API object it creates. The tvFx text is clipped to MaxLine lines
 * with a toggle that expands it to its measured height, and two header rows open other activities
 * with the loaded info.
 */
package com.lorrevo.beauty.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.PlasticProjectCommonActivity;
import com.lorrevo.beauty.activity.PrivilegeRemarkDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.PlasticProjectDetailsInfo;
import com.lorrevo.beauty.net.api.PlasticProjectAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The info field is shared by the first setup, the handler reply and the click handlers, so each
 * of them checks it for null.
 */
public class PlasticProjectDetailsFragment extends Fragment implements View.OnClickListener, CommonConstants {
	private ImageView ivLoading;
	private LinearLayout llTopIntroduce;
	private TextView tvTopIntroduce;
	private TextView tvLookCommon;
	private TextView tvXg;
	private TextView tvJssd;
	private TextView tvLc;
	private TextView tvShxx;
	private TextView tvJg;

	private TextView tvSyrq; // 适合人群
	private TextView tvYd;
	private TextView tvQd;
	private TextView tvFx;
	private TextView tvFxMore; // 展开,收起
	private LinearLayout llLookCommon;
	private PlasticProjectAPI mPlasticProjectAPI;
	private PlasticProjectDetailsInfo info;
	private String oneLevelId; // 一级id
	private String twoLevelId; // 二级id

	/**
	 * Holds the full tvFx line count from message 4 and stays 0 until then; the toggle only
	 * becomes visible after this is set, so expanding never uses the 0.
	 */
	private int defaultLine; // 默认值
	/**
	 * Collapsed height of tvFx; longer texts are cut to this many lines with an ellipsis.
	 */
	private int MaxLine = 2; // 最大值
	private static final String TAG = "PlasticProjectDetailsFragment";
	/**
	 * False while tvFx is collapsed; each click on the toggle flips it.
	 */
	private boolean isUnfold = false; // 是否展开
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plastic_project_details, null);
		initView(view);// 初始化控件
		// When the fragment instance outlives its view, info is still set, so the view is refilled
		// without reading the arguments or requesting again.
		if (info == null) {
			// getArguments() must return a Bundle here, or this line throws a
			// NullPointerException.
			info = (PlasticProjectDetailsInfo) getArguments().getSerializable("bean");
			if (info != null) {
				initData(info);// 初始化数据
				// No request is needed, so the spinner is hidden now; on the request path it stays
				// visible until message 1 is handled.
				ivLoading.setVisibility(View.GONE);
			} else {
				oneLevelId = getArguments().getString("oneLevelId");
				twoLevelId = getArguments().getString("twoLevelId");
				// requestFragmentData sends nothing when either id is null or empty.
				requestFragmentData(oneLevelId, twoLevelId);
			}
		} else {
			initData(info);// 初始化数据
			ivLoading.setVisibility(View.GONE);
		}
		return view;
	}
	/**
	 * 初始化控件
	 */
	private void initView(View v) {

		ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);//动画资源
		// The cast requires image_loading_progress to be an animation-list drawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();//开启动画

		llTopIntroduce = (LinearLayout) v.findViewById(R.id.ll_fragment_des);
		tvTopIntroduce = (TextView) v.findViewById(R.id.tv_fragment_des);
		llLookCommon = (LinearLayout) v.findViewById(R.id.ll_fragment_details_look_common);
		tvLookCommon = (TextView) v.findViewById(R.id.tv_fragment_details_look_common_content);

		tvXg = (TextView) v.findViewById(R.id.tv_fragment_details_xg_content);
		tvJssd = (TextView) v.findViewById(R.id.tv_fragment_details_jssd_content);
		tvLc = (TextView) v.findViewById(R.id.tv_fragment_details_lc_content);
		tvShxx = (TextView) v.findViewById(R.id.tv_fragment_details_shxx_content);
		tvJg = (TextView) v.findViewById(R.id.tv_fragment_details_jg_content);
		tvSyrq = (TextView) v.findViewById(R.id.tv_fragment_details_syrq_content);
		tvYd = (TextView) v.findViewById(R.id.tv_fragment_details_yd_content);
		tvQd = (TextView) v.findViewById(R.id.tv_fragment_details_qd_content);
		tvFx = (TextView) v.findViewById(R.id.tv_fragment_details_fx_content);
		tvFxMore = (TextView) v.findViewById(R.id.tv_fragment_details_fx_more);
		tvFxMore.setOnClickListener(this);
		llTopIntroduce.setOnClickListener(this);
		llLookCommon.setOnClickListener(this);

		// requestFragmentData checks that this object is not null, so a request made before
		// initView would silently do nothing.
		mPlasticProjectAPI = new PlasticProjectAPI(getActivity());
	}

	/**
	 * 
	 * @param oneLevelId 分类信息
	 * @param twoLevelId 分类信息
	 */
	private void requestFragmentData(String oneLevelId, String twoLevelId) {

		if (mPlasticProjectAPI != null && oneLevelId != null && !"".equals(oneLevelId) 
				&& twoLevelId != null && !"".equals(twoLevelId)) {// oneLevelId, twoLevelId分类

			// Must match case 1 in mHandler, which parses the reply delivered for this what.
			int what = 1; // 回调消息类型
			mPlasticProjectAPI.requestPlasticProjectDetails(oneLevelId, twoLevelId, what, mHandler);
		}
	}
	/**
	 * 初始化控件数据
	 * @param info 详情实体类
	 */
	private void initData(PlasticProjectDetailsInfo info) {
		if (info != null) {
			// 顶部显示
			String topIntroduce = info.getDesNote();
			// 小标题,详细解析
			String strXg = info.getDetailsXg();
			String strJssd = info.getDetailsJssd();
			String strLc = info.getDetailsLc();
			String strShxx = info.getDetailsShxx();
			String strJg = info.getDetailsRange();
			String strSyrq = info.getDetailsSyrq();
			String strYd = info.getDetailsYd();
			String strQd = info.getDetailsQd();
			String strFx = info.getDetailsFx();
			String title = info.getDetailsTitle();
			
			// 常识列表
			List<PlasticProjectDetailsInfo> commonList = info.getCommonList();
			// 请求顶部 看项目简介description
			if (topIntroduce != null && !"null".equals(topIntroduce) && !"".equals(topIntroduce)) {
				
				tvTopIntroduce.setText("查看项目介绍");
			} else {
				llTopIntroduce.setVisibility(View.GONE);
			}
			// 请求顶部 看项目常识
			if (commonList == null || commonList.isEmpty()) {
				llLookCommon.setVisibility(View.GONE);
			}
            
			
			// Null or "null" becomes empty text; any other value, including "", is shown as is.
			tvXg.setText(strXg != null && !"null".equals(strXg) ? strXg : "");
			tvJssd.setText(strJssd != null && !"null".equals(strJssd)? strJssd : "");
			tvLc.setText(strLc != null && !"null".equals(strLc) ? strLc : "");
			tvShxx.setText(strShxx != null && !"null".equals(strShxx) ? strShxx : "");
			tvJg.setText(strJg != null && !"null".equals(strJg) ? strJg : "");
			tvSyrq.setText(strSyrq != null && !"null".equals(strSyrq) ? strSyrq : "");
			// These three fields are rendered as HTML markup, and the fx text is trimmed first.
			tvYd.setText(strYd != null && !"null".equals(strYd) ? Html.fromHtml(strYd) : "");
			tvQd.setText(strQd != null && !"null".equals(strQd) ? Html.fromHtml(strQd) : "");
			tvFx.setText(strFx != null && !"null".equals(strFx) ? Html.fromHtml(strFx.trim()) : "");
			tvLookCommon.setText((title != null && !"null".equals(title)) ? "查看" + title + "常识" : "");
			
			// getLineCount() is only valid after layout, so the count is read in a posted runnable
			// and handed back as message 4 instead of being read here.
			tvFx.post(new Runnable() {
				@Override
				public void run() {
					// 获取tvFx实际行数
					int lineCount = tvFx.getLineCount(); 
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = lineCount;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 
	 * @param lineCount 实际行数
	 */
	private void setFxTextViewState(int lineCount) {
		// Example: with 5 lines, tvFx is cut to 2, the toggle is shown and defaultLine keeps 5 for
		// expanding. With 2 lines or fewer, nothing changes.
		if (lineCount > MaxLine) {
			tvFx.setLines(MaxLine);
			tvFx.setEllipsize(TextUtils.TruncateAt.END);
			tvFxMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fragment界面监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_details_fx_more: // 展开,收起

			// changeLookMoreState gets the value of isUnfold from before the flip, so false
			// switches to the collapse label with the up arrow.
			if (!isUnfold) { // 展开
				tvFx.setLines(defaultLine);
				changeLookMoreState(tvFxMore, isUnfold); // 文字与箭头变化
				isUnfold = true;
			} else { // 收起
				tvFx.setLines(MaxLine);
				changeLookMoreState(tvFxMore, isUnfold); // 文字与箭头变化
				isUnfold = false;
			}
			break;
			
		case R.id.ll_fragment_des: // 项目介绍
			
			if (info != null) {
				// Null getters become empty strings before title, note and style are combined into
				// one WebView string.
				CommonUtils.addClickStatistics(getActivity(), "project_introduction"); // 点击统计
				String title; // 标题
				String note; // 简介
				String style;
				title = (info.getDesTitle() != null) ? info.getDesTitle() : "";
				note = (info.getDesNote() != null) ? info.getDesNote() : "";
				style = (info.getStyle() != null) ? info.getStyle() : "";
				/*
				 * 通用备注页面,PrivilegeRemarkDetailsActivity
				 */
				Intent intent = new Intent(getActivity(), PrivilegeRemarkDetailsActivity.class);
				intent.putExtra("title", "项目介绍");
				intent.putExtra("action_remark_details", CommonUtils.getWebViewString(title, note, style));
				startActivity(intent);
			}
			break;
			
		case R.id.ll_fragment_details_look_common : // 查看常识
			// Unlike the introduction row, this click is counted even when info is null.
			CommonUtils.addClickStatistics(getActivity(), "project_operation_knowledge"); // 点击统计
			
			if (info != null) {
				// 项目常识
				Intent intent = new Intent(getActivity(), PlasticProjectCommonActivity.class);
				// Passes the whole info object, which is Serializable because it was read with
				// getSerializable.
				intent.putExtra("bean", info);
				startActivity(intent);
			}
			
			break;
		}

	}

	/** 展开过程，收起过程 切换 */
	private void changeLookMoreState(TextView tvLookMore, boolean isUnfold) {

		// 获取资源图片
		Drawable drawable;
		if (!isUnfold) { // 文字与箭头变化
			tvLookMore.setText(getResources().getString(R.string.fragment_details_sq));
			drawable = getResources().getDrawable(R.drawable.fragment_details_up_arrow);
		} else {
			tvLookMore.setText(getResources().getString(R.string.fragment_details_xsgd));
			drawable = getResources().getDrawable(R.drawable.fragment_details_down_arrow);
		}

		// 这一步必须要做,否则不会显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvLookMore.setCompoundDrawables(null, null, drawable, null);
	}

	public WeakHandler mHandler = new WeakHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 项目详情
				String response = (String) msg.obj;

				if (!TextUtils.isEmpty(response)) { // 返回不为空

					try {
						JSONObject jsonObject = new JSONObject(response);
						// A missing status reads as 0. Only status 1 is parsed; any other status
						// leaves the view unfilled and shows no message.
						int status = jsonObject.optInt("status", 0);
						if (status == 1) { // 请求数据成功

						    info = PlasticProjectDetailsInfo.parse(jsonObject);
							
							if (info != null) {
								initData(info);// 初始化数据
							}
						}
					} catch (JSONException e) {
						// A malformed reply is only logged; the spinner is still hidden below.
						e.printStackTrace();
					}
				} else { // 请求失败
					// Only an empty reply shows the failure toast.
					ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				}
				
				// Hidden on every path of a network reply, whether it succeeded or failed.
				ivLoading.setVisibility(View.GONE);
				break;
				
			case 4: // 展开收起
				// Kept so that the expand branch of onClick can restore the full height.
				defaultLine = msg.arg1;

				setFxTextViewState(defaultLine);
				break;
			}
		}
	};
}
