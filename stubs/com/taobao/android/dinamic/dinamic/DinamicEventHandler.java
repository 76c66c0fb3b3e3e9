// Stand-in for the Dinamic (first-generation template) SDK class DinamicEventHandler: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class DinamicEventHandler {
    public void handleEvent(Object arg0, String arg1, Object arg2, Object arg3, Object arg4) { }
}
