// Stand-in for the Dinamic (first-generation template) SDK class ViewResult: only what the app calls.
package com.taobao.android.dinamic.view;

public class ViewResult {
    public android.view.View getView() { return null; }
}
