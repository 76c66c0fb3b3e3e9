// Stand-in for the outside class JarvisGraphDebugger (com.taobao.android.jarviswe, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe;

public class JarvisGraphDebugger {
    public JarvisGraphDebugger() {
    }

    public static void startGraphDebugging(Object a0, String a1, Object a2) {
        android.util.Log.d("JarvisGraphDebugger", "startGraphDebugging " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }
}
