/*
 * Checks the camera and audio-recording runtime permissions, asks the system for any that are
 * missing, and interprets the grant results passed back to the activity. Each check returns true
 * when nothing has to be requested, which includes every version below API 23. It returns false
 * after it starts a request, whose answer arrives later in the activity's
 * onRequestPermissionsResult, tagged with the matching request code.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Request code for the camera check; it is the only code that onRequestPermissionsResult
     * inspects.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    /**
     * Request code for the audio check; onRequestPermissionsResult treats it like any unknown code
     * and returns true.
     */
    public static final int REQUEST_CODE_ASK_PERMISSION_RECORD = 101;

    public static boolean checkCameraPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            addPermission(activity, permissions, Manifest.permission.CAMERA);
            if (permissions.size() > 0) {
                // The request is asynchronous, so false here means not yet granted, not denied.
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public static boolean checkRecordAudioPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            addPermission(activity, permissions, Manifest.permission.RECORD_AUDIO);
            if (permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSION_RECORD);
                return false;
            }
        }
        return true;
    }

    public static boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {

        // Null or empty results return true, the same as a grant.
        if (grantResults == null || grantResults.length == 0) {
            return true;
        }
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                boolean gr = true;
                for (int i = 0; i < grantResults.length; i++) {
                    // Stays true only while every entry equals PERMISSION_GRANTED; one denial
                    // makes the whole result false.
                    gr = gr && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                return gr;
            default:
                break;
        }
        return true;
    }

    /**
     * Adds permission to the list when it is not yet granted on API 23 or later. Returns false
     * only when it was added and shouldShowRequestPermissionRationale is false, and true in every
     * other case.
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        // 判断是否缺少权限
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // 检查是否有权限没有通过申请（是否有权限申请弹框）
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }
}
