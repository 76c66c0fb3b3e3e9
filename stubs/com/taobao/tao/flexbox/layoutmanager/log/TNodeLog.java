// Stand-in for the TNode layout-manager SDK class TNodeLog: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.log;

public class TNodeLog {
    public static void e(String arg0) { }
    public static void e(String arg0, String arg1) { }
    public static void w(String arg0, String arg1) { }
}
