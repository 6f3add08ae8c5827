/*
 * Builds a bottom-sheet popup that offers camera, album and cancel, and reports the chosen source
 * to one listener as a number. The constructor inflates the layout and wires all three views to
 * this class's onClick. onClick always closes the popup first; then, for camera or album only, it
 * calls the listener if one is set, and cancel just closes. showWindow toggles the popup over the
 * host's decor view, so the Context given to the constructor must be an Activity.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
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

/**
 * 添加图片来源窗口：底部弹出"拍照"、"从相册选择"和"取消"。
 * 拍照回调 what = 0，相册回调 what = 1。
 */
public class AddPictureWindow implements View.OnClickListener {

	private Context mContext;
	private PopupWindow mPop;
	private TextView tvCamera, tvAlbum;
	private Button btnCancel;
	OnPictureClickListener pictureClick;

	public AddPictureWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_add_picture_menu, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// An empty background drawable gives the popup the non-null background that PopupWindow
		// needs before outside touches and the back key can dismiss it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);
		mPop.setTouchable(true);
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.AddPicturePopupWindowAnimation);

		tvCamera = (TextView) view.findViewById(R.id.tv_add_picture_camera);
		tvAlbum = (TextView) view.findViewById(R.id.tv_add_picture_album);
		btnCancel = (Button) view.findViewById(R.id.btn_add_picture_cancel);
		tvCamera.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup is already gone when the listener runs. A click on cancel matches no case and
		// does only this.
		dismissWindow();
		switch (v.getId()) {
		case R.id.tv_add_picture_camera:
			if (pictureClick != null) {
				pictureClick.onPictureClick(v, 0);
			}
			break;
		case R.id.tv_add_picture_album:
			if (pictureClick != null) {
				pictureClick.onPictureClick(v, 1);
			}
			break;
		}
	}

	public void setOnPictureClickListener(OnPictureClickListener listener) {
		pictureClick = listener;
	}

	/**
	 * 在当前界面底部显示，显示中再调用则关闭
	 */
	public void showWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			// Needs an Activity context; any other Context makes this cast throw
			// ClassCastException.
			View root = ((Activity) mContext).getWindow().getDecorView();
			mPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public interface OnPictureClickListener {
		/**
		 * @param what 0 拍照，1 相册
		 */
		void onPictureClick(View v, int what);
	}
}
