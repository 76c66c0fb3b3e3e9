// Stand-in for the Dinamic (first-generation template) SDK class AbsDinamicMonitor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class AbsDinamicMonitor {
    public void trackBeforeBindData(String module, com.taobao.android.dinamic.tempate.DinamicTemplate template) { }
    public void trackBeforeCreateView(String module, com.taobao.android.dinamic.tempate.DinamicTemplate template) { }
}
