/*
 * Adapts a list of ListViewNewBean items into selectable rows showing a title and an optional
 * content line. getView reuses recycled rows through the ViewHolder stored as each row's tag. It
 * styles every row from the item's isClick flag each time the row is drawn, so the highlight
 * always follows that flag.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.ListViewNewBean;

import java.util.List;

public class ActionSearchSelectAdapter extends BaseAdapter
{
	List<ListViewNewBean> mList;
	Context mContext;
	
	public ActionSearchSelectAdapter(Context context,List<ListViewNewBean> list)
	{
		this.mContext = context;
		this.mList = list;
	}
	
	
	@Override
	public int getCount()
	{
		// A null list shows as empty, but getItem and getView still assume the list is non-null.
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
			convertView=LayoutInflater.from( mContext ).inflate( R.layout.list_item_select_action_area_window, null);
			viewHolder=new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_item_select_action_area_title);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_select_action_area_content);
			viewHolder.vLine = convertView.findViewById(R.id.v_list_item_select_action_area_line);
			
			convertView.setTag( viewHolder );//缓存对象
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();//获取缓存对象
		}
		ListViewNewBean info = mList.get( position );
		// Null fields become empty strings, so an item without content hides the second line
		// instead of showing the word null.
		String title = info.getTitle()!=null?info.getTitle():"";
		String content = info.getContent()!=null?info.getContent():"";
		viewHolder.tvTitle.setText(""+title);
		if(!"".equals(content))
		{
			viewHolder.tvContent.setVisibility( View.VISIBLE );
			viewHolder.tvContent.setText(""+content);
		}else
		{
			viewHolder.tvContent.setVisibility( View.GONE );
		}
		
		// Both branches set the two text colors and the background, because a recycled row would
		// otherwise keep the previous item's highlight.
		if(info.isClick())
		{
			
			viewHolder.tvTitle.setTextColor(mContext.getResources().getColor( R.color.pink_light) );
			viewHolder.tvContent.setTextColor(mContext.getResources().getColor( R.color.pink_light) );
			convertView.setBackgroundColor( mContext.getResources().getColor(R.color.select_action_area_list_item_bg ) );
		}else
		{
			viewHolder.tvTitle.setTextColor(mContext.getResources().getColor( R.color.text_gray) );
			viewHolder.tvContent.setTextColor(mContext.getResources().getColor( R.color.text_gray) );
			convertView.setBackgroundColor( mContext.getResources().getColor(R.color.white ) );
		}
		return convertView;
		
		
	}
	
	
	/**
	 * 缓存对象
	 */
	class ViewHolder
	{
		TextView tvTitle,tvContent;
		View vLine;
	}

}
