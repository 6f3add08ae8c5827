/*
 * Builds a two-button confirm dialog from a fixed layout. The constructor inflates the layout and
 * sets it as the content view. The setters only store the title, message, button texts and
 * listeners, and create(...) copies that stored state into the views and wires the buttons, so
 * setter calls made after create(...) show nothing until create(...) runs again. The buttons never
 * dismiss the dialog; the caller's listener gets this dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE and decides.
 */
package com.lorrevo.beauty.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

/**
 * 选择对话框：标题、消息（可含 HTML）和左右两个按钮。先调用各 set 方法，再 create，再 show()。
 * 未设置文字的按钮不显示；按钮不自行关闭对话框，由监听器关闭。
 */
public class SelectDialog extends Dialog {

	/**
	 * Used only to resolve string resource ids in the int overloads.
	 */
	private Context mContext;
	private TextView tvTitle, tvMessage;
	private Button btnPositive, btnNegative;
	/**
	 * Pending values read by create(...); a null button text there hides that button.
	 */
	private String mTitle, mMessage, mPositiveText, mNegativeText;
	private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;

	public SelectDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_prompt_select, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
		btnPositive = (Button) view.findViewById(R.id.btn_dialog_positive);
		btnNegative = (Button) view.findViewById(R.id.btn_dialog_negative);
		setContentView(view);
	}

	/** 设置标题 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/** 设置标题 */
	@Override
	public void setTitle(int titleId) {
		mTitle = mContext.getString(titleId);
	}

	/** 设置消息内容 */
	public void setMessage(String message) {
		mMessage = message;
	}

	/** 设置消息内容 */
	public void setMessage(int messageId) {
		mMessage = mContext.getString(messageId);
	}

	/** 设置正面按钮 */
	public void setPositiveButton(String text, OnClickListener listener) {
		mPositiveText = text;
		mPositiveListener = listener;
	}

	/** 设置正面按钮 */
	public void setPositiveButton(int textId, OnClickListener listener) {
		setPositiveButton(mContext.getString(textId), listener);
	}

	/** 设置负面按钮 */
	public void setNegativeButton(String text, OnClickListener listener) {
		mNegativeText = text;
		mNegativeListener = listener;
	}

	/** 设置负面按钮 */
	public void setNegativeButton(int textId, OnClickListener listener) {
		setNegativeButton(mContext.getString(textId), listener);
	}

	/**
	 * @param cancelable 按返回键是否退出
	 * @param cancelOutside 触摸对话框以外是否退出
	 */
	public void create(boolean cancelable, boolean cancelOutside) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOutside);
		// A null title or message becomes an empty string, which also clears text left by an
		// earlier create call.
		tvTitle.setText(mTitle != null ? mTitle : "");
		// The message is parsed as HTML, so markup in it is rendered as styling and not shown as
		// text.
		tvMessage.setText(mMessage != null ? Html.fromHtml(mMessage) : "");
		bindButton(btnPositive, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
		bindButton(btnNegative, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void bindButton(Button button, String text, final OnClickListener listener, final int which) {
		if (text == null) {
			// GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
			button.setVisibility(View.GONE);
			return;
		}
		// Made visible again because an earlier create(...) may have hidden this button.
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A button with text but a null listener is shown, yet a tap does nothing and
				// leaves the dialog open.
				if (listener != null) {
					listener.onClick(SelectDialog.this, which);
				}
			}
		});
	}
}
