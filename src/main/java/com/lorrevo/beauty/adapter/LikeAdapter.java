/*
 * Binds a list of LikeInfo entries to a GridView, one round head image per cell, and reports each
 * shown bitmap to a WeakHandler. getView reuses inflated cells through a ViewHolder tag. It takes
 * the bitmap from the ImageLoader cache when present, and otherwise starts a load whose callback
 * finds the cell by its URL tag. Both paths post a message with what 2, the bitmap and the cell
 * position, so the handler passed in must be non-null once any row with a URL is bound.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.LikeInfo;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.view.CircleImageView;

import java.util.List;

public class LikeAdapter extends BaseAdapter
{
    private Context mContext;
    private List<LikeInfo> mList;
    private GridView mGridView;
    private ImageLoader mImageLoader;
    private WeakHandler mHandler;
    public LikeAdapter(Context context, List<LikeInfo> list, GridView gridView, WeakHandler handler)
    {
        mContext = context;
        mList = list;
        mGridView = gridView;
        
        mHandler = handler;
        mImageLoader = new ImageLoader(context);
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as empty, so the grid shows no cells instead of failing.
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
        // Ids are positions, so an id names a slot rather than a LikeInfo and changes meaning when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only a new cell is inflated and searched with findViewById; a recycled one already
        // carries its ViewHolder as tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_like_gridview_item, null);
            holder = new ViewHolder();
            holder.ivHead = (CircleImageView)convertView.findViewById(R.id.iv_like_item_head);
            convertView.setTag(holder);
        } 
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList != null && !mList.isEmpty())
        {
            LikeInfo info = mList.get(position);
            String imageUrl = info.getHeadUrl();
            // A null or empty URL leaves the cell untouched, so a recycled cell keeps whatever
            // image it showed before.
            if (imageUrl != null && !"".equals(imageUrl))
            {
                Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);

                if (bitmap == null)
                {
                    // On a cache miss the load runs with a callback. `position` is final so the
                    // message can carry the index the request was made for. The cell is tagged with
                    // the URL so the callback can find it.
                    holder.ivHead.setTag(imageUrl);
                    mImageLoader.loadImage(imageUrl, holder.ivHead, new ImageLoader.ImageCallback()
                    {

                        @Override
                        public void onImageLoad(Bitmap bitmap, ImageView imageView, String imageUrl)
                        {
                            // Looks the cell up by URL tag instead of using imageView, so the
                            // bitmap lands only on a cell still tagged with this URL; if none is
                            // found, nothing is set or sent.
                            ImageView iv = (ImageView) mGridView.findViewWithTag(imageUrl);
                            if (bitmap != null && iv != null)
                            {
                                iv.setImageBitmap(bitmap);
                                // Clearing the tag stops a later lookup for the same URL from
                                // matching this cell again.
                                iv.setTag("");

                                // Asks the grid to rebind its visible cells, which runs getView,
                                // and its cache lookup, again for each of them.
                                notifyDataSetChanged();
                                
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = bitmap;
                                msg.arg1 = position;
                                mHandler.sendMessage(msg);
                            }

                        }
                    });

                } 
                else
                {
                    holder.ivHead.setImageBitmap(bitmap);
                    
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = bitmap;
                    msg.arg1 = position;
                    // Sent on every bind that hits the cache, so the handler can receive the same
                    // position more than once.
                    mHandler.sendMessage(msg);
                }
                
            }
        }
        
        return convertView;
    }
    
    class ViewHolder
    {
        private CircleImageView ivHead;
    }
}
