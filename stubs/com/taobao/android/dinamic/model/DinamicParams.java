// Stand-in for the Dinamic (first-generation template) SDK class DinamicParams: only what the app calls.
package com.taobao.android.dinamic.model;

public class DinamicParams {
    public Object getCurrentData() { return null; }
    public Object getDinamicContext() { return null; }
    public Object getOriginalData() { return null; }
}
