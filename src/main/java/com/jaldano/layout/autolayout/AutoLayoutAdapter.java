/*
 * Lets subclasses build each list item view in getViews, then passes every non-null result through
 * AutoUtil.auto before returning it to the list.
 */
package com.jaldano.layout.autolayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldano.layout.autolayout.util.AutoUtil;

/**
 * <p>description：Adapter自适应基类</p>
 */
public abstract class AutoLayoutAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = getViews(position, convertView, parent);
        // A null view from getViews is returned as is, without the AutoUtil call.
        if (ret != null) {
            AutoUtil.auto(ret);
        }
        return ret;
    }

    protected abstract View getViews(int position, View convertView, ViewGroup parent);
}
