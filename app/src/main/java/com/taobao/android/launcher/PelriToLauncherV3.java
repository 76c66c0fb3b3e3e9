package com.taobao.android.launcher;

import android.app.Application;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.android.pelrito.DXUTCrashCaughtListener;
import com.taobao.android.pelrito.TBPelriTo;
import com.taobao.android.pelrito.exception.DXExceptionUtil;

import java.util.HashMap;

public class PelriToLauncherV3 {

    /**
     * Starts PelriTo first, then attaches the crash listener; the listener is optional, so its
     * failure is logged and never stops startup.
     */
    public static void init(Application application, HashMap<String, Object> configMap) {
        TBPelriTo.launcherV3(application);
        try {
            MotuCrashReporter.getInstance().setCrashCaughtListener(new DXUTCrashCaughtListener());
        }catch (Throwable throwable){
            DXExceptionUtil.printStack(throwable);
        }
    }

}
