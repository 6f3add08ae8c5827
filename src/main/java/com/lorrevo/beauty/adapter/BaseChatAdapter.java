/*
 * Renders chat messages in two bubble layouts: items whose type is "1" use the left layout, and
 * all others use the right one. getItemViewType picks the layout, and getView inflates or reuses
 * the matching ViewHolder. It then fills in the send time, the avatar, the text and a grid of
 * pictures that createPictureArray builds three per row. Left-side text goes through
 * CommonUtils.getChatUrlAndContent; when that yields a link, the text is underlined and
 * MyOnClickListener opens the link on tap. Right-side text is shown as it is.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BaseChatInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BaseChatAdapter extends BaseAdapter
{
	List<BaseChatInfo> mList;
	Context mContext;
	/**
	 * TYPE_LEFT and TYPE_RIGHT must stay within 0 to TYPE_SUM-1, as ListView requires of the
	 * values getItemViewType returns.
	 */
	final int TYPE_SUM=2, TYPE_LEFT=0, TYPE_RIGHT=1; 
	BitmapUtils mBitmapUtils;
	
	public BaseChatAdapter(Context context,List<BaseChatInfo> list)
	{
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils( context );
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
    public int getItemViewType(int position) {
       String answerType = mList.get(position).getType();
       // Any value other than "1", null included, selects the right layout.
       return "1".equals(answerType)?TYPE_LEFT:TYPE_RIGHT;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes ListView pass getView only convertViews inflated for the same
        // type, which keeps the holder casts below matching their layout.
        return TYPE_SUM;
    }
	
	


	@Override
	public boolean isEnabled( int position ) {
		// Rows never act as list selections; taps reach only the listeners set on the content
		// views.
		return false;
	}


	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolderLeft holderLeft = null;
		ViewHolderRight holderRight = null;
        int type = getItemViewType(position);
        if (null==convertView) {
			switch (type) {
			case TYPE_LEFT:
				convertView = LayoutInflater.from( mContext ).inflate( R.layout.list_item_base_chat_left,null);
				holderLeft = new ViewHolderLeft();
				holderLeft.tvTimeLeft = (TextView) convertView.findViewById(R.id.tv_base_chat_left_time);
				holderLeft.tvContentLeft = (TextView) convertView.findViewById(R.id.tv_base_chat_left_content);
				holderLeft.ivHeaderLeft = (CircleImageView) convertView.findViewById(R.id.iv_base_chat_left_header);
				holderLeft.llPictureLeft = (LinearLayout) convertView.findViewById(R.id.ll_base_chat_left_picture);
				convertView.setTag( holderLeft ); 
				break;
			case TYPE_RIGHT:
				convertView = LayoutInflater.from( mContext ).inflate( R.layout.list_item_base_chat_right,null);
				holderRight = new ViewHolderRight();
				holderRight.tvTimeRight = (TextView) convertView.findViewById(R.id.tv_base_chat_right_time);
				holderRight.tvContentRight = (TextView) convertView.findViewById(R.id.tv_base_chat_right_content);
				holderRight.ivHeaderRight = (CircleImageView) convertView.findViewById(R.id.iv_base_chat_right_header);
				holderRight.llPictureRight = (LinearLayout)convertView.findViewById(R.id.ll_base_chat_right_picture);
				convertView.setTag( holderRight );
				break;
			
			default:
				break;
			}
		}else {
			switch (type) {
			case TYPE_LEFT:
				holderLeft = (ViewHolderLeft) convertView.getTag();
				break;
			case TYPE_RIGHT:
				holderRight = (ViewHolderRight) convertView.getTag();
				break;
			default:
				break;
			}
		}
		BaseChatInfo info = mList.get( position );
        // A missing send time falls back to "0"; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String sendTimeStampe = info.getSendTime()!=null?info.getSendTime():"0";
        String sendTime =TimeUtils.getShowTimeTwo(Long.parseLong( sendTimeStampe ), "yyyy-MM-dd HH:mm");
        
        String leftPic = info.getLeftPic()!=null?info.getLeftPic():"";
        String rightPic = info.getRightPic()!=null?info.getRightPic():"";
        String sendContent = info.getSendContent()!=null?info.getSendContent():"";
        List<String> sendPic = info.getSendPic();
		switch (type) {
		case TYPE_LEFT:
			holderLeft.tvTimeLeft.setText(""+sendTime);
			if(!"".equals(leftPic))
				mBitmapUtils.display(holderLeft.ivHeaderLeft, leftPic);
			
			if(!"".equals(sendContent)) //文字内容处理
				{
					holderLeft.tvContentLeft.setVisibility( View.VISIBLE );
				}else
				{
					holderLeft.tvContentLeft.setVisibility( View.GONE );
				}
			
			// Element 0 is the link, which is later passed to Uri.parse on tap, and element 1 is
			// the text shown. The split runs even when sendContent is empty.
			String [] leftContent = CommonUtils.getChatUrlAndContent( sendContent );
			holderLeft.tvContentLeft.setText(""+ leftContent[1]);
			// "".equals(null) is false, so the null check still guards against a null link. The
			// underline is set or cleared explicitly because a recycled view keeps its paint
			// flags.
			if(!"".equals( leftContent[0] )&&leftContent[0]!=null)
			{
				holderLeft.tvContentLeft.setPaintFlags( holderLeft.tvContentLeft.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
			}else
			{
				holderLeft.tvContentLeft.setPaintFlags( holderLeft.tvContentLeft.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG );
			}
			// Every left row gets a listener; its onClick ignores a null or empty url, so plain
			// text does nothing when tapped.
			holderLeft.tvContentLeft.setOnClickListener(new MyOnClickListener( leftContent[0] ));
			
			if(sendPic!=null&&!sendPic.isEmpty())  // 图片二维数组处理
			{
				holderLeft.llPictureLeft.setVisibility( View.VISIBLE );
				createPictureArray(holderLeft.llPictureLeft,sendPic,3);
			}else
			{
				holderLeft.llPictureLeft.setVisibility( View.GONE );
			}
			break;
		case TYPE_RIGHT:
			holderRight.tvTimeRight.setText(""+sendTime);
			if(!"".equals(rightPic))
			mBitmapUtils.display(holderRight.ivHeaderRight, rightPic);
			if(!"".equals(sendContent))  // 文字内容处理
			{
				// Right-side text skips link parsing and is shown unchanged.
				holderRight.tvContentRight.setText(""+sendContent);
				holderRight.tvContentRight.setVisibility( View.VISIBLE );
			}else
			{
				holderRight.tvContentRight.setVisibility( View.GONE );
			}
			
			if(sendPic!=null&&!sendPic.isEmpty())   // 图片二维数组处理
			{
				holderRight.llPictureRight.setVisibility( View.VISIBLE );
				createPictureArray(holderRight.llPictureRight,sendPic,3);
			}else
			{
				holderRight.llPictureRight.setVisibility( View.GONE );
			}
			
			break;
		
		default:
			break;
		}
		return convertView;
	}
	
	
	class MyOnClickListener implements View.OnClickListener
	{
		String url;
		public MyOnClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick( View v )
		{
			if(url!=null&&!"".equals(url))
			{
				 Intent intent = new  Intent("android.intent.action.VIEW", Uri.parse(url));
				 // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
				 // Activity.
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 mContext.startActivity(intent);
				 
			}
		}
	}
	
	
	/**
	 * 左缓存
	 */
	class ViewHolderLeft
	{
		TextView tvTimeLeft,tvContentLeft;
		CircleImageView ivHeaderLeft;
		LinearLayout llPictureLeft;
	}
	
	/**
	 * 右缓存
	 */
	class ViewHolderRight
	{
		TextView tvTimeRight,tvContentRight;
		CircleImageView ivHeaderRight;
		LinearLayout llPictureRight;
	}
	
	
	/**
	 * 动态创建布局<br/>并加载图片
	 * @param layoutVisible  把这些视图添加到哪个容器中去
	 * @param number  一行有几个
	 */
	@SuppressWarnings( "deprecation" )
	private void createPictureArray(LinearLayout layoutVisible,List<String> list,int number)
	{
		// Images are placed left to right, and a new horizontal row starts every number images.
		// With five urls and number 3, the rows hold indices 0-2 and 3-4. number must be positive,
		// since i % 0 throws ArithmeticException.
		LinearLayout layoutHorizontal = null;   //只需要声明而不用初始化
		for (int i = 0; i < list.size(); i++)
		{
			ImageView iv = new ImageView( mContext );  //创建图片
			iv.setImageResource( R.drawable.ic_private_letter_default );  //修改成加载中的图片
			// dip2px converts 80 dp to pixels for this screen, while the margins below are raw
			// pixels.
			int pxValue = CommonUtils.dip2px( mContext, 80 );  //图片的宽高
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( pxValue, pxValue );  //图片的宽和高
			lp.setMargins( 5, 5, 5, 5 ); //图片的四边距
			iv.setLayoutParams( lp );
			
			String imageUrl = list.get( i );
			// The placeholder set above stays visible until BitmapUtils puts the loaded image into
			// this view.
			mBitmapUtils.display( iv, imageUrl );
			
			if(i%number==0)         
			{
				layoutHorizontal = new LinearLayout( mContext ); //每行重新创建一个
				layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);//设置横向显示
				
			}
			layoutHorizontal.addView( iv );  //往这个横向Layout中添加图片
			
			// Each row is attached as soon as it is created, so later images land in a row that is
			// already in the container. Clearing happens only at index 0, which drops pictures
			// left over from a recycled row; getView calls this only with a non-empty list.
			if(i%number==0) //新的一行加入容器，首行之前清除旧视图
			{
				if(i==0)
					layoutVisible.removeAllViews(); 
				layoutVisible.addView( layoutHorizontal );
			}
		}
	}


}
