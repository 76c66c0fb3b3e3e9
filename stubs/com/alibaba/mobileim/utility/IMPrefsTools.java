// Stand-in for the IM SDK class IMPrefsTools (com.alibaba.mobileim.utility.IMPrefsTools): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android; the app calls no member of it (a type it names).
package com.alibaba.mobileim.utility;

public class IMPrefsTools {
    public static void setStringPrefs(android.content.Context p0, String p1, String p2) {
    }
}
