/*
 * Shows MyCouponBean entries as list rows whose look follows the coupon's status code. getView
 * reuses rows through a ViewHolder. setStyleStatus then picks the background, colors and button
 * label for statuses 1 to 5, and after that the note, name and validity period are filled in. Any
 * other status, including a missing one, changes no styling.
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
import com.lorrevo.beauty.models.MyCouponBean;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter
{
    Context mContext;
    List<MyCouponBean> mList;

    public MyCouponAdapter(Context context, List<MyCouponBean> list)
    {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Needs a non-null list and a position below getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, not coupon identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_coupon, null);

            holder.llBackground = (LinearLayout) convertView.findViewById(R.id.ll_my_coupon_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_coupon_item_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_my_coupon_item_content);
            holder.tvButton = (TextView) convertView.findViewById(R.id.tv_my_coupon_item_button);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_my_coupon_item_time);

            convertView.setTag(holder);
        } 
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCouponBean info = mList.get(position);

        String status = info.getStatus();
        // Styling runs on every bind because rows are reused; the texts are set afterwards and do
        // not depend on it.
        setStyleStatus(status, holder.llBackground, holder.tvTitle, holder.tvContent, holder.tvButton, holder.tvTime);
        
        holder.tvTitle.setText(info.getNote() != null ? info.getNote() : "");
        holder.tvContent.setText(info.getName() != null ? info.getName() : "");
        String startTime = info.getStartTime() != null ? info.getStartTime() : "";
        String endTime = info.getEndTime() != null ? info.getEndTime() : "";
        // Missing times become empty strings, so with neither set the line reads the label
        // followed by a lone hyphen.
        holder.tvTime.setText("有效期 " + startTime + "-" + endTime);
        
        return convertView;
    }

    /**
     * Sets one row's button label and colors from status. Null or empty maps to 0 and falls to
     * default, while a non-numeric string such as "2a" makes Integer.parseInt throw
     * NumberFormatException. Statuses 3, 4 and 5 share the gray look and differ only in the button
     * label.
     */
    private void setStyleStatus(String status, LinearLayout llBackground, TextView tvTitle, 
            TextView tvContent, TextView tvButton, TextView tvTime)
    {
        
        int statusNum = 0;
        statusNum = Integer.parseInt(status == null || "".equals(status) ? "0" : status);

        switch (statusNum)
        {
        
        // Status 1 uses the pink background and pink content text.
        case 1:// 1 粉色
            tvButton.setText("立即使用");
            llBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_item_my_coupon_bg_pink));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.pink_light));
            tvButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_button_pink_bg));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            break;
        // Status 2 uses the yellow background and yellow content text.
        case 2:// 2 黄色
            tvButton.setText("兑换中...");
            llBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_item_my_coupon_bg_yellow));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
            tvButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_button_yellow_bg));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            break;
        case 3:// 3已使用 灰色
            tvButton.setText("已使用");
            llBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_item_my_coupon_bg_gray));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_button_gray_two_bg));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            break;
        case 4:// 4已过期 灰色
            tvButton.setText("已过期");
            llBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_item_my_coupon_bg_gray));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_button_gray_two_bg));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            break;
        case 5:// 5已作废 灰色
            tvButton.setText("已作废");
            llBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_list_item_my_coupon_bg_gray));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            tvButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_button_gray_two_bg));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            break;
        // The default branch changes nothing, so a reused row keeps the styling and button label
        // of whichever coupon it showed last.
        default:
            break;
        }
    }

    class ViewHolder
    {
        LinearLayout llBackground;
        TextView tvTitle;
        TextView tvContent;
        TextView tvButton;
        TextView tvTime;
    }
}
