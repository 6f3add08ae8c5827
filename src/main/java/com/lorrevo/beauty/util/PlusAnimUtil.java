/*
 * Toggles an ImageView between open and closed rotations when it is tapped, then reports the new
 * state to an optional listener. The constructor registers this object as the image's click
 * handler. The isOpen flag records which rotation ran last.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;

public class PlusAnimUtil implements View.OnClickListener {
	
	Context mContext;
	
	ImageView image;
	boolean isOpen=false;
	
	Animation animOpen,
			animClose;

	public PlusAnimUtil(Context mContext,ImageView image) {
		super();
		this.mContext = mContext;
		this.image = image;
		initView();
	}

	
	private void initView() {
		image.setOnClickListener(this);
	}

	
	public void openAnimation() {
		isOpen=true;
		animOpen=AnimationUtils.loadAnimation(mContext,R.anim.rotate_index_plus_open);
		image.startAnimation(animOpen);
	}

	
	public void closeAnimation() {
		isOpen=false;
		animClose=AnimationUtils.loadAnimation(mContext,R.anim.rotate_index_plus_close);
		image.startAnimation(animClose);
	}

	
	@Override
	public void onClick(View v) {
		if (v == image) {
			// The flag flips inside openAnimation or closeAnimation, so the listener below
			// receives the state after the toggle.
			if(!isOpen){
				openAnimation();
			}else{
				closeAnimation();
			}
			// The rotation runs whether or not a listener is set.
			if (plusClickListener != null) {
				plusClickListener.onPlusClick(v, isOpen);
			}
		}
	}
	
	public void setOnPlusClickListener(OnPlusClickListener c){
		plusClickListener=c;
	}
	
	OnPlusClickListener plusClickListener;

	public interface OnPlusClickListener {
		void onPlusClick(View v,boolean isOpen);
	}
}
