/*
 * Binds MyBeautyInfo records to ListView rows. Each row shows an image, title, description, score
 * with a fixed unit label, a count, a code-or-expiry line and a sign-up time line. Images come
 * from the ImageLoader cache or, on a miss, from a load whose callback finds the row by URL tag in
 * the ListView. The code-or-expiry line passes through changeTimeTextViewColor so its leading
 * label is drawn gray. Tapping the underlined info link starts BeautyLookSwopInfoActivity with the
 * row's record as the "bean" extra.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.BeautyLookSwopInfoActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.MyBeautyInfo;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.util.TimeUtils;

import java.util.List;

public class MyBeautyAdapter extends BaseAdapter
{
    private Context mContext;
    private List<MyBeautyInfo> mList;
    private ListView mListView;
    private ImageLoader mImageLoader;
    public MyBeautyAdapter(Context context, List<MyBeautyInfo> list, ListView listView)
    {
        mContext = context;
        mList = list;
        mListView = listView;
        mImageLoader = new ImageLoader(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_beauty_list_item, null);
            holder = new ViewHolder();
            
            holder.ivHead = (ImageView)convertView.findViewById(R.id.iv_my_beauty_head);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_my_beauty_title);
            holder.tvExplain = (TextView)convertView.findViewById(R.id.tv_my_beauty_content);
            holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_my_beauty_price);
            holder.tvPriceUnit = (TextView)convertView.findViewById(R.id.tv_my_beauty_price_unit);
            holder.tvExpire = (TextView)convertView.findViewById(R.id.tv_my_beauty_expire);
            holder.tvSwopOk = (TextView)convertView.findViewById(R.id.tv_my_beauty_swop_ok);
            holder.tvSwopInfo = (TextView)convertView.findViewById(R.id.tv_my_beauty_swop_info);
            holder.tvNcount = (TextView)convertView.findViewById(R.id.tv_my_beauty_ncount);
            
            convertView.setTag(holder);
        } 
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
            
        // Unlike LikeAdapter there is no emptiness check here; getView relies on being called only
        // for positions below getCount().
        MyBeautyInfo info = mList.get(position);

        
        
        String imageUrl = info.getsLimg();
        // getsLimg is used without the null or empty check that LikeAdapter applies to its head
        // URL.
        Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);

        if (bitmap == null)
        {
            mImageLoader.loadImage(imageUrl, holder.ivHead, new ImageLoader.ImageCallback()
            {

                @Override
                public void onImageLoad(Bitmap bitmap, ImageView imageView, String imageUrl)
                {
                    // Looks the row up by URL tag in the ListView; when no view carries that tag,
                    // the bitmap is dropped.
                    ImageView iv = (ImageView) mListView.findViewWithTag(imageUrl);
                    if (bitmap != null && iv != null)
                    {
                        iv.setImageBitmap(bitmap);
                        // Clearing the tag keeps later lookups for the same URL from matching this
                        // row.
                        iv.setTag("");
                        
                        // Makes each visible row run getView, and its cache lookup, again.
                        notifyDataSetChanged();
                    }

                }
            });

        } 
        else
        {
            holder.ivHead.setImageBitmap(bitmap);
        }
        
        holder.tvTitle.setText(info.getBusinessTitle() != null ? info.getBusinessTitle() : "");
        holder.tvExplain.setText(info.getListDes() != null ? info.getListDes() : "");
        holder.tvPrice.setText(info.getScore() != null ? info.getScore() : "");
        holder.tvPriceUnit.setText("优美币");
        holder.tvNcount.setText(info.getnCount()!= null ? info.getnCount() : "");
        // A non-empty code takes precedence, so the row shows the code and no expiry time.
        if (info.getCode() != null && !"".equals(info.getCode()))
        {
            String code = "兑换码：" + info.getCode();
            holder.tvExpire.setText(changeTimeTextViewColor(code, "兑换码："));
        }
        else
        {
            // A non-null gTime must hold a numeric string, because Long.parseLong accepts nothing
            // else. The result is formatted as month-day hour:minute.
            String expire = info.getgTime() != null ? "有效期至" + TimeUtils.getTime(
                    Long.parseLong(info.getgTime()), "MM-dd HH:mm") : "";
            holder.tvExpire.setText(changeTimeTextViewColor(expire, "有效期至"));
        }
        holder.tvSwopInfo.setText("查看报名信息");
        // setFlags replaces the paint's whole flag set, so the text ends up with the underline
        // flag alone.
        holder.tvSwopInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The listener holds the info object itself, so a tap opens the record this row was last
        // bound to.
        holder.tvSwopInfo.setOnClickListener(new MyOnClickListener(info));
        
        // Like gTime, a non-null cTime must be numeric; null leaves the line empty.
        String swopOk = info.getcTime() != null ? "已于" + TimeUtils.getTime(
                Long.parseLong(info.getcTime()), 
                "MM-dd HH:mm") + " 报名成功" : "";
        holder.tvSwopOk.setText(swopOk);
        
        return convertView;
    }
    
    /**
     * Returns str as a SpannableString with every occurrence of condition colored text_gray. It
     * compares each substring str[i, j) with condition, so for "有效期至" followed by a time only i=0,
     * j=4 matches and characters 0 to 3 turn gray. An empty str gets no span.
     */
    private SpannableString changeTimeTextViewColor(String str, String condition)
    {
        // 设置某处文字颜色
        SpannableString highlightWord = new SpannableString(str);

        if (str != null && !"".equals(str))
        {
            for (int i = 0; i < str.length(); i++)
            {
                for (int j = i + 1; j < str.length() + 1; j++)
                {
                    if (condition.equals(str.subSequence(i, j)))
                    {
                        // SPAN_INCLUSIVE_EXCLUSIVE extends the color to text inserted at the start
                        // of the match but not at its end.
                        highlightWord.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray)), i,
                                j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return highlightWord;
    }
    
    class MyOnClickListener implements View.OnClickListener
    {
       private MyBeautyInfo info;
        public MyOnClickListener(MyBeautyInfo info)
        {
            this.info = info;
        }

        @Override
        public void onClick(View v)
        {
            if (info != null)
            {
                Intent intent = new Intent(mContext, BeautyLookSwopInfoActivity.class);
                // putExtra with this object compiles only because MyBeautyInfo is Serializable or
                // Parcelable.
                intent.putExtra("bean", info);
                mContext.startActivity(intent);
            }
        }
        
    }
    
    class ViewHolder
    {
       private ImageView ivHead;
       private TextView tvTitle;
       private TextView tvExplain;
       private TextView tvPrice;
       private TextView tvPriceUnit;
       private TextView tvExpire;
       private TextView tvSwopOk;
       private TextView tvSwopInfo;
       private TextView tvNcount;
    }
}
