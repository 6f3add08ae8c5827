/*
 * Shows a consultation chat as a ListView of message rows, choosing one of two row layouts from
 * each message's chatType and recycling rows per view type. getView fills a holder with the name,
 * avatar, text, time and a picture grid. Avatars come from the ImageLoader's cache; on a miss a
 * default icon is shown while loadImage runs with a callback. The adapter sets itself as the
 * list's scroll listener, so the loader is locked while the list moves and unlocked when it stops.
 * getItemViewType and getView both write the shared mConsultChat field, so it only holds whichever
 * message was read last.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.ConsultChat;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.List;

/**
 * 咨询聊天记录列表适配器
 */
public class ConsultChatListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private List<ConsultChat> mConsultChatList;
	private ConsultChat mConsultChat;
	private ImageLoader mImageLoader;
	private ListView mListView;
	private Bitmap mHeaderBitmap;
	/**
	 * Locks the shared ImageLoader in both moving states (fling and touch scroll) and unlocks it
	 * only when scrolling reaches SCROLL_STATE_IDLE.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
				
				mImageLoader.lock();
				break;
				
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 当屏幕滚动且用户使用的触碰或手指还在屏幕上

				mImageLoader.lock();
				break;
				
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当滚动停止时
				
				mImageLoader.unlock();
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
	 * The ListView is kept for the tag lookup in the image callback. Setting this adapter's scroll
	 * listener replaces any listener set on the list earlier.
	 */
	public ConsultChatListAdapter(Context context, List<ConsultChat> consultChatList, ListView listView) {
		
		mContext = context;
		mConsultChatList = consultChatList;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(mContext);
		mListView = listView;
		mListView.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows.
		return mConsultChatList != null ? mConsultChatList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mConsultChatList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
     * 0-1这两个数时由你自定义的
     */
    @Override
    public int getItemViewType(int position) {

    	// chatType 1 maps to IMESSAGE_TYPE_COME (0) and any other value to IMESSAGE_TYPE_TO (1).
    	// Both values must stay below getViewTypeCount, because the list only hands getView a
    	// recycled row built for the same type.
    	mConsultChat = mConsultChatList.get(position);
        return mConsultChat.chatType == 1 ? IMessageViewType.IMESSAGE_TYPE_COME : IMessageViewType.IMESSAGE_TYPE_TO;
    }
    
    /**
     * 一共有多少种类型的View，将其返回，IMESSAGE_TYPE_COME和IMESSAGE_TYPE_TO
     */
    @Override
    public int getViewTypeCount() {

        // Must equal the number of distinct values getItemViewType can return, here 0 and 1.
        return 2;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Nothing is bound when the list is null or empty.
		if (mConsultChatList != null && mConsultChatList.size() > 0) {
			mConsultChat = mConsultChatList.get(position);
			final String content, headerUrl;
			String[] pictureUrlArray;
			boolean isComeFlag = mConsultChat.chatType == 1 ? true : false;
			
			// Because the view type follows chatType, a recycled convertView already has the
			// layout that isComeFlag would choose, so only new rows are inflated.
			if (convertView == null) {
				
				if (isComeFlag) {
					
					convertView = mInflater.inflate(R.layout.view_consult_chat_item_right, null);
					
				} else {
					
					convertView = mInflater.inflate(R.layout.view_consult_chat_item_left, null);
				}
				mViewHolder = new ViewHolder();
				mViewHolder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
				mViewHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
				mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				mViewHolder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
				mViewHolder.gv_picture_list = (GridView) convertView.findViewById(R.id.gv_picture_list);
				convertView.setTag(mViewHolder);
				
			} else {
				
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.tv_name.setText(mConsultChat.userName + "");
			
			headerUrl = mConsultChat.headerUrl;
			// The URL tag marks which row currently wants this image. The callback finds the view
			// by this tag, so a recycled row that now shows another URL is not given a stale
			// bitmap.
			mViewHolder.iv_header.setTag(headerUrl);
			mHeaderBitmap = mImageLoader.getBitmapFromCache(headerUrl);
			// On a cache miss a default icon is set first; otherwise a recycled row would keep the
			// previous sender's avatar until the load returns.
			if (mHeaderBitmap == null) {
				
				if (isComeFlag) {
					
					mViewHolder.iv_header.setImageResource(R.drawable.ic_header_consulter);
				} else {
					
					mViewHolder.iv_header.setImageResource(R.drawable.ic_header_client);
				}
				
				mImageLoader.loadImage(headerUrl, mViewHolder.iv_header, new ImageLoader.ImageCallback() {
					
					@Override
					public void onImageLoad(Bitmap bitmap, final ImageView iv, final String imageUrl) {
						
						// 通过imageUrl找到其对应的ImageView实例
						ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
						
						// A null lookup means no view in the list still carries this URL tag, so
						// the bitmap is not shown anywhere.
						if (bitmap != null && imageViewByTag != null) {
							
							// 给ImageView设置图片
							imageViewByTag.setImageBitmap(bitmap);
							// Clearing the tag stops later lookups for the same URL from matching
							// this view. notifyDataSetChanged makes the list call getView again,
							// which re-tags the row and checks the cache again.
							imageViewByTag.setTag("");
							notifyDataSetChanged();		
						} 
					}
				});
			} else {
				
				mViewHolder.iv_header.setImageBitmap(mHeaderBitmap);
			}
			
			content = mConsultChat.content;
			mViewHolder.tv_chat_content.setText(content + "");
			
			// chatTime is multiplied by 1000 to turn seconds into milliseconds, e.g. 1 becomes
			// 1000. The long literal makes the product a long, so an int chatTime cannot overflow
			// here.
			mViewHolder.tv_chat_time.setText(TimeUtils.getDialogueTime(mConsultChat.chatTime * 1000L, "yyyy-MM-dd HH:mm"));
			
			pictureUrlArray = mConsultChat.pictureUrlArray;
			// A new picture adapter is built on every bind, so a recycled grid shows this
			// message's pictures and not those of an earlier row.
			ChatPictureListAdapter pictureListAdapter = new ChatPictureListAdapter(mContext, pictureUrlArray, mViewHolder.gv_picture_list);
			mViewHolder.gv_picture_list.setAdapter(pictureListAdapter);
			
			// 设置对话内容可复制
			mViewHolder.tv_chat_content.setOnLongClickListener(new View.OnLongClickListener() {
				
				// content is final, so each row's listener keeps its own message text. The
				// android.text ClipboardManager used here is deprecated, hence the suppression.
				@SuppressWarnings("deprecation")
				@Override
				public boolean onLongClick(View v) {

					/* 得到剪切板管理器 */
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(content + "");
					
					// 判断是否复制成功
					if (cmb.hasText()) {
						
						ToastUtils.showShort(mContext, "文本复制成功");
					}
					// Returning false leaves the long click unconsumed, so other long-click
					// handling for the row can still run.
					return false;
				}
			});
		}
		return convertView;
	}
	
	// 聊天类别：来自 和 去
	public interface IMessageViewType {
		
		/**
		 * These values double as the adapter's view types, so they must stay within 0 to
		 * getViewTypeCount() minus one.
		 */
		int IMESSAGE_TYPE_COME = 0;// 来自
		int IMESSAGE_TYPE_TO = 1;// 去
	}
	
	static class ViewHolder {
		
		private TextView tv_chat_time;
		private ImageView iv_header;
		private TextView tv_name;
		private TextView tv_chat_content;
		private GridView gv_picture_list;
	}
}
