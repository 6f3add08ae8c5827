/*
 * Shows a points-exchange form for the item passed in the "bean" extra and submits it. onCreate
 * reads the item, and initView finds the views, builds the helpers and then calls setData, which
 * fills the header from the item and the phone field from the stored user. The submit button
 * checks the name, puts the province text in front of the address and calls requestCommit.
 * requestCommit shows mLoadingDialog and sends the request with code 1, so the reply arrives in
 * mHandler. mHandler dismisses the loading dialog and opens the success dialog, which saves the
 * apply state and closes the screen.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.BeautyPrivilegeDetailsInfo;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.BeautyAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.PromptDialog;
import com.lorrevo.beauty.view.SelectAreaWindow;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真·我的美
 * 2.积分兑换申请
 *
 */
public class BeautyApplyActivity extends Activity implements View.OnClickListener {

	/**
	 * Handles the reply to requestApplyCommit, which is sent with message code 1. Only a JSON
	 * status of 1 counts as success. Any other status, or an empty reply, shows a failure toast. A
	 * reply that fails to parse also shows a failure toast.
	 */
	public WeakHandler mHandler = new WeakHandler(BeautyApplyActivity.this){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject json;
				String result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					try {
						json = new JSONObject(result);
						int status = json.optInt("status",0);
						if(status == 1){
							showExchangeSucceed();
						}else{
							ToastUtils.showShort(BeautyApplyActivity.this, R.string.submit_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BeautyApplyActivity.this, R.string.submit_failed);
					}
				}else{
					ToastUtils.showShort(BeautyApplyActivity.this, R.string.submit_failed);
				}
				// The dismiss runs after every outcome of message 1: success, failure status,
				// parse error or empty reply. This pairs with the show in requestCommit.
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				break;
			}
		}
	};
	
	private ImageButton ibtnBack;
	private Button btnCommit;
	private TextView tvTitle;
	private EditText etName,etAddress,etRemark;
	private TextView tvBusinessTitle,tvExplain,tvNowPrice,tvNowPriceUnit,tvOriginalPrice,tvWillNum,tvPhone,tvProvince;
	private ImageView ivHead,ivLoading;
	
	private ImageLoader mImageLoader;
	private User mUser;
	private LoadingDialog mLoadingDialog;
	private BeautyAPI mBeautyAPI;
	private BeautyPrivilegeDetailsInfo info;
	SelectAreaWindow mSelectAreaWindow;
	private SharedPrefsUtils sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_apply);

		// If the extra is missing, info stays null. setData then leaves the header blank, and
		// requestCommit refuses with a failure toast.
		info = (BeautyPrivilegeDetailsInfo) getIntent().getSerializableExtra("bean");
		
		initView();
	}

	private void initView() {
		BaseApplication.getInstance().addActivity(this);
		ivLoading = (ImageView)findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		// The cast holds only if the image_loading_progress resource builds an AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();
		ibtnBack = (ImageButton)findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.VISIBLE);
		btnCommit = (Button)findViewById(R.id.btn_right);
		btnCommit.setText("提交");
		btnCommit.setVisibility(View.VISIBLE);
		tvTitle = (TextView)findViewById(R.id.tv_title_name);
		tvTitle.setText("填写兑换信息");
		ivHead = (ImageView)findViewById(R.id.iv_beauty_image);
		tvBusinessTitle = (TextView)findViewById(R.id.tv_beauty_title);
		tvExplain = (TextView)findViewById(R.id.tv_beauty_explain);
		tvNowPrice = (TextView)findViewById(R.id.tv_beauty_price);
		tvNowPriceUnit = (TextView)findViewById(R.id.tv_beauty_price_unit);
		tvOriginalPrice = (TextView)findViewById(R.id.tv_beauty_original_price);
		tvWillNum = (TextView)findViewById(R.id.tv_beauty_willnum);
		etName = (EditText)findViewById(R.id.et_beauty_apply_name);
		tvPhone = (TextView)findViewById(R.id.tv_beauty_apply_phone);
		etAddress = (EditText)findViewById(R.id.et_beauty_apply_address);
		etRemark = (EditText)findViewById(R.id.et_beauty_apply_remark);
		tvProvince = (TextView)findViewById(R.id.tv_beauty_apply_province);
		
		ibtnBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		tvProvince.setOnClickListener(this);
		ShareSDK.initSDK(this, true);
		mLoadingDialog = new LoadingDialog(this,getResources().getString(R.string.in_submit),false);
		mImageLoader = new ImageLoader(this);
		mUser = UserInfoKeeper.readUserInfo(this);
		mBeautyAPI = new BeautyAPI(this);
		mSelectAreaWindow = new SelectAreaWindow(this);
		// sp is used only by the success dialog's button, to store the apply state.
		sp = SharedPrefsUtils.getElseSharedPreferences(BeautyApplyActivity.this);
		// setData must run last, because it uses mImageLoader, mUser and the views assigned above.
		setData();
	}
	
	private void setData(){
		if(info != null){
			// A null image URL becomes "", which loadImage rejects at once, so the header image
			// keeps its layout default.
			loadImage(info.getLirenSImg() != null ? info.getLirenSImg() : "", ivHead);	
			tvBusinessTitle.setText(info.getLirenBusinessTitle() != null ? info.getLirenBusinessTitle():"");
			tvExplain.setText(info.getLirenListDes() != null ? info.getLirenListDes():"");
			tvNowPrice.setText(info.getLirenScore() != null ? info.getLirenScore():"");
			tvNowPriceUnit.setText("优美币");
			// The phone is display-only and comes from the stored user. requestCommit sends the
			// same mobile, not this view's text.
			if(mUser.mobile != null && !"".equals(mUser.mobile)){
				tvPhone.setText(""+mUser.mobile);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, including back and the province picker.
		CommonUtils.hideInputKeyboard(BeautyApplyActivity.this);
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.btn_right:
			CommonUtils.addClickStatistics(BeautyApplyActivity.this, "exchange_submit");
			String name = "" + etName.getText().toString().trim();
			String address = "" + etAddress.getText().toString().trim();
			String remark =  "" + etRemark.getText().toString().trim();
			String province =  "" + tvProvince.getText().toString().trim();
			// Only the name is required. Example: province "A", address "Road 1" gives the address
			// "ARoad 1" with no separator; an empty province leaves the address as typed.
			if(name != null && !"".equals(name)){
				if(province != null && !"".equals(province)){
					address = province + address;
				}
				requestCommit(name,address,remark);
			}else{
				// An empty name opens the plain prompt overload and sends nothing.
				showExchangeSucceed("请填写姓名", "以保证礼品及时准确的送达", "知道了");
			}
			break;
		case R.id.tv_beauty_apply_province:
			if(mSelectAreaWindow != null){
				// Opens the area picker with tvProvince passed in. Whatever text tvProvince holds
				// at submit time becomes the address prefix.
				mSelectAreaWindow.showWindow(tvProvince);
			}
			break;
		default:
			break;
		}
			
	}
    /**
     * 对话框 - 兑换成功
     */
    public void showExchangeSucceed() {
    	// Called only from mHandler when the reply status is 1.
    	PromptDialog promptDialog = new PromptDialog(this, R.style.Dialog);
    	promptDialog.setValue("兑换成功", "恭喜亲爱的，您的礼品已经兑换成功。电子礼品券可直接到店使用，实物礼品我们会在15个工作日内安排邮寄，请优蜜耐心等候。更多礼品更新敬请期待。", "知道了");
    	promptDialog.setButtonClickListener(new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// The state "1" is written only when the user presses the button, not when the
    			// dialog is shown. The activity then finishes.
    			sp.saveApplyState("1");
    			dialog.dismiss();
    			finish();
    		}
    	});
    	promptDialog.create(true, false);
    	promptDialog.show();
    }

    /**
     * 对话框 - 提示
     */
    public void showExchangeSucceed(String title,String content,String txt) {
    	// Generic prompt: its button only dismisses the dialog and leaves the form open for
    	// correction.
    	PromptDialog promptDialog = new PromptDialog(this, R.style.Dialog);
    	promptDialog.setValue(title, content, txt);
    	promptDialog.setButtonClickListener(new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
    	promptDialog.create(true, false);
    	promptDialog.show();
    }
    

	private void requestCommit(String name,String address,String remark){
		// Without the exchanged item there is no id to send, so the request is never made.
		if(info == null){
			ToastUtils.showShort(BeautyApplyActivity.this, R.string.submit_failed);
			return;
		}
		if(mBeautyAPI != null){
			// The isShowing check avoids calling show on an already visible dialog.
			if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
				mLoadingDialog.show();
			}
			// Message code 1 routes the reply to the case 1 branch of mHandler. A null mobile is
			// sent as "".
			mBeautyAPI.requestApplyCommit(mUser.id, info.getLirenId(), name, mUser.mobile != null ? mUser.mobile : "", address, remark, 1, mHandler);				
		}
	}

	  /** * 加载图片 */
	private void loadImage(final String imgUrl, final ImageView iv) {
		if(imgUrl == null || "".equals(imgUrl)){
			return;
		}
		// On a cache hit, the image is set at once, and the view is resized to full width and the
		// bitmap's height.
		Bitmap bitmap = mImageLoader.getBitmapFromCache(imgUrl);
		if(bitmap != null){
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bitmap.getHeight()));
			iv.setImageBitmap(bitmap);
		}else{
			// On a cache miss, the callback sets the bitmap only on a view found by the tag
			// imgUrl, searched from imageView. A null bitmap, or a view whose tag no longer
			// matches, is left unchanged. This path does not resize the view.
			mImageLoader.loadImage(imgUrl, iv, new ImageLoader.ImageCallback() {
				@Override
				public void onImageLoad(Bitmap bitmap, ImageView imageView, String imageUrl) {
					ImageView imageViewByTag = null;
					if(bitmap != null){
						imageViewByTag = (ImageView) imageView.findViewWithTag(imgUrl);
					}
					if(imageViewByTag != null){
						imageViewByTag.setImageBitmap(bitmap);
						iv.invalidate();
					}
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics library can time this screen's session.
		MobclickAgent.onResume(BeautyApplyActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BeautyApplyActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with ShareSDK.initSDK in initView.
		ShareSDK.stopSDK(this);
	}
}
