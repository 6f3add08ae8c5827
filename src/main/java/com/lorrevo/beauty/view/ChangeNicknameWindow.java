/*
 * Offers a fixed list of nicknames as radio buttons and, on confirm, copies the chosen one into
 * the TextView passed to the latest showWindow call. The constructor builds the buttons once,
 * giving each button an id equal to its index, so onClick maps the checked id straight back to a
 * list entry. Confirm and cancel both close the popup. The target view is held in tvTarget between
 * showWindow and the click.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;

import java.util.List;

/**
 * 更改昵称窗口：昵称已被占用时列出服务器建议的昵称，选中一个点"确定"后写进 showWindow 传入的输入框。
 */
public class ChangeNicknameWindow implements View.OnClickListener {

	private Context mContext;
	private PopupWindow mPop;
	private RadioGroup rgNickname;
	private Button btnConfirm, btnCancel;
	private List<String> mNicknameList;
	private TextView tvTarget;

	public ChangeNicknameWindow(Context context, List<String> nicknameList) {
		this.mContext = context;
		// The list is kept by reference and must not be null. Later changes to it do not add or
		// remove buttons.
		this.mNicknameList = nicknameList;
		View view = LayoutInflater.from(context).inflate(R.layout.view_change_nickname_window, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setTouchable(true);
		mPop.setOutsideTouchable(false);

		rgNickname = (RadioGroup) view.findViewById(R.id.rg_change_nickname);
		btnConfirm = (Button) view.findViewById(R.id.btn_change_nickname_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_change_nickname_cancel);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// 每个昵称一个单选按钮，id 取它在列表中的位置
		for (int i = 0; i < mNicknameList.size(); i++) {
			// Ids run 0..n-1 in list order, which is what lets onClick use the checked id as a
			// list index.
			RadioButton rb = new RadioButton(mContext);
			rb.setId(i);
			rb.setText(mNicknameList.get(i));
			rb.setTextColor(0xFF333333);
			rgNickname.addView(rb);
		}
		if (!mNicknameList.isEmpty()) {
			// The first nickname starts selected, so confirm has a choice even if the user taps
			// nothing. With an empty list there are no buttons and nothing is checked.
			rgNickname.check(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_nickname_confirm:
			// RadioGroup returns -1 when nothing is checked. With ["a", "b", "c"] and the third
			// button checked, the id is 2 and "c" is written. The range check also skips ids that
			// no longer fall inside the list.
			int checkedId = rgNickname.getCheckedRadioButtonId();
			if (checkedId >= 0 && checkedId < mNicknameList.size() && tvTarget != null) {
				tvTarget.setText(mNicknameList.get(checkedId));
			}
			dismissWindow();
			break;
		case R.id.btn_change_nickname_cancel:
			dismissWindow();
			break;
		}
	}

	/**
	 * v 必须是 TextView（如昵称输入框），确定时选中的昵称写到它里面
	 */
	public void showWindow(View v) {
		// The cast happens before the toggle, so a non-TextView throws ClassCastException even
		// when the call would only close the popup.
		tvTarget = (TextView) v;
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
