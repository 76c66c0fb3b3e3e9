// Stand-in for the outside class PermissionUtil (com.taobao.runtimepermission, not served): the members that the app calls, with plain default answers.
package com.taobao.runtimepermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class PermissionUtil {
    public PermissionUtil() {
    }

    public static <T> T buildPermissionTask(Activity a0, Object[] a1) {
        return null;
    }

    public static <T> T buildPermissionTask(Application a0, Object[] a1) {
        return null;
    }

    public static <T> T buildPermissionTask(Context a0, Object[] a1) {
        return null;
    }

    public static class PermissionRequestTask {
        public PermissionRequestTask() {
        }
    }
}
