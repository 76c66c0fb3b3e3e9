/*
 * Receives the outcome of a screenshot for one activity. On success it forwards the file's
 * absolute path to TriggerMgr.notifyLaunch when AppHolder and its trigger manager exist; on
 * failure it shows a toast.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import android.app.Activity;
import android.taobao.windvane.jsbridge.api.e;

import app.voice.core.AppHolder;

import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;

import java.io.File;

public final class ScreenshotCallback implements ScreenshotUtils.OnScreenshotCallback {
    public final Activity activity;

    public ScreenshotCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenshot(File file) {
        AppHolder holder = AppHolder.instance;
        if (holder == null || holder.triggerMgr == null) {
            return;
        }
        TriggerMgr.notifyLaunch(activity, file.getAbsolutePath());
    }

    @Override
    public final void onScreenshotFaild(int error, String message) {
        // The toast text puts the error code in square brackets after the text from e.c, so code 5
        // ends in [5].
        String format = String.format("%s[%d]", e.c(message, ""), error);
        ToastUtils.showToastSafe(0, format, false);
    }
}
