/*
 * Declares what an activity hosting a SlidingMenu offers: setting the view shown behind the
 * content, reaching the menu, and switching between content, primary and secondary menus.
 */
package com.lorrevo.beauty.view.slid;

import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.beauty.view.SlidingMenu;

public interface SlidingActivityBase {
	
	public void setBehindContentView(View view, android.view.ViewGroup.LayoutParams layoutParams);
	
	public void setBehindContentView(View view);
	
    public void setBehindContentView(int resource);
    
    public SlidingMenu getSlidingMenu();

    public void toggle();
    
    public void showContent();
    
    public void showMenu();
    
    public void showSecondaryMenu();
    
    public void setSlidingActionBarEnabled(boolean b);

}
