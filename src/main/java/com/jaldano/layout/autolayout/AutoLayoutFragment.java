package com.jaldano.layout.autolayout;

import android.support.v4.app.Fragment;

/**
 * <p>description：Fragment自适应基类，界面按布局原样显示</p>
 */
public class AutoLayoutFragment extends Fragment {

}
