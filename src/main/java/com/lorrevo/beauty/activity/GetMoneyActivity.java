/*
 * Requests a coupon for the order passed in the intent, then picks a background image from the
 * reply's type and keeps the share content parsed from its "fenxiang" object. The share button
 * becomes visible once a non-empty reply arrives, and its popup shares to a WeChat friend or to
 * the moments feed. When no share content with a title is held yet, choosing a share target sends
 * the coupon request again instead of sharing.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.ShareUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.GetMoneyShareWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener,GetMoneyShareWindow.OnShareClickListener {

	/**
	 * 送朋友福利按钮
	 */
	private Button btnSendFriendsWelfare;
	private ImageView ivGetCashBg;

	/**
	 * 分享弹出窗
	 */
	private GetMoneyShareWindow getMoneyShareWindow;
	private ActionAPI mActionAPI;
	
	private ShareUtils mShareUtils;
	
	/**
	 * Read from the "order_id" extra before the layout is set and sent unchanged with each coupon
	 * request.
	 */
	private String orderId;
	/**
	 * Stays null until a reply with status "1" arrives; share clicks check it and its title before
	 * sharing.
	 */
	private Share mShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("order_id");
		setContentView(R.layout.activity_get_money);
		initView();
	}

	private void initView() {

		showTitle("领福利");
		showBackBtn(true);
		
		btnSendFriendsWelfare = (Button) findViewById(R.id.btn_send_friends_welfare);
		ivGetCashBg = (ImageView) findViewById(R.id.iv_get_cash_bg);

		getMoneyShareWindow = new GetMoneyShareWindow(this);
		mActionAPI = new ActionAPI(this);
		mShareUtils = new ShareUtils(this);
		
		btnSendFriendsWelfare.setOnClickListener(this);
		getMoneyShareWindow.setOnShareClickListener(this);
		
		requestData();
	}
	
	/**
	 * 提交领取现金券的请求
	 */
	private void requestData(){
		
		// Called at startup and again from share clicks while mShare is missing, so the dialog can
		// be shown more than once.
		if(dialog != null){
			
			dialog.setTitle("加载中...");
			dialog.show();
		}
		
		if(mActionAPI != null){
			
			// Result returns to handler as message 1.
			mActionAPI.requestShareCoupon(orderId, 1, handler);
		}
	}
	
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				
			case 1:
				dialog.dismiss();
				
				String result = (String)msg.obj;
				if(result != null && !"".equals(result)){
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "");
						String type = jsonObject.optString("type", "");
						
						// Type "1" and "2" pick different backgrounds; any other value keeps the
						// layout's image.
						if("1".equals(type)){
							
							ivGetCashBg.setImageResource(R.drawable.ic_get_cash2);
						}else if("2".equals(type)){
							
							ivGetCashBg.setImageResource(R.drawable.ic_get_cash1);
						}
						
						// The share button appears for every reply, even when status fails and mShare
						// stays unset; a reply that does not parse shows it in the catch below.
						btnSendFriendsWelfare.setVisibility(View.VISIBLE);
						
						if("1".equals(status)){
							
							// A missing "fenxiang" object gives a null argument to Share.parse,
							// and the share clicks then fall back to requesting again.
							JSONObject shareJsonObject = jsonObject.optJSONObject("fenxiang");
							
							mShare = Share.parse(shareJsonObject);
						}else{
							
							ToastUtils.showShort(GetMoneyActivity.this, R.string.request_failed_hint);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						btnSendFriendsWelfare.setVisibility(View.VISIBLE);
						ToastUtils.showShort(GetMoneyActivity.this, R.string.request_failed_hint);
					}
					
				}else{
					
					ToastUtils.showShort(GetMoneyActivity.this, R.string.request_failed_hint);
				}
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//分享
		case R.id.btn_send_friends_welfare:

			getMoneyShareWindow.showWindow();

			break;

		default:
			break;
		}
	}

	@Override
	public void onShareClick(View v, int what) {
		switch (what) {
		//微信好友分享
		case 0:
			
			if (mShare != null && mShare.title != null) {
				
				mShareUtils.shareWechat(ShareUtils.WEIXIN, this, mShare.title, mShare.content, mShare.imageUrl, mShare.url, null);
			} else {

				// Fetches the share content again; the user must tap share once more after the
				// reply arrives.
				requestData();
			}
			break;
			
		//微信朋友圈分享
		case 1:
			if (mShare != null && mShare.title != null) {

				mShareUtils.shareWechat(ShareUtils.WEIXIN_CIRCLE, this, mShare.title, mShare.content, mShare.imageUrl, mShare.url, null);

			} else {

				requestData();
			}
			break;

		default:
			break;
		}
	}
}
