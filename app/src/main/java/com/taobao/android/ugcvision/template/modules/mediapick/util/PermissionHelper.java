/*
 * Requests a single runtime permission and then runs a grant or deny callback. On API 23+ an
 * already-granted permission runs grant at once. Otherwise the callbacks are stored and a request
 * with code 1999 is made. The activity must forward its permission result to
 * onHandlePermissionResult, which runs one callback and clears both. Below API 23, grant always
 * runs.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    private static final int REQUEST_CODE = 1999;

    private Runnable grant;
    private Runnable deny;

    public void requestPermission(final Activity activity, final String permission, final Runnable grant, Runnable deny) {
        if (Build.VERSION.SDK_INT >= 23) {
            int per = ActivityCompat.checkSelfPermission(activity, permission);
            if (per == PackageManager.PERMISSION_GRANTED) { //已经获得权限
                grant.run();
                return;
            }
            // These stored callbacks are replaced if another request starts before the result
            // arrives.
            this.grant = grant;
            this.deny = deny;
            ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_CODE); //请求权限
        } else if (Build.VERSION.SDK_INT >= 18) {
            int per = ActivityCompat.checkSelfPermission(activity, permission);
            if (per == PackageManager.PERMISSION_GRANTED) { //已经获得权限
                grant.run();
            } else {
                //未获得权限时仍继续执行
                grant.run();
            }
        } else {
            grant.run(); //低版本本身不需要申请权限
        }
    }

    public void onHandlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored, and the stored callbacks are kept.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (checkResult(grantResults)) {
            if (grant != null) {
                grant.run();
            }
        } else {
            if (deny != null) {
                deny.run();
            }
        }
        grant = null;
        deny = null;
    }

    private boolean checkResult(int[] grantResults) {
        // Only the first result is checked, matching the single-permission request. An empty array
        // counts as denied.
        return grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
