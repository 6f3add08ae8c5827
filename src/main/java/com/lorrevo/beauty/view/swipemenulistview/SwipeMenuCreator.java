/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package com.lorrevo.beauty.view.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
