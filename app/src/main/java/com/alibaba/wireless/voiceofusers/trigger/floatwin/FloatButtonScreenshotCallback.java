/*
 * Receives the result of the float button's screenshot of an activity: a saved file goes to
 * TriggerMgr.notifyLaunch with that activity, and a failure is shown as a short toast.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatwin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.api.e;
import android.widget.Toast;

import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;

import app.voice.core.AppHolder;

import java.io.File;

public final class FloatButtonScreenshotCallback implements ScreenshotUtils.OnScreenshotCallback {

    public final Activity activity;

    public FloatButtonScreenshotCallback(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScreenshot(File file) {
        // Without an AppHolder instance or feedbackCallback the file is dropped with no message.
        if (AppHolder.instance != null && AppHolder.instance.feedbackCallback != null) {
            TriggerMgr.notifyLaunch(activity, file.getAbsolutePath());
        }
    }

    @Override
    public void onScreenshotFaild(int revoce, String failtext) {
        // The string from e.c followed by the code in brackets, e.g. code 3 gives text ending in
        // [3].
        String errorText = String.format("%s[%d]", e.c(failtext, ""), revoce);
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, errorText, false);
    }
}
