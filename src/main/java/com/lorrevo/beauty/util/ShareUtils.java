/*
 * Builds share targets (an icon bitmap paired with a display name) from resource arrays, shows
 * them in a popup grid and passes share requests to the ShareSDK OnekeyShare dialog. The
 * constructor fills mPlatformList once, and getShareWindow reuses that list; getWechatShareWindow
 * and getPlatformList rebuild their lists from resources on every call. Callers supply the
 * listeners for the cancel button and the grid items, and can pass touch events to isOutOfBounds
 * to tell whether a touch fell outside the popup. Each share method initialises ShareSDK with the
 * given context, then configures and shows a fresh OnekeyShare.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorrevo.beauty.adapter.ShareListAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.models.Platform;
import com.lorrevo.beauty.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils implements CommonConstants {

	/**
	 * These are the SDK platform NAME values, suitable as the platform argument that the share
	 * methods pass to setPlatform.
	 */
	public static final String SINA_WEIBO = SinaWeibo.NAME;
	public static final String WEIXIN = Wechat.NAME;
	public static final String WEIXIN_CIRCLE = WechatMoments.NAME;
	public static final String TENCENT_WEIBO = TencentWeibo.NAME;
	public static final String TENCENT_QQ = QQ.NAME;
	public static final String RENREN = Renren.NAME;
	
	/**
	 * Used for inflation, string lookups, touch slop and showing the dialog; shareQQ uses its
	 * context argument instead.
	 */
	private Context mContext;
    /**
     * Filled only by the constructor and never rebuilt, so every window from getShareWindow shows
     * the same entries.
     */
    private List<Platform> mPlatformList;
	/**
	 * validateLength compares against twice this value, 280, as measured by
	 * CommonUtils.getCharLength.
	 */
	private static final int SHARE_MAX_LENGTH = 140;
	
	public ShareUtils(Context context) {
		mContext = context;
		
        // Must run here because getShareWindow hands mPlatformList straight to the adapter.
        initPlatformList(mContext);
	}
	
	/**
	 * 初始化平台列表
	 * @param context
	 */
	private void initPlatformList(Context context) {
    	// 图标
        TypedArray platformIconArray = context.getResources().obtainTypedArray(R.array.share_icon_array);
        // Every icon is converted to a Bitmap before the TypedArray is recycled, since it must not
        // be read after recycle.
        int length = platformIconArray.length();
        Bitmap[] platformBitmapArray = new Bitmap[length];
        for (int i = 0; i < length; i++) {
        	platformBitmapArray[i] = ImageUtils.drawableToBitmap(platformIconArray.getDrawable(i));
        }
        platformIconArray.recycle();
        
        // 名称
        String[] platformNameArray = context.getResources().getStringArray(R.array.share_name_array);
        mPlatformList = new ArrayList<Platform>();
        // Icons and names are paired by index with the name count as the bound: 6 icons and 5
        // names give 5 platforms, while more names than icons throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < platformNameArray.length; i++) {
        	Platform platform = new Platform();
        	platform.setPlatformIcon(platformBitmapArray[i]);
        	platform.setPlatformName(platformNameArray[i]);
        	
        	mPlatformList.add(platform);
        }
	}
	
	/**
	 * 获取微信分享平台列表
	 */
	private ArrayList<Platform> initPlatformWechatList(Context context) {
    	// 图标
        TypedArray platformIconArray = context.getResources().obtainTypedArray(com.lorrevo.beauty.activity.R.array.share_wechat_icon_array);
        // Same pairing as initPlatformList but over the WeChat arrays, returning a new list on
        // each call instead of storing it.
        int length = platformIconArray.length();
        Bitmap[] platformBitmapArray = new Bitmap[length];
        for (int i = 0; i < length; i++) {
        	platformBitmapArray[i] = ImageUtils.drawableToBitmap(platformIconArray.getDrawable(i));
        }
        platformIconArray.recycle();
        
        // 名称
        String[] platformNameArray = context.getResources().getStringArray(com.lorrevo.beauty.activity.R.array.share_wechat_name_array);
        ArrayList<Platform> temp = new ArrayList<Platform>();
        for (int i = 0; i < platformNameArray.length; i++) {
        	Platform platform = new Platform();
        	platform.setPlatformIcon(platformBitmapArray[i]);
        	platform.setPlatformName(platformNameArray[i]);
        	
        	temp.add(platform);
        }
		return temp;
	}
	
	/**
	 * Rebuilds the general list from the given context without touching mPlatformList, so each
	 * call decodes the icons again.
	 */
	public List<Platform> getPlatformList(Context context) {
		// 图标
        TypedArray platformIconArray = context.getResources().obtainTypedArray(R.array.share_icon_array);
        int length = platformIconArray.length();
        Bitmap[] platformBitmapArray = new Bitmap[length];
        for (int i = 0; i < length; i++) {
        	platformBitmapArray[i] = ImageUtils.drawableToBitmap(platformIconArray.getDrawable(i));
        }
        platformIconArray.recycle();
        
        // 名称
        String[] platformNameArray = context.getResources().getStringArray(R.array.share_name_array);
        List<Platform> platformList = new ArrayList<Platform>();
        for (int i = 0; i < platformNameArray.length; i++) {
        	Platform platform = new Platform();
        	platform.setPlatformIcon(platformBitmapArray[i]);
        	platform.setPlatformName(platformNameArray[i]);
        	
        	platformList.add(platform);
        }
        return platformList;
	}
	
	/**
	 * 判断触控点是否不在窗口范围内
	 * @param event
	 * @param shareWindow
	 * @return
	 */
	public boolean isOutOfBounds(MotionEvent event, PopupWindow shareWindow) {
	    // Coordinates are read as relative to the popup's content view, so the check fits events
	    // dispatched to that view.
	    int x = (int) event.getX();
	    int y = (int) event.getY();
	    int slop = ViewConfiguration.get(mContext).getScaledWindowTouchSlop();
	    View decorView = shareWindow.getContentView();
	    // Bounds are widened by the slop on every side: with slop 16 and width 720, x from -16 to
	    // 736 counts as inside and 737 as outside.
	    return (x < -slop) || (y < -slop)
	            || (x > (decorView.getWidth() + slop))
	            || (y > (decorView.getHeight() + slop));
	}
	
	/**
	 * 获取分享平台窗口
	 * @return
	 */
	public PopupWindow getShareWindow(View.OnClickListener clickListener, AdapterView.OnItemClickListener onItemClickListener) {
		// Inflated with no parent, so the layout's root params are ignored; the popup then takes
		// full width and wraps its height.
		View contentView = LayoutInflater.from(mContext).inflate(com.lorrevo.beauty.activity.R.layout.view_share_platform, null);
		PopupWindow shareWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
        GridView gv_share_menu = (GridView) contentView.findViewById(com.lorrevo.beauty.activity.R.id.gv_share_menu);
        Button btn_cancel = (Button) contentView.findViewById(com.lorrevo.beauty.activity.R.id.btn_cancel);
        
        // 选择平台
        ShareListAdapter platformAdapter = new ShareListAdapter(mContext, mPlatformList);
        gv_share_menu.setAdapter(platformAdapter);
        
        // 设置窗口样式
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(colorDrawable);
        shareWindow.setOutsideTouchable(true);
        shareWindow.setFocusable(true);
        
        // The listeners are only attached; nothing here dismisses the window, so callers must do
        // that themselves.
        btn_cancel.setOnClickListener(clickListener);
        gv_share_menu.setOnItemClickListener(onItemClickListener);
        
        return shareWindow;
	}
	/**
	 * 获取微信平台分享窗口
	 * @param context
	 * @param clickListener
	 * @param onItemClickListener
	 * @return
	 */
	public PopupWindow getWechatShareWindow(Context context,View.OnClickListener clickListener, AdapterView.OnItemClickListener onItemClickListener) {
		// Layout and styling match getShareWindow, but the grid gets a WeChat list rebuilt from
		// the context argument while inflation uses mContext.
		View contentView = LayoutInflater.from(mContext).inflate(com.lorrevo.beauty.activity.R.layout.view_share_platform, null);
		PopupWindow shareWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
        GridView gv_share_menu = (GridView) contentView.findViewById(com.lorrevo.beauty.activity.R.id.gv_share_menu);
        Button btn_cancel = (Button) contentView.findViewById(com.lorrevo.beauty.activity.R.id.btn_cancel);
        
        // 选择平台
        ShareListAdapter platformAdapter = new ShareListAdapter(mContext, initPlatformWechatList(context));
        gv_share_menu.setAdapter(platformAdapter);
        
        // 设置窗口样式
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(colorDrawable);
        shareWindow.setOutsideTouchable(true);
        shareWindow.setFocusable(true);
        
        btn_cancel.setOnClickListener(clickListener);
        gv_share_menu.setOnItemClickListener(onItemClickListener);
        
        return shareWindow;
	}
	
	/**
	 * 验证分享内容长度是否合法
	 * @param shareContent
	 * @return
	 */
	public boolean validateLength(String shareContent) {
		// Null returns false, and the comparison is strict: a length of 279 passes and 280 fails.
		if (shareContent != null && (CommonUtils.getCharLength(shareContent) < (2 * SHARE_MAX_LENGTH))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 分享
	 * @param platform
	 * @param context
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param shareSucceed
	 */
	public void share(String platform, Context context, String title, String content, String imageUrl, final OnekeyShare.OnShareSucceedListener shareSucceed) {
		// The SDK is initialised on each call, before the OnekeyShare is created.
		ShareSDK.initSDK(context);
		
        OnekeyShare oneKeyShare = new OnekeyShare();
		
		// Strings come from mContext, not from the context argument used for initialisation.
		oneKeyShare.setNotification(com.lorrevo.beauty.activity.R.drawable.ic_icon, mContext.getString(com.lorrevo.beauty.activity.R.string.app_title));	
		oneKeyShare.setTitle(title);
		oneKeyShare.setText(content);
        oneKeyShare.setImageUrl(imageUrl);
        oneKeyShare.setComment(mContext.getString(com.lorrevo.beauty.activity.R.string.share));
        oneKeyShare.setSite(mContext.getString(com.lorrevo.beauty.activity.R.string.app_title));
		
		// 关闭静默分享
		oneKeyShare.setSilent(false);
		
		// A null listener or platform is simply not set; with no platform, the dialog opens
		// without a preselected target.
		if (shareSucceed != null) {
			oneKeyShare.setOnShareSucceedListener(shareSucceed);
		}
		
		if (platform != null) {
			oneKeyShare.setPlatform(platform);
		}
		
		// 启动分享GUI
		oneKeyShare.show(mContext);
	}
	/**
	 * 空间分享
	 * @param platform
	 * @param context
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param appSiteUrl
	 * @param shareSucceed
	 */
	public void shareSpace(String platform, Context context, String title, String content, String imageUrl, String appSiteUrl, final OnekeyShare.OnShareSucceedListener shareSucceed) {
		// Identical to share except that setSiteUrl also receives appSiteUrl.
		ShareSDK.initSDK(context);
		OnekeyShare oneKeyShare = new OnekeyShare();
		
		oneKeyShare.setNotification(com.lorrevo.beauty.activity.R.drawable.ic_icon, mContext.getString(com.lorrevo.beauty.activity.R.string.app_title));	
		oneKeyShare.setTitle(title);
		oneKeyShare.setText(content);
        oneKeyShare.setImageUrl(imageUrl);
        oneKeyShare.setComment(mContext.getString(com.lorrevo.beauty.activity.R.string.share));
        oneKeyShare.setSite(mContext.getString(com.lorrevo.beauty.activity.R.string.app_title));		
        oneKeyShare.setSiteUrl(appSiteUrl);
		// 关闭静默分享
		oneKeyShare.setSilent(false);
		
		if (shareSucceed != null) {
			oneKeyShare.setOnShareSucceedListener(shareSucceed);
		}
		
		if (platform != null) {
			oneKeyShare.setPlatform(platform);
		}
		
		// 启动分享GUI
		oneKeyShare.show(mContext);
	}
	
	/**
	 * Unlike share, every string lookup and the final show use the context argument, SSO
	 * authorisation is turned off, and shareUrl goes to setTitleUrl with no comment or site set.
	 */
	public void shareQQ(String platform,final Context context,final String title,final String content,final String imageUrl,final String shareUrl,final OnekeyShare.OnShareSucceedListener shareSucceed){
		ShareSDK.initSDK(context);
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
		oks.setNotification(com.lorrevo.beauty.activity.R.drawable.ic_icon, context.getString(com.lorrevo.beauty.activity.R.string.app_title));
		//分享标题
        oks.setTitle(title);
        // 分享文本
        oks.setText(content);
        oks.setTitleUrl(shareUrl);
        //分享图片
        oks.setImageUrl(imageUrl);
        // Silent mode is off, matching share and shareSpace.
        oks.setSilent(false);
        //分享成功回调函数
        if (shareSucceed != null) {
        	oks.setOnShareSucceedListener(shareSucceed);
        }
		if (platform != null) {
			oks.setPlatform(platform);
		}
        oks.show(context);
	}
	
	/**
	 * 微信好友和微信朋友圈分享
	 * @param platform
	 * @param context
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param url
	 * @param shareSucceed
	 */
	public void shareWechat(String platform, Context context, String title, String content, String imageUrl, String url, final OnekeyShare.OnShareSucceedListener shareSucceed) {
		// Unlike the other share methods, the platform is set even when null, silent mode is never
		// set, and the link goes to setUrl rather than setTitleUrl or setSiteUrl.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(platform);
		oks.setNotification(com.lorrevo.beauty.activity.R.drawable.ic_icon, mContext.getString(com.lorrevo.beauty.activity.R.string.app_title));
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
		if (shareSucceed != null) {
			oks.setOnShareSucceedListener(shareSucceed);
		}	
		// Shown with mContext although initialisation used the context argument.
		oks.show(mContext);
	}

}
