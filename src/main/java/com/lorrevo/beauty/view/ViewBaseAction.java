/*
 * Two callbacks that a panel view receives as its popup panel opens and closes.
 */
package com.lorrevo.beauty.view;

/**
 * ExpandTabView弹出面板里的视图：面板弹出前调用show()，收起时调用hide()
 */
public interface ViewBaseAction {

	public void hide();

	public void show();
}
