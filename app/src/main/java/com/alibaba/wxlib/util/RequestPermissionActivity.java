/*
 * Runs a short-lived screen that asks for runtime permissions and then closes itself. onCreate
 * reads the integer "permission" extra. The overlay code opens the system overlay-settings screen
 * for this package. Any other value, or a missing intent, asks for the storage-write and
 * phone-state permissions that are not yet granted. Results come back through onActivityResult or
 * onRequestPermissionsResult. For the overlay code, the callback held by RequestPermissionUtil is
 * fetched and told whether drawing overlays is now allowed. Every result path calls finish, and
 * onDestroy sets the static isFinish flag to true.
 */
package com.alibaba.wxlib.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(23)
public class RequestPermissionActivity extends Activity {

    private static final String TAG = "RequestPermissionActivity";

    private static final String PERMISSION = "permission";         //需要动态获取的权限
    private static final int REQUEST_PERMISSIONS = 1;              //权限申请的requestcode
    private static final int WRITE_STORAGE_CODE = 2;               //写sd卡权限
    private static final int READ_PHONE_STATE_CODE = 3;            //电话权限
    private static final int MANAGER_OVERLAY_CODE = 4;             //悬浮窗权限
    private static final int RECORD_AUDIO_CODE = 5;                //录音权限

    public static boolean isFinish;                               //权限申请流程是否结束

    static {
        ReportUtil.addClassCallTime(902214412);
        isFinish = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra reads as 0 and falls to the ordinary permission branch; only the value 4
        // selects the overlay flow.
        if (intent != null && intent.getIntExtra(PERMISSION, 0) == MANAGER_OVERLAY_CODE) {
            requestOverlayPermission();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Below API 23, permissions are granted at install time, so there is nothing to ask and
        // the screen closes at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        int writePermission
                = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phoneStatePermission
                = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);


        // Only permissions not yet granted are collected, so an empty list means both are held and
        // no dialog is shown.
        List<String> permissions = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if(permissions.size() > 0) {
            // The request uses code 1. The answer arrives in onRequestPermissionsResult, which
            // then finishes the activity.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        } else {
            finish();
        }
    }

    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The settings screen reports back through onActivityResult with request code 4.
        startActivityForResult(intent, MANAGER_OVERLAY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseLog.d(TAG, "onActivityResult, requestCode = " + requestCode);
        if (requestCode == MANAGER_OVERLAY_CODE) {
            // resultCode is not consulted here; whether overlays are allowed is read directly from
            // Settings.canDrawOverlays.
            IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
            if (callback != null) {
                if (!Settings.canDrawOverlays(this)) {
                    callback.onError(0, "悬浮窗功能被禁止");
                } else {
                    callback.onSuccess();
                }
            }
        }
        // Runs for every request code, so the activity closes whether or not a callback was
        // waiting.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseLog.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        // Only the first grant result is logged. An empty array, as after a cancelled request,
        // skips the log.
        if (grantResults != null && grantResults.length > 0) {
            BaseLog.d(TAG, "grantResult = " + grantResults[0]);
        }
        if(requestCode == MANAGER_OVERLAY_CODE){
            IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
            if(callback != null){
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    callback.onError(0, "悬浮窗功能被禁止");
                } else {
                    callback.onSuccess();
                }
            }
        }
        // Finishes for every request code, including code 1 used by requestPermission.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static and public, so other classes can still read it after this instance is
        // gone.
        isFinish = true;
        BaseLog.d(TAG, "onDestroy");
    }
}
