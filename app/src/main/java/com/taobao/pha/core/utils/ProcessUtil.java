/*
 * Works out the name of the current process and whether it is the app's main process, caching both
 * in static fields. isMainProcess relies on getProcessName, which searches the running-process
 * list for the entry whose pid matches this process.
 */
package com.taobao.pha.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtil {
  private static final String TAG = "ProcessUtil";

  private static String currentProcessName;
  private static Boolean isMainProcess;

  public static boolean isMainProcess(Context context) {
    // The answer is computed once and then cached. If the process name cannot be found, the method
    // returns true without caching, so a later call retries the lookup.
    if (isMainProcess == null) {
      String processName = getProcessName(context);
      if (TextUtils.isEmpty(processName)) {
        // can not find processName, treat as main process.
        return true;
      }
      isMainProcess = context != null && TextUtils.equals(processName, context.getPackageName());
    }
    return isMainProcess;
  }

  public static String getProcessName(Context context) {
    try {
      if (currentProcessName != null && currentProcessName.length() > 0)
        return currentProcessName;

      if (context == null)
        return null;

      int pid = android.os.Process.myPid();
      ActivityManager mActivityManager = (ActivityManager) context
              .getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
              .getRunningAppProcesses()) {
        if (appProcess.pid == pid)
          currentProcessName = appProcess.processName;
      }
    } catch (Exception e) {
      LogUtils.loge(TAG, e.toString());
    }
    return currentProcessName;
  }
}
