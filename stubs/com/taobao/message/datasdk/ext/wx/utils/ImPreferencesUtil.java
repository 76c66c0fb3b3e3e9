// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.ImPreferencesUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

import android.content.SharedPreferences;

public class ImPreferencesUtil {
    public static SharedPreferences getPreferences(Object p0, String p1) { return null; }
    public static String getString(String p0, String p1, String p2) { return null; }
    public static void putString(String p0, String p1, String p2, boolean p3) { }
}
