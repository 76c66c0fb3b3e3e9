/*
 * Reports a slow SharedPreferences operation. It reads the instance's backing file through
 * reflection on the platform implementation class, then sends a main-thread-block bean whose
 * message carries the elapsed time and the file size. Nothing is sent when the file can't be read,
 * or when the plugin context or its reporter is null.
 */
package com.ali.telescope.internal.plugins.anr.sharedpreferences;

import android.content.SharedPreferences;

import com.ali.telescope.base.plugin.ITelescopeContext;
import com.ali.telescope.base.report.IBeanReport;
import com.ali.telescope.internal.pluginengine.PluginManager;
import com.ali.telescope.internal.plugins.mainthreadblock.MainThreadBlockReportBean2;

import java.io.File;
import java.lang.reflect.Field;

public class SharedPreferencesSender {

    public static void sendSharedPreferencesInfo(SharedPreferences sp, long timeCost) {
        File file = null;
        try {
            Class spclass = Class.forName("android.app.SharedPreferencesImpl");
            Field mFile = spclass.getDeclaredField("mFile");
            mFile.setAccessible(true);
            // Works only when sp is an instance of that implementation class; otherwise get throws
            // and file stays null.
            file = (File) mFile.get(sp);
        } catch (Exception e) {
            // backing file not reachable; nothing is reported
        }
        ITelescopeContext context = PluginManager.getTContext();

        if (context == null) {
            return;
        }

        IBeanReport report = context.getBeanReport();
        if (file != null && report != null) {
            String path = file.getAbsolutePath();
            long fileSize = file.length();
            MainThreadBlockReportBean2 bean = new MainThreadBlockReportBean2(System.currentTimeMillis(), path, "");
            // The Throwable is created, not thrown; it carries the message plus the caller's
            // current stack trace.
            Throwable throwable = new Throwable("SP cost too much timecost:" + timeCost + " file size:" + fileSize);
            bean.setThrowable(throwable);

            report.send(bean);
        }
    }
}
