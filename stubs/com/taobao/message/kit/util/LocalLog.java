// Stand-in for the message SDK class com.taobao.message.kit.util.LocalLog (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalLog {
    public static void d(String p0, String p1) { }
    public static void d(String p0, String p1, float p2) { }
    public static void e(String p0, Exception p1) { }
    public static void e(String p0, String p1, Exception p2) { }
    public static void e(String p0, String p1, Object p2) { }
    public static void e(String p0, String p1, FileNotFoundException p2) { }
    public static void e(String p0, String p1, IOException p2) { }
    public static void i(String p0, String p1) { }
    public static void v(String p0, String p1) { }
}
