/*
 * Shows one picture full screen with drag and pinch zoom. When preview_flag is 1, it decodes a
 * local file and offers deletion through a bottom popup. It returns the path with RESULT_OK after
 * deleting, or with RESULT_CANCELED if the file can't be decoded. When preview_flag is 2, it hides
 * delete and tries a local decode, then the ImageLoader cache, then an asynchronous load.
 * setMatrixCenter fits each bitmap to the screen width, and MulitPointTouchListener then edits
 * that same image matrix. While the popup is showing, dispatchTouchEvent keeps touches away from
 * the activity's views.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.util.ImageLoader;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 图片预览界面
 */
public class PicturePreviewActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for the loader, toasts and bounds checks.
	 */
	public PicturePreviewActivity mActivity;
	/**
	 * Created only for flag 1 and otherwise null. dispatchTouchEvent and onBackPressed check for
	 * null before using it.
	 */
	private PopupWindow mOperateMenuView;
	private ImageView iv_picture;
	private String mPicturePath;
	private View view_loading;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_picture_preview);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		Button btn_delete = (Button) findViewById(R.id.btn_delete);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		view_loading = findViewById(R.id.view_loading);
		ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading
				.getBackground();
		// Starting is posted to the view's queue rather than called directly in onCreate.
		iv_loading.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		mImageLoader = new ImageLoader(mActivity);
		Intent intent_data = getIntent();
		// Any other value, including a missing extra (0), loads nothing and leaves the loading
		// view visible.
		int previewFlag = intent_data.getIntExtra("preview_flag", 0); // 1:本地图片，可删除
																		// 2:网络图片
		if (previewFlag == 1) {
			mPicturePath = intent_data.getStringExtra("picture_path");
			LogUtils.getLog().d("mPicturePath:" + mPicturePath);
			Bitmap bitmap = ImageUtils.getLocaleBitmap(mPicturePath);
			if (bitmap != null) {
				iv_picture.setImageBitmap(bitmap);
				setMatrixCenter(bitmap, iv_picture);
				view_loading.setVisibility(View.GONE);
			} else {
				ToastUtils.showShort(mActivity, "图片获取失败！");
				Intent data = new Intent();
				data.putExtra("picture_path", mPicturePath);
				// The caller receives the failed path together with RESULT_CANCELED.
				setResult(RESULT_CANCELED, data);
				finish();
			}
			// finish() does not end this method, so the menu is built even on the failure path.
			initSelectMenuView();
		} else if (previewFlag == 2) {
			btn_delete.setVisibility(View.GONE);
			String pictureUrl = intent_data.getStringExtra("picture_url");
			if (pictureUrl != null && !"".equals(pictureUrl)) {
				// Lookup order is local decode, then memory cache, then network load. The loading
				// view is hidden only once a bitmap is shown.
				Bitmap localBitmap = ImageUtils.getLocaleBitmap(pictureUrl);
				if (localBitmap == null) {
					Bitmap bitmap = mImageLoader.getBitmapFromCache(pictureUrl);
					if (bitmap == null) {
						mImageLoader.loadImage(pictureUrl, iv_picture,
								new ImageLoader.ImageCallback() {
									@Override
									public void onImageLoad(Bitmap bitmap,
											ImageView imageView, String imageUrl) {
										// A null bitmap is ignored, so a failed load keeps the
										// loading animation running.
										if (bitmap == null || imageView == null) {
											return;
										}
										imageView.setImageBitmap(bitmap);
										imageView.setImageBitmap(bitmap);
										setMatrixCenter(bitmap, iv_picture);
										view_loading.setVisibility(View.GONE);
									}
								});
					} else {
						iv_picture.setImageBitmap(bitmap);
						setMatrixCenter(bitmap, iv_picture);
						view_loading.setVisibility(View.GONE);
					}
				} else {
					iv_picture.setImageBitmap(localBitmap);
					setMatrixCenter(localBitmap, iv_picture);
					view_loading.setVisibility(View.GONE);
				}
			}
		}
		btn_back.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		iv_picture.setOnTouchListener(new MulitPointTouchListener());
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	/**
	 * Translates the bitmap's unscaled size to the screen centre, then scales it about that centre
	 * by screenWidth / bitmapWidth. On a 1080x1920 screen a 540x960 bitmap is moved by (270, 480)
	 * and scaled by 2 about (540, 960), so it spans 0..1080 by 0..1920. Only the width sets the
	 * scale, so taller images extend past the screen height.
	 */
	public void setMatrixCenter(Bitmap bm, ImageView iv) {
		if (bm == null) {
			return;
		}
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int bitmapWidth = bm.getWidth();
		int bitmapHeight = bm.getHeight();
		float scale = width / (float) bitmapWidth;
		Matrix matrix = new Matrix();
		matrix.postTranslate((width - bitmapWidth) / 2,
				(height - bitmapHeight) / 2);
		matrix.postScale(scale, scale, width / 2, height / 2);
		iv.setImageMatrix(matrix);
	}

	private void initSelectMenuView() {
		View view_ok_calcel_menu = LayoutInflater.from(this).inflate(
				R.layout.view_picture_preview_menu, null);
		mOperateMenuView = new PopupWindow(view_ok_calcel_menu,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_prompt_message = (TextView) view_ok_calcel_menu
				.findViewById(R.id.tv_prompt_message);
		Button btn_ok = (Button) view_ok_calcel_menu.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view_ok_calcel_menu
				.findViewById(R.id.btn_cancel);
		tv_prompt_message.setText(R.string.delete_picture_hint);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// A background drawable is set so the focusable popup responds to outside touches and the
		// back key.
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		mOperateMenuView.setBackgroundDrawable(colorDrawable);
		mOperateMenuView.setOutsideTouchable(true);
		mOperateMenuView.setFocusable(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the popup is showing, no event reaches super. A down outside the bounds dismisses
		// the popup and returns true, and every other event returns false.
		boolean retval = false;
		if (mOperateMenuView != null && mOperateMenuView.isShowing()) {
			boolean mTouchedOnDropdownMenu = isOutOfBounds(ev, mActivity,
					mOperateMenuView);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mTouchedOnDropdownMenu) {
					mOperateMenuView.dismiss();
					retval = true;
				}
				break;
			}
		} else {
			retval = super.dispatchTouchEvent(ev);
		}
		return retval;
	}

	@Override
	public void onBackPressed() {
		if (mOperateMenuView != null && mOperateMenuView.isShowing()) {
			mOperateMenuView.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 判断是否触碰了外部区域
	 */
	public boolean isOutOfBounds(MotionEvent event, Context context,
			PopupWindow popupWindow) {
		// Points are compared with the popup content's size plus the touch slop on each side. With
		// a slop of 16 and a 1080x300 root, y = 310 is inside and y = 320 or x = -20 is outside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View root = popupWindow.getContentView();
		return (x < (0 - slop)) || (y < (0 - slop))
				|| (x > (root.getWidth() + slop))
				|| (y > (root.getHeight() + slop));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.btn_delete: // 删除本地图片
			// Reachable only for flag 1, because the delete button is hidden for flag 2.
			mOperateMenuView.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_cancel: // 取消
			mOperateMenuView.dismiss();
			break;
		case R.id.btn_ok: // 确定
			mOperateMenuView.dismiss();
			// RESULT_OK and the path are returned whether or not the file existed or the delete
			// succeeded.
			File file = new File(mPicturePath);
			if (file.exists()) {
				file.delete();
			}
			Intent data = new Intent();
			data.putExtra("picture_path", mPicturePath);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A first-finger down records the matrix and start point. Moves in drag mode translate the
	 * saved matrix by the offset from that point. A second finger more than 10 px away switches to
	 * zoom and saves the matrix and midpoint. Moves in zoom mode then scale the saved matrix about
	 * the midpoint by newDistance / mOldDistance, so fingers moving from 200 px to 300 px apart
	 * give a scale of 1.5.
	 */
	public class MulitPointTouchListener implements View.OnTouchListener {

		private Matrix mCurrentMatrix = new Matrix();
		private Matrix mSavedMatrix = new Matrix();
		private static final int MODE_NONE = 0;
		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;
		private int mCurrentMode = MODE_NONE;

		private PointF mStartPointF = new PointF();
		private PointF mMiddlePointF = new PointF();
		private float mOldDistance = 1f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mCurrentMatrix.set(view.getImageMatrix());
				mSavedMatrix.set(mCurrentMatrix);
				mStartPointF.set(event.getX(), event.getY());
				mCurrentMode = MODE_DRAG;
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture, and the remaining finger doesn't drag until the
			// next ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mCurrentMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mCurrentMode == MODE_DRAG) {
					mCurrentMatrix.set(mSavedMatrix);
					mCurrentMatrix.postTranslate(event.getX() - mStartPointF.x,
							event.getY() - mStartPointF.y);
				} else if (mCurrentMode == MODE_ZOOM) {
					float newDistance = spacing(event);// 两点之间的距离
					// Zoom mode is entered only when mOldDistance is over 10, so the divisor is
					// never near zero.
					if (newDistance > 10f) {
						mCurrentMatrix.set(mSavedMatrix);
						float scale = newDistance / mOldDistance;// 缩放比例
						mCurrentMatrix.postScale(scale, scale,
								mMiddlePointF.x, mMiddlePointF.y);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mOldDistance = spacing(event);
				if (mOldDistance > 10f) {
					mSavedMatrix.set(mCurrentMatrix);
					middlePoint(mMiddlePointF, event);
					mCurrentMode = MODE_ZOOM;
				}
				break;
			}
			// The current matrix is applied after every event, including ones that don't change
			// it.
			view.setImageMatrix(mCurrentMatrix);
			// Returning true keeps the rest of the gesture's events coming to this listener.
			return true;
		}

		/**
		 * Uses pointers 0 and 1. It is called only on a second finger down or on a move in zoom
		 * mode, and both cases have at least two pointers.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		private void middlePoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

	}

}
