/*
 * Shows a seven-day sign-in streak for the current user and lets them sign in for the next day by
 * tapping that day's image. onCreate reads the stored user's signInDays and isSignIn, paints each
 * day image pressed or normal, and wires a click listener on the next day only. That click shows a
 * loading dialog and sends UserAPI.signIn with request code 4097. mHandler receives the response
 * under the same code, updates the user's streak and signed flag, repaints the images, disables
 * the button and writes the user back through UserInfoKeeper.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements CommonConstants,View.OnClickListener{

	private SignInActivity mActivity;
	private Button btn_sign_in;
	private TextView tvExplain;
	private ImageView iv_sign_day01, iv_sign_day02, iv_sign_day03,
			iv_sign_day04, iv_sign_day05, iv_sign_day06, iv_sign_day07;

	private UserAPI mUserAPI;
	private LoadingDialog mLoadingDialog;
	private List<ImageView> mImageViewList;

	/**
	 * Indexed by day position 0 to 6; both arrays must stay the same length as mImageViewList,
	 * since the paint loops index all three with the same i.
	 */
	private final int[] SIGN_IN_IMAGE_NORMAL_ARRAY = {
			R.drawable.ic_signin_day01_normal, R.drawable.ic_signin_day02_normal,
			R.drawable.ic_signin_day03_normal, R.drawable.ic_signin_day04_normal,
			R.drawable.ic_signin_day05_normal, R.drawable.ic_signin_day06_normal,
			R.drawable.ic_signin_day07_normal };

	private final int[] SIGN_IN_IMAGE_PRESSED_ARRAY = {
			R.drawable.ic_signin_day01_pressed, R.drawable.ic_signin_day02_pressed,
			R.drawable.ic_signin_day03_pressed, R.drawable.ic_signin_day04_pressed,
			R.drawable.ic_signin_day05_pressed, R.drawable.ic_signin_day06_pressed,
			R.drawable.ic_signin_day07_pressed };

	/**
	 * 最近一次签到对应的图片下标
	 */
	private int signInDays = 0;


	/**
	 * Bound to this activity through WeakHandler; messages are dropped while isBreakRequest is
	 * set.
	 */
	public WeakHandler mHandler = new WeakHandler(this){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isBreakRequest) {
				return;
			}

			switch (msg.what) {
			// Matches the request code passed to mUserAPI.signIn. The dialog is dismissed first so
			// it closes on every outcome, including an empty response.
			case 4097:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				String response = (String) msg.obj;
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Status 1 means signed now and 2 means already signed today. Both take
						// the server's qdday as the new streak length and set isSignIn to 3, the
						// value onCreate and the click listener treat as signed. Any other status
						// only shows a failure toast, yet the user is still written back whenever
						// the JSON parses.
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {//签到成功
							user.signInDays = jsonObject.optInt("qdday", 0);
							user.isSignIn = 3;
							promptSignInSuccess(user.signInDays);
							btn_sign_in.setText(R.string.today_has_signed);
							btn_sign_in.setEnabled(false);
							updateData(user.signInDays);

						} else if (status == 2) {//今日已签到
							user.signInDays = jsonObject.optInt("qdday", 0);
							user.isSignIn = 3;
							ToastUtils.showShort(mActivity,
									R.string.today_has_signed);
							btn_sign_in.setText(R.string.today_has_signed);
							btn_sign_in.setEnabled(false);
							updateData(user.signInDays);

						} else {
							ToastUtils.showShort(mActivity,
									R.string.request_failed_hint);
						}
						/**
						 * 更新本地用户Prefs信息
						 */
						UserInfoKeeper.writeUserInfo(mActivity, user);

					} catch (JSONException e) {
						LogUtils.getLog().e("JSONException:" + e.getMessage());
						e.printStackTrace();
						ToastUtils.showShort(mActivity,
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(mActivity,
							R.string.request_failed_hint);
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_user_sign_in);
		BaseApplication.getInstance().addActivity(this);

		ImageView title_bar_left = (ImageView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);

		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_sign_day01 = (ImageView) findViewById(R.id.iv_sign_day01);
		iv_sign_day02 = (ImageView) findViewById(R.id.iv_sign_day02);
		iv_sign_day03 = (ImageView) findViewById(R.id.iv_sign_day03);
		iv_sign_day04 = (ImageView) findViewById(R.id.iv_sign_day04);
		iv_sign_day05 = (ImageView) findViewById(R.id.iv_sign_day05);
		iv_sign_day06 = (ImageView) findViewById(R.id.iv_sign_day06);
		iv_sign_day07 = (ImageView) findViewById(R.id.iv_sign_day07);
		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);//签到
		tvExplain = (TextView) findViewById(R.id.tv_sign_explain);//签到说明
		
		title_bar_left.setOnClickListener(this);
		btn_sign_in.setOnClickListener(this);

		mUserAPI = new UserAPI(this);
		tv_title_name.setText("打卡抢优美币");
		
		// A beautyCoinCount of -1 leaves the explanation empty.
		tvExplain.setText(user.beautyCoinCount!=-1 ? "你有"+user.beautyCoinCount+"优美币,优美币可以兑换礼品,参加特价活动":"");

		mImageViewList = new ArrayList<ImageView>();
		mImageViewList.add(iv_sign_day01);
		mImageViewList.add(iv_sign_day02);
		mImageViewList.add(iv_sign_day03);
		mImageViewList.add(iv_sign_day04);
		mImageViewList.add(iv_sign_day05);
		mImageViewList.add(iv_sign_day06);
		mImageViewList.add(iv_sign_day07);
		
		// Index of the latest signed day. For example, 3 gives min(3,7)-1 = 2, the third image; 9
		// is capped to 6; 0 stays 0.
		signInDays = user.signInDays == 0 ? 0 : Math.min(user.signInDays, mImageViewList.size()) - 1;
		System.out.println("signInDays=======" + signInDays);
		System.out.println("user.isSignIn=======" + user.isSignIn);
		
		// With signInDays 0 and isSignIn 3, this disables the first image.
		if (user.isSignIn == 3) {//3为当前signInDays已签到
			mImageViewList.get(signInDays).setEnabled(false);
		}

		// Days before the streak length get the pressed image and the rest get the normal one. For
		// example, with 3, indices 0 to 2 are pressed and 3 to 6 are normal. Counts outside 1 to 7
		// leave the images untouched.
		if (user.signInDays > 0
				&& user.signInDays <= SIGN_IN_IMAGE_PRESSED_ARRAY.length) {

			for (int i = 0; i < mImageViewList.size(); i++) {
				if (i >= user.signInDays) {
					mImageViewList.get(i).setImageResource(
							SIGN_IN_IMAGE_NORMAL_ARRAY[i]);
				} else {
					mImageViewList.get(i).setImageResource(
							SIGN_IN_IMAGE_PRESSED_ARRAY[i]);
				}
			}
		}
		
		// 下一天的图片可点击签到，签满七天时没有下一天
		if (user.signInDays < mImageViewList.size()) {
			// Index user.signInDays is the day after the streak; for example, 3 selects the fourth
			// image. At 7 the condition fails, so no day is tappable.
			mImageViewList.get(user.signInDays).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//点击统计
					CommonUtils.addClickStatistics(SignInActivity.this, "punch_immediately");
					
					// isSignIn is read at click time, so once the handler sets it to 3, further
					// taps only record the click statistic.
					if (user.isSignIn != 3) {
						mLoadingDialog = new LoadingDialog(
								SignInActivity.this, R.string.in_signing, false);
						mLoadingDialog.show();
						mUserAPI.signIn(user.id, 4097, mHandler);
					}
				}
			});
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 签到成功toast提示
	 * @param signInCount
	 */
	public void promptSignInSuccess(int signInCount) {
		View toastView = LayoutInflater.from(this).inflate(
				R.layout.view_sign_in_toast, null);

		TextView tv_add_beauty_coin_count = (TextView) toastView
				.findViewById(R.id.tv_add_beauty_coin_count);
		TextView tv_usercp = (TextView) toastView.findViewById(R.id.tv_usercp);
		tv_usercp.setVisibility(View.GONE);
		TextView tv_add_usercp_count = (TextView) toastView
				.findViewById(R.id.tv_add_usercp_count);
		tv_add_usercp_count.setVisibility(View.GONE);

		int addCoin = 0;
		// Reward shown for the new streak length: 0 or 1 gives 5, 2 to 5 give 10, 6 gives 15, and
		// 7 or more gives 100. For example, 4 shows 10. The amount is computed here, not read from
		// the response.
		if (signInCount < 2) {
			addCoin = 5;
		} else if (signInCount < 6) {
			addCoin = 10;
		} else if (signInCount < 7) {
			addCoin = 15;
		} else {
			addCoin = 100;
		}
		String str = "增加<font color='#feb83f'>" + addCoin + "</font>个<br/>优美币哦~";
		tv_add_beauty_coin_count.setText(Html.fromHtml(str));

		// Custom toast built from the inflated view and centred on screen.
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * 更新签到数据
	 * @param signInCount
	 */
	private void updateData(int signInCount) {
		// Same painting as onCreate but without the upper bound. A count above 7 leaves every
		// index below it, so all seven images turn pressed; zero or negative counts change
		// nothing.
		if (signInCount > 0) {
			for (int i = 0; i < mImageViewList.size(); i++) {
				if (i >= signInCount) {
					mImageViewList.get(i).setImageResource(
							SIGN_IN_IMAGE_NORMAL_ARRAY[i]);
				} else {
					mImageViewList.get(i).setImageResource(
							SIGN_IN_IMAGE_PRESSED_ARRAY[i]);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
			
		case R.id.btn_sign_in://签到
			// This button opens BeautyMainActivity rather than calling the sign-in API; signing in
			// goes through the next-day image.
			CommonUtils.addClickStatistics(this, "sign_sign");
			
			Intent beautyIntent = new Intent(this, BeautyMainActivity.class);
			startActivity(beautyIntent);
			break;
		
		case R.id.iv_title_bar_right:
			CommonUtils.addClickStatistics(this, "sign_gift");
			
			Intent auctionIntent = new Intent(this, BeautyMainActivity.class);
			startActivity(auctionIntent);
			break;
		}
	}
	
}
