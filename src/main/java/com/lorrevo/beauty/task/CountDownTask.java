/*
 * Drives a countdown on one button: on every tick it disables the button and shows the remaining
 * seconds, and when the countdown ends it enables the button again and restores the get-code
 * label. The caller still has to call start().
 */
package com.lorrevo.beauty.task;

import android.os.CountDownTimer;
import android.widget.Button;

import com.lorrevo.beauty.activity.R;

/**
 * 获取验证码按钮的倒计时任务：倒计时期间按钮不可点击并显示剩余秒数，结束后恢复。
 */
public class CountDownTask extends CountDownTimer {

	private Button mButton;

	/**
	 * @param millisInFuture 倒计时总时长(毫秒)
	 * @param countDownInterval 间隔(毫秒)
	 * @param button 获取验证码按钮
	 */
	public CountDownTask(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division truncates, so 59500 ms shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setEnabled(true);
		mButton.setText(R.string.get_validate_code);
	}

}
