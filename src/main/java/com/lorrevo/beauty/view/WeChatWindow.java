/*
 * Centered popup that shows an account number with Copy and Close buttons. The window is the click
 * listener for both buttons and tells them apart by view id. The constructor builds the popup once
 * and passes the first number through setWechatNumber, which keeps mNumber and the shown text in
 * step. So Copy always puts the displayed number on the clipboard, then toasts and closes.
 */
package com.lorrevo.beauty.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.ToastUtils;

/**
 * 微信公众号窗口：显示公众号的微信号，"复制"把微信号放进剪贴板后关闭窗口。
 */
public class WeChatWindow implements View.OnClickListener {

	private Context mContext;
	private PopupWindow mPop;
	private View view;
	private TextView tvNumber;
	private Button btnCopy, btnClose;
	/**
	 * Never null after construction, because setWechatNumber turns null into an empty string.
	 */
	private String mNumber;

	public WeChatWindow(Context context, String number) {
		this.mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.view_wechat_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With a background set and focus on, the back key dismisses the popup; outside touches do
		// not.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		tvNumber = (TextView) view.findViewById(R.id.tv_wechat_window_number);
		btnCopy = (Button) view.findViewById(R.id.btn_wechat_window_copy);
		btnClose = (Button) view.findViewById(R.id.btn_wechat_window_close);
		btnCopy.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		setWechatNumber(number);
	}

	/** 设置微信号，null 显示为空 */
	public void setWechatNumber(String number) {
		mNumber = number != null ? number : "";
		tvNumber.setText(mNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wechat_window_copy:
			ClipboardManager clipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The label "wechat" only names the clip; the copied text is mNumber, which may be
			// empty.
			clipboard.setPrimaryClip(ClipData.newPlainText("wechat", mNumber));
			ToastUtils.showShort(mContext, "已复制");
			dismissWindow();
			break;
		case R.id.btn_wechat_window_close:
			dismissWindow();
			break;
		}
	}

	/**
	 * 显示窗口，显示中再调用则关闭
	 */
	public void showWindow(View v) {
		// Toggle: a call made while the popup is shown closes it instead of showing it again.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
