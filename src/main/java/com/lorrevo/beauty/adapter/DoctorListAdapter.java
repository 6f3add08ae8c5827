/*
 * Shows doctors as list rows with avatar, name, job, hospital and an optional expertise line.
 * Every field treats both null and the literal string "null" as missing and shows empty text
 * instead. The expertise block is hidden entirely when that value is missing.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.DoctorListInfo;
import com.lorrevo.beauty.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter{
	private Context mContext;
	private List<DoctorListInfo> mList;
	/**
	 * One image loader shared by every row.
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Scratch value for the row being bound; it is meaningful only during a single getView call.
	 */
	private String expert;
	public DoctorListAdapter(Context mContext, List<DoctorListInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		// Rows are inflated once and reused through the holder stored in the view tag.
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_doctor, null);
			holder = new ViewHolder();
			holder.list_item_doctor_head_imgview = (CircleImageView) convertView.findViewById(R.id.list_item_doctor_head_imgview);
			holder.list_item_doctor_name_tv = (TextView) convertView.findViewById(R.id.list_item_doctor_name_tv);
			holder.list_item_doctor_job_tv = (TextView) convertView.findViewById(R.id.list_item_doctor_job_tv);
			holder.list_item_doctor_hospital_tv = (TextView) convertView.findViewById(R.id.list_item_doctor_hospital_tv);
			holder.list_item_doctor_expert_tv = (TextView) convertView.findViewById(R.id.list_item_doctor_expert_tv);
			holder.list_item_doctor_expert_layout = (LinearLayout) convertView.findViewById(R.id.list_item_doctor_expert_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount is zero for a null list, so this check passes whenever getView runs; position
		// is expected to be in range.
		if(mList != null && !mList.isEmpty()){
			DoctorListInfo bean = mList.get(position);
			// The avatar URL falls back to an empty string when missing, and the loader is called
			// either way so a recycled view is always rebound.
			mBitmapUtils.display(holder.list_item_doctor_head_imgview, (bean.getHead() != null && !"null".equals(bean.getHead())) ? bean.getHead() : "");
			holder.list_item_doctor_name_tv.setText((bean.getName() != null && !"null".equals(bean.getName())) ? bean.getName() : "");
			holder.list_item_doctor_job_tv.setText((bean.getJob() != null && !"null".equals(bean.getJob())) ? bean.getJob() : "");
			holder.list_item_doctor_hospital_tv.setText((bean.getHospital() != null && !"null".equals(bean.getHospital())) ? bean.getHospital() : "");
			expert = (bean.getExpert() != null && !"null".equals(bean.getExpert())) ? bean.getExpert() : "";
			// Hiding the block when it is empty stops a reused row from showing the previous
			// doctor's expertise; the text is set only when the block is shown.
			if(expert.equals("")){
				holder.list_item_doctor_expert_layout.setVisibility(View.GONE);
			}else{
				holder.list_item_doctor_expert_layout.setVisibility(View.VISIBLE);
				holder.list_item_doctor_expert_tv.setText(expert);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView list_item_doctor_head_imgview;
		TextView list_item_doctor_name_tv;//姓名
		TextView list_item_doctor_job_tv;//职位
		TextView list_item_doctor_hospital_tv;//所属院名
		TextView list_item_doctor_expert_tv;//专家介绍
		LinearLayout list_item_doctor_expert_layout;
	}
}
