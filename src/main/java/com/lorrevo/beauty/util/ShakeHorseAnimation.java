/*
 * Runs a chained rotation sequence on one ImageView. Animation one plays once, then two and three
 * alternate without end, each started from the previous one's end callback. fastAnimation and
 * slowAnimation reload two and three from faster or slower resources and restart at two.
 * stopAnimation clears the animation set on the view.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;

/**
 * 开始动画中使用的移动类
 * 
 * */
public class ShakeHorseAnimation {

	private Context mContext;
	private ImageView image;

	public ShakeHorseAnimation(Context mContext, ImageView image) {
		super();
		this.mContext = mContext;
		this.image = image;
	}

	/**
	 * The end listeners read these fields each time they fire, so replacing two and three changes
	 * the steps that follow.
	 */
	private Animation alphaAnimationOne, alphaAnimationTwo, alphaAnimationThree;

	// 首个动画完成后启动第二个动画
	Animation.AnimationListener initAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hands off from the one-time first rotation into the repeating cycle.
			image.startAnimation(alphaAnimationTwo);
		}
	};

	Animation.AnimationListener oneAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			image.startAnimation(alphaAnimationThree);
		}
	};

	Animation.AnimationListener twoAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarts two after three ends, which together with the listener on two keeps the
			// cycle running.
			image.startAnimation(alphaAnimationTwo);
		}
	};

	public void initAnimation() {
		alphaAnimationOne = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_one);
		alphaAnimationTwo = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_two_slow);
		alphaAnimationThree = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_three_slow);

		alphaAnimationOne.setAnimationListener(initAnimationListener);
		alphaAnimationTwo.setAnimationListener(oneAnimationListener);
		alphaAnimationThree.setAnimationListener(twoAnimationListener);
		
		image.startAnimation(alphaAnimationOne);
	}

	/**
	 * Only two and three are reloaded; animation one is not replayed, and the chain restarts at
	 * two with the new speed.
	 */
	public void fastAnimation() {
		alphaAnimationTwo = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_two_fast);
		alphaAnimationThree = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_three_fast);
		
		alphaAnimationTwo.setAnimationListener(oneAnimationListener);
		alphaAnimationThree.setAnimationListener(twoAnimationListener);
		
		image.startAnimation(alphaAnimationTwo);
	}
	
	public void slowAnimation() {
		alphaAnimationTwo = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_two_slow);
		alphaAnimationThree = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_three_slow);
		
		alphaAnimationTwo.setAnimationListener(oneAnimationListener);
		alphaAnimationThree.setAnimationListener(twoAnimationListener);
		
		image.startAnimation(alphaAnimationTwo);
	}
	
	public void stopAnimation() {
		// Removes the animation currently set on the image.
		image.setAnimation(null);
	}
}
