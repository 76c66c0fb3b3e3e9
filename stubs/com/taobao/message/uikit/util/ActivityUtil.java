// Stand-in for the message SDK class com.taobao.message.uikit.util.ActivityUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.app.Activity;

public class ActivityUtil {
    /** The number of activities in the task of the given activity, or 0 when the task is not found. */
    public static int getActivityNumInCurTask(Activity activity) {
        if (activity == null) return 0;
        android.app.ActivityManager am = (android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        if (am == null) return 0;
        for (android.app.ActivityManager.AppTask task : am.getAppTasks()) {
            android.app.ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.taskId == activity.getTaskId()) return info.numActivities;
        }
        return 0;
    }
    public static boolean onlyOneActivity(Object p0, String p1) { return false; }
}
