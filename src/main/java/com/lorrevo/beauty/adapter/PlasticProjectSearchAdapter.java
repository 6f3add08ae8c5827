/*
 * Binds a list of PlasticProjectSearchInfo records to rows that show a title and a round icon
 * chosen by the record's numeric type. getView reuses recycled rows through a holder kept in the
 * view's tag. It cleans the title and type strings, then passes the parsed type to switchDrawable,
 * which maps it to one of fourteen bundled drawables. The adapter keeps the caller's list object
 * itself rather than a copy.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PlasticProjectSearchInfo;
import com.lorrevo.beauty.view.CircleImageView;

import java.util.List;

public class PlasticProjectSearchAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<PlasticProjectSearchInfo> mList;
	
	public PlasticProjectSearchAdapter(Context context, List<PlasticProjectSearchInfo> list) {
		this.mContext = context;
		this.mList = list;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for a position.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Callers must pass a position below getCount().
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plastic_project_search_list_item, null);
			holder = new ViewHolder();
			holder.ivPicture = (CircleImageView)convertView.findViewById(R.id.iv_plastic_project_search);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_plastic_project_search);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PlasticProjectSearchInfo info = mList.get(position);
		//设置标题
		String title = (info.getTitle() != null && !"null".equals(info.getTitle())) ? info.getTitle() : "";
		holder.tvTitle.setText(title);
		
		//根据type设置图片
		String strType = (info.getType() != null && !"null".equals(info.getType())) ? info.getType() : "-1";
		// Any other non-numeric text, such as "" or "abc", makes parseInt throw
		// NumberFormatException.
		int type = Integer.parseInt(strType);
		if (type != -1) {
			holder.ivPicture.setImageDrawable(switchDrawable(type));
		} else {
			// Clearing the image is needed because a recycled row may still show the previous
			// item's icon.
			holder.ivPicture.setImageDrawable(null);
		}
		return convertView;
	}
	/**
	 * Caches the icon and title views, which are looked up once per inflated row.
	 */
	class ViewHolder {
		CircleImageView ivPicture;
		TextView tvTitle;
	}
	
	/**
	 * Types 1 to 14 each map to their own drawable; any other value, such as 0 or 15, falls to the
	 * default branch and returns null, which leaves the image empty.
	 */
	private Drawable switchDrawable(int type) {
		Drawable drawable = null;
		switch (type) {
		case 1:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_yanbu_n);
			break;
		case 2:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_mianbulunkuo_n);
			break;
		case 3:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_bibu_n);
			break;
		case 4:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_kouchun_n);
			break;
		case 5:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_erbu_n);
			break;
		case 6:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_xiongbu_n);
			break;
		case 7:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_simi_n);
			break;
		case 8:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_pifumeirong_n);
			break;
		case 9:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_jianfei_n);
			break;
		case 10:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_maofayizhi_n);
			break;
		case 11:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_chuzhou_n);
			break;
		case 12:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_zhushemeirong_n);
			break;
		case 13:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_jiguangmeirong_n);
			break;
		case 14:
			drawable = mContext.getResources().getDrawable(R.drawable.ic_type_yachi_n);
			break;

		default:
			break;
		}
		return drawable;
	}

}
