/*
 * Binds a list of question-and-answer chat messages to rows for a list view, as hospital replies
 * on the left and user messages on the right. getItemViewType and getView both branch on each
 * message's isComeFlag, so a recycled row always has the layout its message needs. getView then
 * sets the bubble background, the avatar, a hint row for some hospital replies, a text, picture or
 * media-card body, and a time label. The three inner click listeners capture per-row values at
 * bind time and open the hospital page, a picture preview or a web page, reading the adapter's
 * context and isIntent field.
 */
package com.lorrevo.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.HospitalDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.activity.WebViewActivity;
import com.lorrevo.beauty.models.QaskChatInfo;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ============问答相互回复的ListView的适配器==============
 */
public class QaskChatAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Stored by reference and not copied, so the caller's later edits to this list show up here
	 * once the view refreshes.
	 */
	List<QaskChatInfo> mList;

	/**
	 * The list view requires type ids to run from 0 to TYPE_SUM - 1, so TYPE_LEFT and TYPE_RIGHT
	 * must stay inside that range.
	 */
	final int TYPE_SUM = 2;
	final int TYPE_LEFT = 0;
	final int TYPE_RIGHT = 1;

	long compareTime = 0;
	BitmapUtils mBitmapUtils;

	/**
	 * When false, tapping a hospital avatar does nothing; set through setIntent.
	 */
	boolean isIntent = true;

	public QaskChatAdapter(Context context, List<QaskChatInfo> list) {
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	public void setIntent(boolean isIntent) {
		this.isIntent = isIntent;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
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
	public int getItemViewType(int position) {
		//对于列表中的每一个标签（ 索引为 position ），决定使用哪一个布局文件来创建视图 . 
		boolean isComeFlag = mList.get(position).isComeFlag;
		// Must match the layout choice in getView, since the list only hands back a recycled row
		// of the same type.
		return isComeFlag ? TYPE_LEFT : TYPE_RIGHT;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_SUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		QaskChatInfo info = mList.get(position);

		boolean isComeFlag = info.isComeFlag;  //是否是医院回复信息
		// A row is inflated only when there is nothing to recycle; a recycled row already has its
		// holder attached by setTag below.
		if (convertView == null) {
			if (isComeFlag) {
				//医院回复使用左侧布局
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_qask_chat_item_left, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_qask_chat_item_right, null);
			}
			holder = new ViewHolder();
			holder.iv_header = (CircleImageView) convertView.findViewById(R.id.iv_header);   //用户头像
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);   //内容显示块
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);   //文字内容
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);   //时间
			holder.tvHint = (TextView) convertView.findViewById(R.id.tv_qask_chat_item_hint);   //敏感词的提示信息
			holder.llPicture = (ImageView) convertView.findViewById(R.id.ll_qask_chat_picture);   //图片信息提示

			holder.layout_media = (LinearLayout) convertView.findViewById(R.id.layout_media);   //期刊的信息块
			holder.tv_media_title = (TextView) convertView.findViewById(R.id.tv_media_title);   //期刊的标题
			holder.tv_media_content = (TextView) convertView.findViewById(R.id.tv_media_content);   //期刊的内容
			holder.iv_media_img = (ImageView) convertView.findViewById(R.id.iv_media_img);   //期刊的图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled row keeps the background of whatever message it
		// showed before.
		if (isComeFlag) {   //判断左右是用户还是医院回复的气泡框
			holder.ll_content.setBackgroundResource(R.drawable.ic_dialogue_bg_left);
		} else {
			holder.ll_content.setBackgroundResource(R.drawable.ic_dialogue_bg_right);
		}
		// Null fields become empty strings so the equals checks and the listeners below never
		// receive null.
		final String avatar_url = info.userMiddleAvatarUrl != null ? info.userMiddleAvatarUrl : "";   //用户的头像url
		final String hospitalId = info.hospitalId != null ? info.hospitalId : "";   //医院的ID
		final String hospic = info.hospitalPic != null ? info.hospitalPic : "";   //医院的头像url

		//显示头像
		if (!isComeFlag) {   //用户头像
			if (!"".equals(avatar_url)) {
				mBitmapUtils.display(holder.iv_header, avatar_url);  //imageView,uri
			}
		} else {   //医院头像
			if (!"".equals(hospic)) {
				mBitmapUtils.display(holder.iv_header, hospic);
			}
		}
		// A new listener is made on each bind so it holds this row's side and hospital id; on user
		// rows its click does nothing.
		holder.iv_header.setOnClickListener(new MyHeaderOnClickListener(isComeFlag, hospitalId));

		//显示内容，是文字or图片or期刊等等
		String content = info.replyContent != null ? info.replyContent : "";   //回复信息

		//医院回复中含有联系方式等关键字时显示提示
		if (isComeFlag) {
			// The hint visibility is set only for hospital rows, and it is set both ways because
			// the row may be recycled.
			if (isContainKeyword(content, hospitalId)) {
				holder.tvHint.setVisibility(View.VISIBLE);
			} else {
				holder.tvHint.setVisibility(View.GONE);
			}
		}

		String commenttype = info.commenttype;
		// Picks the body: "1" shows plain text, "2" shows one picture, and any other value shows a
		// media card with title, description and image.
		if (commenttype.equals("1")) {   //文字
			holder.layout_media.setVisibility(View.GONE);
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.llPicture.setVisibility(View.GONE);
		} else if (commenttype.equals("2")) {   //图片
			holder.layout_media.setVisibility(View.GONE);
			holder.tv_content.setVisibility(View.GONE);
			holder.llPicture.setVisibility(View.VISIBLE);
			// The preview window takes a list, so this row's single image URL is wrapped in a
			// one-element list.
			List<String> picArray = new ArrayList<String>();
			String img = info.img != null ? info.img : "";   //问答里的图片URL
			picArray.add(img);   //图片信息存放数组
			mBitmapUtils.display(holder.llPicture, img);
			holder.llPicture.setOnClickListener(new MyImgOnClickListener(picArray));
		} else {
			//其他类型为期刊，左右显示的背景不同
			if (isComeFlag) {
				holder.ll_content.setBackgroundResource(R.drawable.ic_dialogue_media_bg_left);
			} else {
				holder.ll_content.setBackgroundResource(R.drawable.ic_dialogue_media_bg_right);
			}
			holder.layout_media.setVisibility(View.VISIBLE);
			holder.tv_content.setVisibility(View.GONE);
			holder.llPicture.setVisibility(View.GONE);

			// A null URL becomes empty, and MyOnClickListener ignores clicks whose URL is empty.
			holder.layout_media.setOnClickListener(new MyOnClickListener(info.source_url != null ? info.source_url : "", info.source_title != null ? info.source_title : ""));

			holder.tv_media_title.setText(info.source_title != null ? info.source_title : "");
			holder.tv_media_content.setText(info.source_description != null ? info.source_description : "");
			mBitmapUtils.display(holder.iv_media_img, info.source_img != null ? info.source_img : "");
		}

		//提取文字中的链接部分
		String[] qianyue = CommonUtils.getChatUrlAndContent(content);
		// The code uses element 0 of the returned array as the link to open and element 1 as the
		// text to display.
		holder.tv_content.setText("" + qianyue[1]);
		// The underline is also cleared explicitly because paint flags stay on a recycled row; a
		// message with no link shows no underline.
		if(!"".equals(qianyue[0]) && qianyue[0] != null)
			holder.tv_content.setPaintFlags(holder.tv_content.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			holder.tv_content.setPaintFlags(holder.tv_content.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		//点击链接跳转
		holder.tv_content.setOnClickListener(new MyOnClickListener(qianyue[0], "真优美"));

		// A timestamp of -1 is treated as 0 before it is formatted.
		long replyTimestamp = info.replyTimestamp != -1 ? info.replyTimestamp : 0;    //time
		String show_time = "" + TimeUtils.getShowTime(replyTimestamp, "MM-dd HH:mm");  //处理时间戳。转为： 01-20 16:05
		int is_showTime = info.is_showTime != -1 ? info.is_showTime : 0;    //判断是否显示本次时间。后台标记

		// The first row always shows its time; any later row shows it only when the server flag is
		// 2, so flag values 0, 1 or -1 hide it.
		if (position == 0) {   //第一次对话。显示时间
			compareTime = replyTimestamp;
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(show_time);
		} else {   //不是第一个，根据后台标记，判断是否显示时间
			if (is_showTime == 2) {  //显示时间的标记
				holder.tv_time.setVisibility(View.VISIBLE);
				holder.tv_time.setText(show_time);
			} else {
				holder.tv_time.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * 
	 * 
	 * @param content 回复的信息
	 * @param hospitalId 医院的ID
	 * 查看是否有关键字
	 */
	private boolean isContainKeyword(String content, String hospitalId) {
		// Both arguments are non-null here because getView replaces null with an empty string. The
		// check matches exact substrings only, so "加我微信" returns true while a mixed-case "Qq" does
		// not.
		boolean isContainKeyword = false;
		// ID为4013的医院不做关键字提示
		if (!hospitalId.equals("4013")) {
			isContainKeyword = content.contains("手机号") || content.contains("电话") || content.contains("微信") || content.contains("qq") || content.contains("QQ") || content.contains("联系方式");	
		}
		return isContainKeyword;
	}


	/**
	 * 聊天列表项的视图缓存
	 */
	class ViewHolder {
		CircleImageView iv_header;
		LinearLayout ll_content;
		TextView tv_content;
		TextView tv_time;
		TextView tvHint;
		ImageView llPicture;
		LinearLayout layout_media;
		TextView tv_media_title;
		TextView tv_media_content;
		ImageView iv_media_img;
	}


	/**
	 * 点击跳转到医院
	 * 
	 *
	 */
	class MyHeaderOnClickListener implements OnClickListener {
		boolean isComeFlag;
		String hospitalId;

		public MyHeaderOnClickListener(boolean isComeFlag, String hospitalId) {
			this.isComeFlag = isComeFlag;
			this.hospitalId = hospitalId;
		}

		@Override
		public void onClick(View v) {
			// Only hospital avatars open a page, and only while the adapter's isIntent is true.
			if (isComeFlag) {
				if (isIntent) {
					CommonUtils.addClickStatistics(mContext, "question_hospital");
					Intent intent = new Intent(mContext, HospitalDetailsActivity.class);
					intent.putExtra("hospital_id", hospitalId);
					// Starting an activity from a context that may not be an activity requires the
					// new-task flag.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 图片放大预览
	 * 
	 *
	 */
	class MyImgOnClickListener implements OnClickListener {
		List<String> picList;

		public MyImgOnClickListener(List<String> picArray) {
			this.picList = picArray;
		}

		@Override
		public void onClick(View v) {
			// Each tap builds a new preview window over the list captured when the row was bound.
			PicturePreviewWindow mPicturePreviewWindow = new PicturePreviewWindow(mContext, picList);
			mPicturePreviewWindow.showWindow();
		}

	}


	/**
	 * 点击文字中的链接和期刊
	 * 
	 *
	 */
	class MyOnClickListener implements OnClickListener {
		String url;
		String title;

		public MyOnClickListener(String url, String title) {
			this.url = url;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Rows without a link pass an empty URL, so their text taps record no statistic and
			// open nothing.
			if (url != null && !"".equals(url)) {
				CommonUtils.addClickStatistics(mContext, "question_discount");
				Intent intent = new Intent(mContext, WebViewActivity.class);
				// The web view activity reads its page title and address from the "title" and
				// "url" extras.
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}
		}
	}
}
