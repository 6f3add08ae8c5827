/*
 * Binds a ranking list of RichBill entries to rows with an avatar, a nickname, a coin count, rank
 * text and, for ranks 1 to 10, a rank badge image. The constructor creates an ImageLoader and
 * attaches a scroll listener to the given ListView. That listener calls lock while the list is
 * dragged or flung and unlock when it comes to rest. Avatars come from the loader's cache when
 * present. Otherwise a load is requested with a callback that finds the target view by its URL
 * tag, so a row reused for another user is not drawn over.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.RichBill;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.view.RoundedImageView;

import java.util.List;

/**
 * 排行榜Adapter
 *
 */
public class RichBillListAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader mImageLoader;
	private ListView mListView;

    /**
     * Reassigned on every getView call; it refers only to the row currently being bound.
     */
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;

	private List<RichBill> mRichBillList;

    /**
     * Touch scrolling and flinging both call lock, and only the idle state calls unlock, so the
     * loader stays locked from the first drag until the list stops.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case SCROLL_STATE_FLING:
                mImageLoader.lock();
                break;
            case SCROLL_STATE_IDLE:
                mImageLoader.unlock();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mImageLoader.lock();
                break;
            default:
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

	/**
	 * The ListView's existing scroll listener is replaced here. The same ListView is searched by
	 * tag when an avatar arrives, so it has to be the list this adapter feeds.
	 */
	public RichBillListAdapter(Context context, List<RichBill> List, ListView listView) {
		this.mContext = context;
        this.mRichBillList = List;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = new ImageLoader(mContext);
		this.mListView = listView;
		mListView.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public int getCount() {
		return mRichBillList != null ? mRichBillList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mRichBillList.get(position);
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_rich_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_user_header = (RoundedImageView) convertView.findViewById(R.id.iv_user_header);
            mViewHolder.tv_user_nickname = (TextView) convertView.findViewById(R.id.tv_user_nickname);
            mViewHolder.tv_beauty_coin_count = (TextView) convertView.findViewById(R.id.tv_beauty_coin_count);
            mViewHolder.tv_rich_ranking = (TextView) convertView.findViewById(R.id.tv_rich_ranking);
            mViewHolder.iv_rich_ranking_num = (ImageView) convertView.findViewById(R.id.iv_rich_ranking_num);
            convertView.setTag(mViewHolder);
        } 
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (mRichBillList != null) {
            RichBill richBill = mRichBillList.get(position);

            int ranking = richBill.ranking;

            String userName = richBill.userName;

            final String userHeaderUrl = richBill.userHeaderUrl;
            // Tagging the avatar view with its URL lets the load callback match the view. A null
            // or empty URL skips loading and shows the default header.
            mViewHolder.iv_user_header.setTag(userHeaderUrl);
            if (! TextUtils.isEmpty(userHeaderUrl)) {
                Bitmap bitmap = mImageLoader.getBitmapFromCache(userHeaderUrl);
                // The default header is shown first so a recycled row does not keep the previous
                // user's avatar while this one loads.
                mViewHolder.iv_user_header.setImageResource(R.drawable.ic_header_client);
                // A cached bitmap that has already been recycled counts as missing and is loaded
                // again.
                if (bitmap == null || bitmap.isRecycled()) {
                    mImageLoader.loadImage(userHeaderUrl, mViewHolder.iv_user_header, new ImageLoader.ImageCallback() {
                        @Override
                        public void onImageLoad(Bitmap bitmap, ImageView imageView, String imageUrl) {
                            // Looking the view up by tag, rather than using the imageView passed
                            // in, means a row rebound to another URL no longer matches and is left
                            // alone. After drawing, the tag is reset to "" so a later lookup for
                            // the same URL skips this view, and notifyDataSetChanged rebinds the
                            // visible rows.
                            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(userHeaderUrl);
                            if (imageViewByTag != null && bitmap != null && ! bitmap.isRecycled()) {
                                imageViewByTag.setImageBitmap(bitmap);
                                imageViewByTag.setTag("");
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
                else {
                    mViewHolder.iv_user_header.setImageBitmap(bitmap);
                }
            } else {
                mViewHolder.iv_user_header.setImageResource(R.drawable.ic_header_client);
            }

            if (! TextUtils.isEmpty(userName)) {
                mViewHolder.tv_user_nickname.setText(userName);
            }
            else {
                mViewHolder.tv_user_nickname.setText("匿名用户");
            }

            // The coin drawable sits to the left of the count with 10 px of padding.
            mViewHolder.tv_beauty_coin_count.setText(richBill.beautyCoin+"");
            mViewHolder.tv_beauty_coin_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rich_coin, 0, 0, 0);
            mViewHolder.tv_beauty_coin_count.setCompoundDrawablePadding(10);

            // Example: ranking 3 shows "当前排行第3位" and the ic_rank_03 badge.
            mViewHolder.tv_rich_ranking.setText("当前排行第"+ranking+"位");

            // Only ranks 1 to 10 set a badge; any other rank leaves the recycled ImageView's
            // current image in place.
            if(ranking == 1){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_01);
            }else if(ranking == 2){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_02);
            }else if(ranking == 3){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_03);
            }else if(ranking == 4){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_04);
            }else if(ranking == 5){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_05);
            }else if(ranking == 6){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_06);
            }else if(ranking == 7){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_07);
            }else if(ranking == 8){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_08);
            }else if(ranking == 9){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_09);
            }else if(ranking == 10){
                mViewHolder.iv_rich_ranking_num.setImageResource(R.drawable.ic_rank_10);
            }
        }

        return convertView;
	}

	/**
	 * The private fields are still reachable from getView because the holder is nested inside the
	 * adapter.
	 */
	static class ViewHolder {
        private RoundedImageView iv_user_header;
        private TextView tv_user_nickname;
        private TextView tv_beauty_coin_count;
        private TextView tv_rich_ranking;
        private ImageView iv_rich_ranking_num;
	}

}
