// Stand-in for the Phenix image-loading SDK class Logger: only what the app calls.
package com.taobao.tao.image;

public class Logger {
    public static void e(String arg0, String arg1) { }
    public static void e(String arg0, String arg1, String arg2) { }
    public static void i(String arg0, String arg1, String arg2) { }
    public static void w(String arg0, String arg1) { }
    public static void w(String arg0, String arg1, String arg2) { }
}
