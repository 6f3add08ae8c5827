/*
 * Builds a dialog from an inflated prompt layout with a title, a message area and up to two
 * buttons. The constructors inflate the layout, cache its child views, attach it and size the
 * window to 80% of the screen width. The setters only store text and listeners in fields; nothing
 * reaches the views until create(cancelable, cancelOutside) copies them over and sets the content
 * view. Setters should therefore be called before create, since later calls do not update the
 * visible dialog.
 */
package com.lorrevo.beauty.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

public class HomeExitDialog extends Dialog {
	private TextView tv_dialog_title;
	private TextView tv_dialog_message;
	private Button btn_dialog_positive, btn_dialog_negative;
	private View view_dialog_prompt;
	private LinearLayout layout_dialog_message;
	private Context mContext;
	private View mContentView;
	private String mDialogTitle, mDialogMessage, mPositiveButtonText, mNegativeButtonText;
	DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;

	public HomeExitDialog(Context context) {
		super(context);
		initDialogView(context);
	}

	public HomeExitDialog(Context context, int theme) {
		super(context, theme);
		initDialogView(context);
	}

	/**
	 * Both constructors call this, so every instance has its views looked up and its width set
	 * before any setter runs. The getWindow call inside setLocation relies on the window the
	 * Dialog super constructor has already created.
	 */
	private void initDialogView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_dialog_prompt = inflater.inflate(R.layout.view_dialog_index_select, null);

		tv_dialog_title = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_title);
		tv_dialog_message = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_message);
		layout_dialog_message = (LinearLayout) view_dialog_prompt.findViewById(R.id.layout_dialog_message);
		btn_dialog_positive = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_positive);
		btn_dialog_negative = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_negative);

		addContentView(view_dialog_prompt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Sets the window width to 0.8 of the display width, so a 1080 px wide screen gives 864
		// px. The height attribute is left unchanged.
		setLocation((float) 0.8);
	}

	/** 设置标题 */
	public void setTitle(String title) {
		mDialogTitle = title;
	}

	/** 设置标题 */
	@Override
	public void setTitle(int titleId) {
		// The resource-id overloads resolve the text right away through the context and keep it as
		// a String. create then treats both kinds of overload the same way.
		mDialogTitle = mContext.getText(titleId).toString();
	}

	/** 设置显示消息内容 */
	public void setMessage(String message) {
		mDialogMessage = message;
	}

	/** 设置显示消息内容 */
	public void setMessage(int messageId) {
		mDialogMessage = mContext.getText(messageId).toString();
	}

	/** 设置正面（确定）按钮 */
	public void setPositiveButton(String text, OnClickListener listener) {
		mPositiveButtonText = text;
		mPositiveButtonListener = listener;
	}

	/** 设置正面（确定）按钮 */
	public void setPositiveButton(int textId, OnClickListener listener) {
		mPositiveButtonText = mContext.getText(textId).toString();
		mPositiveButtonListener = listener;
	}

	/** 设置负面（取消）按钮 */
	public void setNegativeButton(String text, OnClickListener listener) {
		mNegativeButtonText = text;
		mNegativeButtonListener = listener;
	}

	/** 设置负面（取消）按钮 */
	public void setNegativeButton(int textId, OnClickListener listener) {
		mNegativeButtonText = mContext.getText(textId).toString();
		mNegativeButtonListener = listener;
	}

	/**
	 * @param cancelable
	 *            按返回键是否退出
	 * @param cancelOutside
	 *            触摸对话框以外是否退出
	 */
	public void create(boolean cancelable, boolean cancelOutside) {
		this.setCancelable(cancelable);
		this.setCanceledOnTouchOutside(cancelOutside);
		// A null title keeps whatever title text the inflated layout already holds.
		if (mDialogTitle != null) {
			tv_dialog_title.setText(mDialogTitle);
		}

		// A button with no text is hidden. A button with text but no listener stays visible and
		// gets no click handler here, so clicking it neither calls anything nor dismisses the
		// dialog.
		if (mPositiveButtonText != null) {
			btn_dialog_positive.setText(mPositiveButtonText);
			if (mPositiveButtonListener != null) {
				btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes this dialog and BUTTON_POSITIVE to the listener. Dismissing is
						// left to the listener.
						mPositiveButtonListener.onClick(HomeExitDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
		} else {
			btn_dialog_positive.setVisibility(View.GONE);
		}

		if (mNegativeButtonText != null) {
			btn_dialog_negative.setText(mNegativeButtonText);
			if (mNegativeButtonListener != null) {
				btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the same pattern with BUTTON_NEGATIVE, so one shared listener can
						// tell the buttons apart by its which argument.
						mNegativeButtonListener.onClick(HomeExitDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
		} else {
			btn_dialog_negative.setVisibility(View.GONE);
		}

		// A message text takes priority over a custom content view. Only when no message is set
		// does the content view replace the children of the message layout.
		if (mDialogMessage != null) {
			tv_dialog_message.setText(mDialogMessage);
		} else if (mContentView != null) {
			layout_dialog_message.removeAllViews();
			layout_dialog_message.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The prompt view becomes the dialog's content only after every child view has been filled
		// in.
		this.setContentView(view_dialog_prompt);
	}

	/**
	 * Width and height are fractions of the default display size, truncated to int. For example,
	 * 0.8 and 0.5 on a 1080x1920 display give 864x960 px.
	 */
	public void setLocation(float layoutWeight, float layoutHeight) {
		Window dialogWindow = getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = (int) (display.getWidth() * layoutWeight);
		params.height = (int) (display.getHeight() * layoutHeight);
		dialogWindow.setAttributes(params);
	}

	/**
	 * Width-only variant; the window's height attribute keeps its current value.
	 */
	public void setLocation(float layoutWeight) {
		Window dialogWindow = getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = (int) (display.getWidth() * layoutWeight);
		dialogWindow.setAttributes(params);
	}

}
