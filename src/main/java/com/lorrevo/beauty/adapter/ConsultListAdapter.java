/*
 * Binds a list of consultations, each row showing the hospital name with an optional VIP icon, the
 * consultation text, its time and a new-reply marker. Rows are recycled through a ViewHolder kept
 * in the view's tag. For that reason getView sets every field in every branch and never relies on
 * layout defaults.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.Consult;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 我的咨询列表适配器
 */
public class ConsultListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private List<Consult> mConsultList;

	public ConsultListAdapter(Context context, List<Consult> consultList) {
		
		mContext = context;
		mConsultList = consultList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return mConsultList != null ? mConsultList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mConsultList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.view_consult_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			mViewHolder.tv_consult_content = (TextView) convertView.findViewById(R.id.tv_consult_content);
			mViewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
			mViewHolder.tv_new_reply = (TextView) convertView.findViewById(R.id.tv_new_reply);
			convertView.setTag(mViewHolder);
		} else {
			
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// getCount already reports zero rows for a null list, so this check only guards the
		// binding step.
		if (mConsultList != null) {
			
			Consult consult = mConsultList.get(position);
			
			HospitalCollect hospital = consult.hospital;
			if (hospital != null) {
				
				mViewHolder.tv_hospital_name.setText(hospital.name + "");
				// Only an isVip of exactly 1 gets the left VIP drawable. Any other value clears
				// it, so a recycled row does not keep another hospital's badge.
				if (hospital.isVip == 1) {
					
					mViewHolder.tv_hospital_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_hospital_vip, 0, 0, 0);
				} else {
					
					mViewHolder.tv_hospital_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else {
				
				// With no hospital, both the name and the icon are cleared, for the same recycling
				// reason.
				mViewHolder.tv_hospital_name.setText("");
				mViewHolder.tv_hospital_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			mViewHolder.tv_consult_content.setText(consult.content + "");
			// consultTime is read as seconds and scaled to milliseconds, e.g. 60 becomes 60000.
			mViewHolder.tv_consult_time.setText(TimeUtils.getTime(consult.consultTime * 1000L, "yyyy-MM-dd HH:mm") + "");
			
			int newReplyCount = consult.newMsgCount;
			// Any positive newMsgCount shows the same marker; the count itself is not displayed.
			// Zero or a negative count hides the marker with GONE, so it takes no space.
			if (newReplyCount > 0) {
				
				mViewHolder.tv_new_reply.setVisibility(View.VISIBLE);
			} else {
				
				mViewHolder.tv_new_reply.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
		
		private TextView tv_hospital_name;
		private TextView tv_consult_content;
		private TextView tv_consult_time;
		private TextView tv_new_reply;
	}
}
