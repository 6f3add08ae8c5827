/*
 * Renders the records of one surgery diary as list rows: the day after surgery, the description, a
 * strip of thumbnails, the time, and counters for views, likes and comments. A non-empty edit
 * value passed at construction switches every row to a layout with a change button and counters;
 * otherwise rows show a like and comment bar. Taps go through MyOnClickListener: change and
 * comment open activities carrying the record's ids, while like is handed to a listener registered
 * through setOnDiarySurgeryDetailAdapterFavourListener. Thumbnails load through one BitmapUtils
 * instance and open a preview window when tapped.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.DiaryRecordActivity;
import com.lorrevo.beauty.activity.DiaryRecordDetailActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DiarySurgeryDetailInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.view.CircleAngleView;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DiarySurgeryDetailAdapter extends BaseAdapter {

	Context mContext;
	List<DiarySurgeryDetailInfo> mList;
	/**
	 * Any non-null, non-empty value turns on the edit layout; the content is not otherwise read.
	 */
	String isEdit;
	/**
	 * Replaced with a new window on each thumbnail tap, so it holds only the latest one.
	 */
	PicturePreviewWindow mPicturePreviewWindow;
	/**
	 * Optional; like taps do nothing until a listener is set.
	 */
	OnDiarySurgeryDetailAdapterFavourListener favourClick;
	/**
	 * Passed through as an extra when a record is opened for change; like title, it is fixed at
	 * construction.
	 */
	String surgeryDate;
	String title;
	BitmapUtils mBitmapUtils;
	
	public DiarySurgeryDetailAdapter(Context mContext, List<DiarySurgeryDetailInfo> mList, String isEdit, String surgeryDate, String title) {
		this.mContext = mContext;
		this.mList = mList;
		this.isEdit = isEdit;
		this.surgeryDate = surgeryDate;
		this.title = title;
		// One loader shared by all rows, so every thumbnail goes through the same instance.
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_diary_surgery_detail, null);
			holder = new ViewHolder();
			
			holder.tvPosition = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_position);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_title);
			holder.llPicture = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_picture);
			holder.llSatisfactionLayout = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_satisfaction);
			holder.llSatisfactionView = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_satisfaction_view);
			holder.llTumidnessLayout = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_tumidness);
			holder.llTumidnessView = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_tumidness_view);
			holder.llAcheLayout = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_ache);
			holder.llAcheView = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_ache_view);
			holder.llScarLayout = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_scar);
			holder.llScarView = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_scar_view);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_time);
			holder.tvChange = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_change);
			holder.llBrowse = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_browse);
			holder.tvLook = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_look);
			holder.tvFavour = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_favour);
			holder.tvComment = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_comment);
			holder.llBottom = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_bottom);
			holder.llBottomFavour = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_bottom_favour);
			holder.llBottomComment = (LinearLayout)convertView.findViewById(R.id.ll_list_item_diaru_surgery_detail_bottom_comment);
			holder.tvBottomFavour = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_bottom_favour);
			holder.tvBottomComment = (TextView)convertView.findViewById(R.id.tv_list_item_diaru_surgery_detail_bottom_comment);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		// Each shown field is rewritten below because rows are recycled between positions.
		DiarySurgeryDetailInfo info = mList.get(position);
		
		String optday = "";
		// An optday of "0" gives the day-of-surgery label; any other value, including empty when
		// null, fills the "术后第N天" pattern, so "7" yields 术后第7天.
		optday = info.getOptday() != null ? info.getOptday() : "";
		if(optday.equals("0")) {
			holder.tvPosition.setText("手术当天");
		} else {
			holder.tvPosition.setText("术后第"+optday+"天");
		}
		
		holder.tvTitle.setText(info.getDescription() != null ? info.getDescription() : "");
		
		if(info.getRimgList() != null && !info.getRimgList().isEmpty())
			createImagePicture(mContext, info.getRimgList(), holder.llPicture, 40, 3);
		else
			// a recycled row must not keep the previous record's pictures
			holder.llPicture.removeAllViews();
		
		holder.tvTime.setText(info.getCtime() != null ? info.getCtime() : "");
		
		// Visibility is set in both branches so a recycled row never mixes the two layouts.
		if(isEdit != null && !"".equals(isEdit)) {
			holder.llBottom.setVisibility(View.GONE);
			holder.llBrowse.setVisibility(View.VISIBLE);
			holder.tvChange.setVisibility(View.VISIBLE);
		} else {
			holder.llBottom.setVisibility(View.VISIBLE);
			holder.llBrowse.setVisibility(View.GONE);
			holder.tvChange.setVisibility(View.GONE);
		}
		
		// Null counts fall back to "0", which makes the bottom labels below show no number.
		String favour = "0";
		favour = info.getLcount() != null ? info.getLcount() : "0";
		String comment = "0";
		comment = info.getComment() != null ? info.getComment() : "0";
		
		holder.tvLook.setText(info.getRcount() != null ? info.getRcount() : "0");
		holder.tvFavour.setText(favour+"");
		holder.tvComment.setText(comment+"");
		
		// The count is appended only when it is neither empty nor "0": a favour of "12" gives "有用
		// 12", while "0" gives just "有用". The comment label puts two spaces before its number.
		holder.tvBottomFavour.setText(!("".equals(favour)) && !("0".equals(favour)) ? ("有用 "+favour) : "有用");
		holder.tvBottomComment.setText(!("".equals(comment)) && !("0".equals(comment)) ? ("评论  "+comment) : "评论");
		
		String isFavour = "";
		isFavour = info.getIsFavour() != null ? info.getIsFavour() : "";
		// Only the exact string "1" counts as liked; null, empty or any other value shows the
		// unliked icon.
		if("1".equals(isFavour)) {
			TextUtil.setTextCompoundDrawables(mContext, holder.tvBottomFavour, 0, 0, R.drawable.ic_list_item_diary_main_favour_p, 0);
		} else {
			TextUtil.setTextCompoundDrawables(mContext, holder.tvBottomFavour, 0, 0, R.drawable.ic_list_item_diary_main_favour_n, 0);
		}
		
		// A new listener per view on every bind captures this row's info, so a recycled row's
		// buttons act on the item now shown rather than the old one.
		holder.tvChange.setOnClickListener(new MyOnClickListener(info));
		holder.llBottomFavour.setOnClickListener(new MyOnClickListener(info));
		holder.llBottomComment.setOnClickListener(new MyOnClickListener(info));
		
		return convertView;
	}

	class ViewHolder {
		TextView tvPosition;
		TextView tvTitle;
		LinearLayout llPicture;
		LinearLayout llSatisfactionLayout;
		LinearLayout llSatisfactionView;
		LinearLayout llTumidnessLayout;
		LinearLayout llTumidnessView;
		LinearLayout llAcheLayout;
		LinearLayout llAcheView;
		LinearLayout llScarLayout;
		LinearLayout llScarView;
		TextView tvTime;
		TextView tvChange;
		LinearLayout llBrowse;
		TextView tvLook;
		TextView tvFavour;
		TextView tvComment;
		LinearLayout llBottom;
		LinearLayout llBottomFavour;
		LinearLayout llBottomComment;
		TextView tvBottomFavour;
		TextView tvBottomComment;
	}
	
	/**
	 * One class serves three views; onClick picks the action from the id of the tapped view, and
	 * ids not listed are ignored.
	 */
	class MyOnClickListener implements View.OnClickListener {

		DiarySurgeryDetailInfo info;
		
		public MyOnClickListener(DiarySurgeryDetailInfo info) {
			super();
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_list_item_diaru_surgery_detail_change:
				// Records a "Change_record" click statistic before opening the editor.
				CommonUtils.addClickStatistics(mContext, "Change_record");
				Intent intent = new Intent(mContext, DiaryRecordActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity;
				// the comment branch sets it for the same reason.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("diaryId", info.getBid()+"");
				intent.putExtra("recordId", info.getRid()+"");
				intent.putExtra("surgeryDate", surgeryDate+"");
				intent.putExtra("type", "2");
				mContext.startActivity(intent);
				break;
			case R.id.ll_list_item_diaru_surgery_detail_bottom_favour:
				if(favourClick != null)
					favourClick.onDiarySurgeryDetailAdapterFavour(v, info);
				break;
			case R.id.ll_list_item_diaru_surgery_detail_bottom_comment:
				// Opens the record detail with the diary title and the record id, which is sent as
				// empty text when null.
				Intent intent2 = new Intent(mContext, DiaryRecordDetailActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("title", title+"");
				intent2.putExtra("recordId", info.getRid() != null ? info.getRid() : "");
				mContext.startActivity(intent2);
				break;
			}
		}
		
	}
	
	/**
	 * Rebuilds the container: it clears the old children, then adds one CircleAngleView per URL in
	 * list order. Each view starts with a default image that the loader replaces once the download
	 * finishes, while null or empty URLs get a different placeholder.
	 * ImageUtils.setImageViewParams receives the index, the spacing and the per-row count for each
	 * view. On a null or empty list it returns before clearing, which is why getView clears the
	 * container itself in that case.
	 */
	private void createImagePicture(Context mContext, List<String> institutionList, LinearLayout view, int intervalDip, int number) {
		if(institutionList == null || institutionList.isEmpty()) return;
		
		view.removeAllViews();
		
		for(int i=0; i < institutionList.size(); i++) {
			CircleAngleView iv = new CircleAngleView(mContext);
			iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.white));
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_logo_bg));
			iv.setOnClickListener(new MyImagePictureOnClickListener(institutionList, i));
			ImageUtils.setImageViewParams(mContext, iv, i, intervalDip, number);
			String url = institutionList.get(i);
			if(url != null && !"".equals(url)) {
				mBitmapUtils.display(iv, url);
			} else {
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_private_letter_default));
			}
			
			view.addView(iv);
		}
	}
	
	class MyImagePictureOnClickListener implements View.OnClickListener {

		List<String> imageUrlList;
		int position;
		
		public MyImagePictureOnClickListener(List<String> imageUrlList, int position) {
			super();
			this.imageUrlList = imageUrlList;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The guard checks the adapter's record list, not the image list; the preview gets the
			// tapped row's URLs and opens at the tapped index.
			if(mList == null || mList.isEmpty() || position == -1) return;
			
			mPicturePreviewWindow = new PicturePreviewWindow(mContext, imageUrlList);
			mPicturePreviewWindow.showViewPager(position);
			mPicturePreviewWindow.showWindow();
		}
	}
	
	public void setOnDiarySurgeryDetailAdapterFavourListener(OnDiarySurgeryDetailAdapterFavourListener favourClick) {
		this.favourClick = favourClick;
	}
	
	/**
	 * Implemented by the host to handle like taps; it receives the tapped view and the row's
	 * record.
	 */
	public interface OnDiarySurgeryDetailAdapterFavourListener {
		public void onDiarySurgeryDetailAdapterFavour(View v, DiarySurgeryDetailInfo info);
	}
}
