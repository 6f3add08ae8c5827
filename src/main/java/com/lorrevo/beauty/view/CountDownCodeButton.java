/*
 * Shows a button that, when tapped, notifies an optional listener and then, unless countdown is
 * switched off, disables itself and counts down once per second before it can be tapped again.
 * onClick starts the chain by posting message 0 to an inline Handler. Each time that message is
 * handled, the shared time field is decremented, and the handler either reposts the message one
 * second later or restores the enabled look and resets time to 60. The button is disabled while it
 * counts, so taps cannot start a second chain until the first one ends.
 */
package com.lorrevo.beauty.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lorrevo.beauty.activity.R;

/*******************************************************************************
 ** 文件名：             CountDownCodeButton
 **
 ** 描述：                倒计时按钮
 *******************************************************************************/
@SuppressLint("HandlerLeak")
public class CountDownCodeButton extends Button implements View.OnClickListener {
    /**
     * Seconds left. It is decremented before it is shown, so a click from 60 first shows 59, and
     * the button re-enables when the value reaches 0, about 59 seconds after the click.
     */
    int time = 60;
    boolean isCountDown = true;
    // 倒计时按钮点击监听
    OnCountDownCodeClickListener onCountDownCodeClick;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view, normally the UI thread, which lets handleMessage change the view directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                time--;
                // Reposting only while time is positive ends the chain, so the else branch runs
                // once per countdown.
                if (time > 0) {
                    setText("  还剩" + time + "秒  ");
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    setText("重新获取");
                    setEnabled(true);
                    setTextColor(getResources().getColor(R.color.white));
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pink_circle_angle_n_shape));
                    time = 60;
                }
            }
                break;

            default:
                break;
            }
        }
    };

    /**
     * @param context
     */
    public CountDownCodeButton(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context
     * @param attrs
     */
    public CountDownCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
    }

    /**
     * 设置是否进行倒计时
     * 
     * @param isCountDown
     */
    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    @Override
    public void onClick(View v) {
        if (null != onCountDownCodeClick) {
            onCountDownCodeClick.onCountDownCodeClick(v);
        }
        // With countdown off, the listener still fires, but the button stays enabled and no
        // message is posted.
        if (isCountDown) {
            setEnabled(false);
            setTextColor(getResources().getColor(R.color.text_gray));
            setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pink_circle_angle_x_shape));
            handler.sendEmptyMessage(0);
        }
    }

    public void setOnCountDownCodeClickListener(OnCountDownCodeClickListener onCountDownCodeClick) {
        this.onCountDownCodeClick = onCountDownCodeClick;
    }

    /*******************************************************************************
     ** 文件名：             CountDownCodeButton.java
     **
     ** 描述：                倒计时按钮点击监听接口
     *******************************************************************************/
    public interface OnCountDownCodeClickListener {
        public void onCountDownCodeClick(View view);
    }

}
