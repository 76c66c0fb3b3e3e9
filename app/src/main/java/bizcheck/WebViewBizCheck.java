package bizcheck;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Tells the pre-render paths whether the web view may keep its default biz code. Only the main
 * process (the one named after the package) keeps it; pages opened in any other process set their
 * own biz code first, as the other pre-render containers do after their main-process check.
 */
public final class WebViewBizCheck {
    private WebViewBizCheck() {
    }

    /** True in the main process; false elsewhere, or when the process cannot be told. */
    public static boolean check(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    /** Same answer as {@link #check(Context)}. */
    public static boolean hasBizCode(Context context) {
        return check(context);
    }
}
