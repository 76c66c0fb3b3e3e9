/*
 * Helpers for notification settings: whether the in-app new-message tip is on, whether system
 * notifications are allowed for the app, and opening either a page through the IWW service or the
 * system app-details screen. The IWW-based methods look up the service from
 * ApplicationBundleContext on every call and return false or do nothing when it is absent. Each
 * method first hands off to $surgeonFlag.surgeon$dispatch when InstrumentAPI.support reports its
 * id.
 */
package com.alibaba.wireless.container.zenlarex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;

public class NotificationsUtils {
    private static transient ISurgeon $surgeonFlag;
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String PREFS_KEY_NEW_MSG = "new_msg_tip";
    private static final String PREFS_NAME = "wx_data_config";

    public static boolean isEnableInApp() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
          return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        IWW wwImpl = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (wwImpl == null) {
          // If no IWW service is registered, the tip counts as disabled.
          return Boolean.valueOf(false).booleanValue();
        }
        return wwImpl.getIfTipWhenNewMsg();
    }

    public static boolean isNotificationEnabled(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
          return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{context})).booleanValue();
        }
        // Queries NotificationManagerCompat with the application context, so the result reflects
        // the app-wide system setting whatever context is passed in.
        return NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled();
    }

    public static void startWWSetting(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
           $surgeonFlag.surgeon$dispatch("3", new Object[]{context});
           return;
        }
        IWW wwImpl = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (wwImpl != null) {
            wwImpl.startWWPage(context, null, 3);
        }
    }

    public static void startAppSetting(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
           $surgeonFlag.surgeon$dispatch("4", new Object[]{context});
           return;
        }
        // Builds a package: URI for this app so that the APPLICATION_DETAILS_SETTINGS intent opens
        // this app's own details screen; the launch goes through IntentPackageAdapter with the
        // caller's context.
        Uri uri = Uri.parse("package:" + AppUtil.getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        IntentPackageAdapter.startActivity(context, intent);
    }
}
