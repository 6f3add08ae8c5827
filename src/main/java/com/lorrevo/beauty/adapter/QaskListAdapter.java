/*
 * Binds a list of consultation records (Qask) to rows of a swipe-menu list and sets up that list's
 * swipe-to-delete menu. getView reuses recycled rows through a ViewHolder stored as the view tag.
 * It fills the title, a hospital or category label, the answer count, the unread answer count and
 * the publish time. It then installs a menu creator with a single delete item and a click listener
 * on the SwipeMenuListView passed to the constructor, and a click on that item hands the record's
 * id to the fragment's showPromptDialog.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.MyQaskFragment;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.Qask;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenu;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenuCreator;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenuItem;
import com.lorrevo.beauty.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 咨询Adapter
 *
 */
public class QaskListAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, and is read on each getCount and getView call.
     */
    Context mContext;
    List<Qask> mList;
    MyQaskFragment mFragment;

    //侧滑删除
    private SwipeMenuListView lvQuestionAnswerLog;

    /**
     * The list view given here receives the swipe menu creator and click listener from getView,
     * and the fragment receives delete clicks.
     */
    public QaskListAdapter(Context context, List<Qask> List, SwipeMenuListView lvQuestionAnswerLog, MyQaskFragment fragment) {
        this.mContext = context;
        this.mList = List;
        this.lvQuestionAnswerLog = lvQuestionAnswerLog;
        this.mFragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_qask_list_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_qask_title);
            holder.tvContentType = (TextView) convertView.findViewById(R.id.tv_my_qask_content_type);
            holder.tvNewInform = (TextView) convertView.findViewById(R.id.tv_my_qask_newInform);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_my_qask_time);
            holder.tvReplyHint = (TextView) convertView.findViewById(R.id.tv_my_qask_replyHint);

            holder.tv_my_qask_ascount = (TextView) convertView.findViewById(R.id.tv_my_qask_ascount);//几条回答 ascount
            holder.tv_my_qask_isRead = (TextView) convertView.findViewById(R.id.tv_my_qask_isRead);//新回答 isRead
            holder.tv_my_qask_status = (TextView) convertView.findViewById(R.id.tv_my_qask_status);//状态 status

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Qask info = mList.get(position);
        holder.tvTitle.setText(info.content != null ? info.content : "");

        // A null hospitalId is read as "0", which selects the category branch; a value that is not
        // an integer string makes parseInt throw NumberFormatException.
        int hid = Integer.parseInt(info.hospitalId != null ? info.hospitalId : "0");

        // Rows with a hospital show the bare hospital name on a pink background with white text;
        // for example, hospitalId "12" takes this branch.
        if (hid > 0) {
            holder.tvContentType.setText((info.hospitalName != null ? info.hospitalName : "") + "");
            holder.tvContentType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_pink));
            holder.tvContentType.setTextColor(Color.WHITE);
        } else {
            // Without a hospital, a non-empty categoryName gives a plain label such as "咨询项目:"
            // followed by the name; a null or empty name clears both the text and the background.
            if(info.categoryName != null && !"".equals(info.categoryName)){
                holder.tvContentType.setText("咨询项目:" +info.categoryName);
                holder.tvContentType.setBackgroundDrawable(null);
                holder.tvContentType.setTextColor(mContext.getResources().getColor(R.color.index_privilege_hospital_name_color));
            }else{
                holder.tvContentType.setText("");
                holder.tvContentType.setBackgroundDrawable(null);
            }
        }

        // Example: ascount 3 shows "机构回答：3"; zero or less hides the view.
        if (info.ascount > 0) {
            holder.tv_my_qask_ascount.setVisibility(View.VISIBLE);
            holder.tv_my_qask_ascount.setText("机构回答：" + info.ascount);
        } else {
            holder.tv_my_qask_ascount.setVisibility(View.GONE);
        }

        // Both known statuses set text and colour but keep the view at GONE; any other status
        // leaves the recycled view as it was.
        if (info.status == 1) {
            holder.tv_my_qask_status.setVisibility(View.GONE);
            holder.tv_my_qask_status.setText("未解决");
            holder.tv_my_qask_status.setTextColor(mContext.getResources().getColor(R.color.my_qask_item_status_p));
        } else if (info.status == 2) {
            holder.tv_my_qask_status.setVisibility(View.GONE);
            holder.tv_my_qask_status.setText("已解决");
            holder.tv_my_qask_status.setTextColor(mContext.getResources().getColor(R.color.my_qask_item_bottom));
        }

        // Example: isRead 2 shows "【2条新回答】" in pink; zero or less hides it.
        if (info.isRead > 0) {
            holder.tv_my_qask_isRead.setVisibility(View.VISIBLE);
            holder.tv_my_qask_isRead.setText("【" + info.isRead + "条新回答】");
            holder.tv_my_qask_isRead.setTextColor(mContext.getResources().getColor(R.color.pink_light));
        } else {
            holder.tv_my_qask_isRead.setVisibility(View.GONE);
        }

        holder.tvTime.setText(info.publishTime != null ? info.publishTime : "");

        // set creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one delete item, 90 dp wide, with a white title at size 18 on a solid colour
            // background.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item title size
                deleteItem.setTitleSize(18);
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lvQuestionAnswerLog.setMenuCreator(creator);
        // Every getView call sets the creator and listener on the whole list view again, each time
        // replacing the previous ones with equivalent objects.
        lvQuestionAnswerLog.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds. This callback's own position argument
                // shadows getView's, so the id passed belongs to the row the menu was opened on.
                switch (index) {
                    case 0:

                        mFragment.showPromptDialog(mContext, mList.get(position).id);

                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Scales dp by the display density and truncates to an int; for example, 90 dp at density 2.0
     * gives 180 px, and at density 1.5 gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Caches the row's child views so a recycled row is filled without new lookups.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvContentType;
        TextView tvNewInform;
        TextView tvTime;
        TextView tvReplyHint;

        TextView tv_my_qask_ascount;
        TextView tv_my_qask_isRead;
        TextView tv_my_qask_status;
    }
}
