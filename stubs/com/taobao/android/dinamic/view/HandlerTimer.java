// Stand-in for the Dinamic (first-generation template) SDK class HandlerTimer: only what the app calls.
package com.taobao.android.dinamic.view;

public class HandlerTimer {
    public static Object TimerStatus;
    public Object a;
    public HandlerTimer(int arg0, Runnable arg1) { }
    public HandlerTimer() { }
    public Object d;
    public void a() { }
    public void b() { }
}
