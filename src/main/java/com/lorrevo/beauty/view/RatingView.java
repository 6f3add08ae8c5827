/*
 * Draws a row of ImageViews, one per point of info's full score, and picks each one's picture from
 * info's default, bad, full and half drawables by the current score. Clicks change the score only
 * while info.isEdit() is true. They redraw every image through setImageView and pass the new score
 * to the optional listener. notifyData sets the score from outside and redraws the same way, but
 * only the click handler updates lastScore.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrevo.beauty.models.RatingViewInfo;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends LinearLayout{
	int lastScore = 0;
	Context mContext;
	OnRatingClickListener onRatingClick;
	List<ImageView> mList;
	RatingViewInfo info;
	
	public RatingView(Context context,RatingViewInfo info) {
		super(context);
		this.mContext = context;
		this.info = info;
		initView();
		
	}

	private void initView(){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		this.setLayoutParams(params);
		mList = new ArrayList<ImageView>();
		createView();
	}
	
	private void createView(){
		// A missing info or a full score of zero or less builds no images, which also makes
		// notifyData return early.
		if(info == null || info.getFullScore() == -1 || info.getFullScore() <= 0){
			return;
		}
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(info.getMarginLeft(), 0, 0, 0);
		for(int i = 0; i < info.getFullScore(); i ++){
			ImageView iv = new ImageView(mContext);
			// The first image gets no margin; each later one shares a single LayoutParams that
			// carries info's left margin as the gap.
			if(i != 0){
				iv.setLayoutParams(layoutParams);
			}
			setImageView(i,iv);
			
			mList.add(iv);
			iv.setOnClickListener(new MyImageViewOnClickListener(i));
			addView(iv);
		}
	}
	
	public void setImageView(int position,ImageView iv){
		// Each call first resets the image to the default picture, so redrawing after a lower
		// score clears stars left over from a higher one.
		iv.setImageDrawable(mContext.getResources().getDrawable(
				info.getDefaultPicture()));
		if(info.getNowScore() == -1 || info.getNowScore() <= 0){
			return;
		}else{
			int nowScore = Math.round(info.getNowScore());//此处使 用4舍5入获取用户分数
			// Example: a score of 3.5 rounds to 4, so positions 0 to 3 get the full picture, and
			// position 3 is then swapped for the half picture because 4 > 3.5.
			if(position < nowScore){
				if(info.getNowScore() <= 1){
					// 如果评分小于等于1
					iv.setImageDrawable(mContext.getResources().getDrawable(
							info.getBadPicture()));
				}else{
					iv.setImageDrawable(mContext.getResources().getDrawable(
							info.getAllPicture()));
				}
				// 该条件有漏洞，当前评分为4.2 ，3.2 和2.2时无法显示半颗星，但是5显示没有问题
				if(nowScore > info.getNowScore() && position == nowScore - 1){
					iv.setImageDrawable(mContext.getResources().getDrawable(
							info.getHalfPicture()));
				}
			}
		}
	}
	
	public void notifyData(int score){
		if(info == null || mList == null || mList.isEmpty()){
			return;
		}
		info.setNowScore(score);
		for(int i = 0 ; i < mList.size(); i ++){
			setImageView(i,mList.get(i));
		}
	}
	
	public void setOnRatingClickListener(OnRatingClickListener listener){
		this.onRatingClick = listener;
	}
	
	public interface OnRatingClickListener{
		public void OnRatingClick(View v, float score);
	}
	
	class MyImageViewOnClickListener implements OnClickListener{
		int position;
		public MyImageViewOnClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			if(info.isEdit()){
				// Tapping the first image when the score last set by a click was 1 clears the
				// score to 0; any other tap sets it to position + 1. Tapping the first image twice
				// therefore gives 1 and then 0.
				if(lastScore == 1 && lastScore == position + 1){
					info.setNowScore(0f);
					lastScore = 0;
				}else{
					info.setNowScore(position + 1);
					lastScore = position + 1;
				}
				
				for(int i = 0 ; i < mList.size(); i ++){
					setImageView(i,mList.get(i));
				}
				if(onRatingClick != null){
					onRatingClick.OnRatingClick(v,info.getNowScore());
				}
			}
		}
	}

}
