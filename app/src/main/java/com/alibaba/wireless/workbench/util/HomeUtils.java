/*
 * Stores one integer home-settings flag in private SharedPreferences and sends the user to the
 * device home screen, notifying registered listeners after the launch. The flag and the listener
 * list are static, so every caller in the process shares them. Each method first hands off to
 * surgeon$dispatch when the $surgeonFlag hook supports its id.
 */
package com.alibaba.wireless.workbench.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class HomeUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * An ArrayList, so a listener added twice is called twice and remove takes out one copy.
     * Entries stay referenced until removed, so an owner must remove itself when done.
     */
    public static final ArrayList listeners = new ArrayList(1);

    public interface OnBackToLauncherListener {
        void onBackToLauncher();
    }

    public static int get(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        try {
            // Returns -1 when the flag was never written and 0 when reading throws, so a caller
            // cannot tell a failed read from a stored 0.
            return context.getSharedPreferences("V5HomeSettings", Context.MODE_PRIVATE).getInt("V5HomeSettings_flag", -1);
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    public static void set(Context context, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, i});
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("V5HomeSettings", Context.MODE_PRIVATE).edit();
            edit.putInt("V5HomeSettings_flag", i);
            // apply writes to disk in the background, but a get right after it already sees the
            // new value.
            edit.apply();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void removeListener(OnBackToLauncherListener onBackToLauncherListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{onBackToLauncherListener});
            return;
        }
        listeners.remove(onBackToLauncherListener);
    }

    public static void addListener(OnBackToLauncherListener onBackToLauncherListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{onBackToLauncherListener});
            return;
        }
        listeners.add(onBackToLauncherListener);
    }

    public static void goHome(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{activity});
            return;
        }
        try {
            // A MAIN intent with the HOME category targets the launcher. Listeners run on the
            // caller's thread only after the start call returns, and still inside the try, so an
            // Exception from the launch or from any listener skips the remaining listeners and
            // finishes the activity instead.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(activity, intent);
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((OnBackToLauncherListener) it.next()).onBackToLauncher();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }
}
