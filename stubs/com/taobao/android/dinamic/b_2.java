// Stand-in for the Dinamic (first-generation template) SDK class b_2: only what the app calls.
package com.taobao.android.dinamic;

public class b_2 {
    public Object a;
    // With no template engine there is no view to build for a template: the result holds no view.
    public com.taobao.android.dinamic.view.b_2 c(android.content.Context arg0, android.view.ViewGroup arg1, com.taobao.android.dinamic.tempate.DinamicTemplate arg2, Object arg3) { return new com.taobao.android.dinamic.view.b_2(); }
    // Pre-renders the views of the given templates into the pool; with no template engine nothing is made.
    public void e(android.content.Context arg0, java.util.List<?> arg1) { }
}
