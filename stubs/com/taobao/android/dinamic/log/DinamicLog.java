// Stand-in for the Dinamic (first-generation template) SDK class DinamicLog: only what the app calls.
package com.taobao.android.dinamic.log;

public class DinamicLog {
    public static void e(String arg0, Exception arg1) { }
    public static Object i(String arg0, String arg1) { return null; }
    public static void print(String arg0) { }
    public static Object setCustomerLogger(com.taobao.android.dinamic.log.IDinamicLog arg0) { return null; }
}
