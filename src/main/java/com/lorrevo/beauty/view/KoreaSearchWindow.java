/*
 * A wrap-content dropdown with four choices, shown beneath an anchor view. Tapping a choice
 * highlights it, reports its index (0 to 3) to the OnKoreaSearchListener, and then closes the
 * window. The highlight stays on the TextViews, so it is still visible the next time the same
 * instance is shown. setLocation can resize the popup as fractions of the screen, and showWindow
 * toggles it. Set the listener before the user taps, because both the highlight and the callback
 * depend on it.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

public class KoreaSearchWindow implements OnClickListener{
	
	Context context;
	TextView tvOne;
	TextView tvTwo;
	TextView tvThree;
	TextView tvFour;
	
	PopupWindow mPop;
	
	/**
	 * When this is null, taps neither change the highlight nor report anything; they only close
	 * the window.
	 */
	OnKoreaSearchListener koreaSearch;

	public KoreaSearchWindow(Context context) {
		this.context = context;
		
		if(mPop == null){
			View view = LayoutInflater.from(context)
					.inflate(R.layout.view_korea_search_window, null);
			
			tvOne = (TextView)view.findViewById(R.id.tv_korea_search_window_one);
			tvTwo = (TextView)view.findViewById(R.id.tv_korea_search_window_two);
			tvThree = (TextView)view.findViewById(R.id.tv_korea_search_window_three);
			tvFour = (TextView)view.findViewById(R.id.tv_korea_search_window_four);
			
			mPop = new PopupWindow(view,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.setTouchable(true); // 设置popupwindow可点击
			mPop.setOutsideTouchable(false);

			tvOne.setOnClickListener(this);
			tvTwo.setOnClickListener(this);
			tvThree.setOnClickListener(this);
			tvFour.setOnClickListener(this);

		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_korea_search_window_one:
			// The highlight is applied before the callback, so the listener runs with the new
			// selection already drawn.
			if(koreaSearch != null){
				setButtonChlickEffect(0);
				
				koreaSearch.OnKoreaSearch(v,0);
			}
			break;
		case R.id.tv_korea_search_window_two:
			if(koreaSearch != null){
				setButtonChlickEffect(1);
				
				koreaSearch.OnKoreaSearch(v,1);
			}
			break;
		case R.id.tv_korea_search_window_three:
			if(koreaSearch != null){
				setButtonChlickEffect(2);
				
				koreaSearch.OnKoreaSearch(v,2);
			}
			break;
		case R.id.tv_korea_search_window_four:
			if(koreaSearch != null){
				setButtonChlickEffect(3);
				
				koreaSearch.OnKoreaSearch(v,3);
			}
			break;

		default:
			break;
		}
		// Runs after every click, including unmatched ids, so any tap closes the window.
		dismissWindow();
	}
	
	/**
	 * Gives the chosen item the selected drawable and the other three the unselected one. For
	 * example, flag 2 marks tvThree selected and tvOne, tvTwo and tvFour unselected. A value
	 * outside 0 to 3 changes nothing.
	 */
	private void setButtonChlickEffect(int flag){
		switch (flag) {
		case 0:
			tvOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected));
			tvTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvThree.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvFour.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			break;
		case 1:
			tvTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected));
			tvOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvThree.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvFour.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			break;
		case 2:
			tvThree.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected));
			tvOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvFour.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			break;
		case 3:
			tvFour.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected));
			tvOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			tvThree.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_choose_item_selected_n));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles the popup: a call while it is showing dismisses it. Otherwise the animation style is
	 * reapplied and showAsDropDown places the popup just below the given view's bottom-left
	 * corner.
	 */
	public void showWindow(View view){
		view.getHeight();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
			mPop.showAsDropDown(view);
		}
	}
	
	/**
	 * Dismisses only when the popup is showing.
	 */
	public void dismissWindow(){
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	public void setOnKoreaSearchListener(OnKoreaSearchListener listener){
		this.koreaSearch = listener;
	}
	
	public interface OnKoreaSearchListener {
		public void OnKoreaSearch(View v,int flag);
	}
	
	/**
	 * 按屏幕宽高的倍数设置弹窗大小
	 */
	public void setLocation(float widthMultiple, float heightMultiple){
		// Sizes come from the full display in pixels and the int cast truncates them. On a
		// 1080×1920 screen, setLocation(0.5f, 0.25f) gives 540×480. On a PopupWindow that is
		// already showing, a new size takes effect only the next time it is shown or updated.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		mPop.setWidth((int) (width * widthMultiple));
		mPop.setHeight((int) (height * heightMultiple));
	}
	
}
