/*
 * Lists coupons, picking each row's background from its status code. When a coupon id was given,
 * each row also shows a selected or unselected mark by comparing that id with the row's coupon id.
 * Null text fields fall back to empty strings, and the validity line joins the start and end
 * times. No method here changes mCouponId after construction.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.MyCouponBean;

import java.util.ArrayList;

/**
 * 优惠券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {

	private Context mContext;
	// 优惠券信息集合
	private ArrayList<MyCouponBean> mList;
	// 选中的CouponId，-1表示不显示选中状态
	private int mCouponId;

	/**
	 * optIndex is stored as the coupon id to mark as selected, not as a list position; -1 turns
	 * the mark off.
	 */
	public CouponListAdapter(Context mContext, ArrayList<MyCouponBean> mList, int optIndex) {
		this.mContext = mContext;
		this.mList = mList;
		this.mCouponId = optIndex;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_coupon_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		MyCouponBean info = mList.get(position);

		// 判断是否已被选中
		if (mCouponId != -1) {
			// The id is compared as text, e.g. mCouponId 12 becomes "12" and matches only a
			// getCouponId of exactly "12".
			if (("" + mCouponId).equals(info.getCouponId())) {
				holder.ivSelectStatus.setImageResource(R.drawable.ic_return_cash_bond_select);
			} else {
				holder.ivSelectStatus.setImageResource(R.drawable.ic_return_cash_bond_no_select);
			}

		} else {
			// With -1 the mark is hidden on every row. Since mCouponId is fixed, no row ever needs
			// the mark made visible again.
			holder.ivSelectStatus.setVisibility(View.GONE);
		}

		String status = info.getStatus();
		if (status != null && !"".equals(status)) {
			// parseInt throws NumberFormatException for non-numeric status text; null and empty
			// values are skipped by the check above.
			int s = Integer.parseInt(status);
			// Codes 1 to 5 each pick a background. Any other number leaves whatever background the
			// recycled row already had.
			switch (s) {
			case 1:
				holder.rlItemBg.setBackgroundResource(R.drawable.ic_coupon_bg);
				break;
			case 2:
				holder.rlItemBg.setBackgroundResource(R.drawable.ic_coupon_bg_useing);
				break;
			case 3:
				holder.rlItemBg.setBackgroundResource(R.drawable.ic_coupon_bg_used);
				break;
			case 4:
				holder.rlItemBg.setBackgroundResource(R.drawable.ic_coupon_bg_cancel);
				break;
			case 5:
				holder.rlItemBg.setBackgroundResource(R.drawable.ic_coupon_bg_overdue);
				break;
			}
		}

		// 金额
		holder.tvMoney.setText(info.getValue() != null ? info.getValue() : "");

		// 说明
		holder.tvExplain.setText(info.getNote() != null ? info.getNote() : "");

		// 规则
		holder.tvRule.setText(info.getName() != null ? info.getName() : "");

		// 时间
		String startTime = "";
		String endTime = "";
		if (info.getStartTime() != null) {
			startTime = info.getStartTime();
		}
		if (info.getEndTime() != null) {
			endTime = info.getEndTime();
		}
		// Missing times become empty strings, so a start of "A" with no end gives "有效期 A-".
		holder.tvTime.setText("有效期 " + startTime + "-" + endTime);

		return convertView;
	}

	/**
	 * Finds every child view once for each inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {

		View root;
		RelativeLayout rlItemBg;
		private TextView tvMoney;

		private TextView tvRule;

		private TextView tvTime;

		private TextView tvExplain;

		private ImageView ivSelectStatus;

		public ViewHolder(View root) {
			this.root = root;
			rlItemBg = (RelativeLayout) root.findViewById(R.id.rl_item_bg);
			tvMoney = (TextView) root.findViewById(R.id.tv_coupon_money);
			tvRule = (TextView) root.findViewById(R.id.tv_coupon_rule);
			tvTime = (TextView) root.findViewById(R.id.tv_coupon_time);
			tvExplain = (TextView) root.findViewById(R.id.tv_coupon_explain);
			ivSelectStatus = (ImageView) root.findViewById(R.id.iv_coupon_select_status);
		}
	}

}
