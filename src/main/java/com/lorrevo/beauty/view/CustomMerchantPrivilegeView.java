/*
 * Builds one privilege-item card for a merchant details screen from a BeautyMerchantDetailsInfo,
 * using the same item layout as the related-item card. Everything happens in the constructor:
 * initView sets the background, inflates and binds the views, fills them from info, then adds the
 * layout as the only child. The price field shows the score with a 元 unit. The original-price view
 * is bound but never written, so it keeps whatever the layout defines.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BeautyMerchantDetailsInfo;
import com.lorrevo.beauty.util.ImageLoader;

/*******************************************************************************
 ** 文件名：         CustomMerchantPrivilegeView
 **
 ** 描述：                美容院详情中特权项目
 *******************************************************************************/
public class CustomMerchantPrivilegeView extends LinearLayout {

	private Context mContext;
	private BeautyMerchantDetailsInfo info;

	private ImageView ivHead; // 头像
	private ImageLoader mImageLoader; // 图像加载
	private TextView tvTitle;// 项目名称
	private TextView tvExplain;// 使用说明
	private TextView tvPrice;// 折扣价
	private TextView tvPriceUnit;// 价格单位
	private TextView tvOriginal;// 原价
	private TextView tvWillNum;// 想做
	
	
	/**
	 * Only the constructor taking info sets info and mImageLoader. Here info stays null
	 * and no data is filled.
	 */
	public CustomMerchantPrivilegeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 初始化View
	 */
	public CustomMerchantPrivilegeView(Context context, BeautyMerchantDetailsInfo info) {
		super(context);
		this.info = info;
		this.mContext = context;
		mImageLoader = new ImageLoader(mContext);
		initView();
	}

	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_beauty_details_check_image));
		// 布局转化
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_beauty_correlation, null);
		ivHead = (ImageView) itemView.findViewById(R.id.iv_beauty_image);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_beauty_title);
		tvExplain = (TextView) itemView.findViewById(R.id.tv_beauty_explain);
		tvPrice = (TextView) itemView.findViewById(R.id.tv_beauty_price);
		tvPriceUnit = (TextView) itemView.findViewById(R.id.tv_beauty_price_unit);
		tvOriginal = (TextView) itemView.findViewById(R.id.tv_beauty_original_price);
		tvWillNum = (TextView) itemView.findViewById(R.id.tv_beauty_willnum);
		
		setData();
		addView(itemView);
	}

	/**
	 * 为界面填充数据
	 */
	private void setData() {
		
		// This also guards mImageLoader, which only the info constructor creates.
		if (null != info) {
			// 头像显示
			String imageUrl = info.getAboutSLimg();
			Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);
			if (null == bitmap) {
				mImageLoader.loadImage(imageUrl, ivHead, new ImageLoader.ImageCallback() {
					@Override
					public void onImageLoad(Bitmap bitmap, ImageView imageView, String source) {
						ImageView imageViewByTag = null;
						if (null != bitmap) {
							// The bitmap is applied only when imageView's own tag equals source,
							// since findViewWithTag on a plain view checks only that view. A null
							// bitmap changes nothing.
							imageViewByTag = (ImageView) imageView.findViewWithTag(source);
						}
						if (null != imageViewByTag) {
							imageViewByTag.setImageBitmap(bitmap);
							invalidate();
						}
					}
				});
			} else {
				ivHead.setImageBitmap(bitmap);
			}
			// 项目名称
			tvTitle.setText((null != info.getAboutBusinessTitle()) && !"".equals(info.getAboutBusinessTitle()) ? info.getAboutBusinessTitle() : "");
			// 使用说明
			tvExplain.setText((null != info.getAboutListDes()) && !"".equals(info.getAboutListDes()) ? info.getAboutListDes() : "");
			// 价格
			tvPrice.setText((null != info.getAboutScore()) && !"".equals(info.getAboutScore()) ? info.getAboutScore() : "");
			tvPriceUnit.setText("元");
			// 想做数量显示
			tvWillNum.setText((null != info.getAboutNCount()) && !"".equals(info.getAboutNCount()) ?  info.getAboutNCount() + "人已参加" : "");
			
		}
	}
	
}
