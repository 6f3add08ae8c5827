/*
 * Draws a horizontal bar of toggle-button tabs, each owning a panel that drops down below the bar
 * in one shared PopupWindow. initSelectView must run first. It fills two parallel lists, wrapped
 * panels and buttons, indexed by tab position, and stores that index in each button's tag. A tab
 * tap updates mSelectedButton and mSelectedPosition, then startAnimation opens, switches or closes
 * the popup. Panels that are ViewBaseAction get show and hide calls. Because the popup is not
 * focusable, the host must call onPressBack to close it on back.
 */
package com.lorrevo.beauty.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorrevo.beauty.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    private Context mContext;
    private List<String> mTextList = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private ArrayList<RelativeLayout> mRelativeLayoutList = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> mToggleButtonList = new ArrayList<ToggleButton>();
    private int mDisplayWidth;
    private int mDisplayHeight;
    private ToggleButton mSelectedButton;
    private int mSelectedPosition;
    /**
     * Used both as the base tag value and as the child index of the caller's view inside each
     * wrapper.
     */
    private final int SMALL = 0;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws. The display size is read once here
        // and sizes both the panels and the popup.
        mDisplayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }


    /**
     * Positions at or past the tab count are ignored. The position must not be negative.
     */
    public void setTitle(String valueText, int position) {
        if (position < mToggleButtonList.size()) {
            mToggleButtonList.get(position).setText(valueText);
        }
    }

    /**
     * Returns null for positions at or past the tab count, or when the button has no text.
     */
    public String getTitle(int position) {
        String result = null;
        if (position < mToggleButtonList.size() && mToggleButtonList.get(position).getText() != null) {
            result = mToggleButtonList.get(position).getText().toString();
        }
        return result;
    }

    /**
     * The loop follows selectView's size, so titleList needs at least that many entries. Each call
     * appends tabs to those already built.
     */
    public void initSelectView(List<String> titleList, List<View> selectView) {

        if (mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mTextList = titleList;

            for (int i = 0; i < (selectView.size()); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                // Panels take 70% of the display height; on a 1920px-tall display that is 1344px.
                // The panel at index 1 is the exception and wraps its content.
                RelativeLayout.LayoutParams relativeParams_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mDisplayHeight * 0.7));
                // 第二个标签的弹出内容高度自适应
                if (i == 1) {
                    relativeParams_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                relativeParams_content.leftMargin = 5;
                relativeParams_content.rightMargin = 5;
                relativeLayout.addView(selectView.get(i), relativeParams_content);
                mRelativeLayoutList.add(relativeLayout);
                relativeLayout.setTag(SMALL);

                // Inflating against this layout without attaching keeps the XML's LinearLayout
                // params for the button before addView.
                ToggleButton toggleButton = (ToggleButton) inflater.inflate(R.layout.view_toggle_button, this, false);

                addView(toggleButton);

                TextView dividerLineView = new TextView(mContext);
                dividerLineView.setBackgroundColor(0xffe0e0e0);
                LayoutParams linearParams_divider = new LayoutParams(2, LayoutParams.MATCH_PARENT);
                // Two-pixel dividers go only between tabs, so three tabs give button, divider,
                // button, divider, button.
                if (i < (selectView.size() - 1)) {
                    addView(dividerLineView, linearParams_divider);
                }

                mToggleButtonList.add(toggleButton);
                toggleButton.setTag(SMALL + i);
                toggleButton.setText(mTextList.get(i));//设置Tab的文字内容
                // The wrapper fills the area around the caller's panel with translucent black, so
                // a tap on that dim area closes the popup.
                relativeLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onPressBack();
                    }
                });

                relativeLayout.setBackgroundColor(0XB0000000);

                toggleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToggleButton toggleButton = (ToggleButton) v;

                        // ToggleButton flips its checked state before this listener runs. If tab 0
                        // is open and tab 1 is tapped, tab 1 is forced back to unchecked and tab 0
                        // is cleared. mSelectedPosition stays 0, so startAnimation takes the close
                        // branch and hides panel 0. Opening the other tab needs a second tap.
                        if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
                            toggleButton.setChecked(false);
                        }
                        if (mSelectedButton != null && mSelectedButton != toggleButton) {
                            mSelectedButton.setChecked(false);
                        }
                        mSelectedButton = toggleButton;
                        // While a panel is shown, keep its position so the closing hides that panel.
                        if ((mPopupWindow == null) || (!mPopupWindow.isShowing())) {
                            mSelectedPosition = (Integer) mSelectedButton.getTag();
                        }
                        startAnimation();

                        // Reports the position only when the tap leaves a tab checked, that is,
                        // when a panel is being opened.
                        if (mOnButtonClickListener != null && toggleButton.isChecked()) {
                            mOnButtonClickListener.onClick(mSelectedPosition);
                        }

                    }
                });

            }
        }
    }

    /**
     * 列表弹窗的延伸动画
     */
    private void startAnimation() {
        // Created on the first tap with the current panel, at full display size. It stays
        // non-focusable, so touches and keys still reach the activity.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mRelativeLayoutList.get(mSelectedPosition), mDisplayWidth,
                    mDisplayHeight);
            mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
        }

        // A checked button opens its panel when nothing is showing. An unchecked button closes a
        // showing popup and calls hide on the panel at mSelectedPosition.
        if (mSelectedButton.isChecked()) {
            if (!mPopupWindow.isShowing()) {
                showPopup(mSelectedPosition);
            } else {
                mPopupWindow.setOnDismissListener(this);
                mPopupWindow.dismiss();
                hideView();
            }
        } else if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            hideView();
        }
    }

    private void showPopup(final int position) {
        // Calls show on the panel's view before it is displayed, so it can prepare its content.
        final View v1 = mRelativeLayoutList.get(mSelectedPosition).getChildAt(0);
        if (v1 instanceof ViewBaseAction) {
            ViewBaseAction f = (ViewBaseAction) v1;
            f.show();

        }

        // Swaps the popup's content only when the chosen panel differs from the one it already
        // holds.
        if (mPopupWindow.getContentView() != mRelativeLayoutList.get(position)) {
            mPopupWindow.setContentView(mRelativeLayoutList.get(position));
        }
        mPopupWindow.showAsDropDown(this, 0, 0);

    }

    /**
     * Returns true only if it actually closed the popup, so the host can consume the back key; it
     * also unchecks the selected tab.
     */
    public boolean onPressBack() {
        boolean result = false;
        if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
            mPopupWindow.dismiss();
            hideView();
            if (mSelectedButton != null) {
                mSelectedButton.setChecked(false);
            }
            result = true;
        }
        return result;
    }

    private void hideView() {
        // Child index SMALL (0) is the caller's panel view inside its wrapper.
        final View view = mRelativeLayoutList.get(mSelectedPosition).getChildAt(SMALL);
        if (view instanceof ViewBaseAction) {
            ViewBaseAction f = (ViewBaseAction) view;
            f.hide();
        }
    }


    @Override
    public void onDismiss() {
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {

        public void onClick(int selectPosition);

    }
}
