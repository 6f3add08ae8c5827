/*
 * Binds a list of UserMsg items to rows showing each item's title and content. Inflated rows are
 * reused through a ViewHolder kept in the row's tag, and a null list yields zero rows.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.UserMsg;

import java.util.List;

/**
 * 用户消息列表适配器
 */
public class UserMsgListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ViewHolder mViewHolder;
	private List <UserMsg> mUserMsgList;
	
	public UserMsgListAdapter(Context context,List <UserMsg> mUserMsgList) {
		this.mContext = context;
		this.mUserMsgList=mUserMsgList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mUserMsgList!=null?mUserMsgList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mUserMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a freshly inflated row looks up its two TextViews; a recycled row brings its holder
		// back from the tag.
		if (convertView==null) {
			
			convertView=mInflater.inflate(R.layout.view_user_msg_list_item, null);
			
			mViewHolder=new ViewHolder();
			
			mViewHolder.tv_msg_title=(TextView) convertView.findViewById(R.id.tv_msg_title);
			mViewHolder.tv_msg_content=(TextView) convertView.findViewById(R.id.tv_msg_content);
			
			convertView.setTag(mViewHolder);
		}else {
			
			mViewHolder=(ViewHolder) convertView.getTag();
			
		}
		if (mUserMsgList!=null) {
			
			UserMsg msgItem=mUserMsgList.get(position);
			// Concatenating with "" turns any field value into text, so a null title or content
			// shows as the word "null" instead of throwing.
			mViewHolder.tv_msg_title.setText(""+msgItem.title);
			mViewHolder.tv_msg_content.setText(""+msgItem.content);
			
		}
		
		
		return convertView;
	}

	static class ViewHolder{
		private TextView tv_msg_title;
		private TextView tv_msg_content;
	}
}
