// Stand-in for the DinamicX template-rendering SDK class DXUTCrashCaughtListener: only what the app calls.
// The crash-caught listener that PelriToLauncherV3 hands to MotuCrashReporter; there is no template engine
// here, so it adds no fields to the crash record.
package com.taobao.android.pelrito;

public class DXUTCrashCaughtListener implements com.alibaba.motu.crashreporter.IUTCrashCaughtListener {
    @Override
    public java.util.Map onCrashCaught(Thread thread, Throwable exception) {
        return null;
    }
}
