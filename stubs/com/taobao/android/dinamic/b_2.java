// Stand-in for the Dinamic (first-generation template) SDK class b_2: only what the app calls.
package com.taobao.android.dinamic;

public class b_2 {
    public Object a;
    public Object c(android.content.Context arg0, android.view.ViewGroup arg1, com.taobao.android.dinamic.tempate.DinamicTemplate arg2, Object arg3) { return null; }
}
