/*
 * Returns the top activity of the most recent running task, or null when no task info comes back.
 */
package com.taobao.barrier.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class ActivityMgrUtil {
    public static ComponentName getTopActivity(Context ctx) {
        Exist.b(Exist.a() ? 1 : 0);
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the most recent; on newer Android versions this call
        // is limited to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        if (null != taskInfo && taskInfo.size() > 0) {
            return taskInfo.get(0).topActivity;
        }

        return null;
    }
}
