/*
 * Shows one kind of shake-prize record for the current user as a plain vertical list. onCreateView
 * takes "type" from the arguments, falling back to "0" when the arguments or the key are missing.
 * It then shows the progress dialog and asks ShakeAPI for the records; dialog and user are not
 * declared here and come from BaseFragment. The reply lands on handler, which closes the dialog
 * and builds one inflated row per record in llList. It shows tvNoData when no row was added, or
 * shows the failure toast.
 */
package com.lorrevo.beauty.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.models.ShakeRecordInfo;
import com.lorrevo.beauty.net.api.ShakeAPI;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 摇一摇中奖记录的一页，参数"type"：0全部 1摇币 2现金 3实物。
 */
@SuppressLint("HandlerLeak")
public class ShakeRecordFragment extends BaseFragment {

	LinearLayout llList;
	TextView tvNoData;
	ShakeAPI mShakeAPI;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shake_record, null);
		llList = (LinearLayout) view.findViewById(R.id.ll_shake_record_list);
		tvNoData = (TextView) view.findViewById(R.id.tv_shake_record_no_data);
		// Covers null arguments here; the check in the call below covers arguments that lack the
		// key.
		String type = (getArguments() != null) ? getArguments().getString("type") : "0";
		mShakeAPI = new ShakeAPI(getActivity());
		dialog.show();
		mShakeAPI.requestShakeRecordListData(user.id, type != null ? type : "0", 1, 1, handler);
		return view;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the detach check, so the dialog is closed for every reply, even one
			// that is then dropped.
			dialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						List<ShakeRecordInfo> list = ShakeRecordInfo.parseList(json);
						// Old rows are removed first, so a second reply replaces the list rather
						// than appending to it.
						llList.removeAllViews();
						for (ShakeRecordInfo info : list) {
							// Null records add no row and so do not count toward the empty check
							// below.
							if (info == null) {
								continue;
							}
							// Inflating against llList with attachToRoot false gives the row
							// LinearLayout layout params without adding it yet; addView below
							// attaches it.
							View item = LayoutInflater.from(getActivity()).inflate(R.layout.view_shake_record_list_item, llList, false);
							((TextView) item.findViewById(R.id.tv_shake_record_list_item_name)).setText(info.getShowName());
							((TextView) item.findViewById(R.id.tv_shake_record_list_item_time)).setText(TimeUtils.getTime(Long.parseLong(info.getcTime()), "yyyy-MM-dd HH:mm"));
							// 1 已领取
							((TextView) item.findViewById(R.id.tv_shake_record_list_item_status))
									.setText("1".equals(info.getIsReceive()) ? "已领取" : "未领取");
							llList.addView(item);
						}
						// Example: a reply with an empty list, or with only null entries, leaves
						// zero children and makes tvNoData visible. One or more rows hide it.
						tvNoData.setVisibility(llList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached for a null or empty reply, for a status other than "1", or after a
			// JSONException.
			ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
		}
	};
}
