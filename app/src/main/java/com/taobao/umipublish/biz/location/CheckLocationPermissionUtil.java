/*
 * Requests the coarse and fine location permissions at runtime and reads the result. A caller
 * first invokes checkLocationPermissions. On API 23 and above it collects each permission not yet
 * granted. If any are missing, it asks the system for them under
 * REQUEST_CODE_ASK_LOCATION_PERMISSIONS and returns false; otherwise it returns true. The
 * activity's permission callback should then pass the result to onRequestPermissionsResult, which
 * matches that request code, shows a toast on denial and records the denial in activityFinished.
 */
package com.taobao.umipublish.biz.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CheckLocationPermissionUtil {
    /**
     * Set to true when any location permission comes back denied; nothing in this class ever
     * resets it.
     */
    static boolean activityFinished;
    /**
     * Ties the request to its result, since onRequestPermissionsResult only inspects grants that
     * carry this code.
     */
    public static final int REQUEST_CODE_ASK_LOCATION_PERMISSIONS = 126;

    public static boolean checkLocationPermissions(Activity activity) {
        Log.e("TPLocLog", "checkLocationPermissions");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("TPLocLog", "SDK_INT>=M");
            List<String> mPermissionList = new ArrayList<>();
            addPermission(activity, mPermissionList, Manifest.permission.ACCESS_COARSE_LOCATION);
            addPermission(activity, mPermissionList, Manifest.permission.ACCESS_FINE_LOCATION);
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                Log.e("TPLocLog", "requestPermissions");
                // The answer arrives later through the activity's permission callback, so false
                // here means the request is pending, not that it was denied.
                activity.requestPermissions(mPermissionList.toArray(new String[0]), REQUEST_CODE_ASK_LOCATION_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        Log.e("TPLocLog", "addPermission");
        // Below API 23 permissions are granted at install time, so nothing is added to the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!activity.shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * 检查权限申请结果
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Null or empty results count as a denial for the location request.
        if (grantResults == null || grantResults.length == 0)
            return requestCode != REQUEST_CODE_ASK_LOCATION_PERMISSIONS;

        boolean allPermissionPass = true;
        // Any other request code skips the loop and returns true, so callers can pass every
        // permission result through here.
        switch (requestCode) {
            case REQUEST_CODE_ASK_LOCATION_PERMISSIONS:

                for (int i = 0; i < grantResults.length; i++) {
                    // Each denied entry shows its own toast, so denying both permissions shows the
                    // message twice.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//没有权限
                        activityFinished = true;
                        allPermissionPass = false;
                        Toast.makeText(activity, "请先开启定位权限", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
        }
        return allPermissionPass;
    }

}
