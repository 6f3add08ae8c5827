/*
 * Wraps android.util.Log with one fixed tag and prefixes each message with the calling thread,
 * file, line and method. Instances are either one shared default or one per class name, cached in
 * mLoggerTable. Every level method first checks LOG_FLAG and LOG_LEVEL, then calls getFunctionName
 * to build the caller prefix from the current stack trace.
 */
package com.lorrevo.beauty.util;

import android.util.Log;

import java.util.Hashtable;

public class LogUtils {

    /**
     * Log标志
     */
    private final static String TAG = "[\u771F\u4F18\u7F8E]";
    /**
     * 发行版本Log开关
     */
    private static final boolean LOG_FLAG = true;
    /**
     * 项目Log级别<br>
     * Level 0 : 不显示log<br>
     * Level 1 : INFO,ERROR,WARN<br>
     * Level 2 : DEBUG,VERBOSE
     */
    private static final int LOG_LEVEL = 2;

    /**
     * 默认Log实例的名字
     */
    private static final String USER_LYRIC = "@sam@ ";
    /**
     * 类名字
     */
    private String mClassName;
    /**
     * Logger 的 hash 位置
     */
    private static Hashtable<String, LogUtils> mLoggerTable = new Hashtable<String, LogUtils>();
    /**
     * Default instance handed out by getLog() with no argument; it is created on first use.
     */
    private static LogUtils mLogUtils;

    /**
     * 获取Log实例
     */
    public static LogUtils getLog() {
        if (mLogUtils == null) {
            mLogUtils = new LogUtils(USER_LYRIC);
        }

        return mLogUtils;
    }

    /**
     * 获取Log实例
     */
    public static LogUtils getLog(String className) {
        // Reuses the cached logger for a class name, so repeated calls with the same name return
        // the same object.
        LogUtils classLogger = mLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new LogUtils(className);
            mLoggerTable.put(className, classLogger);
        }
        return classLogger;
    }

    private LogUtils(String className) {
        mClassName = className;
    }

    /**
     * 获取当前调试信息
     *
     * @return
     */
    private String getFunctionName() {
        // The stack includes frames for Thread and for this logger itself; the loop below skips
        // them to reach the frame that called the logger.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        // 遍历引用栈
        for (StackTraceElement st : sts) {
            // 忽略本地堆栈
            if (st.isNativeMethod()) {
                continue;
            }

            // 忽略线程堆栈
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            // Skipping frames of this class means the i, d, v, w and e methods and getFunctionName
            // never appear as the caller. The first remaining frame is the code that did the
            // logging.
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return mClassName + "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " "
                    + st.getMethodName() + " ]";
        }
        return null;
    }

    /**
     * 信息类
     *
     * @param msg
     */
    public void i(Object msg) {
        // LOG_FLAG is true and LOG_LEVEL is 2, so every level logs. A level of 1 would silence d
        // and v, and 0 would silence all of them.
        if (LOG_FLAG && LOG_LEVEL >= 1) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.i(TAG, functionName + " - " + msg);
            } else {
                // Without a caller frame, the message is logged on its own with no prefix.
                Log.i(TAG, msg.toString());
            }
        }
    }

    /**
     * 精确调试类
     *
     * @param msg
     */
    public void d(Object msg) {
        if (LOG_FLAG && LOG_LEVEL >= 2) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.d(TAG, functionName + " - " + msg);
            } else {
                Log.d(TAG, msg.toString());
            }
        }
    }

    /**
     * 详细信息类
     *
     * @param msg
     */
    public void v(Object msg) {
        if (LOG_FLAG && LOG_LEVEL >= 2) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.v(TAG, functionName + " - " + msg);
            } else {
                Log.v(TAG, msg.toString());
            }
        }
    }

    /**
     * 警告
     *
     * @param msg
     */
    public void w(Object msg) {
        if (LOG_FLAG && LOG_LEVEL >= 1) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.w(TAG, functionName + " - " + msg);
            } else {
                Log.w(TAG, msg.toString());
            }
        }
    }

    /**
     * 错误
     *
     * @param msg
     */
    public void e(Object msg) {
        if (LOG_FLAG && LOG_LEVEL >= 1) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.e(TAG, functionName + " - " + msg);
            } else {
                Log.e(TAG, msg.toString());
            }
        }
    }

    /**
     * 异常打印
     *
     * @param ex
     */
    public void e(Exception ex) {
        if (LOG_FLAG && LOG_LEVEL >= 1) {
            Log.e(TAG, "error", ex);
        }
    }

    /**
     * 异常打印
     *
     * @param log 内容
     * @param tr  异常
     */
    public void e(String log, Throwable tr) {
        if (LOG_FLAG && LOG_LEVEL >= 1) {
            String line = getFunctionName();
            // Puts the thread name and class name before the caller prefix, and passes the
            // throwable so Log prints its stack trace.
            Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}["
                    + mClassName + line + ":] " + log + "\n", tr);
        }
    }

}
