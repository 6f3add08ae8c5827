package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.PrivateLetterInfo;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Binds the private letter list: header image, title, content, time and unread count.
 */
public class PrivateLetterAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrivateLetterInfo> mList;
    BitmapUtils mBitmapUtils; // 异步加载图片工具

    public PrivateLetterAdapter(Context context, List<PrivateLetterInfo> list) {
        mContext = context;
        mList = list;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_private_letter, null);
            holder = new ViewHolder();
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_private_letter_header);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_private_letter_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_private_letter_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_private_letter_content);
            holder.tvReadCount = (TextView) convertView.findViewById(R.id.tv_private_letter_new_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrivateLetterInfo info = mList.get(position);
        //设置头像
        String imgUrl = (info.getImg() != null) ? info.getImg() : "";
        // "".endsWith(imgUrl) is true only when imgUrl is empty. The header is therefore loaded
        // only for a non-empty url.
        if (!"".endsWith(imgUrl)) {
            mBitmapUtils.display(holder.ivHead, imgUrl);
        } else {
            holder.ivHead.setImageDrawable(null);
        }
        //设置标题
        String title = (info.getTitle() != null) ? info.getTitle() : "";
        holder.tvTitle.setText(title);

        //设置内容
        String content = (info.getBody() != null) ? info.getBody() : "";
        holder.tvContent.setText(content);

        //设置更新时间
        String cTime = (info.getcTime() != null) ? info.getcTime() : "";
        //转换
        String showTime = TimeUtils.getShowTimeTwo(Long.parseLong(cTime), "yyyy-MM-dd");
        holder.tvTime.setText(showTime);

        //设置更新数量
        String readCount = (info.getReadCount() != null) ? info.getReadCount() : "";
        // An empty count leaves the badge's visibility as the recycled view had it. A count of
        // zero or less hides the badge, and a positive count shows it with the number.
        if (!"".equals(readCount)) {
            int iReadCount = Integer.parseInt(readCount);
            if (iReadCount > 0) {
                holder.tvReadCount.setVisibility(View.VISIBLE);
                holder.tvReadCount.setText("" + iReadCount);
            } else {
                holder.tvReadCount.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView ivHead;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvReadCount;
    }

}
