// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.PermissionUtil: checks the
// camera, microphone and storage permissions that recording and importing need, and asks the activity for
// the missing ones (Activity.requestPermissions); the answer comes back through onRequestPermissionsResult.
package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static final int REQUEST_CODE = 0x7a1;
    public static String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static String[] PERMISSION_MIC = {Manifest.permission.RECORD_AUDIO};
    public static String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PermissionUtil() {}

    private static boolean check(Object target, String[]... groups) {
        if (!(target instanceof Context)) {
            return false;
        }
        Context c = (Context) target;
        List<String> missing = new ArrayList<>();
        for (String[] g : groups) {
            for (String p : g) {
                if (c.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (c instanceof Activity) {
            ((Activity) c).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        return false;
    }

    /** Camera, microphone and storage, for recording. */
    public static boolean checkTaoPaiPermissions(Object activity) { return check(activity, PERMISSION_CAMERA, PERMISSION_MIC, PERMISSION_STORAGE); }

    public static boolean checkTaoPaiVideoPermissions(Object activity) { return check(activity, PERMISSION_CAMERA, PERMISSION_MIC, PERMISSION_STORAGE); }

    public static boolean checkTaoPaiPicPermissions(Object activity) { return check(activity, PERMISSION_CAMERA, PERMISSION_STORAGE); }

    /** Storage only, for importing from the gallery. */
    public static boolean checkTaoPaiImportPermissions(Object activity) { return check(activity, PERMISSION_STORAGE); }

    public static boolean onRequestPermissionsResult(Object activity, int requestCode, Object[] permissions, int[] grantResults) {
        return requestCode == REQUEST_CODE && verify(grantResults);
    }

    /** True when every result is granted (and there is at least one). */
    public static boolean verify(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
