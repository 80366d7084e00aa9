package com.lanvanix.utils;

import com.orhanobut.logger.Logger;

//自定义Thread的异常处理类

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable e) {
        // Only logs the throwable; nothing here passes it on to another handler.
        Logger.e(e, "uncaughtException");
    }
}
