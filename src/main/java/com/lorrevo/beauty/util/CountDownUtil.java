/*
 * Counts down to an absolute end time in epoch milliseconds. A background thread computes the
 * remaining time about once a second and posts it to the Handler, which calls the listeners on the
 * Handler's thread.
 */
package com.lorrevo.beauty.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

@SuppressLint("HandlerLeak")
public class CountDownUtil {

	OnCountDownListener onCountDownListener;
	OnCountDownFinishListener onCountDownFinishListener;


	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates this
	 * object.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291: // 倒计时
				long surplusTime = (Long) msg.obj;
				if (onCountDownListener != null) {
					onCountDownListener.onCountDown(surplusTime);
				}
				break;

			case 1110:
				if (onCountDownFinishListener != null) {
					onCountDownFinishListener.onCountDownFinish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Never set back to true, so after one countdown finishes, later starts exit immediately.
	 */
	boolean isStart = true;

	public void startCountDown(final long endTime) {
		// Other past times send finish on the first pass.
		if (endTime == 0 || endTime == -1) {
			return;
		}
		new Thread() {
			public void run() {
				while (isStart) {
					long surplusTime = endTime - new Date().getTime();

					if (surplusTime > 0) {
						Message msg = new Message();
						msg.what = 291;
						msg.obj = surplusTime;
						handler.sendMessage(msg);
					} else {

						handler.sendEmptyMessage(1110);
						isStart = false;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			};
		}.start();
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		this.onCountDownListener = listener;
	}

	public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
		this.onCountDownFinishListener = listener;
	}

	public interface OnCountDownListener {
		public void onCountDown(long surplusTime);
	}

	public interface OnCountDownFinishListener {
		public void onCountDownFinish();
	}

}
