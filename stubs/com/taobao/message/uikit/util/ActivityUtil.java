// Stand-in for the message SDK class com.taobao.message.uikit.util.ActivityUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.app.Activity;

public class ActivityUtil {
    public static boolean getActivityNumInCurTask(Activity p0) { return false; }
    public static boolean onlyOneActivity(Object p0, String p1) { return false; }
}
