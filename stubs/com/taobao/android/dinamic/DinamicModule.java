// Stand-in for the Dinamic (first-generation template) SDK's per-module engine that d.c(module) returns:
// only what the app reads (a: the view factory, b: the template manager).
package com.taobao.android.dinamic;

public class DinamicModule {
    public final b_2 a = new b_2();
    public final com.taobao.android.dinamic.tempate.DTemplateManager b = com.taobao.android.dinamic.tempate.DTemplateManager.defaultTemplateManager();
}
