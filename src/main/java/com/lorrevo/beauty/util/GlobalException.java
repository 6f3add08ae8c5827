/*
 * Replaces the process-wide uncaught-exception handler with one singleton. That singleton first
 * tells an optional listener about the exception, then passes it on to the handler that was
 * installed before. Installation happens on the first getInstance() call.
 */
package com.lorrevo.beauty.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常捕获：作为默认的未捕获异常处理器，先通知监听者，再交给原来的处理器处理。
 */
public class GlobalException implements Thread.UncaughtExceptionHandler {

	private static GlobalException mInstance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private OnGlobalExceptionListener mListener;

	/**
	 * 全局异常监听
	 */
	public interface OnGlobalExceptionListener {
		public void onGlobalException(Throwable ex);
	}

	private GlobalException() {
		// The previous handler has to be saved before this one is installed; otherwise
		// uncaughtException would have nothing to hand the exception on to.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized GlobalException getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalException();
		}
		return mInstance;
	}

	public void setOnGlobalExceptionListener(OnGlobalExceptionListener listener) {
		mListener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mListener != null) {
			mListener.onGlobalException(ex);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 把异常的堆栈信息转成字符串
	 */
	public String parseThrowableString(Throwable ex) {
		if (ex == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

}
