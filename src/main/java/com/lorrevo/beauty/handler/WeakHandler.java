/*
 * Android Handler subclass that keeps only a weak reference to the object it is given.
 */
package com.lorrevo.beauty.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

	WeakReference<Object> mRefObject;

	public WeakHandler(Object obj) {
		mRefObject = new WeakReference<Object>(obj);
	}

}
