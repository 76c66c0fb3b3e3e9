// Stand-in for the class com.taobao.taopai.business.record.permission.PermissionPageUtils of the Taopai short-video SDK (not in the tree): opens the system settings page of this app, where its permissions are granted.
package com.taobao.taopai.business.record.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageUtils {
    private final Context context;

    public PermissionPageUtils(Context context) {
        this.context = context;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
