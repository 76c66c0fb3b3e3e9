// Stand-in for the message SDK class com.taobao.message.tree.Developer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree;

import com.taobao.message.tree.core.Tree;

public class Developer {
    public static void dumpTree(Tree p0) { }
    public static boolean isModuleDebug() { return false; }
    public static void setModuleDebug(boolean p0) { }
    public static Object setUncaughtExceptionHandler(Object p0) { return null; }
    public static void throwException(Object p0) { }
    public static void throwException(RuntimeException p0) { }
    public static void throwException(Throwable p0) { }
}
