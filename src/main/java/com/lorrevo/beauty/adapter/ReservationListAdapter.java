/*
 * Binds a list of Reservation records to rows that show a status badge, the hospital name and the
 * creation time. getView reuses rows through a ViewHolder stored as the view tag. It passes the
 * status code to setStatusContentAndBackground for the badge's text and drawable. It parses
 * createTime, a numeric string, as a long and formats it through TimeUtils.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.Reservation;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

/**
 * 预约Adapter
 *
 */
public class ReservationListAdapter extends BaseAdapter {

    Context mContext;
    List<Reservation> mList;

    /**
     * The list is kept by reference; getCount and getView read it on each call.
     */
    public ReservationListAdapter(Context context, List<Reservation> List) {
        this.mContext = context;
        this.mList = List;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_reservation_list_item, null);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_my_reservation_status);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_my_reservation_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_my_reservation_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Reservation info = mList.get(position);

        setStatusContentAndBackground(info.status, holder.tvStatus);
        HospitalCollect hospital = info.hospital;
        // With a null hospital the name is cleared, so a reused view does not keep the previous
        // row's name.
        if (hospital != null) {
            // Concatenating with "" turns a null hospital name into the text "null".
            holder.tvName.setText(""+hospital.name);
        } else {
            holder.tvName.setText("");
        }
        // createTime must hold a decimal long; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        holder.tvTime.setText(""+ TimeUtils.getTime(Long.parseLong(info.createTime), "yyyy-MM-dd E HH:mm"));

        return convertView;
    }

    /**
     * Maps a status code to vertical text, one character per line split by "\n", plus a matching
     * shape drawable; for example, 1 sets "预\n约\n成\n功" with shape_my_reservation_one. Code -1,
     * code 6 and any unlisted value fall through without touching the view, so a recycled row
     * keeps its earlier badge.
     */
    private void setStatusContentAndBackground(int status, TextView tv) {
        switch (status) {
            case -1:
                break;
            case 0:
                tv.setText("已\n预\n约");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_zero));
                break;
            case 1:
                tv.setText("预\n约\n成\n功");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_one));
                break;
            case 2:
                tv.setText("面\n诊\n成\n功");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_two));
                break;
            case 3:
                tv.setText("客\n户\n爽\n约");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_three));
                break;
            case 4:
                tv.setText("预\n约\n失\n败");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_four));
                break;
            case 5:
                tv.setText("手\n术\n通\n过");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_five));
                break;
            case 7:
                tv.setText("手\n术\n未\n通\n过");
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_reservation_seven));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the three row views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvStatus;
        TextView tvName;
        TextView tvTime;
    }
}
