package com.alibaba.fastjson2.reader;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;

import java.util.Map;

/**
 * The crash listener that InitMotuCrashTask hands to the crash monitor (the app's own code, which
 * the build it comes from moved into this package): each caught crash gets the extra fields of
 * InitMotuCrashTask.buildCrashExtraMsg (page, URL, start context, storage).
 */
public final class u5_2 implements IUTCrashCaughtListener {

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        return InitMotuCrashTask.buildCrashExtraMsg(thread, throwable);
    }
}
