/*
 * Shows a popup grid of project categories under an anchor view and reports which one the user
 * picks. Each constructor builds one PlasticProjectInfo per entry of parallel icon and title
 * arrays, fills the shared mList that the adapter displays, then inflates a layout and wraps it in
 * a PopupWindow. showWindow works as a toggle: it sizes the popup to the screen space below the
 * anchor, then shows it or closes it. A tap writes the title into the supplied TextView, notifies
 * the listener, leaves that item as the only checked one and closes the popup. Closing the popup
 * switches the arrow icon back.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.DiarySelectProjectAdapter;
import com.lorrevo.beauty.models.PlasticProjectInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (点击问答区，出现选择项目分类的弹框)
 */
public class SelectQaskProjectWindow {
	DiarySelectProjectAdapter mAdapter;
	GridView mGridView;
	ViewGroup projectView;
	PopupWindow mPop;
	TextView tv;
	private ImageView imgView;
	Context context;
	List<PlasticProjectInfo> mList;
	OnSelectQaskProjectListener selectProject;
	PlasticProjectInfo bean;
	int wHeight = 1000;
	/**
	 * -1 means nothing is preselected; any other value is a 1-based category index into selected.
	 */
	int mQaskCategoryId = -1;
	/**
	 * normalSrc, selectSrc and titles are parallel arrays sharing one index, and the build loop
	 * runs over normalSrc.length, so titles needs at least as many entries.
	 */
	int[] normalSrc = { R.drawable.ic_type_yanbu_n,
			R.drawable.ic_type_mianbulunkuo_n, R.drawable.ic_type_bibu_n,
			R.drawable.ic_type_kouchun_n, R.drawable.ic_type_erbu_n,
			R.drawable.ic_type_xiongbu_n, R.drawable.ic_type_simi_n,
			R.drawable.ic_type_pifumeirong_n, R.drawable.ic_type_jianfei_n,
			R.drawable.ic_type_maofayizhi_n, R.drawable.ic_type_chuzhou_n,
			R.drawable.ic_type_zhushemeirong_n,
			R.drawable.ic_type_jiguangmeirong_n, R.drawable.ic_type_yachi_n };
	/**
	 * Holds the initial checked state for the 14-entry list; initData copies it into each item.
	 */
	boolean[] selected = new boolean[14];
	int[] selectSrc = { R.drawable.ic_type_yanbu_s,
			R.drawable.ic_type_mianbulunkuo_s, R.drawable.ic_type_bibu_s,
			R.drawable.ic_type_kouchun_s, R.drawable.ic_type_erbu_s,
			R.drawable.ic_type_xiongbu_s, R.drawable.ic_type_simi_s,
			R.drawable.ic_type_pifumeirong_s, R.drawable.ic_type_jianfei_s,
			R.drawable.ic_type_maofayizhi_s, R.drawable.ic_type_chuzhou_s,
			R.drawable.ic_type_zhushemeirong_s,
			R.drawable.ic_type_jiguangmeirong_s, R.drawable.ic_type_yachi_s };
	String[] titles = { "眼部", "面部轮廓", "鼻部", "口唇", "耳部", "胸部", "私密",
			"皮肤美容", "减肥塑形", "毛发移植", "除皱", "注射美容", "激光美容", "口腔美容" };
	/**
	 * These variants repeat the 14 entries and add a fifteenth at the end, used by the
	 * three-argument constructor.
	 */
	int[] normalSrcTwo = { R.drawable.ic_type_yanbu_n,
			R.drawable.ic_type_mianbulunkuo_n, R.drawable.ic_type_bibu_n,
			R.drawable.ic_type_kouchun_n, R.drawable.ic_type_erbu_n,
			R.drawable.ic_type_xiongbu_n, R.drawable.ic_type_simi_n,
			R.drawable.ic_type_pifumeirong_n, R.drawable.ic_type_jianfei_n,
			R.drawable.ic_type_maofayizhi_n, R.drawable.ic_type_chuzhou_n,
			R.drawable.ic_type_zhushemeirong_n,
			R.drawable.ic_type_jiguangmeirong_n, R.drawable.ic_type_yachi_n,
			R.drawable.ic_type_all_n };
	boolean[] selectedTwo = new boolean[15];
	int[] selectSrcTwo = { R.drawable.ic_type_yanbu_s,
			R.drawable.ic_type_mianbulunkuo_s, R.drawable.ic_type_bibu_s,
			R.drawable.ic_type_kouchun_s, R.drawable.ic_type_erbu_s,
			R.drawable.ic_type_xiongbu_s, R.drawable.ic_type_simi_s,
			R.drawable.ic_type_pifumeirong_s, R.drawable.ic_type_jianfei_s,
			R.drawable.ic_type_maofayizhi_s, R.drawable.ic_type_chuzhou_s,
			R.drawable.ic_type_zhushemeirong_s,
			R.drawable.ic_type_jiguangmeirong_s, R.drawable.ic_type_yachi_s,
			R.drawable.ic_type_all_s };
	String[] titlesTwo = { "眼部", "面部轮廓", "鼻部", "口唇", "耳部", "胸部", "私密",
			"皮肤美容", "减肥塑形", "毛发移植", "除皱", "注射美容", "激光美容", "口腔美容", "全部" };
	private ImageView gvImgView;
	private TextView view_select_qask_project_window_title_tv;
	private View view_select_qask_project_window_title_line;
	GridView hotGridView;

