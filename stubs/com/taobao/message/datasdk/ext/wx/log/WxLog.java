// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.log.WxLog (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.log;

import android.database.sqlite.SQLiteException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;

public class WxLog {
    public static void d(String p0, String p1) { }
    public static void e(String p0, String p1) { }
    public static void e(String p0, String p1, Exception p2) { }
    public static void e(String p0, String p1, Object p2) { }
    public static void e(String p0, String p1, Throwable p2) { }
    public static void e(String p0, String p1, SQLiteException p2) { }
    public static void e(String p0, String p1, IOException p2) { }
    public static void e(String p0, String p1, UnsupportedEncodingException p2) { }
    public static void e(String p0, String p1, NoSuchElementException p2) { }
    public static Object i(String p0, String p1) { return null; }
    public static void v(String p0, String p1) { }
    public static void w(String p0, String p1) { }
    public static void w(String p0, String p1, Throwable p2) { }
}
