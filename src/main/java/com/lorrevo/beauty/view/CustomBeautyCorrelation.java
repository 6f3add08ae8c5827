/*
 * Builds one related-item card for the beauty details screen from a BeautyPrivilegeDetailsInfo: an
 * image, title, description, price with its unit, struck-through original price and participant
 * count. All the work happens during construction. initView sets the background, inflates the item
 * layout, binds its views, fills them from info and only then adds the layout as the only child.
 * There is no setter, so a card keeps showing the data it was built with.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.BeautyPrivilegeDetailsInfo;
import com.lorrevo.beauty.util.ImageLoader;

/*******************************************************************************
 ** 文件名：             CustomBeautyCorrelation
 **
 ** 描述：                美容院详情中相关项目
 *******************************************************************************/
public class CustomBeautyCorrelation extends LinearLayout {

	private Context mContext;
	private BeautyPrivilegeDetailsInfo info;

	private ImageView ivHead; // 头像
	private ImageLoader mImageLoader; // 图像加载
	private TextView tvTitle;// 项目名称
	private TextView tvExplain;// 使用说明
	private TextView tvPrice;// 折扣价
	private TextView tvPriceUnit;// 价格单位
	private TextView tvOriginal;// 原价
	private TextView tvWillNum;// 想做
	
	
	/**
	 * Only the info constructor sets info and mImageLoader. Here info stays
	 * null, so setData fills nothing.
	 */
	public CustomBeautyCorrelation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 初始化View
	 */
	public CustomBeautyCorrelation(Context context, BeautyPrivilegeDetailsInfo info) {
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
		
		// With the XML constructor, mImageLoader is null as well as info, so this guard also keeps
		// the loader from being used.
		if (null != info) {
			// 头像显示
			String imageUrl = info.getAboutSLimg();
			Bitmap bitmap = mImageLoader.getBitmapFromCache(imageUrl);
			// On a cache miss the image is loaded asynchronously; on a hit the cached bitmap is
			// set at once.
			if (null == bitmap) {
				mImageLoader.loadImage(imageUrl, ivHead, new ImageLoader.ImageCallback() {
					@Override
					public void onImageLoad(Bitmap bitmap, ImageView imageView, String source) {
						ImageView imageViewByTag = null;
						if (null != bitmap) {
							// findViewWithTag on a plain ImageView matches only the view itself,
							// so the bitmap is applied only while ivHead's tag equals the
							// requested source. A null bitmap leaves the image unchanged.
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
			if ((null != info.getAboutAgio()) && !"".equals(info.getAboutAgio()) && !"0".equals(info.getAboutAgio())) {
				tvPrice.setText(info.getAboutAgio());
				tvPriceUnit.setText("折");
			} else {
				tvPrice.setText((null != info.getAboutNowPrice()) && !"".equals(info.getAboutNowPrice()) ? info.getAboutNowPrice() : "");
				tvPriceUnit.setText("元");
			}
			// 原价
			tvOriginal.setText((null != info.getAboutOriginalPrice()) && !"".equals(info.getAboutOriginalPrice()) ? info.getAboutOriginalPrice() + "元" : "");
			//划上横线
			tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// 想做数量显示
			tvWillNum.setText((null != info.getAboutWillNum()) && !"".equals(info.getAboutWillNum()) ?  info.getAboutWillNum() + "人已参加" : "");
			
		}
	}
	
}
