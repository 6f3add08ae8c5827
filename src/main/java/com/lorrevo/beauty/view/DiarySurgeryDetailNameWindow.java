/*
 * Shows a full-screen popup with a text field and a save button. Save passes the trimmed text to
 * the registered OnDiarySurgeryDetailNameListener, then closes the popup. showWindow opens the
 * popup if it is hidden and closes it if it is showing.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.util.CommonUtils;

public class DiarySurgeryDetailNameWindow implements View.OnClickListener {
	Context context;
	PopupWindow mPop;
	View view;
	EditText etContent;
	Button btnSave;
	OnDiarySurgeryDetailNameListener positiveClick;

	public DiarySurgeryDetailNameWindow(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_diary_surgery_detail_name_window, null);
			mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			mPop.setOutsideTouchable(false);
			// A non-null background lets the popup handle the back key for dismissal. Because
			// outside touches are disabled, back or save are the only ways to close it.
			mPop.setBackgroundDrawable(new BitmapDrawable());
			etContent = (EditText) view.findViewById(R.id.et_dialog_content);
			btnSave = (Button) view.findViewById(R.id.btn_dialog_save);
			btnSave.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_save:
			// Trimming can leave an empty string, and the listener is still called with it;
			// checking for empty input is left to the listener.
			String content = etContent.getText().toString().trim();
			if (positiveClick != null) {
				positiveClick.onDiarySurgeryDetailName(v, content);
			}
			dismissWindow();
			break;

		default:
			break;
		}
	}

	public interface OnDiarySurgeryDetailNameListener {
		public void onDiarySurgeryDetailName(View view, String content);
	}

	public void setOnDiarySurgeryDetailNameListener(OnDiarySurgeryDetailNameListener d) {
		positiveClick = d;
	}

	public void showWindow() {
		if (mPop != null) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				// Anchors to the view returned by CommonUtils.getPopupParent and centres the popup
				// with no offset.
				View parent = CommonUtils.getPopupParent(context, view);
				mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		}
	}

	public void dismissWindow() {
		if ((mPop != null) && (mPop.isShowing())) {
			mPop.dismiss();
		}
	}
}
