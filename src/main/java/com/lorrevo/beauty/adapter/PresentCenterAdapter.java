/*
 * Shows Present entries as rows with an image, a title, a description and a flag icon driven by
 * the isGuoQi field. Images go through ImageLoader: a cached bitmap is set at once, otherwise an
 * asynchronous load starts. Its callback searches the ListView given to the constructor for the
 * view whose tag equals the image url. The bitmap is applied only when such a view is found.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.Present;
import com.lorrevo.beauty.util.ImageLoader;

import java.util.List;

/**
 * @Description: 礼品中心
 */
public class PresentCenterAdapter extends BaseAdapter {

    private Context mContext;
    private List<Present> mList;
    /**
     * Kept so the image callback can find, among the list's current child views, the one tagged
     * with the loaded url.
     */
    private ListView mListView;

    private ImageLoader mImageLoader; //本地异步加载工具类

    public PresentCenterAdapter(Context mContext, List<Present> mList,
                                ListView listView) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListView = listView;
        mImageLoader = new ImageLoader(this.mContext);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_present_center_list_item, null);
            holder = new ViewHolder();
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_present_center_flag);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_present_center_iamge);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_present_center_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_present_center_content);
            // The holder is stored in the tag so recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList != null && !mList.isEmpty()) {
            Present present = mList.get(position);
            // A missing isGuoQi counts as "1" and hides the flag; any other value, for example
            // "0", shows it.
            String isPast = "1";
            if (present.isGuoQi != null) {
                isPast = present.isGuoQi;
            }
            if (!"1".equals(isPast)) {
                holder.ivFlag.setVisibility(View.VISIBLE);
            } else {
                holder.ivFlag.setVisibility(View.GONE);
            }
            String imageUrl = present.imageUrl;
            // On a cache hit the bitmap is set synchronously; on a miss the row waits for the
            // callback below.
            Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);
            if (bitmap == null) {
                mImageLoader.loadImage(imageUrl, holder.ivImage, new ImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoad(Bitmap bitmap, ImageView iv, String url) {
                        // The callback's own iv argument is not used. The view is searched again
                        // by tag, so the bitmap only lands on a view still tagged with this url.
                        // If no view carries that tag, the result is null and the bitmap is
                        // dropped.
                        ImageView im = (ImageView) mListView.findViewWithTag(url);
                        if (bitmap != null && im != null) {
                            im.setImageBitmap(bitmap);
                            // Resetting the tag to an empty string means a later search for this
                            // url no longer matches this view.
                            im.setTag("");
                            // 更新完成后，刷新一下视图
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                holder.ivImage.setImageBitmap(bitmap);
            }
            //设置标题
            holder.tvTitle.setText(present.title != null ? present.title : "");
            // A null title or description is shown as empty text.
            holder.tvContent.setText(present.desc != null ? present.desc : "");
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder {
        private ImageView ivImage;
        private ImageView ivFlag;
        private TextView tvTitle;
        private TextView tvContent;
    }

}
