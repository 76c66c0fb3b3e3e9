// Stand-in for the Taopai short-video SDK class com.taobao.taopai.logging.Log: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.logging;

public class Log {
    public Log() { }
    public static void d(java.lang.Object p0, java.lang.Object p1) {  }
    public static void d(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void e(java.lang.Object p0, java.lang.Object p1) {  }
    public java.lang.Object e(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { return null; }
    public static void fd(java.lang.Object p0, java.lang.Object p1, double p2, double p3, double p4, double p5, double p6) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, double p3, double p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4, long p5, long p6) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4, long p5, long p6, int p7, int p8, int p9, int p10, int p11) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, float p2, float p3, float p4, float p5) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, android.net.Uri p2, java.lang.Object p3) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, int p2, int p3) {  }
    public java.lang.Object fw(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, long p3) { return null; }
    public static void fw(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, long p3, int p4) {  }
    public java.lang.Object fw(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, long p3, long p4, long p5) { return null; }
    public static void i(java.lang.Object p0, java.lang.Object p1) {  }
    public static void setLogger(java.lang.Object p0) {  }
    public static void v(java.lang.Object p0, java.lang.Object p1) {  }
    public java.lang.Object w(java.lang.Object p0, java.lang.Object p1) { return null; }
    public java.lang.Object w(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
