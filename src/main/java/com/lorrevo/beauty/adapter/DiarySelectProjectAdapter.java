/*
 * Shows project types as rows, each an icon and a name. The icon comes from fixed drawable tables
 * indexed by row position, not from the item, and the item's checked flag picks the selected or
 * the normal table. The optional constructor argument chooses between the fourteen-entry tables
 * and the fifteen-entry "Two" tables, which add one more final entry. The caller's list order must
 * therefore match the table order for icons and names to line up.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticProjectInfo;

import java.util.List;

public class DiarySelectProjectAdapter extends BaseAdapter {

	Context mContext;
	List<PlasticProjectInfo> mList;
	/**
	 * Unselected icons used when type is 1; entry i belongs to row i, so in this mode the list may
	 * hold at most fourteen items.
	 */
	int[] normalSrc = { R.drawable.ic_type_yanbu_n,
			R.drawable.ic_type_mianbulunkuo_n, R.drawable.ic_type_bibu_n,
			R.drawable.ic_type_kouchun_n, R.drawable.ic_type_erbu_n,
			R.drawable.ic_type_xiongbu_n, R.drawable.ic_type_simi_n,
			R.drawable.ic_type_pifumeirong_n, 
			R.drawable.ic_type_jianfei_n,
			R.drawable.ic_type_maofayizhi_n, 
			R.drawable.ic_type_chuzhou_n,
			R.drawable.ic_type_zhushemeirong_n,
			R.drawable.ic_type_jiguangmeirong_n, 
			R.drawable.ic_type_yachi_n };
	/**
	 * Selected icons for type 1, in the same order as normalSrc so that one position picks
	 * matching pairs.
	 */
	int[] selectSrc = { R.drawable.ic_type_yanbu_s,
			R.drawable.ic_type_mianbulunkuo_s, R.drawable.ic_type_bibu_s,
			R.drawable.ic_type_kouchun_s, R.drawable.ic_type_erbu_s,
			R.drawable.ic_type_xiongbu_s, R.drawable.ic_type_simi_s,
			R.drawable.ic_type_pifumeirong_s,
			R.drawable.ic_type_jianfei_s,
			R.drawable.ic_type_maofayizhi_s, 
			R.drawable.ic_type_chuzhou_s,
			R.drawable.ic_type_zhushemeirong_s,
			R.drawable.ic_type_jiguangmeirong_s,
			R.drawable.ic_type_yachi_s };
	/**
	 * Fifteen-entry tables used for any type other than 1; the final entry exists only here, so a
	 * fifteen-item list needs this mode.
	 */
	int[] normalSrcTwo = { R.drawable.ic_type_yanbu_n,
			R.drawable.ic_type_mianbulunkuo_n, R.drawable.ic_type_bibu_n,
			R.drawable.ic_type_kouchun_n, R.drawable.ic_type_erbu_n,
			R.drawable.ic_type_xiongbu_n, R.drawable.ic_type_simi_n,
			R.drawable.ic_type_pifumeirong_n, 
			R.drawable.ic_type_jianfei_n,
			R.drawable.ic_type_maofayizhi_n, 
			R.drawable.ic_type_chuzhou_n,
			R.drawable.ic_type_zhushemeirong_n,
			R.drawable.ic_type_jiguangmeirong_n, 
			R.drawable.ic_type_yachi_n,
			R.drawable.ic_type_all_n };
	boolean[] selectedTwo = new boolean[15];
	int[] selectSrcTwo = { R.drawable.ic_type_yanbu_s,
			R.drawable.ic_type_mianbulunkuo_s, R.drawable.ic_type_bibu_s,
			R.drawable.ic_type_kouchun_s, R.drawable.ic_type_erbu_s,
			R.drawable.ic_type_xiongbu_s, R.drawable.ic_type_simi_s,
			R.drawable.ic_type_pifumeirong_s,
			R.drawable.ic_type_jianfei_s,
			R.drawable.ic_type_maofayizhi_s, 
			R.drawable.ic_type_chuzhou_s,
			R.drawable.ic_type_zhushemeirong_s,
			R.drawable.ic_type_jiguangmeirong_s,
			R.drawable.ic_type_yachi_s, 
			R.drawable.ic_type_all_s };
	/**
	 * Defaults to 1 and is set only in the constructor, so the icon mode is fixed for the
	 * adapter's lifetime.
	 */
	int type = 1;
	
	/**
	 * The varargs form lets callers omit the mode; only the first extra value is read and any
	 * further ones are ignored. For example, passing 2 selects the fifteen-entry tables.
	 */
	public DiarySelectProjectAdapter(Context mContext, List<PlasticProjectInfo> mList, int... type) {
		this.mContext = mContext;
		this.mList = mList;
		
		if(type != null && type.length > 0) {
			this.type = type[0];
		}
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_diary_select_project_list_item, null);
			holder = new ViewHolder();
			
			holder.ivPicture = (ImageView)convertView.findViewById(R.id.iv_diary_select_project_picture);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_diary_select_project_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PlasticProjectInfo info = mList.get(position);
		
		// Every branch sets an image, so a recycled row never shows the previous item's icon;
		// position indexes both the list and the chosen table.
		if(info.getChecked()) {
			
			if(type == 1) {
				holder.ivPicture.setImageDrawable(mContext.getResources().getDrawable(selectSrc[position]));
			} else {
				holder.ivPicture.setImageDrawable(mContext.getResources().getDrawable(selectSrcTwo[position]));
			}
			
		} else {
			if(type == 1) {
				holder.ivPicture.setImageDrawable(mContext.getResources().getDrawable(normalSrc[position]));
			} else {
				holder.ivPicture.setImageDrawable(mContext.getResources().getDrawable(normalSrcTwo[position]));
			}
		}
    	
		// A null title is shown as empty text.
		holder.tvName.setText(info.getTitle() != null ? info.getTitle() : "");
			
		return convertView;
	}

	class ViewHolder {
		ImageView ivPicture;
		TextView tvName;
	}
}
