/*
 * Answers whether new-message tips are on, both in the app's own setting held by the IWW service
 * and in the system notification switch, and opens the settings screen that matches each one. The
 * in-app pair goes through the IWW service looked up from ApplicationBundleContext. The system
 * pair uses NotificationManagerCompat and the platform application-details settings page.
 */
package com.alibaba.wireless.launch.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;

public class NotificationsUtils {
    private static final String PREFS_NAME = "wx_data_config";

    private static final String PREFS_KEY_NEW_MSG = "new_msg_tip";
    // 应用消息设置
    public static boolean isEnableInApp() {
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        // When no IWW service is registered, the in-app setting reads as off, and startWWSetting
        // does nothing.
        if (iww == null) {
            return false;
        }
        return iww.getIfTipWhenNewMsg();
    }


    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    // 系统推送消息
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppUtil.getApplication());
        return manager.areNotificationsEnabled();
    }

    // 跳转至开关页面
    public static void startWWSetting(Context context) {
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null){
            iww.startWWPage(context,null , 3);
        }
    }

    //跳转至系统开关页面
    public static void startAppSetting(Context context) {
        // The "package:" URI scheme points the application-details settings screen at this app's
        // own package.
        Uri packageURI = Uri.parse("package:" + AppUtil.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent);
    }
}
