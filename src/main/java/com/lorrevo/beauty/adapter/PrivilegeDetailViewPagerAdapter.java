/*
 * Provides the page views for an XCViewPager through XCPagerAdapter, one page per image url in the
 * list. getView reuses a passed-in page view through a tag-stored holder. It shows the url with
 * xUtils BitmapUtils and attaches a click listener that reports the page position and its url to
 * the registered OnViewPagerItemClickListener. The flag argument is only handed on to the base
 * adapter.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.view.viewpager.XCPagerAdapter;
import com.lorrevo.beauty.view.viewpager.XCViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PrivilegeDetailViewPagerAdapter extends XCPagerAdapter<String> {
    /**
     * Null until setOnViewPagerItemClickListener is called; until then clicks on a page do
     * nothing.
     */
    OnViewPagerItemClickListener itemClick;
    List<String> mList;
    Context mContext;
    private BitmapUtils bitmapUtils;//异步加载图片工具类

    XCViewPager mXCViewPager;

    public PrivilegeDetailViewPagerAdapter(Context context, List<String> list,
                                           XCViewPager xcViewPager, boolean flag) {
        super(context, list, xcViewPager, flag);
        mContext = context;
        mList = list;
        mXCViewPager = xcViewPager;
        // BitmapUtils is built from the same context and loads the url into the ImageView
        // asynchronously.
        bitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pager_main_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_view_pager_main_image);
            // The holder is kept in the tag so a reused page view skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position must lie within mList.
        String fm = mList.get(position);
        // An empty url skips loading and clears the picture a recycled page showed before.
        if (!"".equals(fm)) {
            bitmapUtils.display(holder.iv, fm);
        } else {
            holder.iv.setImageDrawable(null);
        }
        //设置点击监听
        holder.iv.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    public interface OnViewPagerItemClickListener {
        public void onViewPagerItemClick(View v, int position, String msg);
    }

    public void setOnViewPagerItemClickListener(OnViewPagerItemClickListener listener) {
        this.itemClick = listener;
    }

    /**
     * Captures one page position, so the click reports the position and url that were bound.
     */
    class MyOnClickListener implements View.OnClickListener {
        int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClick != null) {
                // The page's url is passed as the msg argument, so the receiver gets the clicked
                // image's address.
                itemClick.onViewPagerItemClick(v, position, mList.get(position));
            }
        }
    }

    private class ViewHolder {
        ImageView iv;
    }
}
