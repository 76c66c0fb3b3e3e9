/*
 * Wraps notification checks and settings screens. isEnableInApp and startWWSetting go through the
 * IWW service from ServiceLocator and fall back to false or to doing nothing when it is absent.
 * isNotificationEnabled asks the system whether the app may post notifications, and
 * startAppSetting opens the system details screen for this package. Each method may instead be
 * dispatched through the surgeon flag when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.event.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;

import params.JsonParams;
import service.ServiceLocator;

public class NotificationsUtils {
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static transient ISurgeon $surgeonFlag;
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String PREFS_KEY_NEW_MSG = "new_msg_tip";
    private static final String PREFS_NAME = "wx_data_config";

    public static boolean isEnableInApp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        IWW iww = serviceLocator.getService(IWW.class);
        // A missing IWW service is treated as the in-app tip being off.
        if (iww == null) {
            return false;
        }
        return iww.getIfTipWhenNewMsg();
    }

    public static boolean isNotificationEnabled(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{context});
        }
        // The context argument is not read; the answer comes from NotificationManagerCompat for
        // the application returned by AppUtil, and reflects only the app-wide system setting.
        Application application = AppUtil.getApplication();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static void startWWSetting(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context});
            return;
        }
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        IWW iww = serviceLocator.getService(IWW.class);
        // When the service is missing, nothing is opened and no error is raised.
        if (iww != null) {
            iww.startWWPage(context, null, 3);
        }
    }

    public static void startAppSetting(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context});
            return;
        }
        // Builds a "package:<name>" Uri for this app, the form the application details settings
        // action expects.
        Uri parse = JsonParams.buildUri("package:", AppUtil.getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse);
        IntentPackageAdapter.startActivity(context, intent);
    }
}
