/*
 * Full-screen black popup that pages through images with a ViewPager and a row of indicator dots.
 * The constructor stores the URL list, creates the image loader and builds the popup, with one
 * ImageView per URL and one dot per ImageView. Images load only when the adapter instantiates a
 * page. URLs containing "http" go through the network loader and its callback, and any other URL
 * is read as a local file. Page changes move the selected dot, and tapping any image closes the
 * popup.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewWindow {
	
	/** 上下文 */
	Context mContext;
	/** popupwindow */
	PopupWindow mPop;
	/** 布局 */
	View view;
	/** viewPager */
	ViewPager mViewPager;
	/** 点容器 */
	LinearLayout mPointLayout;
	/** 点数据容器 */
	List<ImageView> mPointViewList;
	/** 图片url */
	String imageUrl;
	/** image容器 */
	List<ImageView> mImageViewList;
    /** image数据容器 */
    List<String> mImageUrlList;
    
    /** viewpager适配器 */
    MyPagerAdapter mPagerAdapter;
    
    /** 图片加载工具 */
    BitmapUtils mBitmapUtils;
    
	/**
	 * 初始化
	 * 
	 * @param mContext
	 * @param imageUrlList
	 */
	public PicturePreviewWindow(Context mContext,List<String> imageUrlList) {
		this.mContext = mContext;
		// The adapter indexes this list in step with mImageViewList, so it must not shrink after
		// construction.
		this.mImageUrlList = imageUrlList;
		
		//实例化图片加载工具
		mBitmapUtils = new BitmapUtils(mContext);
		
		//初始化界面
		initView();
		
	}
	
	private void initView(){
		
		// mPop is still null on the constructor's only call, so this setup always runs.
		if (mPop == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_picture_previe_window, null);
			
			mViewPager = (ViewPager) view.findViewById(R.id.vp_view_picture_previe_pager);
			mPointLayout = (LinearLayout) view.findViewById(R.id.ll_view_picture_previe_point);
			
			mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A color resource used as a drawable gives the popup an opaque background.
			mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black));
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);

			//创建适配器
			mPagerAdapter = new MyPagerAdapter();
			//绑定适配器
			mViewPager.setAdapter(mPagerAdapter);
			//监听滑动事件
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			
			// The lists are created after the adapter is bound, which is why getCount guards
			// against a null image list.
			mImageViewList = new ArrayList<ImageView>();
			mPointViewList = new ArrayList<ImageView>();
	
			//初始化数据
			initViewPagerData(mImageUrlList);
				
		} 
		
	}
	
	/**
	 * 设置显示哪一张图片
	 * 
	 * @param currentItem
	 */
	public void showViewPager(int currentItem){
		// Empty or out-of-range requests are ignored; e.g. with 3 images, an index of 3 returns
		// without moving the pager.
		if(mImageViewList==null||mImageViewList.isEmpty()||mImageViewList.size()<=currentItem)
			return;
		
		// Passing false jumps straight to the page with no scroll animation.
		mViewPager.setCurrentItem(currentItem, false);
	}
	
	/**
	 * 初始化图片数据
	 * @param imageUrlList
	 */
	private void initViewPagerData(List<String> imageUrlList){
		
		// A null or empty list leaves the pager with no pages and creates no dots.
		if(imageUrlList == null || imageUrlList.isEmpty())
			return;
		
		// Clearing first keeps a repeated call from adding duplicate ImageViews.
		if(!mImageViewList.isEmpty())
			mImageViewList.clear();
			
		for(int i=0; i<imageUrlList.size(); i++){
		
			//设置大小
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
			//创建图片
			ImageView mImageView = new ImageView(mContext);
			//设置默认背景
			mImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
			//设置点击事件
			mImageView.setOnClickListener(new MyOnClickListener());
			//设置布局属性
			mImageView.setLayoutParams(layoutParams);
			
			//加入容器
			mImageViewList.add(mImageView);
			
		}
		
		//通知图片数据改变
		mPagerAdapter.notifyDataSetChanged();
		//创建导航栏的点
		createPoint(mImageViewList);		
		
	}
	
	
	/**
	 * 动态创建点
	 * @param mImageViewList
	 */
	private void createPoint(List<ImageView> mImageViewList){
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object with a 10-pixel left margin is shared by every dot.
		layoutParams.setMargins(10, 0, 0, 0);
		//清空布局
		if(!mPointViewList.isEmpty()){
			// Clearing both the list and the layout keeps the dot views and their list in step
			// across rebuilds.
			mPointViewList.clear();
			mPointLayout.removeAllViews();
		}
		
		for (int i = 0; i < mImageViewList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			// The first dot starts selected, matching the pager's initial page 0.
			if(i == 0){
				iv.setImageResource(R.drawable.ic_guide_page_selected);
			}else{
				iv.setImageResource(R.drawable.ic_guide_page_normal);
			}
			iv.setLayoutParams(layoutParams);
			mPointLayout.addView(iv);
			
			//加入容器
			mPointViewList.add(iv);
		}
	
	}

	/**
	 * 显示弹窗
	 */
	public void showWindow() {

		// Works as a toggle, so calling it while the popup is shown closes it.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.style.picturePreviewWindowAnimation);
			// The popup is anchored to a parent view found by a helper from the context and this
			// layout, centered with no offset.
			View parent = CommonUtils.getPopupParent(mContext, view);
			mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 关闭弹窗
	 */
	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	/**
	 * 点击图片关闭弹窗
	 */
	class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			dismissWindow();
		}		
	}
	
	/**
     * ViewPager适配器
     */
    class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mImageViewList !=null?mImageViewList.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
        	
        	// URLs and ImageViews are matched by position, so both lists must be the same length.
        	String imageUrl = mImageUrlList.get(position);
        	
        	ImageView imageView = mImageViewList.get(position);
        	
        	if(imageUrl!=null&&!"".equals(imageUrl)){
	        	// Any URL containing "http" goes to the network loader; anything else is treated
	        	// as a local path, and a null bitmap leaves the translucent default background
	        	// showing.
	        	if(imageUrl.contains("http")){
	            	if(mBitmapUtils!=null){
	    	    		mBitmapUtils.display(imageView, imageUrl,callBack);
	            	}            	
            	}else{
            		
            		Bitmap localeBitmap = ImageUtils.getLocaleBitmap(imageUrl);
            		if(localeBitmap != null){
            			imageView.setImageBitmap(localeBitmap);
            		}
            		
            	}
        	}
        	
            
            ((ViewPager) container).addView(mImageViewList.get(position));
            
            // The same ImageView is both the page and its key, which isViewFromObject checks by
            // identity.
            return mImageViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViewList.get(position));
        }
    }
    
    /**
     * viewPager改变事件监听器
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        /**
         * 滚动状态改变
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
        
        /**
         * 当页面被滚动的时候.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        /**
         * 当页面被选中
         */
        @Override
        public void onPageSelected(int currentPage) {
         
            // Every dot is reset on each page change, so exactly one of them shows the selected
            // image.
            for(int i=0; i<mPointViewList.size(); i++){
                if(currentPage != i){
                    mPointViewList.get(i).setImageResource(R.drawable.ic_guide_page_normal);
                }else{
                    mPointViewList.get(i).setImageResource(R.drawable.ic_guide_page_selected);
                }
            }
        }
            
    }
    
	/**
	 * 网络加载图片的回调方法
	 */
	BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			//设置图片
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
			// A failed load shows a default image rather than leaving the view empty.
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image_rec));
		}
	};
	
}
