/*
 * Shows the update prompt as a cancelable pop window centred on the given activity, sized to its
 * content over a dimmed mask. Its content comes from a factory wrapping the message and action. A
 * null activity means nothing is shown.
 */
package com.alibaba.wireless.update.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.action.UpdatePopModel;
import app.action.UpdatePopWindowFactory;

import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.taobao.update.adapter.UserAction;

public class UpdatePopWindow {
    @SuppressLint("WrongConstant")
    public static void show(@Nullable Activity activity, @Nullable UserAction action, @Nullable String message) {
        if (activity == null) {
            // The action is not called here, so a caller passing null gets no confirm or cancel.
            return;
        }

        PopWindowConfig popWindowConfig = new PopWindowConfig.Builder().
                setPageName("UpdatePopWindow").
                setCancelable(true).
                width(ViewGroup.LayoutParams.WRAP_CONTENT).
                height(ViewGroup.LayoutParams.WRAP_CONTENT).
                setBackgroundColor("000000").
                windowMaskAlpha("0.3").
                setDirection("centerExpand").
                build();
        // The window is bound to this activity and started at once; nothing here checks whether
        // the activity is still alive.
        PopPageWindow popPageWindow = new PopPageWindow.WindowBuilder(activity, popWindowConfig).
                setPopPageAdapter(new UpdatePopWindowFactory(new UpdatePopModel(message, action))).
                create();
        popPageWindow.start();
    }
}
