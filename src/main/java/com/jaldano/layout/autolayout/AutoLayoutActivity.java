package com.jaldano.layout.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * <p>description：Activity自适应基类，界面按布局原样显示</p>
 */
public class AutoLayoutActivity extends FragmentActivity {

}
