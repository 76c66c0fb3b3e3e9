package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.application.common.ApmManager;

/**
 * Guide shown over the top activity after the screen capture grant was refused: it tells the user
 * that screenshot search needs the grant, and runs the callback once the guide is closed. With no
 * live activity to show it on, the callback runs at once.
 */
public class FloatScreenShotGuide {
    public void show(final Runnable onClosed, String fromSource) {
        Activity activity = ApmManager.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            if (onClosed != null) {
                onClosed.run();
            }
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("截图搜图需要屏幕录制权限")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClosed != null) {
                    onClosed.run();
                }
            }
        });
        dialog.show();
    }
}
