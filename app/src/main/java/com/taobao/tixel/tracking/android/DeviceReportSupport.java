/*
 * Sends a device report at most once per stamp. The stamp is the fixed string VERCODE joined by
 * '|' to a version and is stored per key in private shared preferences. A report is built and sent
 * on an AsyncTask only when the stored stamp differs.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.taopai.tracking.Tracker;

import java.util.Objects;
import java.util.concurrent.Callable;

public class DeviceReportSupport {
    private static final String SHARED_PREFERENCES_PATH = "tixel-device-report";

    static void sendReportIfChangedAsync(
            Context context,
            Tracker tracker,
            final String key,
            final Callable<String> creator
    ) {
        // Uses the OS incremental build version, so an OS update changes the stamp and causes a
        // resend.
        sendReportIfChangedAsync(context, tracker, key, Build.VERSION.INCREMENTAL, creator);
    }

    static void sendReportIfChangedAsync(
            Context context,
            Tracker tracker,
            final String key,
            final String version,
            final Callable<String> creator
    ) {
        String VERCODE="6.16.4.51-tb" ;
        final SharedPreferences sp = context
                .getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_PATH, Context.MODE_PRIVATE);
        final String persisted = sp.getString(key, null);
        final String value = VERCODE + "|" + version;

        // A missing stored stamp reads as null, which never equals the computed one, so a first
        // run always sends.
        if (!Objects.equals(persisted, value)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        String json = creator.call();
                        tracker.sendDeviceReport(key, json);
                        // The stamp is written only after sendDeviceReport returns, so a failed
                        // build or send is reported as an error and tried again on the next call.
                        sp.edit()
                                .putString(key, value)
                                .apply();
                    } catch (Throwable e) {
                        tracker.sendError(e);
                    }
                    return null;
                }
            }.execute();
        }
    }
}
