/*
 * Shows toasts from any thread. Each showShort and showLong overload goes through a showMessage
 * variant, which starts a thread that posts to a Handler on the main Looper. On the main thread,
 * one static Toast is created on first use and then reused by changing its text and duration, so a
 * new message replaces the one showing instead of queuing behind it. The reused Toast keeps the
 * Context of its first caller. The custom methods (coin and charm, like, diary record, favour)
 * instead inflate a layout into a new centred, short Toast on the calling thread each time.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevo.beauty.activity.R;

/**
 * Toast通知提示信息
 */
public class ToastUtils {
    /**
     * Handler 跟主线程交互用
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Toast，可用于显示任意的提示信息即时更新
     */
    static Toast mToast = null;
    /**
     * 控制mToast的同步锁对象
     */
    static Object mSynObject = new Object();

    /**
     * 显示较短信息的Toast
     *
     * @param context 显示的context
     * @param msg     显示的内容
     */
    public static void showShort(Context context, final String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示较长信息的Toast
     */
    public static void showLong(Context context, final String msg) {
        showMessage(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示较短信息的Toast
     *
     * @param msgId   Resource ID of the string resource to use. Can be
     *                formatted text.
     */
    public static void showShort(Context context, final int msgId) {
        showMessage(context, msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示较长信息的Toast
     *
     * @param msgId   Resource ID of the string resource to use. Can be
     *                formatted text.
     */
    public static void showLong(Context context, final int msgId) {
        showMessage(context, msgId, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast信息
     *
     * @param context  context
     * @param resId    Resource ID of the string resource to use. Can be
     *                 formatted text.
     * @param duration How long to display the message. Either
     *                 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    private static void showMessage(final Context context, final int resId, final int duration) {
        // The extra thread only posts. All the Toast work runs on the main thread, so callers on
        // background threads can use this.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards the check-then-create of the shared mToast.
                        synchronized (mSynObject) {
                            if (mToast != null) {
                                // Reusing the Toast updates the message already on screen rather
                                // than stacking a second toast.
                                mToast.setText(resId);
                                mToast.setDuration(duration);

                            } else {
                                mToast = Toast.makeText(context, resId, duration);
                            }
                            // show() is called on both paths, so a reused Toast is shown again
                            // with its new text.
                            mToast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 显示Toast信息
     *
     * @param context  context
     * @param text     text
     * @param duration How long to display the message. Either
     *                 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    private static void showMessage(final Context context, final String text, final int duration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mSynObject) {
                            if (mToast != null) {
                                mToast.setText(text);
                                mToast.setDuration(duration);

                            } else {
                                mToast = Toast.makeText(context, text, duration);
                            }
                            mToast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 取消当前正在显示的Toast
     */
    public static void cancelCurrentToast() {
        // Does nothing before the first showMessage has created mToast.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void showCoinAndCharmToast(Context context, int coins, int charm) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_sign_in_toast, null);
        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add_beauty_coin_count);
        TextView tvCharmLabel = (TextView) v.findViewById(R.id.tv_usercp);
        TextView tvCharmCount = (TextView) v.findViewById(R.id.tv_add_usercp_count);
        tvAdd.setText("+" + coins);
        // The charm label and count are only made visible for a positive charm; otherwise they
        // keep the layout's own visibility.
        if (charm != -1 && charm > 0) {
            tvCharmLabel.setVisibility(View.VISIBLE);
            tvCharmCount.setVisibility(View.VISIBLE);
            tvCharmCount.setText("+" + charm);
        }
        // A Toast with a custom view needs setView before show, and the view is inflated without a
        // parent.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * @Explain:自定义喜欢显示Toast
     */
    public static void showLikeToast(Context context, boolean islike) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_like_toast, null);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_like_toast_picture);
        TextView title = (TextView) view.findViewById(R.id.tv_like_toast_title);

        // islike picks both the icon and the title text.
        if (islike) {
            picture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_travel_details_bottom_like_p));
            title.setText("已喜欢");
        } else {
            picture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_travel_details_bottom_like_cancel));
            title.setText("已取消喜欢");
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showToastDiaryRecord(Context context, String text, int coint) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_diary_record, null);
        TextView title = (TextView) view.findViewById(R.id.tv_toast_diary_record_title);
        TextView coin = (TextView) view.findViewById(R.id.tv_toast_diary_record_coin);

        // A null or empty text keeps the layout's default title.
        if (text != null && !"".equals(text)) {
            title.setText(text);
        }
        // The coin text is only set when coint is neither -1 nor 0.
        if (coint != -1 && coint != 0) {
            coin.setText("+" + coint);
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * @param isLiked 是否已赞，"1"表示已赞
     * @param str     show text ("", "")
     */
    public static void showFavourToast(Context context, String isLiked, String... str) {
        // Only the exact string "1" means liked; null or any other value means not liked.
        if ("1".equals(isLiked)) {
            showFavourToast(context, true, str);
        } else {
            showFavourToast(context, false, str);
        }
    }

    public static void showFavourToast(Context context, boolean isLiked, String... str) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_like_toast, null);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_like_toast_picture);
        TextView title = (TextView) view.findViewById(R.id.tv_like_toast_title);
        String likedText = "已赞";
        String unlikedText = "已取消赞";
        // When any text is passed, both str[0] (liked text) and str[1] (unliked text) are read, so
        // callers must supply two entries. A null entry shows as empty, and no varargs keeps the
        // defaults.
        if (str != null && str.length > 0) {
            likedText = str[0] != null ? str[0] : "";
            unlikedText = str[1] != null ? str[1] : "";
        }
        if (isLiked) {
            picture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_travel_details_bottom_like_p));
            title.setText("" + likedText);
        } else {
            picture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_travel_details_bottom_like_cancel));
            title.setText("" + unlikedText);
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

}
