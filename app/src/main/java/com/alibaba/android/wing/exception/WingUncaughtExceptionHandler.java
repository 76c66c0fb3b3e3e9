/*
 * Logs any uncaught throwable through WingLOG under the crash tag and does nothing else.
 */
package com.alibaba.android.wing.exception;

import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.android.wing.util.log.WingLOG;

/**
 * 记录未捕获的异常
 */

public class WingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 临时打开调试开关，保证崩溃日志被输出
        boolean old = WingConstants.isDebug ;
        if(!old) {
            WingConstants.isDebug = true ;
        }
        WingLOG.e("crash", "uncaughtException", ex);
        // Restores the flag only if this handler turned it on.
        if(!old) {
            WingConstants.isDebug = false ;
        }
    }
}
