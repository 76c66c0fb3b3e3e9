/*
 * Maps a process name to its own private SharedPreferences file and uses that file to decide
 * whether the running process is the one recorded as showing the ANR dialog. isAnrDialogProcess
 * reads "anr_dialog_pid" once into the static anrDialogPid and then compares it with currentPid,
 * so currentPid has to be assigned before the check can succeed. While currentPid is null the
 * check returns false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.taobao.windvane.jsbridge.api.e;

public final class DiagnosisPrefs {

    /**
     * When set, failed assertions throw instead of being logged.
     */
    public static boolean debugMode = false;

    public static Integer currentPid;

    public static Integer anrDialogPid;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A process name equal to the package name maps to "diagnosis_main". A name that starts with
     * the e.c prefix keeps only the part after the prefix. Every result is lower-cased before it
     * is used as the file name.
     */
    public static SharedPreferences getDiagnosisPrefs(Context context, String processName) {
        if (processName == null) {
            processName = "";
        }
        String packageName = context.getPackageName();
        if (processName.equals(packageName)) {
            processName = "main";
        } else {
            String prefix = e.c(packageName, ":");
            if (processName.startsWith(prefix)) {
                processName = processName.substring(prefix.length());
            }
        }

        return context.getSharedPreferences("diagnosis_" + processName.toLowerCase(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so the lazy load of anrDialogPid runs once. After that the cached value is
     * reused, so a later processName or a changed stored value is not seen. -1 is the default for
     * an absent key and never matches.
     */
    public static synchronized boolean isAnrDialogProcess(Context context, String processName) {
        if (anrDialogPid == null) {
            anrDialogPid = Integer.valueOf(DiagnosisPrefs.getDiagnosisPrefs(context, processName).getInt("anr_dialog_pid", -1));
        }
        if (anrDialogPid.intValue() != -1 && anrDialogPid.equals(currentPid)) {
            return true;
        }
        return false;
    }


}
