// Stand-in for the UI SDK class Globals: only what the app calls.
package com.taobao.tao;

public class Globals {
    public static Object getApplication() { return null; }
    public static String getVersionName() { return null; }
}
