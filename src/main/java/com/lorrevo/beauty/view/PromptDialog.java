/*
 * Builds a one-button prompt dialog from the view_dialog_prompt_ok layout, with a header, a
 * message and a positive button, and narrows its window to 80% of the display width. Every
 * constructor goes through initView, so the views exist before any setter runs. Callers fill text
 * through either setValue overload and register a DialogInterface.OnClickListener. A tap on the
 * positive button then hands that listener this dialog with BUTTON_POSITIVE.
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
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

public class PromptDialog extends Dialog implements android.view.View.OnClickListener {

	// View
	private Context mContext;
	private TextView tv_message_header;
	private TextView tv_message_content;
	private TextView tv_positive;

	// Value
	private DialogInterface.OnClickListener mButtonClickListener;

	public PromptDialog(Context context) {
		super(context);
		initView(context);
	}

	public PromptDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	/**
	 * One flag controls both back-key and outside-touch cancelling here; create(boolean, boolean)
	 * can set them to different values later.
	 */
	public PromptDialog(Context context, boolean isCancelable, int theme) {
		super(context, theme);
		setCancelable(isCancelable);
		setCanceledOnTouchOutside(isCancelable);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_dialog = mInflater.inflate(R.layout.view_dialog_prompt_ok,
				null);
		tv_message_header = (TextView) view_dialog
				.findViewById(R.id.tv_message_header);
		tv_message_content = (TextView) view_dialog
				.findViewById(R.id.tv_message_content);
		tv_positive = (TextView) view_dialog.findViewById(R.id.tv_positive);
		tv_positive.setOnClickListener(this);

		addContentView(view_dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Example: on a 1080-pixel-wide display the dialog window becomes (int)(1080 * 0.8) = 864
		// pixels wide.
		setLocation(0.8f);
	}

	public void setButtonClickListener(OnClickListener listener) {
		mButtonClickListener = listener;
	}

	/**
	 * -1 marks a field to leave unchanged; any other value goes to setText as a string resource
	 * id, so setValue(-1, id, -1) changes only the message.
	 */
	public void setValue(int header, int content, int positive) {
		if (header != -1) {
			tv_message_header.setText(header);
		}
		if (content != -1) {
			tv_message_content.setText(content);
		}
		if (positive != -1) {
			tv_positive.setText(positive);
		}
	}

	/**
	 * null leaves a field as it is, but an empty string still replaces the text.
	 */
	public void setValue(String header, String content, String positive) {
		if (header != null) {
			tv_message_header.setText(header);
		}
		if (content != null) {
			tv_message_content.setText(content);
		}
		if (positive != null) {
			tv_positive.setText(positive);
		}
	}

	/**
	 * The positive button is rebound only when a listener is already set; the new handler reads
	 * mButtonClickListener at click time, so a later setButtonClickListener still takes effect.
	 */
	public void create(boolean isCancelable_on_key,
			boolean isCancelable_on_touchOutSide) {
		setCancelable(isCancelable_on_key);
		setCanceledOnTouchOutside(isCancelable_on_touchOutSide);

		if (mButtonClickListener != null) {
			tv_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mButtonClickListener.onClick(PromptDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
		}
	}

	/**
	 * 自定义 Dialog 显示位置
	 * 
	 * @param x
	 *            0.8f
	 */
	public void setLocation(float x) {
		Window dialogWindow = getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		int width = d.getWidth(); // 宽度
		p.width = (int) (width * x); // 宽度
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap does nothing and the dialog stays open.
		if (mButtonClickListener != null) {
			mButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		}
	}

}
