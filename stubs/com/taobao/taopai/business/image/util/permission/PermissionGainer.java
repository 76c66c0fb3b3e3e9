// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.permission.PermissionGainer:
// its permission task is the app's own (com.alibaba.wireless.permission.PermissionHelper).
package com.taobao.taopai.business.image.util.permission;

import android.content.Context;

import com.alibaba.wireless.permission.PermissionHelper;

public class PermissionGainer {
    public PermissionGainer() { }
    public static PermissionHelper.PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return PermissionHelper.buildPermissionTask(context, permissions);
    }
}
