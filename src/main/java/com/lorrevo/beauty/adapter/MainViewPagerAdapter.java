/*
 * Supplies the pages of an XCViewPager from a list of MainViewPagerBean, each page an ImageView
 * loaded from the bean's fm value through xUtils BitmapUtils. The superclass receives the same
 * context, list, pager and infinite-loop flag, while this class keeps its own references to build
 * and bind pages. Each bound page gets a listener. On a tap, that listener passes the view,
 * position and bean to the listener registered with setOnViewPagerItemClickListener.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.MainViewPagerBean;
import com.lorrevo.beauty.view.viewpager.XCPagerAdapter;
import com.lorrevo.beauty.view.viewpager.XCViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MainViewPagerAdapter  extends XCPagerAdapter<MainViewPagerBean> 
{
    
    Context mContext;
    List<MainViewPagerBean> mList;
    XCViewPager mXCViewPager;
    
    public MainViewPagerAdapter(Context context, List<MainViewPagerBean> list, XCViewPager xCViewPager, boolean isInfiniteLoop)
    {
        super(context, list, xCViewPager, isInfiniteLoop);
        
        mContext = context;
        mList = list;
        mXCViewPager = xCViewPager;
        
        // Created here because the field has no initializer; getView needs it for every page with
        // an image URL.
        bitmapUtils = new BitmapUtils(mContext);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup container)
    {
        ViewHolder holder = null;
        
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pager_main_item, null);
            holder.iv = (ImageView)convertView.findViewById(R.id.iv_view_pager_main_image);
            
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        MainViewPagerBean info = mList.get(position);
        
        // TextUtils.isEmpty treats null and empty alike, so fm ends up either a non-empty string
        // or empty.
        String fm = !TextUtils.isEmpty(info.getFm()) ? info.getFm() : "";
        if (!"".equals(fm))
        {
            bitmapUtils.display(holder.iv, fm);
        }
        else
        {
            // Clearing the drawable keeps a reused page from showing the previous bean's image.
            holder.iv.setImageDrawable(null);
        }
        
        // A new listener per bind captures this position; the bean itself is read from mList only
        // when the tap happens.
        holder.iv.setOnClickListener(new MyOnClickListener(position));
        
        return convertView;
    }
    
    
    class MyOnClickListener implements View.OnClickListener
    {
        int position = 0;
        public MyOnClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // With no listener registered, taps are ignored.
            if (itemClick != null)
            {
                itemClick.onViewPagerItemClick(v, position, mList.get(position));
            }
        }
        
    }
    
    private class ViewHolder
    {
        ImageView iv;
    }


    public void setOnViewPagerItemClickListener(OnViewPagerItemClickListener listener)
    {
        itemClick = listener;
    }
    
    OnViewPagerItemClickListener itemClick;
    public interface OnViewPagerItemClickListener
    {
        public void onViewPagerItemClick(View v, int position, MainViewPagerBean bean);
    }

    private BitmapUtils bitmapUtils;

}
