/*
 * Binds a list of Category objects to rows that show each category's icon bitmap and name. getView
 * inflates a row only when no recycled view is offered. It keeps the row's ImageView and TextView
 * in a ViewHolder set as the view tag, then fills them from the category at that position.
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
import com.lorrevo.beauty.models.Category;

import java.util.List;

/**
 * 咨询类型Adapter
 *
 */
public class QaskTypeListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Refers to the row most recently bound; getView reassigns it on every call, so it only means
     * something during that call.
     */
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;

    private List<Category> mQuestionTypeList;

    public QaskTypeListAdapter(Context context, List<Category> list) {
        this.mContext = context;
        this.mQuestionTypeList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mQuestionTypeList != null ? mQuestionTypeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mQuestionTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_qask_type_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_question_type = (ImageView) convertView.findViewById(R.id.iv_question_type);
            mViewHolder.tv_question_type_name = (TextView) convertView.findViewById(R.id.tv_question_type_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fields are overwritten on every bind, so a recycled row shows only this category's
        // icon and name.
        if (mQuestionTypeList != null) {
            Category qaskType = mQuestionTypeList.get(position);
            mViewHolder.iv_question_type.setImageBitmap(qaskType.icon);
            mViewHolder.tv_question_type_name.setText(qaskType.name);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_question_type;
        TextView tv_question_type_name;
    }
}
