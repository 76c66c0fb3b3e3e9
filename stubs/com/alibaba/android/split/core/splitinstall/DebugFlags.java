// Stand-in for the outside class DebugFlags (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

public class DebugFlags {
    public DebugFlags() {
    }

    public static boolean logEnabled;
}
