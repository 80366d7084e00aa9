package com.lanvanix.utils;

import com.orhanobut.logger.Logger;

//自定义Thread的异常处理类

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // The handler in place before this one, which ends the process.
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable e) {
        // Logs the throwable, then passes it on to the handler in place before.
        Logger.e(e, "uncaughtException");
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, e);
    }
}
