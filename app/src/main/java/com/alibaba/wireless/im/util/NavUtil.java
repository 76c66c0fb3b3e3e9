package com.alibaba.wireless.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * Navigation helpers of the message pages.
 */
public class NavUtil {

    /**
     * 跳转到系统应用详情页面: the system's details screen of this app, where its notifications
     * can be turned on.
     */
    public static void gotoAppDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        IntentPackageAdapter.startActivity(context, intent);
    }
}
