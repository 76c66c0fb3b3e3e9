// Stand-in for the Tixel media SDK class com.taobao.tixel.logging.Log: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.logging;

public class Log {
    public Log() { }
    public static void d(java.lang.Object p0, java.lang.Object p1) {  }
    public static void e(java.lang.Object p0, java.lang.Object p1) {  }
    public static void e(java.lang.Object p0, java.lang.Object p1, com.taobao.android.librace.exception.InitializationException p2) {  }
    public static void e(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, float p2, float p3) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, float p3, float p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4, int p5) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5, java.lang.Object p6, int p7) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, java.lang.Object p5, java.lang.Object p6) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, java.lang.Object p4) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, int p2, long p3, int p4, int p5, int p6, int p7, int p8) {  }
    public static void fd(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, int p3) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, float p4, int p5) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, java.lang.Object p4) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, java.lang.Object p4) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, java.lang.Object p4, int p5) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, java.lang.Object p4, int p5, int p6, int p7, long p8, int p9) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, long p2) {  }
    public static void fe(java.lang.Object p0, java.lang.Object p1, long p2, long p3) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, boolean p2) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, int p2) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, java.lang.Object p5) {  }
    public static void fi(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, long p4) {  }
    public static void fv(java.lang.Object p0) {  }
    public java.lang.Object fv(java.lang.Object p0, java.lang.Object p1, float p2, float p3, float p4, float p5) { return null; }
    public java.lang.Object fv(java.lang.Object p0, java.lang.Object p1, int p2, int p3) { return null; }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, boolean p4, boolean p5) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5, int p6, int p7, long p8) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5, int p6, java.lang.Object p7) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5, int p6, long p7, int p8) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, int p5, java.lang.Object p6, int p7) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, java.lang.Object p5) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, long p5, int p6) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4, long p5, long p6, int p7) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, java.lang.Object p4) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, java.lang.Object p4, boolean p5) {  }
    public static void fv(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, long p4) {  }
    public java.lang.Object fv(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, int p4, int p5, int p6, int p7) { return null; }
    public static void fv(java.lang.Object p0, java.lang.Object p1, long p2) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, int p2) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, int p4) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, int p2, java.lang.Object p3, long p4, long p5) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, long p3, long p4, long p5) {  }
    public static void fw(java.lang.Object p0, java.lang.Object p1, long p2) {  }
    public java.lang.Object fw(java.lang.Object p0, java.lang.Object p1, long p2, long p3) { return null; }
    public static void i(java.lang.Object p0, java.lang.Object p1) {  }
    public static void v(java.lang.Object p0, java.lang.Object p1) {  }
    public static void w(java.lang.Object p0, java.lang.Object p1) {  }
    public static void w(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
}
