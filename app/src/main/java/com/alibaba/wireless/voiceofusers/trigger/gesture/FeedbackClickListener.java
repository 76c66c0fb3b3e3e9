/*
 * Handles a click by capturing a screenshot of the given activity, then opens the picture editor
 * on the saved file or, on failure, shows a toast with the message and error code.
 */
package com.alibaba.wireless.voiceofusers.trigger.gesture;

import android.app.Activity;
import android.taobao.windvane.jsbridge.api.e;
import android.view.View;

import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.voiceofusers.ui.screenshot.PicEditActivity;

import java.io.File;

public final class FeedbackClickListener implements View.OnClickListener {
    private final Activity activity;

    public FeedbackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScreenshotUtils.takeScreenshot(activity, new ScreenshotUtils.OnScreenshotCallback() {
            @Override
            public void onScreenshot(File screenshotFile) {
                PicEditActivity.launch(screenshotFile.getAbsolutePath());
            }

            @Override
            public void onScreenshotFaild(int errorCode, String errorMsg) {
                // The toast text is the processed message followed by the code in brackets, so
                // error code 5 gives a text ending in "[5]".
                ToastUtils.showToastSafe(0, String.format("%s[%d]", e.c(errorMsg, ""), Integer.valueOf(errorCode)), false);
            }
        });
    }
}
