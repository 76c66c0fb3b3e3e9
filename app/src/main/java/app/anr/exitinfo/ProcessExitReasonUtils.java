/*
 * Wraps ActivityManager.getHistoricalProcessExitReasons and asks for at most one record for the
 * given package and pid.
 */
package app.anr.exitinfo;

import android.app.ActivityManager;

import java.util.List;

public final class ProcessExitReasonUtils {
  public static List getHistoricalExitReasons(ActivityManager am, String processName, int pid) {
    return am.getHistoricalProcessExitReasons(processName, pid, 1);
  }
}
