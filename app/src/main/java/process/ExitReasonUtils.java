/*
 * Wraps the Android 11 exit-reason query; pid 0 and maxNum 0 ask for records of every process with
 * no count limit.
 */
package process;

import android.app.ActivityManager;

import java.util.List;

/**
 * 获取本应用历史进程退出原因
 */
public final class ExitReasonUtils {
    @androidx.annotation.RequiresApi(api = android.os.Build.VERSION_CODES.R)
    public static List getExitReasons(ActivityManager activityManager, String packageName) {
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}