	/**
	 * The list is filled before the adapter is created, so the grid has items from the start; this
	 * variant passes an extra argument of 2 to the adapter.
	 */
	public SelectQaskProjectWindow(Context context, TextView tv,
			ImageView imgView) {
		this.context = context;
		mList = new ArrayList<PlasticProjectInfo>();
		this.imgView = imgView;
		initDataTwo();
		mAdapter = new DiarySelectProjectAdapter(context, mList,2);
		this.tv = tv;
		if (mPop == null) {
			projectView = (ViewGroup) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.view_select_diary_project_window, null,
							true);

			// 问题类型选择

			mGridView = (GridView) projectView
					.findViewById(R.id.view_select_diary_project_window_gv);
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new MyOnItemClickListener());

			// The WRAP_CONTENT height holds only until showWindow sets a computed height.
			mPop = new PopupWindow(projectView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);

			CommonUtils.setPopupWindowTouchModal(mPop, false);

			// This listener resets the arrow icon when the popup closes, but
			// setOnProjectDismissListener replaces it.
			mPop.setOnDismissListener(new MyOnDismissListener());
			// 设置关闭PopupWindow时箭头的改变

		}
	}

	/**
	 * mQaskCategoryId is stored before initData runs because initData reads it to preselect an
	 * item.
	 */
	public SelectQaskProjectWindow(Context context, TextView tv,
			ImageView imgView, int mQaskCategoryId, String title) {
		this.context = context;
		mList = new ArrayList<PlasticProjectInfo>();
		this.imgView = imgView;
		this.mQaskCategoryId = mQaskCategoryId;
		initData();
		mAdapter = new DiarySelectProjectAdapter(context, mList);
		this.tv = tv;
		if (mPop == null) {
			projectView = (ViewGroup) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.view_select_qask_project_window, null,
							true);

			// 问题类型选择

			mGridView = (GridView) projectView
					.findViewById(R.id.view_select_qask_project_window_gv);
			hotGridView = (GridView) projectView
					.findViewById(R.id.view_select_qask_project_window_hot_gv);
			view_select_qask_project_window_title_tv = (TextView) projectView
					.findViewById(R.id.view_select_qask_project_window_title_tv);
			view_select_qask_project_window_title_line = projectView
					.findViewById(R.id.view_select_qask_project_window_title_line);
			// title must not be null, since equals is called on it; an empty title hides both the
			// header text and its divider line.
			if (title.equals("")) {
				view_select_qask_project_window_title_tv
						.setVisibility(View.GONE);
				view_select_qask_project_window_title_line
						.setVisibility(View.GONE);
			} else {
				view_select_qask_project_window_title_tv
						.setVisibility(View.VISIBLE);
				view_select_qask_project_window_title_line
						.setVisibility(View.VISIBLE);
				view_select_qask_project_window_title_tv.setText(title);
			}
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new MyOnItemClickListener());

			mPop = new PopupWindow(projectView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.translucent));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			// 允许点击PopupWindow之外的地方关闭PopupWindow
			mPop.setOutsideTouchable(true);

			mPop.setOnDismissListener(new MyOnDismissListener());
			// 设置关闭PopupWindow时箭头的改变

		}
	}

	/**
	 * Precondition: mQaskCategoryId is -1 or between 1 and 14, otherwise indexing selected throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initData() {
		if (mQaskCategoryId != -1) {
			selected[mQaskCategoryId - 1] = true;
		}
		List<PlasticProjectInfo> plasticProjectList = new ArrayList<PlasticProjectInfo>();
		for (int i = 0; i < normalSrc.length; i++) {
			bean = new PlasticProjectInfo();
			bean.setTitle(titles[i]);
			// Evaluated left to right, so for i = 0 this gives 1 + "" = "1", not "01"; types
			// therefore run from "1" to "14".
			bean.setType(i + 1 + "");
			bean.setImageView(context.getResources().getDrawable(normalSrc[i]));
			bean.setChecked(selected[i]);
			plasticProjectList.add(bean);
		}
		// Items are appended to the same list the adapter holds, so a second call would duplicate
		// every entry.
		mList.addAll(plasticProjectList);
	}

	private void initDataTwo() {
		if (mQaskCategoryId != -1) {
			selected[mQaskCategoryId - 1] = true;
		}
		List<PlasticProjectInfo> plasticProjectList = new ArrayList<PlasticProjectInfo>();
		for (int i = 0; i < normalSrcTwo.length; i++) {
			bean = new PlasticProjectInfo();
			bean.setTitle(titlesTwo[i]);
			bean.setType(i + 1 + "");
			bean.setImageView(context.getResources().getDrawable(
					normalSrcTwo[i]));
			bean.setChecked(selectedTwo[i]);
			plasticProjectList.add(bean);
		}
		mList.addAll(plasticProjectList);
	}

	/**
	 * If either argument is null the call does nothing, and the popup neither opens nor closes.
	 */
	public void showWindow(View view, ImageView imgView) {
		if (view != null && imgView != null) {
			int viewHeight = view.getHeight();
			int[] viewLocation = new int[2];
			view.getLocationOnScreen(viewLocation);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			projectView.setLayoutParams(params);

			// Leaves exactly the space below the anchor; for example, a 1920-pixel screen with the
			// view top at 300 and a height of 100 gives 1520, and the popup is drawn at y = 400.
			int popupHeight = context.getResources().getDisplayMetrics().heightPixels
					- viewLocation[1] - viewHeight;
			// 设置mPopupWindow的高度
			mPop.setHeight(popupHeight);

			if (mPop.isShowing()) {
				dismissWindow();
			} else {
				// With an empty list, a short toast appears instead of the popup, and the arrow
				// stays unchanged.
				if (mList != null && !mList.isEmpty()) {
					imgView.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.ic_qask_arrow_up));
					mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
					mPop.showAtLocation(projectView, Gravity.TOP
							| Gravity.LEFT, viewLocation[0], viewLocation[1]
							+ viewHeight);
				} else {
					ToastUtils.showShort(context, "无数据");
				}
			}
		}
	}

	/**
	 * The arrow-reset listener set in the constructor is discarded, so the new listener must
	 * handle the icon itself.
	 */
	public void setOnProjectDismissListener(OnDismissListener listener) {
		if (mPop != null) {
			mPop.setOnDismissListener(listener);
		}
	}

	/**
	 * Relies on mPop having been created, which both constructors do.
	 */
	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public void setOnSelectQaskProjectListener(
			OnSelectQaskProjectListener listener) {
		selectProject = listener;
	}

	/**
	 * Items are matched by exact title; every non-matching item is unchecked, so content that
	 * matches no title leaves nothing checked, while null or empty content leaves the state as it
	 * was.
	 */
	public void setSelectPosition(String content) {
		if (mList != null && !mList.isEmpty() && content != null
				&& !"".equals(content)) {
			for (int i = 0; i < mList.size(); i++) {
				PlasticProjectInfo info = mList.get(i);
				if (info != null) {
					String title = "";
					if (info.getTitle() != null) {
						title = info.getTitle();
					}
					if (title.equals(content)) {
						info.setChecked(true);
					} else {
						info.setChecked(false);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public interface OnSelectQaskProjectListener {
		/**
		 * count is the tapped grid position plus one, the same 1-based number used for each item's
		 * type.
		 */
		public void OnSelectQaskProject(int count, String project);
	}

	class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mList != null && !mList.isEmpty()) {
				// The item comes from the adapter through the parent view, so it is the same
				// object stored in mList.
				PlasticProjectInfo info = (PlasticProjectInfo) parent
						.getItemAtPosition(position);
				String str = "";
				if (info.getTitle() != null) {
					str = info.getTitle();
				}
				if (str != null && !"".equals(str)) {
					tv.setText("" + str);
					if (selectProject != null) {
						// Tapping the first cell reports 1 together with its title.
						selectProject.OnSelectQaskProject(position+1, str);
					}
				}
				// Tapping the item that is already checked clears nothing; otherwise every item is
				// unchecked before this one is checked, which keeps at most one checked.
				if (!info.getChecked()) {
					for (int i = 0; i < parent.getCount(); i++) {
						PlasticProjectInfo pInfo = (PlasticProjectInfo) parent
								.getItemAtPosition(i);
						pInfo.setChecked(false);
					}
					info.setChecked(true);
				}
				mAdapter.notifyDataSetChanged();

				// The popup closes after every tap on a non-empty list, including a tap on the
				// item that is already checked.
				dismissWindow();
			}
		}

	}

	/**
	 * 设置窗口相对屏幕比例大小
	 */
	public void setLocation(float wrate, float hrate) {

		// 这里可以动态的设置PopupWindow的大小 参数为像素单位
		// 1、获取屏幕的长和宽
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Sets the popup size as fractions of the display, truncated by the cast; for example,
		// 1080×1920 at 0.8 and 0.5 gives 864×960. The next showWindow call overwrites this height.
		int height = context.getResources().getDisplayMetrics().heightPixels;
		mPop.setWidth((int) (width * wrate));
		mPop.setHeight((int) (height * hrate));
	}

	class MyOnDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			// Uses the ImageView given to the constructor, not the one passed to showWindow, so
			// the two should be the same view.
			imgView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.ic_qask_arrow_down));
		}

	}
}
