// Stand-in for the Dinamic (first-generation template) SDK class d: only what the app calls.
package com.taobao.android.dinamic;

public class d {
    // The application context Dinamic was initialised with (Dinamic.init), null before that.
    public static android.content.Context d;

    public static void a(Object arg0, Object arg1, Object arg2) { }
    public static Object c(Object arg0) { return null; }
    public static void e(Object arg0, boolean arg1) { }
    // Registers an event handler under its name (Dinamic.registerEventHandler).
    public static void g(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { Dinamic.registerEventHandler(arg0, arg1); }
    public static void i(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { }
}
