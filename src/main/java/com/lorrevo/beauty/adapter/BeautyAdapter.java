/*
 * Binds exchange items to rows showing an image, a title, a description, a coin price and how many
 * people have already exchanged. getView reuses each row's ViewHolder and turns null or empty
 * fields into empty text. It passes the exchange-count sentence, together with the raw count, to
 * changeTimeTextViewColor, which colors each place where the count appears in that sentence.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BeautyInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 优美币兑换列表适配器
 */
public class BeautyAdapter extends BaseAdapter
{
	private Context mContext;
	private List<BeautyInfo> mList;
	private BitmapUtils mBitmapUtils;
	
	public BeautyAdapter(Context context,List<BeautyInfo> list)
	{
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils( mContext );
	}
	
	
	@Override
	public int getCount()
	{
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem( int position )
	{
		return mList.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView=LayoutInflater.from( mContext ).inflate( R.layout.view_beauty_correlation, null);
			viewHolder=new ViewHolder();
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_beauty_image);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_beauty_title);
			viewHolder.tvExplain = (TextView) convertView.findViewById(R.id.tv_beauty_explain);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_beauty_price);
			viewHolder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_beauty_price_unit);
			viewHolder.tvOriginal = (TextView) convertView.findViewById(R.id.tv_beauty_original_price);
			viewHolder.tvWillNum = (TextView) convertView.findViewById(R.id.tv_beauty_willnum);
			
			convertView.setTag( viewHolder );//缓存对象
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();//获取缓存对象
		}
		BeautyInfo info = mList.get( position );
		String imageUrl = info.getsLimg();
		// With no url the image is cleared, so a recycled row does not keep the previous item's
		// picture.
		if(imageUrl!=null&&!"".equals( imageUrl ))
		mBitmapUtils.display( viewHolder.ivHead, imageUrl );
		else
		viewHolder.ivHead.setImageDrawable( null );
		viewHolder.tvTitle.setText((info.getTitle()!=null&&!"".equals( info.getTitle() ))?info.getTitle():"");
		viewHolder.tvExplain.setText((info.getListDes()!=null&&!"".equals( info.getListDes() ))?info.getListDes():"");
		
		String priceUnit = "消耗优美币:";
		viewHolder.tvPriceUnit.setText( priceUnit );
		viewHolder.tvPrice.setText((info.getScore()!=null&&!"".equals( info.getScore() ))?info.getScore():"");
		// With a null count the text is empty, and changeTimeTextViewColor returns an empty span
		// without ever comparing against the null sub.
		String willNumText =  info.getnCount()!=null?"已有"+info.getnCount()+"人兑换":"";
		viewHolder.tvWillNum.setText( changeTimeTextViewColor( willNumText,info.getnCount()) );
		viewHolder.tvWillNum.setVisibility( View.VISIBLE );
		
		return convertView;
	}
	
	
	/**
	 * Compares sub with every substring of string, for each start i and each end j up to
	 * string.length(), and colors every exact match, overlapping ones included. For a count of 12
	 * in the count sentence, the span from 2 to 4 after the two-character prefix gets the
	 * change_blue color. An empty sub never matches, because every substring tested has at least
	 * one character. The work grows with the square of the string length.
	 */
	private SpannableString changeTimeTextViewColor( String string, String sub ) {
		
		SpannableString spanText = new SpannableString( string );
		if(string!=null&&!"".equals( string ))
		{
			for (int i = 0; i < string.length(); i++) {
				for (int j = i + 1; j < (string.length() + 1); j++) {
					if (sub.equals( string.subSequence( i, j ) )) {
						spanText.setSpan( new ForegroundColorSpan(  mContext.getResources().getColor( R.color.change_blue)), i, j,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
					}
				}
			}
		}
		return spanText;
	}
	
	
	/**
	 * 缓存对象
	 */
	class ViewHolder
	{
		TextView tvTitle;
		private ImageView ivHead;
		private TextView tvExplain;
		private TextView tvPrice;
		private TextView tvPriceUnit;
		private TextView tvOriginal;
		private TextView tvWillNum;
	}
	
}
