/*
 * Quick Settings tile whose click opens ImageSearchPermissionActivity in a new task, passing the
 * stored background flag and the source "auto_screenShot"; the other tile callbacks do nothing.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.alibaba.wireless.divine_imagesearch.ImageSearchPermissionActivity;
import com.taobao.application.common.ApmManager;

/**
 * TileService exists only from Android N, which this annotation records.
 */
@TargetApi(Build.VERSION_CODES.N)
public class ImageSearchListenerService extends TileService {
    @Override
    public void onTileAdded() {
        // Tile被添加时调用
    }

    @Override
    public void onTileRemoved() {
        // Tile被移除时调用
    }

    @Override
    public void onStartListening() {
        // 该模块变成可视状态调用

    }

    @Override
    public void onStopListening() {
        // 该模块变成非可视状态调用
    }

    @Override
    public void onClick() {
        // 表征用户在界面上点击了该模块
        boolean isInBackground = ApmManager.getAppPreferences().getBoolean("isInBackground", true);
        Intent intent = new Intent(this, ImageSearchPermissionActivity.class);
        // The flag read above defaults to true when the preference is absent, so an unknown app
        // state is passed on as background.
        intent.putExtra("isInBackground", isInBackground);
        intent.putExtra("sourceFrom", "auto_screenShot");
        // A tile service is not an activity, so the activity must start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This start also collapses the Quick Settings panel.
            startActivityAndCollapse(intent);
        } else {
            startActivity(intent);
        }
    }
}
