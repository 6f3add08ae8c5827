/*
 * Title-less Dialog that shows one message line and an optional spinning ProgressBar. All four
 * constructors funnel into the last one. The two short ones fix outside-touch cancel off and the
 * progress bar on, and the resource-id ones resolve the string through the Context first. Back-key
 * cancel and outside-touch cancel are set independently, and setDialogTitle replaces the message
 * later.
 */
package com.lorrevo.beauty.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

/**
 * 加载对话框：一个转圈的进度条和一行提示文字。
 */
public class LoadingDialog extends Dialog {

	private TextView tvMessage;
	private ProgressBar pbProgress;

	/**
	 * @param message 提示文字
	 * @param cancelable 按返回键是否取消
	 */
	public LoadingDialog(Context context, String message, boolean cancelable) {
		this(context, message, cancelable, false, true);
	}

	public LoadingDialog(Context context, int messageId, boolean cancelable) {
		// An unknown messageId makes getString throw Resources.NotFoundException before the dialog
		// is built.
		this(context, context.getString(messageId), cancelable, false, true);
	}

	public LoadingDialog(Context context, int messageId, boolean cancelable,
			boolean cancelOutside, boolean showProgress) {
		this(context, context.getString(messageId), cancelable, cancelOutside, showProgress);
	}

	/**
	 * @param message 提示文字
	 * @param cancelable 按返回键是否取消
	 * @param cancelOutside 触摸对话框以外是否取消
	 * @param showProgress 是否显示进度条
	 */
	public LoadingDialog(Context context, String message, boolean cancelable,
			boolean cancelOutside, boolean showProgress) {
		super(context);
		// Must come before setContentView; requesting a window feature after content has been set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_progress, null);
		tvMessage = (TextView) view.findViewById(R.id.tv_dialog_progress_message);
		pbProgress = (ProgressBar) view.findViewById(R.id.pb_dialog_progress);
		// A null message shows as empty text rather than the word "null".
		tvMessage.setText(message != null ? message : "");
		// GONE rather than INVISIBLE, so a hidden bar takes no space and the message is laid out
		// alone.
		pbProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		setContentView(view);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOutside);
	}

	/** 设置提示文字 */
	public void setDialogTitle(String message) {
		tvMessage.setText(message != null ? message : "");
	}
}
