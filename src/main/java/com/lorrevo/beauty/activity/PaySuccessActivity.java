/*
 * Shows the score and blogtxt passed in the intent after a successful payment, and offers two
 * follow-on screens: diary creation and a news detail page. The title-bar back button and the
 * hardware back key both go through backHandle. backHandle reads a flag saved in sp to choose
 * which payment-flow activities to close, then resets that flag.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.CommonUtils;

public class PaySuccessActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tvMoney;
	TextView tvDiary;

	String score;
	String blogtxt;

	private RelativeLayout rlCreateDiary;
	private LinearLayout llGiftCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		score = getIntent().getStringExtra("score");
		blogtxt = getIntent().getStringExtra("blogtxt");
		initView();
	}

	private void initView() {
		showTitle("支付成功");
		showBackBtn(true);
		rlCreateDiary = (RelativeLayout) findViewById(R.id.rl_create_diary);
		llGiftCenter = (LinearLayout) findViewById(R.id.ll_gift_center);
		tvMoney = (TextView) findViewById(R.id.tv_pay_success_money);
		tvDiary = (TextView) findViewById(R.id.tv_pay_success_diary);

		ibtnBack.setOnClickListener(this);
		rlCreateDiary.setOnClickListener(this);
		llGiftCenter.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// A missing extra is shown as the text "null".
		tvMoney.setText("" + score);
		tvDiary.setText("" + blogtxt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_create_diary:
			CommonUtils.addClickStatistics(PaySuccessActivity.this,
					"successful_diary");
			startActivity(new Intent(this, DiaryCreateActivity.class));
			break;
		case R.id.ll_gift_center:
			CommonUtils.addClickStatistics(PaySuccessActivity.this,
					"successful_gift");
			Intent intent = new Intent(this, PlasticNewsDetailsActivity.class);
			// A fixed news id is sent under the key "news_id".
			intent.putExtra("news_id", "10471");
			startActivity(intent);
			break;
		case R.id.title_bar_left:
			CommonUtils.addClickStatistics(PaySuccessActivity.this,
					"successful_return");
			backHandle();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	private void backHandle() {
		try {
			// With "1", the confirm-order, change-phone, pay and success screens close. With "2",
			// only the pay and success screens close. Any other value finishes just this activity.
			String intentFlag = sp.getPayOrderIntentFlag();
			if ("1".equals(intentFlag)) {
				BaseApplication.getInstance().FinishActivityArray(
						new Class[] { ConfirmOrderActivity.class,
								ConfirmOrderChangePhoneActivity.class,
								PayOrderActivity.class,
								PaySuccessActivity.class });
			} else if ("2".equals(intentFlag)) {
				BaseApplication.getInstance().FinishActivityArray(
						new Class[] { PayOrderActivity.class,
								PaySuccessActivity.class });
			} else {
				finish();
			}
			// The flag is reset so a later visit without a new flag only finishes itself. If
			// anything above throws, the empty catch leaves the screen open and the flag
			// unchanged.
			sp.savePayOrderIntentFlag("");
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back key presses are consumed and sent to the same flag-driven handling as the title-bar
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			backHandle();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
