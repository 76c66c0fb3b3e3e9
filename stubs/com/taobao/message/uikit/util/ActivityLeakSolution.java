// Stand-in for the message SDK class com.taobao.message.uikit.util.ActivityLeakSolution (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.app.Activity;

public class ActivityLeakSolution {
    public static void fixAdapterInputMethodManagerLeak(Activity p0) { }
}
