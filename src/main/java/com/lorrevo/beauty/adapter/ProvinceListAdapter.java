/*
 * Lists provinces as text rows and reports taps through OnItemClickListener. Each row's highlight
 * comes from the Province's isCheck field. A separate mSelectedPosition records the last tapped or
 * set index. A tap reads the row index from the text view's tag, stores it, redraws the list, then
 * calls the listener. isCheck is never changed here, so the caller has to update it for the
 * highlight to follow a tap.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.Province;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {

    private List<Province> mProvinceList;
    private Context mContext;
    // 显示布局资源
    private LayoutInflater mInflater;
    // 当前选择的位置
    private int mSelectedPosition = 0;
    /**
     * Held as a field, so it always refers to the holder of the row bound last; only getView uses
     * it.
     */
    private ViewHolder mViewHolder;
    //点击监听
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener mOnItemClickListener;

    public ProvinceListAdapter(Context ctx, List<Province> arrData) {
        this.mContext = ctx;
        this.mProvinceList = arrData;
        mInflater = LayoutInflater.from(mContext);
        // One listener is shared by every row; it learns which row was tapped from the Integer tag
        // getView puts on the text view.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPosition = (Integer) (v.getTag());
                // The selection is stored before this call, and the call redraws the list only
                // when the index is inside the list.
                setSelectedPositionNotify(mSelectedPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mSelectedPosition);
                }
            }
        };
    }

    public int getCount() {
        return (mProvinceList != null) ? mProvinceList.size() : 0;
    }

    public Object getItem(int position) {
        return mProvinceList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_text_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_text_name = (TextView) convertView.findViewById(R.id.tv_text_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (mProvinceList != null) {
            // The tag is set again on every bind because a recycled view now stands for a
            // different position.
            mViewHolder.tv_text_name.setTag(position);
            Province province = mProvinceList.get(position);
            // Concatenating with "" turns a null name into the text "null" instead of failing.
            mViewHolder.tv_text_name.setText("" + province.name);
            // The background follows isCheck, not mSelectedPosition.
            if (province.isCheck)
                mViewHolder.tv_text_name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_choose_item_selected));
            else
                mViewHolder.tv_text_name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));

            mViewHolder.tv_text_name.setOnClickListener(mOnClickListener);
        }
        return convertView;
    }

    /**
     * 设置选择项并通知更新列表
     *
     * @param position
     */
    public void setSelectedPositionNotify(int position) {
        // An index at or past the list size is silently ignored; with 5 provinces, 4 is accepted
        // and 5 is not. Negative values pass this check.
        if (mProvinceList != null && position < mProvinceList.size()) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选择项，不通知更新列表
     *
     * @param position
     */
    public void setSelectedPositionNotNotify(int position) {
        // Stores the index without any bounds check or redraw.
        mSelectedPosition = position;
    }

    /**
     * 获取当前选择项目
     *
     * @return
     */
    public int getSelectedPosition() {
        // Falls back to 0 when the list is null or the stored index is past the end; for example,
        // a stored 7 with 5 provinces returns 0.
        return (mProvinceList != null && mSelectedPosition < mProvinceList.size()) ? mSelectedPosition : 0;
    }

    /**
     * Caches the single text view of a row.
     */
    static class ViewHolder {
        TextView tv_text_name;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Passing null stops tap callbacks; the selection and redraw still happen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
