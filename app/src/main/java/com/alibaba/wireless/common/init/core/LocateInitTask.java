/*
 * Requests a one-time location update at startup. On API 23 and later, coarse location is a
 * runtime permission, so the update goes through PermissionHelper and runs only once the
 * permission is granted; a denial logs an error instead. On older versions the permission is
 * granted at install time, so the update runs directly.
 */
package com.alibaba.wireless.common.init.core;

import android.Manifest;
import android.os.Build;
import android.util.Log;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.permission.PermissionHelper;

public class LocateInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "locate";
    }

    @Override
    public void execute(String processName) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The rationale string is handed to the helper to explain the request. The denial
            // branch only logs and does not retry.
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                    .setRationalStr("定位需要的权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            LocateManager.getInstance(AppUtil.getApplication()).updateLocateByAMapOnce();
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("locate", "申请权限失败");
                        }
                    })
                    .execute();
        } else {
            // This is the same single update as the granted branch, without asking first.
            LocateManager.getInstance(AppUtil.getApplication()).updateLocateByAMapOnce();

        }
    }

}
